/*
 * Binds the zixun refresh layout and list view from a source into ZixunActivity fields by id;
 * findRequiredView fails when an id is absent.
 */
package com.mitaro.com.zixun;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class ZixunActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ZixunActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zixun_refresh_view, "field 'refresh_view'");
    target.refresh_view = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.zixun_listview, "field 'zixun_listview'");
    target.zixun_listview = (ListView) view;
  }

  /**
   * Clears both bindings so the views can be released.
   */
  public static void reset(ZixunActivity target) {
    target.refresh_view = null;
    target.zixun_listview = null;
  }
}
