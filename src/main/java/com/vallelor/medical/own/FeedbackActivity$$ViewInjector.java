/*
 * Binds the feedback form's title and content fields and sends clicks on the submit and back views
 * to FeedbackActivity.click, which chooses by view id. reset clears only the two text fields.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class FeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedback_content'");
    target.feedback_content = (EditText) view;
    view = finder.findRequiredView(source, R.id.feedback_title, "field 'feedback_title'");
    target.feedback_title = (EditText) view;
    // Submit and back are not stored in fields; they are only given listeners that pass the
    // clicked view on.
    view = finder.findRequiredView(source, R.id.feedback_btn_upserver, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.feedback_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  public static void reset(FeedbackActivity target) {
    target.feedback_content = null;
    target.feedback_title = null;
  }
}
