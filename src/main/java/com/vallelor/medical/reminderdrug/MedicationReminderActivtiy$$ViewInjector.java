/*
 * Generated view binder for the reminder list screen: inject pulls required views out of a source
 * by id and writes them into the activity's package-visible fields, then attaches click listeners.
 * It hooks three buttons, and each one forwards its click to the activity's single onClick(View).
 * reset clears only the two view fields.
 */
package com.vallelor.medical.reminderdrug;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class MedicationReminderActivtiy$$ViewInjector {
  /**
   * Each findRequiredView call receives a description string that names the field or method being
   * bound, so a missing id is reported by name; views must exist in the source before this runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.reminderdrug.MedicationReminderActivtiy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remind_refresh_view, "field 'remind_refresh_view'");
    target.remind_refresh_view = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.list_remind, "field 'list_remind'");
    target.list_remind = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_medication_reminder_to_own, "method 'onClick'");
    // The anonymous listeners capture the final target, so each click goes to target.onClick with
    // the clicked view, where the id is switched on.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_to_friend_reminder, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reminder_return_button_img, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the stored fields are nulled; the listeners set in inject stay attached to their views.
   */
  public static void reset(com.vallelor.medical.reminderdrug.MedicationReminderActivtiy target) {
    target.remind_refresh_view = null;
    target.list_remind = null;
  }
}
