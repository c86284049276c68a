/*
 * Binds the activity's view fields to views found in the source by id, and routes clicks on three
 * views to the activity's click method; reset nulls the same fields again. Every lookup goes
 * through finder.findRequiredView with a description naming the field or method, so a missing view
 * is reported under that name. All three click listeners forward the tapped View unchanged, so
 * click has to tell them apart by getId. Two of the click targets, the return image and the search
 * button, are not stored in any field.
 */
package com.vallelor.medical.healthyshare;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class RehabilitationShareShowActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final RehabilitationShareShowActivity target, Object source)
  {
    target.btn_clear_search_text = ((Button)finder.findRequiredView(source, R.id.rb_btn_clear_search_text, "field 'btn_clear_search_text'"));
    target.share_list_hint_tv = ((TextView)finder.findRequiredView(source, R.id.share_list_hint_tv, "field 'share_list_hint_tv'"));
    target.share_list_hint = ((LinearLayout)finder.findRequiredView(source, R.id.share_list_hint, "field 'share_list_hint'"));
    target.et_search = ((EditText)finder.findRequiredView(source, R.id.rb_et_search, "field 'et_search'"));
    target.listview_healthyshare_show = ((ListView)finder.findRequiredView(source, R.id.listview_healthyshare_show, "field 'listview_healthyshare_show'"));
    target.layout_clear_search_text = ((LinearLayout)finder.findRequiredView(source, R.id.rb_layout_clear_search_text, "field 'layout_clear_search_text'"));
    target.rb_lv_search = ((LinearLayout)finder.findRequiredView(source, R.id.rb_lv_search, "field 'rb_lv_search'"));
    // The share view is both a field and a click target, so it is looked up once, cast for the
    // field, and given the listener on the same View instance.
    View shareView = finder.findRequiredView(source, R.id.to_rehabilition_share, "field 'to_rehabilition_share' and method 'click'");
    target.to_rehabilition_share = (TextView)shareView;
    shareView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.click(view);
      }
    });
    target.share_refresh_view = ((PullToRefreshLayout)finder.findRequiredView(source, R.id.share_refresh_view, "field 'share_refresh_view'"));
    target.department_title = ((TextView)finder.findRequiredView(source, R.id.department_title, "field 'department_title'"));
    finder.findRequiredView(source, R.id.healthy_share_return_button_img, "method 'click'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.click(view);
      }
    });
    finder.findRequiredView(source, R.id.btn_so_share, "method 'click'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.click(view);
      }
    });
  }

  /**
   * Clears each of the ten fields that inject assigns; the click listeners set on the views are
   * not removed here.
   */
  public static void reset(RehabilitationShareShowActivity target)
  {
    target.btn_clear_search_text = null;
    target.share_list_hint_tv = null;
    target.share_list_hint = null;
    target.et_search = null;
    target.listview_healthyshare_show = null;
    target.layout_clear_search_text = null;
    target.rb_lv_search = null;
    target.to_rehabilition_share = null;
    target.share_refresh_view = null;
    target.department_title = null;
  }
}
