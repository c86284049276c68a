/*
 * Binds the family-circle screen's three friend lists, their headers, the hint text and the list
 * container to FamilyCircleActivity's fields, and hooks up two click targets; reset nulls the same
 * eight fields. Every lookup is required, so the layout must hold each id before inject runs, and
 * each view is cast to its field's type.
 */
package com.vallelor.medical.familycircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class FamilyCircleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.familycircle.FamilyCircleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_parents, "field 'listview_parents'");
    target.listview_parents = (ListView) view;
    view = finder.findRequiredView(source, R.id.listview_mylove, "field 'listview_mylove'");
    target.listview_mylove = (ListView) view;
    view = finder.findRequiredView(source, R.id.mylove, "field 'mylove'");
    target.mylove = (TextView) view;
    view = finder.findRequiredView(source, R.id.family_tishi, "field 'family_tishi'");
    target.family_tishi = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_list_family, "field 'lin_list_family'");
    target.lin_list_family = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mykids, "field 'mykids'");
    target.mykids = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_child, "field 'listview_child'");
    target.listview_child = (ListView) view;
    view = finder.findRequiredView(source, R.id.myparents, "field 'myparents'");
    target.myparents = (TextView) view;
    // The add-friend text is bound only to the onClick method, which receives the tapped view and
    // switches on its id.
    view = finder.findRequiredView(source, R.id.add_friend_tv, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The return image calls click with no arguments, because that method only finishes the
    // activity and needs no view.
    view = finder.findRequiredView(source, R.id.family_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click();
        }
      });
  }

  /**
   * Listeners set in inject are left on the views; only the eight fields are cleared.
   */
  public static void reset(com.vallelor.medical.familycircle.FamilyCircleActivity target) {
    target.listview_parents = null;
    target.listview_mylove = null;
    target.mylove = null;
    target.family_tishi = null;
    target.lin_list_family = null;
    target.mykids = null;
    target.listview_child = null;
    target.myparents = null;
  }
}
