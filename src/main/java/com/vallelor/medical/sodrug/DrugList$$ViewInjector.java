/*
 * Binds DrugList's view fields to views found in a layout source and wires the back button to the
 * activity's click method. Butter Knife's inject reaches the inject method here, and reset clears
 * the same fields again.
 */
package com.vallelor.medical.sodrug;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class DrugList$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrugList target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops injection at that point.
    view = finder.findRequiredView(source, R.id.lin_drug_info, "field 'lin_drug_info'");
    target.lin_drug_info = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_drug_info, "field 'listview_drug_info'");
    target.listview_drug_info = (ListView) view;
    view = finder.findRequiredView(source, R.id.sodrug_refresh_view, "field 'sodrug_refresh_view'");
    target.sodrug_refresh_view = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.tv_drug_info, "field 'tv_drug_info'");
    target.tv_drug_info = (TextView) view;
    // Only a listener is attached here and no field keeps this view, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.druglist_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.click();
        }
      });
  }

  public static void reset(DrugList target) {
    target.lin_drug_info = null;
    target.listview_drug_info = null;
    target.sodrug_refresh_view = null;
    target.tv_drug_info = null;
  }
}
