/*
 * Binds the twelve text views of the drug-code detail screen into a JianGuanDetail, and sends
 * clicks on its two buttons to target.click. inject looks up each id with findRequiredView, casts
 * the view and stores it in the matching package-private field. It then attaches anonymous
 * listeners that pass the tapped view on, and click tells the two buttons apart by id. reset
 * clears only the field references, so the listeners stay on their views.
 */
package com.vallelor.medical.sodrug;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class JianGuanDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final JianGuanDetail target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // binding in that error. A layout missing any of these ids stops injection at that lookup.
    view = finder.findRequiredView(source, R.id.jgm_detail_medname, "field 'jgm_detail_medname'");
    target.jgm_detail_medname = (TextView) view;

    view = finder.findRequiredView(source, R.id.pro_time, "field 'pro_time'");
    target.pro_time = (TextView) view;

    view = finder.findRequiredView(source, R.id.pro_com, "field 'pro_com'");
    target.pro_com = (TextView) view;

    view = finder.findRequiredView(source, R.id.zhuangtaiinfo, "field 'zhuangtaiinfo'");
    target.zhuangtaiinfo = (TextView) view;

    view = finder.findRequiredView(source, R.id.jixing, "field 'jixing'");
    target.jixing = (TextView) view;

    view = finder.findRequiredView(source, R.id.zhuangtai, "field 'zhuangtai'");
    target.zhuangtai = (TextView) view;

    view = finder.findRequiredView(source, R.id.pro_pihao, "field 'pro_pihao'");
    target.pro_pihao = (TextView) view;

    view = finder.findRequiredView(source, R.id.pizhunwenhao, "field 'pizhunwenhao'");
    target.pizhunwenhao = (TextView) view;

    view = finder.findRequiredView(source, R.id.bz_guige, "field 'bz_guige'");
    target.bz_guige = (TextView) view;

    view = finder.findRequiredView(source, R.id.li_time, "field 'li_time'");
    target.li_time = (TextView) view;

    view = finder.findRequiredView(source, R.id.guige, "field 'guige'");
    target.guige = (TextView) view;

    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (TextView) view;

    // This button has no field: the listener captures the final target, so a tap calls
    // target.click with the tapped view.
    view = finder.findRequiredView(source, R.id.jianguanmadetail_save_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // Shares one handler with the return button, and click switches on the id to open the add-drug
    // screen.
    view = finder.findRequiredView(source, R.id.tv_addmydrug, "method 'click'");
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
   * After this runs, the twelve fields stay null until inject runs again.
   */
  public static void reset(JianGuanDetail target) {
    target.jgm_detail_medname = null;
    target.pro_time = null;
    target.pro_com = null;
    target.zhuangtaiinfo = null;
    target.jixing = null;
    target.zhuangtai = null;
    target.pro_pihao = null;
    target.pizhunwenhao = null;
    target.bz_guige = null;
    target.li_time = null;
    target.guige = null;
    target.code = null;
  }
}
