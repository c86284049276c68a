/*
 * Binds the views of a FindPassword screen to its fields and routes their clicks to its click
 * method. inject looks up six views by id and casts each to the type of the field it fills. It
 * sets a listener on the update button, the continue button and the return image, and each
 * listener passes the clicked view to target.click, which tells them apart by id. reset nulls the
 * six fields again; the return image is never stored, so reset has nothing to clear for it.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class FindPassword$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FindPassword target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is missing from
    // source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.findpassword_hint, "field 'findpassword_hint'");
    target.findpassword_hint = (TextView) view;
    view = finder.findRequiredView(source, R.id.find_password_upbtn, "field 'find_password_upbtn' and method 'click'");
    target.find_password_upbtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_password_btn_continues, "field 'btn_continues' and method 'click'");
    target.btn_continues = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.find_password_newpass, "field 'find_password_newpass'");
    target.find_password_newpass = (TextView) view;
    view = finder.findRequiredView(source, R.id.find_password_phone, "field 'find_password_phone'");
    target.find_password_phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.find_password_code, "field 'find_password_code'");
    target.find_password_code = (TextView) view;
    view = finder.findRequiredView(source, R.id.find_password_return_button_img, "method 'click'");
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
  public static void reset(FindPassword target) {
    target.findpassword_hint = null;
    target.find_password_upbtn = null;
    target.btn_continues = null;
    target.find_password_newpass = null;
    target.find_password_phone = null;
    target.find_password_code = null;
  }
}
