/*
 * Binds SoDragActivity's search box, four hot-search labels and clear-search controls, and sends
 * clicks from six views to target.click. Each lookup uses findRequiredView, so a layout missing
 * any id fails injection. The four labels are both stored and clickable, while the search and
 * return buttons are click-only. reset nulls the seven stored fields but leaves the listeners on
 * their views.
 */
package com.vallelor.medical.sodrug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class SoDragActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SoDragActivity target, Object source) {
    View view;
    // The clear-search views get no listener here, because SoDragActivity attaches its own in
    // soso.
    view = finder.findRequiredView(source, R.id.sodrag, "field 'sodrag'");
    target.sodrag = (EditText) view;

    // The description names both the field and the method, so the error for a missing rs1 mentions
    // both bindings.
    view = finder.findRequiredView(source, R.id.rs1, "field 'rs1' and method 'click'");
    target.rs1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rs4, "field 'rs4' and method 'click'");
    target.rs4 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rs2, "field 'rs2' and method 'click'");
    target.rs2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.clear_search, "field 'clear_search'");
    target.clear_search = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.btn_clear_search, "field 'btn_clear_search'");
    target.btn_clear_search = (Button) view;

    view = finder.findRequiredView(source, R.id.rs3, "field 'rs3' and method 'click'");
    target.rs3 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // Click-only binding with no field: the listener captures the final target and passes on the
    // view, and click switches on its id.
    view = finder.findRequiredView(source, R.id.sosuo, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.so_drug_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Clears only references; afterwards these fields are null until inject runs again.
   */
  public static void reset(SoDragActivity target) {
    target.sodrag = null;
    target.rs1 = null;
    target.rs4 = null;
    target.rs2 = null;
    target.clear_search = null;
    target.btn_clear_search = null;
    target.rs3 = null;
  }
}
