/*
 * Binds the activity's views and clicks: inject looks up each required view by id, casts it into
 * the matching field on the target, and gives three of the views a listener that forwards to
 * target.click. reset sets the four fields back to null.
 */
package com.vallelor.medical.elemedical;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mitaro.medical.R;
import com.mitaro.view.PullToRefreshLayout;

public class ElectronicMedicalActivtiy$$ViewInjector {
  /**
   * findRequiredView takes a description string for its failure message. Every lookup reuses the
   * single local view, so each cast and listener must follow its own lookup before the next lookup
   * overwrites it.
   */
  public static void inject(ButterKnife.Finder finder, final ElectronicMedicalActivtiy target, Object source) {  
    View view;
    view = finder.findRequiredView(source, R.id.ele_refresh_view, "field 'ele_refresh_view'");
    target.ele_refresh_view = (PullToRefreshLayout) view;
    
    view = finder.findRequiredView(source, R.id.search_btn_electronic_medical, "field 'search_btn_electronic_medical' and method 'click'");
    target.search_btn_electronic_medical = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.click(view);
        }
      });
    
    view = finder.findRequiredView(source, R.id.addcase, "field 'addcase' and method 'click'");
    target.addcase = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.click(view);
        }
      });
    
    view = finder.findRequiredView(source, R.id.list_ele_medical, "field 'list_ele_medical'");
    target.list_ele_medical = (ListView) view;
    
    // The return button has no field. It is located only to attach the shared click handler, which
    // tells the three views apart by id.
    view = finder.findRequiredView(source, R.id.ele_medical_return_button_img, "method 'click'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override 
        public void onClick(View view) {
          target.click(view);
        }
      });
    
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(ElectronicMedicalActivtiy target) {
    target.ele_refresh_view = null;
    target.search_btn_electronic_medical = null;
    target.addcase = null;
    target.list_ele_medical = null;
  }
}
