/*
 * Connects ModifyHeadimgActivity's fields and tap handling to its layout. inject looks up each
 * required view in source through the finder and casts it into the matching target field. For
 * clickable views it also installs a listener that forwards to target.click, which tells the taps
 * apart by view id. reset nulls only the ten fields that inject assigned. inject must run after
 * the layout is set, because findRequiredView fails when an id is absent.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class ModifyHeadimgActivity$$ViewInjector {
  /**
   * One local view is reused for every lookup. The third argument of each lookup is the
   * description reported when that id is missing, and it names the field and/or method being
   * bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.own.ModifyHeadimgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_xiangxi, "field 'location_xiangxi'");
    target.location_xiangxi = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_age, "field 'user_age'");
    target.user_age = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (TextView) view;
    view = finder.findRequiredView(source, R.id.userid, "field 'userid'");
    target.userid = (TextView) view;
    // The id here is R.id.sex but the field is tv_sex; the description string names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.sex, "field 'tv_sex'");
    target.tv_sex = (TextView) view;
    // img_head is both stored and tappable, so the activity can change its image and also react to
    // it under R.id.img_head.
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'click'");
    target.img_head = (ImageView) view;
    // Each listener passes the tapped view through unchanged, so every tap ends in the one click
    // method, which switches on getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.da_headimg, "field 'da_headimg' and method 'click'");
    target.da_headimg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lin_headimg_zheng, "field 'lin_headimg_zheng'");
    target.lin_headimg_zheng = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.save_headimg_nickname, "field 'save_headimg_nickname' and method 'click'");
    target.save_headimg_nickname = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nick_name'");
    target.nick_name = (TextView) view;
    // From here on, views are looked up only to attach a listener. No field keeps them, which is
    // why reset does not touch them.
    view = finder.findRequiredView(source, R.id.dizhi, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.age, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.re_nick_name, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sex, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_modify, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.modify_headimg_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * The listeners stay attached to the views; only the activity's references are cleared.
   */
  public static void reset(com.vallelor.medical.own.ModifyHeadimgActivity target) {
    target.location_xiangxi = null;
    target.user_age = null;
    target.location = null;
    target.userid = null;
    target.tv_sex = null;
    target.img_head = null;
    target.da_headimg = null;
    target.lin_headimg_zheng = null;
    target.save_headimg_nickname = null;
    target.nick_name = null;
  }
}
