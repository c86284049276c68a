/*
 * Binds PersonNoticeActivity's list view into noticelist and routes clicks on the return image to
 * target.click. reset clears only noticelist, because the return image is never stored in a field.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class PersonNoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonNoticeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.noticelist, "field 'noticelist'");
    target.noticelist = (ListView) view;
    view = finder.findRequiredView(source, R.id.notice_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  public static void reset(PersonNoticeActivity target) {
    target.noticelist = null;
  }
}
