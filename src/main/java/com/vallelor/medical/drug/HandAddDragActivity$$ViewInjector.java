/*
 * Connects HandAddDragActivity to its layout. inject finds each view by resource id in source and
 * casts it into the matching activity field. It attaches listeners that send touches on the
 * expiry-date field to touch, and clicks on the save text and the return image to onclick. reset
 * sets those fields back to null.
 */
package com.vallelor.medical.drug;

import android.view.View;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class HandAddDragActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.drug.HandAddDragActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // binding in that failure message.
    view = finder.findRequiredView(source, R.id.drag_boxcount, "field 'drag_boxcount'");
    target.drag_boxcount = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.select_effective_data_limit, "field 'effective_data' and method 'touch'");
    target.effective_data = (android.widget.EditText) view;
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1) {
          // The activity's return value decides whether the touch is consumed, so its false lets
          // the EditText handle the event as usual.
          return target.touch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.drag_particlescount, "field 'drag_particlescount'");
    target.drag_particlescount = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.drag_instruction, "field 'drag_instruction'");
    target.drag_instruction = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.drag_company, "field 'drag_company'");
    target.drag_company = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.drag_name, "field 'drag_name'");
    target.drag_name = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_save_drug_info_tosql, "field 'tv_save_drug_info_tosql' and method 'onclick'");
    target.tv_save_drug_info_tosql = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onclick(p0);
        }
      });
    // The return image gets a click listener only and is stored in no field, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.add_drug_return_button_img, "method 'onclick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onclick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the touch and click listeners set by inject stay attached to the
   * views.
   */
  public static void reset(com.vallelor.medical.drug.HandAddDragActivity target) {
    target.drag_boxcount = null;
    target.effective_data = null;
    target.drag_particlescount = null;
    target.drag_instruction = null;
    target.drag_company = null;
    target.drag_name = null;
    target.tv_save_drug_info_tosql = null;
  }
}
