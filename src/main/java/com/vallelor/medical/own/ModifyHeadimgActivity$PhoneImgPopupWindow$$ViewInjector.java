/*
 * Connects the three buttons of ModifyHeadimgActivity.PhoneImgPopupWindow. Each button is found in
 * the inflated popup view, stored in bt1, bt2 or bt3, and given a listener that forwards to the
 * popup's own click. reset nulls the same three fields.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class ModifyHeadimgActivity$PhoneImgPopupWindow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.own.ModifyHeadimgActivity.PhoneImgPopupWindow target, Object source) {
    View view;
    // The cancel id maps to bt3, the photo id to bt2 and the camera id to bt1. The popup's click
    // switches on these ids, not on the field names.
    view = finder.findRequiredView(source, R.id.item_popupwindows_cancel, "field 'bt3' and method 'click'");
    target.bt3 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_popupwindows_Photo, "field 'bt2' and method 'click'");
    target.bt2 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.item_popupwindows_camera, "field 'bt1' and method 'click'");
    target.bt1 = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * The listeners remain on the buttons; only the fields are cleared.
   */
  public static void reset(com.vallelor.medical.own.ModifyHeadimgActivity.PhoneImgPopupWindow target) {
    target.bt3 = null;
    target.bt2 = null;
    target.bt1 = null;
  }
}
