/*
 * Connects the add-medication-reminder screen's views to its activity. inject looks up each view
 * by resource id in source, casts it and stores it in the matching field of target. For some views
 * it also attaches listeners that pass every touch to target.touch and every click to
 * target.click. The activity's handlers then tell the views apart by id, so one method serves
 * several views, and reset clears the stored fields again.
 */
package com.vallelor.medical.reminderdrug;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class AddMedicationReminderAcivity$$ViewInjector {
  /**
   * Each lookup is required: ButterKnife's finder fails with the quoted description when the id is
   * missing from source. Each cast throws if the layout's widget is of another type, so the layout
   * and the field types must stay in step.
   */
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.reminderdrug.AddMedicationReminderAcivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_show3, "field 'time_show3' and method 'touch'");
    target.time_show3 = (TextView) view;
    // The listener returns whatever target.touch returns. Because that method returns false, the
    // TextView still gets the event for its own handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_weekdrug, "field 'tv_weekdrug' and method 'click'");
    target.tv_weekdrug = (TextView) view;
    // Click listeners just hand the clicked view to target.click, which switches on its id to
    // choose the action.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
            View p0) {
          target.click(p0);
        }
      });
    // The four time-row containers are stored without listeners; the activity only changes their
    // visibility.
    view = finder.findRequiredView(source, R.id.med_warntime1, "field 'med_warntime1'");
    target.med_warntime1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.time_show1, "field 'time_show1' and method 'touch'");
    target.time_show1 = (TextView) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.med_warntime4, "field 'med_warntime4'");
    target.med_warntime4 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.drug_reminder_contents, "field 'drug_reminder_contents'");
    target.drug_reminder_contents = (EditText) view;
    view = finder.findRequiredView(source, R.id.med_warntime2, "field 'med_warntime2'");
    target.med_warntime2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.time_show4, "field 'time_show4' and method 'touch'");
    target.time_show4 = (TextView) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.time_show2, "field 'time_show2' and method 'touch'");
    target.time_show2 = (TextView) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.reminder_begin_data, "field 'reminder_begin_data' and method 'touch'");
    target.reminder_begin_data = (EditText) view;
    // The begin-date EditText also forwards touches, so pressing it opens the date picker while
    // its normal handling still runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.drug_reminder_name, "field 'drug_reminder_name'");
    target.drug_reminder_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.eatcount, "field 'eatcount'");
    target.eatcount = (EditText) view;
    // The save button routes through click as well, where its id selects the save flow.
    view = finder.findRequiredView(source, R.id.add_friend_save, "field 'add_friend_save' and method 'click'");
    target.add_friend_save = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
            View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pincinum, "field 'tv_pincinum' and method 'touch'");
    target.tv_pincinum = (TextView) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.med_warntime3, "field 'med_warntime3'");
    target.med_warntime3 = (LinearLayout) view;
    // The back button and the hint view get only a click listener and no field, which is why reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.med_reminder_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
            View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tishi, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
            View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Sets the fifteen injected fields back to null. Listeners attached in inject are not removed by
   * this method and still hold target.
   */
  public static void reset(com.vallelor.medical.reminderdrug.AddMedicationReminderAcivity target) {
    target.time_show3 = null;
    target.tv_weekdrug = null;
    target.med_warntime1 = null;
    target.time_show1 = null;
    target.med_warntime4 = null;
    target.drug_reminder_contents = null;
    target.med_warntime2 = null;
    target.time_show4 = null;
    target.time_show2 = null;
    target.reminder_begin_data = null;
    target.drug_reminder_name = null;
    target.eatcount = null;
    target.add_friend_save = null;
    target.tv_pincinum = null;
    target.med_warntime3 = null;
  }
}
