/*
 * Binds the views of MyDrugBoxActivity's layout to its fields and wires their click handlers.
 * inject looks up each id in source through the finder, casts the view to the declared field type
 * and stores it on target. Six of the views send clicks to target.Onclick, which tells them apart
 * by view id. reset clears the stored fields again. inject has to run after the layout is set,
 * because every lookup is required.
 */
package com.vallelor.medical.drug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class MyDrugBoxActivity$$ViewInjector {
  /**
   * source is whatever the finder searches, here the activity itself. The description string is
   * what findRequiredView reports when an id is absent, so a layout missing any of these ids fails
   * here instead of later with a null field.
   */
  public static void inject(final ButterKnife.Finder finder, final MyDrugBoxActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_so_drug, "field 'btn_so_drug' and method 'Onclick'");
    target.btn_so_drug = (TextView) view;
    // The anonymous listener captures target, so every view wired this way keeps a reference to
    // the activity for as long as the view lives.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_clear_search_text, "field 'btn_clear_search_text'");
    target.btn_clear_search_text = (Button) view;
    view = finder.findRequiredView(source, R.id.drag_listview, "field 'drag_listview'");
    target.drag_listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.img_hand_add_drug, "field 'img_hand_add_drug' and method 'Onclick'");
    target.img_hand_add_drug = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.yesorno_visiable_operation, "field 'yesorno_visiable_operation'");
    target.yesorno_visiable_operation = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_clear_search_text, "field 'layout_clear_search_text'");
    target.layout_clear_search_text = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.drugnot_right_away_count, "field 'drugnot_right_away_count'");
    target.drugnot_right_away_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_linlayout, "field 'search_linlayout'");
    target.search_linlayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.medicine_box_title, "field 'medicine_box_title'");
    target.medicine_box_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = (PullToRefreshLayout) view;
    // These four views only get a click listener and are stored in no field, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.img_daoqi_drug, "method 'Onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_kucungaoji, "method 'Onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mydrugbox_return_button_img, "method 'Onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_my_drug, "method 'Onclick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.Onclick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject stored but leaves the click listeners set on the views.
   */
  public static void reset(MyDrugBoxActivity target) {
    target.et_search = null;
    target.btn_so_drug = null;
    target.btn_clear_search_text = null;
    target.drag_listview = null;
    target.img_hand_add_drug = null;
    target.yesorno_visiable_operation = null;
    target.layout_clear_search_text = null;
    target.drugnot_right_away_count = null;
    target.search_linlayout = null;
    target.medicine_box_title = null;
    target.refresh_view = null;
  }
}
