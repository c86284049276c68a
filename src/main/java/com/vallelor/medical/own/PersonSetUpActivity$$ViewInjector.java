/*
 * Binds the settings screen's views to a PersonSetUpActivity and sends their taps to its click
 * method. inject looks up six required views by id in the source. It stores four of them in the
 * target's fields and gives all six a listener that passes the tapped view to target.click, which
 * then branches on the view id. reset clears only those four fields.
 */
package com.vallelor.medical.own;

import android.view.View;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class PersonSetUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonSetUpActivity target, Object source) {
    View view;
    // The description string is what the lookup reports if this id is missing from the source, so
    // the target must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.re_setup_clearcache, "field 're_setup_clearcache' and method 'click'");
    target.re_setup_clearcache = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exit_login, "field 'exit_login' and method 'click'");
    target.exit_login = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_aboutourselves, "field 'to_aboutourselves' and method 'click'");
    target.to_aboutourselves = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_feedback, "field 'to_feedback' and method 'click'");
    target.to_feedback = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // The back image and the change-password row only get a listener and have no field, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.setup_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_gaipassword, "method 'click'");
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
   * Only the field references are dropped here; the click listeners set in inject stay attached to
   * the views.
   */
  public static void reset(PersonSetUpActivity target) {
    target.re_setup_clearcache = null;
    target.exit_login = null;
    target.to_aboutourselves = null;
    target.to_feedback = null;
  }
}
