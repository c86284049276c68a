/*
 * Binds the registration screen's views to a RegisteredActivity. inject looks up nine required
 * views by id in the source and stores eight of them in fields. It attaches listeners to three of
 * them (submit, request-code and back) that pass the tapped view to target.click. The focus
 * listeners on the phone and password fields are added later by the activity itself. reset nulls
 * the eight stored fields.
 */
package com.vallelor.medical.own;

import android.view.View;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class RegisteredActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisteredActivity target, Object source) {
    View view;
    // The hint labels and input fields only get a field here and no listener.
    view = finder.findRequiredView(source, R.id.phone_tishi, "field 'phone_tishi'");
    target.phone_tishi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.res_password, "field 'res_password'");
    target.res_password = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.pass_tishi, "field 'pass_tishi'");
    target.pass_tishi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.yaoqingma, "field 'yaoqingma'");
    target.yaoqingma = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_resucess, "field 'btn_resucess' and method 'click'");
    target.btn_resucess = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code' and method 'click'");
    target.btn_verification_code = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.verification_code, "field 'verification_code'");
    target.verification_code = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.res_phone, "field 'res_phone'");
    target.res_phone = (android.widget.EditText) view;
    // The back image only gets a listener and has no field, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.registered_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the field references are dropped; the listeners stay on the views.
   */
  public static void reset(RegisteredActivity target) {
    target.phone_tishi = null;
    target.res_password = null;
    target.pass_tishi = null;
    target.yaoqingma = null;
    target.btn_resucess = null;
    target.btn_verification_code = null;
    target.verification_code = null;
    target.res_phone = null;
  }
}
