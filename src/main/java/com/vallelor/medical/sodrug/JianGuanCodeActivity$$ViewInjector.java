/*
 * Binds JianGuanCodeActivity's image, code text, save button and captcha input to views from a
 * source. It routes clicks on the image, the save button and the back button to the one
 * click(View) method, which tells them apart by id.
 */
package com.vallelor.medical.sodrug;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class JianGuanCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final JianGuanCodeActivity target, Object source) {
    View view;
    // The image is both a field and a click target; tapping it makes the activity request a new
    // captcha image.
    view = finder.findRequiredView(source, R.id.jianguanma_pbCCodeimg, "field 'jianguanma_pbCCodeimg' and method 'click'");
    target.jianguanma_pbCCodeimg = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jianguanma_code, "field 'jianguanma_code'");
    target.jianguanma_code = (TextView) view;
    // Tapping save makes the activity send the code together with the typed captcha.
    view = finder.findRequiredView(source, R.id.jianguanma_save, "field 'jianguanma_save' and method 'click'");
    target.jianguanma_save = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.jianguanma_pbCCode, "field 'jianguanma_pbCCode'");
    target.jianguanma_pbCCode = (EditText) view;
    // The back button is only a click target; no field holds it, so reset does not touch it.
    view = finder.findRequiredView(source, R.id.jianguanma_save_return_button_img, "method 'click'");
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
   * Clears the four fields; listeners set by inject stay on their views.
   */
  public static void reset(JianGuanCodeActivity target) {
    target.jianguanma_pbCCodeimg = null;
    target.jianguanma_code = null;
    target.jianguanma_save = null;
    target.jianguanma_pbCCode = null;
  }
}
