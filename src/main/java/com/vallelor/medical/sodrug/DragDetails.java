/*
 * Shows the details of one drug. initView reads the "frompage" extra and fills the screen from one
 * of three sources: a serialized map passed in from search, a serialized map passed in from
 * scanning, or a POST lookup by name and company when the screen is opened from the drug box. All
 * three routes end in chuanzhi, which writes every TextView and keeps the name, company and usage
 * for later clicks. click handles going back, opening the edit page, and the save button, whose
 * current label decides between a medication reminder and adding the drug to the box. Resume and
 * pause are also reported to MobclickAgent.
 */
package com.vallelor.medical.sodrug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.drug.HandAddDragActivity;
import com.vallelor.medical.own.LoginActivity;
import com.vallelor.medical.reminderdrug.AddMedicationReminderAcivity;
import com.vallelor.medical.utils.SerializableMap;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DragDetails extends BaseActivity {
	/**
	 * Outgoing extras for the save button. It is created once in initView and reused on every
	 * click, so keys from an earlier click stay in it.
	 */
	private Bundle bundle; 
	/**
	 * Incoming intent extras. They are read again later by click and by the failure branch of the
	 * lookup.
	 */
	private Bundle getbundle;
	/**
	 * dragName, drag_company and drag_theUsage are set only by chuanzhi. Until it has run they
	 * stay null, and that null is what the add-to-box branch of click passes on.
	 */
	private String dragName;
	private String drag_company;
	private String drag_theUsage;
	@InjectView(R.id.save_my_dragbox)TextView save_my_dragbox;
	@InjectView( R.id.commonName )TextView commonName;
	@InjectView( R.id.productName )TextView productName;
	@InjectView( R.id.specification )TextView specification;
	@InjectView( R.id.indications )TextView indications;
	@InjectView( R.id.theUsage )TextView theUsage;
	@InjectView( R.id.specialCrowd)TextView specialCrowd;
	@InjectView( R.id.taboo )TextView taboo;
	@InjectView( R.id.interaction )TextView interaction;
	@InjectView( R.id.ingredient )TextView ingredient;
	@InjectView( R.id.harmful )TextView harmful;
	@InjectView( R.id.notes )TextView notes;
	@InjectView( R.id.pharmaco )TextView pharmaco;
	@InjectView( R.id.reposit )TextView reposit;
	@InjectView( R.id.companyName )TextView companyName;
	@InjectView( R.id.validity )TextView validity;
	@InjectView( R.id.isOTC )TextView isOTC;
	
	@InjectView(R.id.detail_drag_name)TextView detail_drag_name;
	
    /**
     * Filled only on the "mybox" route, and handed to the edit page by the to_handadddrug click.
     */
    SerializableMap serializableMap;
    
    /**
     * A value of 0 makes the to_handadddrug entry visible.
     */
    int is_mybox;
    
    @InjectView(R.id.to_handadddrug)TextView to_handadddrug;

	@Override
	protected void initView() {
		setContentView(R.layout.drag_details);
		// Injection must follow setContentView, because the views are looked up in the layout that
		// was just set.
		ButterKnife.inject(this);
		
		bundle = new Bundle();
		
		getbundle = this.getIntent().getExtras();
		if(getbundle!=null){
            		    // The value decides where the details come from. A value matching none of
            		    // the three branches leaves every view as the layout defines it.
            		    String frompage = getbundle.getString("frompage");
            		    if (frompage.equals("searchmedical")) {
                			//从搜索药品进来
                			dragdetail2();
                		} else  if (frompage.equals("saomiao")) {
                		    dragdetail();
                		} else if(frompage.equals("mybox")){
                		    // click later compares the button against this exact text, so changing
                		    // it here or there alone would send the button down the add-to-box
                		    // branch.
                		    save_my_dragbox.setText("添加服药提醒");
                		    //点击编辑的时候跳入
		                dragdetail3(getbundle.getString("name"),getbundle.getString("company"));
		                serializableMap = (SerializableMap) getbundle.get("xiugai_drag");
		                is_mybox=getbundle.getInt("is_mybox");
		                if(is_mybox==0){
		                    to_handadddrug.setVisibility(View.VISIBLE);
		                }
           		    }
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Reads the "search_drug" map. An empty map leaves the views untouched, and keys absent from
	 * it arrive as null arguments to chuanzhi.
	 */
	private void dragdetail2() {
		/*
		 * 从搜索药品栏进入详细列表的时候
		 * */
		SerializableMap serializableMap = (SerializableMap) getbundle.get("search_drug");
		Map<String, String> search_drugmap=serializableMap.getMap();
		if(!search_drugmap.isEmpty()){
			chuanzhi(search_drugmap.get("commonName"), search_drugmap.get("productName"),
					search_drugmap.get("specification"), search_drugmap.get("indications"), search_drugmap.get("theUsage"),
					search_drugmap.get("specialCrowd"), search_drugmap.get("taboo"), search_drugmap.get("interaction"),
					search_drugmap.get("ingredient"), search_drugmap.get("harmful"), search_drugmap.get("notes"),
					search_drugmap.get("pharmaco"), search_drugmap.get("reposit"), search_drugmap.get("companyName"),
					search_drugmap.get("validity"),search_drugmap.get("otcDesc"));  
		}
	}

	/**
	 * Shows the loading indicator and queues a POST that carries uid, sid, action, name and
	 * company. Every branch of the response listener and the error listener closes the indicator
	 * again.
	 */
	private void dragdetail3(String dragname,String dragcompany) {
		/*
		 * 药品详情：通过接口按名称和厂家获取
		 */
		MitaRoApplication.getInstance().openloading(DragDetails.this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("sid", sid);
		map.put("action", "getmedicaldetail");
		map.put("name", dragname);
		map.put("company", dragcompany);
		Request<JSONObject> s_med_request = new ApiPostRequest(
				"https://api.example/ws/medical.ashx", new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// A msg of "0" counts as found. In any other case only the name from
							// the extras is shown, followed by a dialog that suggests editing the
							// entry.
							if (jsonObject.getString("msg").equals("0")) {
								// getString throws when a key is missing, so a reply without any
								// of these fields ends up in the catch below and shows the same
								// dialog.
								JSONObject medicals = jsonObject.getJSONObject("medicine");
								chuanzhi(medicals.getString("commonName"), medicals.getString("productName"),
										medicals.getString("specification"), medicals.getString("indications"), medicals.getString("theUsage"),
										medicals.getString("specialCrowd"), medicals.getString("taboo"), medicals.getString("interaction"),
										medicals.getString("ingredient"), medicals.getString("harmful"), medicals.getString("notes"),
										medicals.getString("pharmaco"), medicals.getString("reposit"), medicals.getString("companyName"),
										medicals.getString("validity"),medicals.getString("otcDesc"));  
								MitaRoApplication.getInstance().closeloading();
							} else {
								commonName.setText(getbundle.getString("name"));
								detail_drag_name.setText(getbundle.getString("name"));
								MitaRoApplication.getInstance().closeloading();
								MitaRoApplication.getInstance().dialog("您所点击的药品暂未收录，我们正在完善，点击右上角“编辑”自行添加，给您带来的不便十分抱歉！", DragDetails.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MitaRoApplication.getInstance().closeloading();
							MitaRoApplication.getInstance().dialog("您所点击的药品暂未收录，我们正在完善，点击右上角“编辑”自行添加，给您带来的不便十分抱歉！", DragDetails.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						MitaRoApplication.getInstance().closeloading();
					}
				}, map);
		// The request runs asynchronously, and Volley delivers the listeners on the main thread,
		// so they can update the views directly.
		MitaRoApplication.getInstance().getRequestQueue()
				.add(s_med_request);
	}

	@OnClick({R.id.drug_deatil_return_button_img,R.id.save_my_dragbox,R.id.to_handadddrug})
	public void click(View v){
		switch (v.getId()) {
		case R.id.drug_deatil_return_button_img:
			finish();
			break;
		case R.id.to_handadddrug:
		    /*
		     * 跳转到药品编辑页面
		     */
		    Bundle bundle=new Bundle();
		    bundle.putSerializable("xiugai_drag", serializableMap);
		    openActivity(HandAddDragActivity.class, bundle);
		    break;
		case R.id.save_my_dragbox:
			// With an empty uid the user is sent to log in, and neither branch below runs.
			if(uid.equals("")){
		    		openActivity(LoginActivity.class);
		    }else{
		    	// Only the "mybox" route sets this label. There the button opens the reminder
		    	// page; on the search or scan routes it opens the hand-add page with the stored
		    	// name, company and usage.
		    	if(save_my_dragbox.getText().toString().equals("添加服药提醒")){
		    	    /*
				 * 添加服药提醒
				 * */
				this.bundle.putString("dragName", this.getbundle.getString("name"));
				this.bundle.putString("frompage", "mydrug");
				// Both cache entries are reset to "0" before the reminder page opens.
				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("editfinsh", "0");
				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("frompage", "0");
				openActivity(AddMedicationReminderAcivity.class, this.bundle);
			}else{
				/*
				 * 加入我的药箱
				 * */
				this.bundle.putString("dragName", this.dragName);
				this.bundle.putString("drag_company", this.drag_company);
				this.bundle.putString("drag_instruction", this.drag_theUsage);
				openActivity(HandAddDragActivity.class, this.bundle);
			}
			}
			break;
		}
	}
    
	/**
	 * The same as dragdetail2, except that it reads the map stored under "saomiao_drug".
	 */
	private void dragdetail() {
		/*
		 * 从扫描药品进入详细列表
		 * */
        	SerializableMap serializableMap = (SerializableMap) getbundle.get("saomiao_drug");
        	Map<String, String> saomiao_drugmap=serializableMap.getMap();
        	if(!saomiao_drugmap.isEmpty()){
        		chuanzhi(saomiao_drugmap.get("commonName"), saomiao_drugmap.get("productName"),
        				saomiao_drugmap.get("specification"), saomiao_drugmap.get("indications"), saomiao_drugmap.get("theUsage"),
        				saomiao_drugmap.get("specialCrowd"), saomiao_drugmap.get("taboo"), saomiao_drugmap.get("interaction"),
        				saomiao_drugmap.get("ingredient"), saomiao_drugmap.get("harmful"), saomiao_drugmap.get("notes"),
        				saomiao_drugmap.get("pharmaco"), saomiao_drugmap.get("reposit"), saomiao_drugmap.get("companyName"),
        				saomiao_drugmap.get("validity"),saomiao_drugmap.get("otcDesc"));  
        	}
	}
	
	/**
	 * Takes 16 strings by position, all in one fixed order. Every caller passes them in that
	 * order, so swapping two arguments puts text in the wrong view without any error.
	 */
	public void chuanzhi(String drug_commonName,String drug_productName,String drug_specification,String drug_indications,String drug_theUsage
			,String drug_specialCrowd,String drug_taboo,String drug_interaction,String drug_ingredient,String drug_harmful
			,String drug_notes,String drug_pharmaco,String drug_reposit,String drug_companyName,String drug_validity,String drug_otcDesc){
		this.dragName = drug_commonName;
		commonName.setText(this.dragName);
		detail_drag_name.setText(this.dragName);
		productName.setText(drug_productName);
		specification.setText(drug_specification);
		indications.setText(drug_indications);
		this.drag_theUsage = drug_theUsage;
		theUsage.setText(this.drag_theUsage);
		specialCrowd.setText(drug_specialCrowd);
		taboo.setText(drug_taboo);
		interaction.setText(drug_interaction);
		ingredient.setText(drug_ingredient);
		harmful.setText(drug_harmful);
		notes.setText(drug_notes);
		pharmaco.setText(drug_pharmaco);
		reposit.setText(drug_reposit);
		this.drag_company = drug_companyName;
		companyName.setText(this.drag_company);
		validity.setText(drug_validity);
		String otcDesc = drug_otcDesc;
		// An empty otcDesc hides the OTC label altogether. Any other text, for example a non-empty
		// description, shows the label and sets it to that text.
		if(otcDesc.equals("")){
			isOTC.setVisibility(View.GONE);
		}else{
			isOTC.setVisibility(View.VISIBLE);
			isOTC.setText(otcDesc);
		}
	}
}
