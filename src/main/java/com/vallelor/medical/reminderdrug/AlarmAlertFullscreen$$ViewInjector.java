/*
 * Binds the alarm screen's three text views and sends clicks on its close and stop views to the
 * activity's single click method, which tells them apart by view id.
 */
package com.vallelor.medical.reminderdrug;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class AlarmAlertFullscreen$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final AlarmAlertFullscreen target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id, and the quoted string only names the
    // target in that error message.
    view = finder.findRequiredView(source, R.id.naozhong_drugcontent, "field 'naozhong_drugcontent'");
    target.naozhong_drugcontent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tx_time, "field 'tx_time'");
    target.tx_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.naozhong_drugname, "field 'naozhong_drugname'");
    target.naozhong_drugname = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_close, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stop_naozhong, "method 'click'");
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
   * Only the three text fields are nulled; the click listeners stay on their views.
   */
  public static void reset(AlarmAlertFullscreen target) {
    target.naozhong_drugcontent = null;
    target.tx_time = null;
    target.naozhong_drugname = null;
  }
}
