/*
 * Binds the views of ImprovePersonInfoActivtiy and its click handlers. inject looks up each
 * required view by id in source, casts it to the type of its field and stores it on target. The
 * save, sex and return views all forward their clicks to target.click, which tells them apart by
 * view id. reset nulls the six view fields when the bindings are no longer needed.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class ImprovePersonInfoActivtiy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.own.ImprovePersonInfoActivtiy target, Object source) {
    View view;
    // The description string names the field, and ButterKnife puts it in the error it throws when
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_wanzheng, "field 'tv_wanzheng'");
    target.tv_wanzheng = (TextView) view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (EditText) view;
    view = finder.findRequiredView(source, R.id.user_age, "field 'user_age'");
    target.user_age = (EditText) view;
    view = finder.findRequiredView(source, R.id.save_person_info, "field 'save_person_info' and method 'click'");
    target.save_person_info = (TextView) view;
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
    target.nick_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_sex, "field 'btn_sex' and method 'click'");
    target.btn_sex = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The return image only gets a click listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.improve_personinfo_return_button_img, "method 'click'");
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
   * Only the field references are cleared; the click listeners set by inject stay attached to
   * their views.
   */
  public static void reset(com.vallelor.medical.own.ImprovePersonInfoActivtiy target) {
    target.tv_wanzheng = null;
    target.location = null;
    target.user_age = null;
    target.save_person_info = null;
    target.nick_name = null;
    target.btn_sex = null;
  }
}
