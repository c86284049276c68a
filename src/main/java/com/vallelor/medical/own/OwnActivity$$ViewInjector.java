/*
 * Binds OwnActivity's views and click handling. inject looks up each required view by resource id
 * in the given source, stores six of them in the activity's fields, and attaches listeners to six
 * clickable views that all forward to the single target.onclick, which then branches on the view's
 * id. reset nulls those same six fields so the activity no longer holds those views; it removes no
 * listeners. inject has to run after the activity's layout is set, since every lookup here is a
 * required one and the description string names the field or method tied to that id.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class OwnActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OwnActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.won_user_img, "field 'won_user_img'");
    target.won_user_img = (ImageView) view;
    // to_notice_two is the one view both kept in a field and wired to onclick, so a single lookup
    // serves both uses.
    view = finder.findRequiredView(source, R.id.to_notice_two, "field 'to_notice_two' and method 'onclick'");
    target.to_notice_two = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    // Cast straight from the lookup without going through view, because no listener is attached to
    // it.
    target.own_user_nickname = (TextView) finder.findRequiredView(source, R.id.own_user_nickname, "field 'own_user_nickname'");
    view = finder.findRequiredView(source, R.id.won_user_id, "field 'won_user_id'");
    target.won_user_id = (TextView) view;
    view = finder.findRequiredView(source, R.id.tongzhi_num_xiaoxi, "field 'tongzhi_num_xiaoxi'");
    target.tongzhi_num_xiaoxi = (TextView) view;
    view = finder.findRequiredView(source, R.id.tongzhi_num, "field 'tongzhi_num'");
    target.tongzhi_num = (TextView) view;
    // From here on the views are only clickable and not kept in fields, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.to_person, "method 'onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_special_attention, "method 'onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_personscore, "method 'onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_notice, "method 'onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_personsetup, "method 'onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  /**
   * Clears exactly the six fields inject assigned; the listeners stay on their views.
   */
  public static void reset(OwnActivity target) {
    target.won_user_img = null;
    target.to_notice_two = null;
    target.own_user_nickname = null;
    target.won_user_id = null;
    target.tongzhi_num_xiaoxi = null;
    target.tongzhi_num = null;
  }
}
