/*
 * Binds the address screen's views to DiZhi's fields and sends clicks on five views to the single
 * click(View) method, which tells them apart by the clicked view's id. shengshi is both a stored
 * field and a click source. The back, no, yes and save views are only given listeners. reset
 * clears the five stored fields but leaves the listeners in place.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.vallelor.medical.utils.CityPicker;

public class DiZhi$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiZhi target, Object source) {
    View view;
    // The view is both stored and given a listener, so tapping the shown region text reaches click
    // with this view as its argument.
    view = finder.findRequiredView(source, R.id.shengshi, "field 'shengshi' and method 'click'");
    target.shengshi = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          // p0 is passed on so that the switch in click can branch on its id.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dizhi_zhengti, "field 'dizhi_zhengti'");
    target.dizhi_zhengti = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.yata, "field 'yata'");
    target.yata = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dizhi_xiangxi, "field 'dizhi_xiangxi'");
    target.dizhi_xiangxi = (EditText) view;
    view = finder.findRequiredView(source, R.id.citypicker, "field 'citypicker'");
    target.citypicker = (CityPicker) view;
    // The remaining four views share one pattern: find by id, attach a listener, and forward the
    // clicked view to click.
    view = finder.findRequiredView(source, R.id.dizhi_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.no_dizhi, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yes_dizhi, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save_dizhi, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  public static void reset(DiZhi target) {
    target.shengshi = null;
    target.dizhi_zhengti = null;
    target.yata = null;
    target.dizhi_xiangxi = null;
    target.citypicker = null;
  }
}
