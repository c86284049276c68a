/*
 * Binds GaiPassword's hint text and its two password fields by id, and forwards clicks on the
 * update button and the return image to target.click. Only the three field views are stored, so
 * reset clears exactly those. The two click-only views keep their listeners but no field holds
 * them. A missing view makes findRequiredView fail with the quoted description.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class GaiPassword$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GaiPassword target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.passhint, "field 'passhint'");
    target.passhint = (TextView) view;
    view = finder.findRequiredView(source, R.id.gai_xianpass, "field 'xianpass'");
    target.xianpass = (EditText) view;
    view = finder.findRequiredView(source, R.id.gai_newpass, "field 'newpass'");
    target.newpass = (EditText) view;
    view = finder.findRequiredView(source, R.id.gai_password_upbtn, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.gai_pass_return_button_img, "method 'click'");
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
  public static void reset(GaiPassword target) {
    target.passhint = null;
    target.xianpass = null;
    target.newpass = null;
  }
}
