/*
 * Binds the frequency screen's three check-mark images and day-count field, then sends clicks from
 * the three option rows, the save view and the back view to the activity's one click method. The
 * activity tells these apart by view id.
 */
package com.vallelor.medical.reminderdrug;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class Drugtime$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final Drugtime target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.drugtime_img3, "field 'drugtime_img3'");
    target.drugtime_img3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_day, "field 'edit_day'");
    target.edit_day = (EditText) view;
    view = finder.findRequiredView(source, R.id.drugtime_img1, "field 'drugtime_img1'");
    target.drugtime_img1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.drugtime_img2, "field 'drugtime_img2'");
    target.drugtime_img2 = (ImageView) view;
    // All five listeners call the same click method, passing the clicked view so it can switch on
    // its id.
    view = finder.findRequiredView(source, R.id.r1, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.r2, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.r3, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.drugtime_save, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.drugtime_button_img, "method 'click'");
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
   * Clears only the four view fields; the listeners set in inject stay attached to their views.
   */
  public static void reset(Drugtime target) {
    target.drugtime_img3 = null;
    target.edit_day = null;
    target.drugtime_img1 = null;
    target.drugtime_img2 = null;
  }
}
