/*
 * Wires ScoreActivity's views for a given source. inject looks up each view by resource id and
 * casts it into the matching field. It also makes two clickable views forward their clicks to the
 * activity's click method. reset later nulls those four fields.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class ScoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.own.ScoreActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_score, "field 'list_score'");
    target.list_score = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_score_hint, "field 'tv_score_hint'");
    target.tv_score_hint = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_score_hint, "field 'lin_score_hint'");
    target.lin_score_hint = (LinearLayout) view;
    // The return button and the second clickable view share one handler, and click tells them
    // apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.score_return_button_img, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_jifenshuoming, "method 'click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.vallelor.medical.own.ScoreActivity target) {
    target.tv_score = null;
    target.list_score = null;
    target.tv_score_hint = null;
    target.lin_score_hint = null;
  }
}
