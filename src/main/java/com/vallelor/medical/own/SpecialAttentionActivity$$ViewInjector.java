/*
 * Wires SpecialAttentionActivity's hint text, hint panel and list fields to views found by id in
 * source. It also forwards clicks on the return button to the activity's click method. reset
 * clears the three fields but leaves the listener attached.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class SpecialAttentionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.own.SpecialAttentionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_spe_atten_hint, "field 'tv_spe_atten_hint'");
    target.tv_spe_atten_hint = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_spe_atten_hint, "field 'lin_spe_atten_hint'");
    target.lin_spe_atten_hint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_special_attention, "field 'list_special_attention'");
    target.list_special_attention = (ListView) view;
    // The quoted text names the bound method in the failure message if this id is missing.
    view = finder.findRequiredView(source, R.id.special_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
  }

  public static void reset(com.vallelor.medical.own.SpecialAttentionActivity target) {
    target.tv_spe_atten_hint = null;
    target.lin_spe_atten_hint = null;
    target.list_special_attention = null;
  }
}
