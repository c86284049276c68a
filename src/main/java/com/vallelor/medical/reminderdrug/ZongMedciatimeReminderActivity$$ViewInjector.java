/*
 * Binds the activity's views. It looks up two title labels and two indicator layouts by id, stores
 * them in the activity's fields, and routes clicks on the return button to the activity's onClick;
 * reset sets the four fields back to null.
 */
package com.vallelor.medical.reminderdrug;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class ZongMedciatimeReminderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.reminderdrug.ZongMedciatimeReminderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_medreminder, "field 't1'");
    target.t1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tise1, "field 'tv_tise1'");
    target.tv_tise1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_other_medreminder, "field 't2'");
    target.t2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tise2, "field 'tv_tise2'");
    target.tv_tise2 = (LinearLayout) view;
    // The return button is not kept in a field; only its click listener refers to it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reminder_return_button_img, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.vallelor.medical.reminderdrug.ZongMedciatimeReminderActivity target) {
    target.t1 = null;
    target.tv_tise1 = null;
    target.t2 = null;
    target.tv_tise2 = null;
  }
}
