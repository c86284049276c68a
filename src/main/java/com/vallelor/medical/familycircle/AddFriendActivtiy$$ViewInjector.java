/*
 * Binds the add-friend screen's views to the fields of an AddFriendActivtiy and wires up its
 * clicks, and reset clears those fields again. inject must run after the layout holding these ids
 * is set, because each lookup is required. Each view is cast to its field's type, so a layout
 * widget of another class fails at the cast.
 */
package com.vallelor.medical.familycircle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class AddFriendActivtiy$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.familycircle.AddFriendActivtiy target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addfriend_et_search, "field 'addfriend_et_search'");
    target.addfriend_et_search = (EditText) view;
    // The search button is both stored in a field and given a listener. The listener passes the
    // tapped view to target.click, which tells the buttons apart by id.
    view = finder.findRequiredView(source, R.id.btn_so_friend, "field 'btn_so_friend' and method 'click'");
    target.btn_so_friend = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.to_other_friend, "field 'to_other_friend' and method 'click'");
    target.to_other_friend = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.addfriend_btn_clear_search_text, "field 'addfriend_btn_clear_search_text'");
    target.addfriend_btn_clear_search_text = (Button) view;
    view = finder.findRequiredView(source, R.id.addfriend_layout_clear_search_text, "field 'addfriend_layout_clear_search_text'");
    target.addfriend_layout_clear_search_text = (LinearLayout) view;
    // The return image is bound only to click and kept in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.add_friend_return_button_img, "method 'click'");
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
   * Only the fields are nulled; the click listeners set in inject stay on the views.
   */
  public static void reset(com.vallelor.medical.familycircle.AddFriendActivtiy target) {
    target.addfriend_et_search = null;
    target.btn_so_friend = null;
    target.to_other_friend = null;
    target.addfriend_btn_clear_search_text = null;
    target.addfriend_layout_clear_search_text = null;
  }
}
