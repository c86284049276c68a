/*
 * Connects the record detail screen's layout to its activity: inject looks up each view by id in
 * the given source, stores it in the matching activity field, and gives every clickable view a
 * listener that forwards to the activity's single click method. reset clears the stored view
 * references, so it is meant to follow inject once those views are no longer needed.
 */
package com.vallelor.medical.elemedical;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class EleMedicalDtailActivity$$ViewInjector {
  /**
   * Each findRequiredView call requires the id to exist in source; the quoted text names the field
   * and method so that a missing view can be reported clearly.
   */
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.elemedical.EleMedicalDtailActivity target, Object source) {
    View view;
    // The cast on the next line must match the widget type in the layout, or a ClassCastException
    // is thrown while binding.
    view = finder.findRequiredView(source, R.id.ele_list_img, "field 'ele_list_img' and method 'click'");
    target.ele_list_img = (ImageView) view;
    // Every clickable view gets its own listener, but all of them call the same target.click,
    // which decides what to do by switching on the clicked view's id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ele_share, "field 'ele_share' and method 'click'");
    target.ele_share = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_da, "field 'img_da' and method 'click'");
    target.img_da = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    // These views are bound only as fields, with no click handling, because they just display
    // record text or group other widgets.
    view = finder.findRequiredView(source, R.id.ill_desc, "field 'ill_desc'");
    target.ill_desc = (TextView) view;
    view = finder.findRequiredView(source, R.id.doctor_Diagnosis, "field 'doctor_Diagnosis'");
    target.doctor_Diagnosis = (TextView) view;
    view = finder.findRequiredView(source, R.id.cure_time, "field 'cure_time'");
    target.cure_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.zhuyao, "field 'zhuyao'");
    target.zhuyao = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.to_del_ele, "field 'to_del_ele' and method 'click'");
    target.to_del_ele = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_bianji_ele, "field 'to_bianji_ele' and method 'click'");
    target.to_bianji_ele = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_ele, "field 'btn_ele'");
    target.btn_ele = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ill_time, "field 'ill_time'");
    target.ill_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.eat_drug_record, "field 'eat_drug_record'");
    target.eat_drug_record = (TextView) view;
    view = finder.findRequiredView(source, R.id.ele_list_add_time, "field 'ele_list_add_time'");
    target.ele_list_add_time = (TextView) view;
    // The return button is bound only for its click handler and is stored in no field, which is
    // why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ele_list_detail_return_button, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Nulls each of the thirteen fields assigned in inject; the click listeners stay attached to the
   * views themselves.
   */
  public static void reset(com.vallelor.medical.elemedical.EleMedicalDtailActivity target) {
    target.ele_list_img = null;
    target.ele_share = null;
    target.img_da = null;
    target.ill_desc = null;
    target.doctor_Diagnosis = null;
    target.cure_time = null;
    target.zhuyao = null;
    target.to_del_ele = null;
    target.to_bianji_ele = null;
    target.btn_ele = null;
    target.ill_time = null;
    target.eat_drug_record = null;
    target.ele_list_add_time = null;
  }
}
