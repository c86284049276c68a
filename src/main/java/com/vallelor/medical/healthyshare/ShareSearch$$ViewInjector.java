/*
 * Binds the views of a ShareSearch screen to its fields and connects its back button to its click
 * method. inject finds each view by id with findRequiredView on the given source and casts it to
 * the field's type, and reset sets those same fields back to null.
 */
package com.vallelor.medical.healthyshare;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class ShareSearch$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareSearch target, Object source) {
    View view;
    // In ButterKnife, the text passed to findRequiredView names the member in the error raised
    // when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.listview_healthyshare_show, "field 'listview_healthyshare_show'");
    target.listview_healthyshare_show = (ListView) view;
    view = finder.findRequiredView(source, R.id.share_refresh_view, "field 'share_refresh_view'");
    target.share_refresh_view = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rb_lv_search, "field 'rb_lv_search'");
    target.rb_lv_search = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.to_rehabilition_share, "field 'to_rehabilition_share'");
    target.to_rehabilition_share = (TextView) view;
    view = finder.findRequiredView(source, R.id.department_title, "field 'department_title'");
    target.department_title = (TextView) view;
    // The back button is only given a listener and is not stored, so reset has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.healthy_share_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click();
        }
      });
  }

  public static void reset(ShareSearch target) {
    target.listview_healthyshare_show = null;
    target.share_refresh_view = null;
    target.rb_lv_search = null;
    target.to_rehabilition_share = null;
    target.department_title = null;
  }
}
