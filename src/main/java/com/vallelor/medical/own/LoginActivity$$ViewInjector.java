/*
 * Binds LoginActivity's phone and password fields by id. It wires four clickable views to
 * target.click, which dispatches on view id: the register link, the login button, the
 * forgot-password link and the return image. Only the two fields are stored, so reset nulls just
 * those.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if an id is absent, so the layout must
    // contain all six of these views. click ignores any id that its switch does not list.
    view = finder.findRequiredView(source, R.id.login_password, "field 'login_password'");
    target.login_password = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_phone, "field 'login_phone'");
    target.login_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.to_registered, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_to_findpassword, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }
  public static void reset(LoginActivity target) {
    target.login_password = null;
    target.login_phone = null;
  }
}
