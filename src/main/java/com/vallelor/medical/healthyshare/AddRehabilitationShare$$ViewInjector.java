/*
 * Binds the views of AddRehabilitationShare to its fields and sends their touch and click events
 * back into the activity. inject looks up each view by id in source through the finder, casts it
 * to TextView, stores it in the target's field, then attaches listeners that forward to
 * target.touch or target.click. reset nulls the same seven fields. inject must run before the
 * activity reads any field; each string argument only describes the binding for the finder's
 * failure message.
 */
package com.vallelor.medical.healthyshare;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class AddRehabilitationShare$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.vallelor.medical.healthyshare.AddRehabilitationShare target, Object source) {
    View view;
    target.age = (TextView) finder.findRequiredView(source, R.id.add_healthyshare_age, "field 'age'");
    // Both date fields share one touch handler, and the boolean returned to Android comes straight
    // from target.touch, so that method decides whether the event is consumed.
    view = finder.findRequiredView(source, R.id.Recovery_time, "field 'Recovery_time' and method 'touch'");
    target.Recovery_time = (TextView) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.Come_on_time, "field 'Come_on_time' and method 'touch'");
    target.Come_on_time = (TextView) view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(android.view.View p0, android.view.MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.add_healthyshare_sex, "field 'sex' and method 'click'");
    target.sex = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    target.drugthings = (TextView) finder.findRequiredView(source, R.id.add_healthyshare_drugthings, "field 'drugthings'");
    target.doctornose = (TextView) finder.findRequiredView(source, R.id.add_healthyshare_doctornose, "field 'doctornose'");
    target.desc = (TextView) finder.findRequiredView(source, R.id.add_healthyshare_desc, "field 'desc'");
    // The submit and return buttons have no field, so they are bound only for clicks and reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_add_healthyshare, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_share_return_btn, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners attached by inject stay on the views.
   */
  public static void reset(com.vallelor.medical.healthyshare.AddRehabilitationShare target) {
    target.age = null;
    target.Recovery_time = null;
    target.Come_on_time = null;
    target.sex = null;
    target.drugthings = null;
    target.doctornose = null;
    target.desc = null;
  }
}
