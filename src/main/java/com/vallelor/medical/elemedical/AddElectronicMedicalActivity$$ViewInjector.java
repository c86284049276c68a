/*
 * Binds the add-record screen's views to its fields and sends their events back to it. inject
 * looks up each view by id in source, casts it to the field's widget type and attaches listeners.
 * The picture, save button and return button pass clicks to the activity's onClick, and the two
 * date fields pass touches to touch. reset clears the same seven fields so the activity no longer
 * holds the views.
 */
package com.vallelor.medical.elemedical;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class AddElectronicMedicalActivity$$ViewInjector {
  /**
   * Each quoted description names the field and method being bound, and the finder uses it when a
   * required view is missing, so every id here must exist in source.
   */
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.elemedical.AddElectronicMedicalActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.add_medical_img, "field 'add_medical_img' and method 'onClick'");
    target.add_medical_img = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ele_medical_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.doctor_diagnosed, "field 'doctor_diagnosed'");
    target.doctor_diagnosed = (EditText) view;
    view = finder.findRequiredView(source, R.id.Medication_record, "field 'Medication_record'");
    target.Medication_record = (EditText) view;
    view = finder.findRequiredView(source, R.id.Condition_description, "field 'Condition_description'");
    target.Condition_description = (EditText) view;
    view = finder.findRequiredView(source, R.id.recovery_time, "field 'recovery_time' and method 'touch'");
    target.recovery_time = (TextView) view;
    // touch's boolean is returned unchanged, so the activity decides whether the event counts as
    // consumed.
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          return target.touch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.Duration_of_illness, "field 'Duration_of_illness' and method 'touch'");
    target.Duration_of_illness = (TextView) view;
    view.setOnTouchListener(
      new android.view.View.OnTouchListener() {
        @Override public boolean onTouch(
          android.view.View p0,
          android.view.MotionEvent p1
        ) {
          return target.touch(p0, p1);
        }
      });
    // The return button is bound for clicks only and kept in no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.add_medical_return_button_img, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.vallelor.medical.elemedical.AddElectronicMedicalActivity target) {
    target.add_medical_img = null;
    target.btn_save = null;
    target.doctor_diagnosed = null;
    target.Medication_record = null;
    target.Condition_description = null;
    target.recovery_time = null;
    target.Duration_of_illness = null;
  }
}
