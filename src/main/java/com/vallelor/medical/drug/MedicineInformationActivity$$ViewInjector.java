/*
 * Connects MedicineInformationActivity to its layout. inject looks up the five medicine-box images
 * and the return button in source by resource id and stores the five images in the activity's
 * fields. It gives all six views a click listener that calls the activity's onClick with the
 * tapped view, and onClick tells them apart by id. reset clears the five image fields.
 */
package com.vallelor.medical.drug;

import android.view.View;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class MedicineInformationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.vallelor.medical.drug.MedicineInformationActivity target, Object source) {
    View view;
    // findRequiredView fails when the id cannot be found in source; the quoted text describes this
    // binding in the failure message.
    view = finder.findRequiredView(source, R.id.img_lovemedicine_box_click, "field 'img_lovemedicine_box_click' and method 'onClick'");
    target.img_lovemedicine_box_click = (android.widget.ImageView) view;
    // Each anonymous listener captures target, so the view holds a reference to the activity for
    // as long as its listener stays set.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_Applyfriend_medbox_click, "field 'img_Applyfriend_medbox_click' and method 'onClick'");
    target.img_Applyfriend_medbox_click = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_parentsmedicine_box_click, "field 'img_parentsmedicine_box_click' and method 'onClick'");
    target.img_parentsmedicine_box_click = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_childmedicine_box_click, "field 'img_childmedicine_box_click' and method 'onClick'");
    target.img_childmedicine_box_click = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_mymedicine_box_click, "field 'img_mymedicine_box_click' and method 'onClick'");
    target.img_mymedicine_box_click = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
    // The return button is bound for clicks only and is kept in no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.medicine_inforeturn_button_img, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set by inject remain on the views.
   */
  public static void reset(com.vallelor.medical.drug.MedicineInformationActivity target) {
    target.img_lovemedicine_box_click = null;
    target.img_Applyfriend_medbox_click = null;
    target.img_parentsmedicine_box_click = null;
    target.img_childmedicine_box_click = null;
    target.img_mymedicine_box_click = null;
  }
}
