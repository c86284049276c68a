/*
 * Binds the news detail screen's views into the target activity's fields, and sends clicks on six
 * views to the target's single onClick(View) handler. inject looks up each id in the source
 * through the finder, casts the view to its field's widget type and assigns it. reset sets the
 * same thirteen fields back to null. inject needs the layout to be present in the source already,
 * because findRequiredView is asked for every id.
 */
package com.mitaro.com.zixun;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class ZiXunDetail$$ViewInjector {
  /**
   * The text passed with each lookup names the field or method being bound, so the finder can say
   * which binding failed when an id cannot be found.
   */
  public static void inject(ButterKnife.Finder finder, final com.mitaro.com.zixun.ZiXunDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_zixundetail_bianji, "field 'll_zixundetail_bianji'");
    target.ll_zixundetail_bianji = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_zixun_webview, "field 'lin_zixun_webview'");
    target.lin_zixun_webview = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.zi_pinglun, "field 'zi_pinglun'");
    target.zi_pinglun = (TextView) view;
    view = finder.findRequiredView(source, R.id.zixundetail_pinglunname, "field 'zixundetail_pinglunname'");
    target.zixundetail_pinglunname = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_dianzan, "field 'tv_dianzan'");
    target.tv_dianzan = (TextView) view;
    view = finder.findRequiredView(source, R.id.zixundetail_zhengti, "field 'zixundetail_zhengti'");
    target.zixundetail_zhengti = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_zixun, "field 'scroll_zixun'");
    target.scroll_zixun = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.tongzhi_num, "field 'tongzhi_num'");
    target.tongzhi_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.dianzan, "field 'dianzan'");
    target.dianzan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.zixun_webview, "field 'zixun_webview'");
    target.zixun_webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.zixun_pinglun_listview, "field 'zixun_pinglun_listview'");
    target.zixun_pinglun_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.htmlprogressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // lin_more is the one view both kept in a field and given a click listener; the other five
    // listener views are not stored anywhere on the target.
    view = finder.findRequiredView(source, R.id.lin_more, "field 'lin_more' and method 'onClick'");
    target.lin_more = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Every listener forwards to the same target.onClick, which tells the views apart by getId, so
    // each of these ids needs a matching case there to have any effect.
    view = finder.findRequiredView(source, R.id.r_zhuanfa, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.r_dianzan, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_pinglun, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zixuntetail_topinglun, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zixundetail_return_button_img, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only field references are cleared here; the click listeners set in inject stay on the views
   * and still hold the target.
   */
  public static void reset(com.mitaro.com.zixun.ZiXunDetail target) {
    target.ll_zixundetail_bianji = null;
    target.lin_zixun_webview = null;
    target.zi_pinglun = null;
    target.zixundetail_pinglunname = null;
    target.tv_dianzan = null;
    target.zixundetail_zhengti = null;
    target.scroll_zixun = null;
    target.tongzhi_num = null;
    target.dianzan = null;
    target.zixun_webview = null;
    target.zixun_pinglun_listview = null;
    target.progressBar = null;
    target.lin_more = null;
  }
}
