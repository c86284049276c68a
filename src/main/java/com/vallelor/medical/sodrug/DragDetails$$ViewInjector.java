/*
 * Binds the DragDetails activity's TextView fields to the views found by id in source, and wires
 * three views (the hand-add entry, the save button and the return image) so their clicks reach
 * target.click. reset clears the same 19 fields so the target no longer refers to the views.
 * inject has to run after the layout that holds these ids is in place, because every lookup here
 * is a required one.
 */
package com.vallelor.medical.sodrug;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitaro.medical.R;

public class DragDetails$$ViewInjector
{
  /**
   * Each findRequiredView call looks up the id in source. Its last argument names the field or
   * method that needs the view, and ButterKnife puts that name in the error it raises when the id
   * is missing.
   */
  public static void inject(ButterKnife.Finder finder, final DragDetails target, Object source)
  {
    target.validity = ((TextView)finder.findRequiredView(source, R.id.validity, "field 'validity'"));
    target.specification = ((TextView)finder.findRequiredView(source, R.id.specification, "field 'specification'"));
    target.notes = ((TextView)finder.findRequiredView(source, R.id.notes, "field 'notes'"));
    target.theUsage = ((TextView)finder.findRequiredView(source, R.id.theUsage, "field 'theUsage'"));
    target.isOTC = ((TextView)finder.findRequiredView(source, R.id.isOTC, "field 'isOTC'"));
    target.commonName = ((TextView)finder.findRequiredView(source, R.id.commonName, "field 'commonName'"));
    target.interaction = ((TextView)finder.findRequiredView(source, R.id.interaction, "field 'interaction'"));
    target.pharmaco = ((TextView)finder.findRequiredView(source, R.id.pharmaco, "field 'pharmaco'"));
    target.indications = ((TextView)finder.findRequiredView(source, R.id.indications, "field 'indications'"));
    // The view is both stored in a field and given a listener, so it is kept in a local variable
    // that is cast once and then reused.
    View handAddDrugView = finder.findRequiredView(source, R.id.to_handadddrug, "field 'to_handadddrug' and method 'click'");
    target.to_handadddrug = ((TextView)handAddDrugView);
    // Every listener here forwards to the same click method, which tells the three views apart by
    // their id.
    handAddDrugView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.click(view);
      }
    });
    target.productName = ((TextView)finder.findRequiredView(source, R.id.productName, "field 'productName'"));
    View saveDragboxView = finder.findRequiredView(source, R.id.save_my_dragbox, "field 'save_my_dragbox' and method 'click'");
    target.save_my_dragbox = ((TextView)saveDragboxView);
    saveDragboxView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.click(view);
      }
    });
    target.companyName = ((TextView)finder.findRequiredView(source, R.id.companyName, "field 'companyName'"));
    target.reposit = ((TextView)finder.findRequiredView(source, R.id.reposit, "field 'reposit'"));
    target.harmful = ((TextView)finder.findRequiredView(source, R.id.harmful, "field 'harmful'"));
    target.ingredient = ((TextView)finder.findRequiredView(source, R.id.ingredient, "field 'ingredient'"));
    target.specialCrowd = ((TextView)finder.findRequiredView(source, R.id.specialCrowd, "field 'specialCrowd'"));
    target.detail_drag_name = ((TextView)finder.findRequiredView(source, R.id.detail_drag_name, "field 'detail_drag_name'"));
    target.taboo = ((TextView)finder.findRequiredView(source, R.id.taboo, "field 'taboo'"));
    // The return image gets only a listener and no field, so reset has nothing to clear for it.
    finder.findRequiredView(source, R.id.drug_deatil_return_button_img, "method 'click'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.click(view);
      }
    });
  }

  /**
   * Only the field references are cleared. Listeners already attached by inject stay on the views.
   */
  public static void reset(DragDetails target)
  {
    target.validity = null;
    target.specification = null;
    target.notes = null;
    target.theUsage = null;
    target.isOTC = null;
    target.commonName = null;
    target.interaction = null;
    target.pharmaco = null;
    target.indications = null;
    target.to_handadddrug = null;
    target.productName = null;
    target.save_my_dragbox = null;
    target.companyName = null;
    target.reposit = null;
    target.harmful = null;
    target.ingredient = null;
    target.specialCrowd = null;
    target.detail_drag_name = null;
    target.taboo = null;
  }
}
