/*
 * Lets the user create a medical record, or edit one passed in the launch extras, and post it to
 * the server. initView binds the layout, then add_Str picks add or update mode and pre-fills the
 * fields. Tapping the picture opens PhoneImgPopupWindow, which starts the camera or gallery with
 * request codes 1 and 2, and onActivityResult decodes the result into bitmap. The date fields open
 * pickers that write yyyy-MM-dd text, and save runs upload, which validates, Base64-encodes bitmap
 * and posts with Volley. The static filename links the popup, the camera result and the upload.
 */
package com.vallelor.medical.elemedical;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.vallelor.medical.utils.ZoomBitmap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe:新增或者更改电子病历
 */

public class AddElectronicMedicalActivity extends BaseActivity {
	/*电子病历头布局*/
	@InjectView(R.id.add_medical_img)
	ImageView add_medical_img;
	@InjectView(R.id.ele_medical_save)
	TextView btn_save;
	@InjectView(R.id.doctor_diagnosed)
	EditText doctor_diagnosed;
	
	@InjectView(R.id.Medication_record)
	EditText Medication_record;
	
	@InjectView(R.id.Condition_description)
	EditText Condition_description;
	
	@InjectView(R.id.recovery_time)
	TextView recovery_time;
	
	@InjectView(R.id.Duration_of_illness)
	TextView Duration_of_illness;
		
	
	/**
	 * Last picked picture at half resolution; upload sends an empty picture value while it is
	 * null.
	 */
	private Bitmap bitmap;
	/**
	 * True only when ele_tz is fromup; upload then sends updaterecord with xiugaimap's rid instead
	 * of addrecord.
	 */
	private boolean is_up = false;
	/**
	 * Taken once in initView, so both pickers open on the day the screen was created.
	 */
	private Calendar calendar;
	private Map<String,String> xiugaimap;
	private String fromup;
	//图片加载工具类(单例模式)
    private ImageLoader imageLoader=MitaRoApplication.getInstance().imageLoader;
    
    //文件夹下的文件名(唯一性)
  	public static String filename = "";
	
	/**
	 * inject must follow setContentView so the views exist, and add_Str must follow inject because
	 * it writes into the injected fields.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_add_medical_page);
		ButterKnife.inject(this);
		calendar=Calendar.getInstance();
		add_Str();
	}
		@Override
		public void onResume()
		{
			super.onResume();
			MobclickAgent.onResume(this);		
		}
		@Override
		public void onPause()
		{
			super.onPause();
			MobclickAgent.onPause(this);		
		}
	/**
	 * Without extras the screen stays in add mode with empty fields; an empty xiugai_ele map
	 * likewise leaves the fields untouched.
	 */
	private void add_Str(){
		Bundle myBundle =getIntent().getExtras();
		if(myBundle!=null){
			 fromup = myBundle.getString("ele_tz");
			if(fromup.equals("fromup")){
				is_up = true;
			}
			 SerializableMap serializableMap = (SerializableMap) myBundle.get("xiugai_ele");  
			 if(serializableMap != null){
		        xiugaimap = serializableMap.getMap(); 
		        if(!xiugaimap.isEmpty()){
		        // Only the shown image comes from the stored picture; bitmap stays null, so an
		        // update without a new photo sends an empty picture.
		        imageLoader.displayImage(xiugaimap.get("picture"), add_medical_img, MitaRoApplication.getInstance().options);
		        Duration_of_illness.setText(xiugaimap.get("diseasetime"));
		        recovery_time.setText(xiugaimap.get("recovertime"));
		        Condition_description.setText(xiugaimap.get("description"));
		        Medication_record.setText(xiugaimap.get("drugrecord"));
		        doctor_diagnosed.setText(xiugaimap.get("diagnose"));
		        }
			 }
		}
	}
	@OnClick({R.id.add_medical_img,R.id.add_medical_return_button_img,R.id.ele_medical_save})
	public void onClick(View view){
		switch(view.getId()){
		/*选择图片*/
		case R.id.add_medical_img:
			new PhoneImgPopupWindow(this,view);
			
			break;
		/*返回按钮*/
		case R.id.add_medical_return_button_img:
			finish();
			break;
		case R.id.ele_medical_save:
			// The network check comes first so no loading dialog or request starts while offline.
			if(MitaRoApplication.getInstance().checkNetworkConnection(this)){
				upload();
			}else{
				showToast("请检查网络");
			}
			break;
		}
	}
	
	/**
	 * Returns true when the date is not after now. The text parses as local midnight, so today's
	 * date gives a negative difference and passes while tomorrow's fails. If parsing fails, cha
	 * stays 0 and the result is true.
	 */
	private boolean thantime(String time) {
		long cha = 0;
		try {
			cha = new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime()
					- System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (cha > 0)
			return false;
		else
			return true;
	}
	
	private void upload(){
		String recovertime = recovery_time.getText().toString().trim();
		String illtime = Duration_of_illness.getText().toString().trim();
		
		// Checks stop at the first failure: description and medication record must be non-blank,
		// time_cha must accept the two dates, and recovery must not lie in the future. Diagnosis
		// is not required.
		if (StringUtil.isBlank(Condition_description.getText().toString().trim())||StringUtil.isBlank(Medication_record.getText().toString().trim())) {
			MitaRoApplication.getInstance().dialog("信息填写完整才能上传哦", this);
		} else if (!MitaRoApplication.getInstance().time_cha(recovertime, illtime)) {
			MitaRoApplication.getInstance().dialog("康复时间要大于患病时间哦！", this);
		} else if (!thantime(recovertime)) {
			MitaRoApplication.getInstance().dialog("康复时间不能大于当前时间！", this);
		} else {
			//打开dialog
			MitaRoApplication.getInstance().openloading(this);
		// The loading dialog opened just above is closed by both listeners, whatever the outcome.
		HashMap<String, String> map = new HashMap<String, String>();
		if(bitmap==null){
			map.put("picture", "");
		}else{
		//把图片转换成字符串加入map
		String img_base64=MitaRoApplication.getInstance().Bitmap2StrByBase64(bitmap);
		map.put("picture", img_base64);
		}
		String uid = (String) SharedPrefUtil.getParam(this, "userid", "");
		String sid = (String) SharedPrefUtil.getParam(this, "sid", "");
		map.put("uid", uid);
		map.put("sid", sid);
		if(is_up){
			map.put("action", "updaterecord");
			// rid comes from the record passed at launch, so update mode relies on xiugai_ele
			// having been supplied.
			map.put("rid", xiugaimap.get("rid"));
		}else{
			map.put("action", "addrecord");
		}
		map.put("description", Condition_description.getText().toString().trim());
		map.put("drugrecord", Medication_record.getText().toString().trim());
		map.put("diseasetime", Duration_of_illness.getText().toString().trim());
		map.put("recovertime", recovery_time.getText().toString().trim());
		map.put("diagnose", doctor_diagnosed.getText().toString().trim());
		// As a static, filename holds the name last set by any popup in the process, or stays
		// empty if none was.
		map.put("fname", filename);
		Request<JSONObject> ele_med_requset = new ApiPostRequest(
				"https://app.example/ws/record.ashx", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					try {
						MitaRoApplication.getInstance().closeloading();
						showToast(response.getString("txt"));
						// Success is msg equal to 0; only then is closeActivity called for the
						// detail screen and this one finished, while other replies just show txt
						// and keep the form.
						if (response.getString("msg").equals("0")) {
							//停止加载动画
							MitaRoApplication.getInstance().closeloading();
							//跳转
							closeActivity(EleMedicalDtailActivity.class);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						//停止加载动画
						MitaRoApplication.getInstance().closeloading();
					}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						//停止加载动画
						MitaRoApplication.getInstance().closeloading();
						showToast("服务器忙，请稍后上传。。。");
					}
				}, map);
		MitaRoApplication.getInstance().getRequestQueue().add(ele_med_requset);
			}
	}
	
	/**
	 * Opens a picker on ACTION_DOWN only, so one tap opens one dialog. It always returns false,
	 * leaving the event to the view's own handling.
	 */
	@OnTouch({R.id.Duration_of_illness,R.id.recovery_time})
	public boolean touch(View view,MotionEvent e){
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			switch(view.getId()){
			case R.id.Duration_of_illness:
				DatePickerDialog dialog 
				= new DatePickerDialog(AddElectronicMedicalActivity.this,
				new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						// monthOfYear counts from 0, so 1 is added and values below 10 get a
						// leading zero: monthOfYear 2 and day 5 give year-03-05, the form thantime
						// parses.
						Duration_of_illness.setText(new StringBuilder()
						.append(year).append("-")
						.append((monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1))
						.append("-")
						.append((dayOfMonth)<10?"0"+dayOfMonth:dayOfMonth));
					}
				},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			case R.id.recovery_time:
				DatePickerDialog dialog1
				= new DatePickerDialog(AddElectronicMedicalActivity.this,
				new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						recovery_time.setText(new StringBuilder().append(year)
								.append("-")
								.append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1))
								.append("-")
								.append((dayOfMonth) < 10 ? "0" + dayOfMonth : dayOfMonth));	
					}
				},calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));				
				dialog1.show();				
				break;
				
			}
		}
		return false;
	}
	
	
	/*照片显示操作*/
	
	//重写成功返回的方法
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) { 
				// 照相获取图片
				switch (requestCode) {
				case 1:
					// The popup told the camera to write to this path, so this decode needs
					// filename unchanged since then.
					String url=Environment.getExternalStorageDirectory()
							.getPath()
							+ "/"+ filename;
					 BitmapFactory.Options options = new BitmapFactory.Options();
			         // inSampleSize 2 halves each side: a 4000x3000 photo decodes as 2000x1500,
			         // which is kept in bitmap for upload.
			         options.inSampleSize = 2;
			         bitmap = BitmapFactory.decodeFile(url,options); 
					if (bitmap == null) {
						break;
					}
					float wight=bitmap.getWidth();
					float height=bitmap.getHeight();
					// Only the preview is shrunk further, to a sixth of each side, about 333 by
					// 250 for that example.
					add_medical_img.setImageBitmap(ZoomBitmap.zoomImage(bitmap,
							wight / 6, height / 6));
					break;
				// 选择图片
				case 2:
					// The gallery returns the chosen image's URI in data; it is read through the
					// content resolver at half size and shown without the extra shrink.
					if (data != null) {
						try {
							Uri uri = data.getData();
							BitmapFactory.Options option = new BitmapFactory.Options();
							option.inSampleSize = 2;
							ContentResolver cr = getContentResolver();
							InputStream in = cr.openInputStream(uri);
							bitmap = BitmapFactory.decodeStream(
									in, null, option);
							in.close();
							add_medical_img.setImageBitmap(bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
					break;
				default:
					break;
				}
			}
		}
	
    /**
     * As an inner class it calls the activity's startActivityForResult, so codes 1 and 2 arrive in
     * the activity's onActivityResult.
     */
    public class PhoneImgPopupWindow extends PopupWindow
    {
    	@InjectView(R.id.item_popupwindows_cancel)
    	Button bt3;
    	@InjectView(R.id.item_popupwindows_camera)
    	Button bt1;
    	@InjectView(R.id.item_popupwindows_Photo)
    	Button bt2;
    	Intent intent;
    	
    	@OnClick({R.id.item_popupwindows_camera,R.id.item_popupwindows_Photo,
    		R.id.item_popupwindows_cancel})
    	public void click(View v){
    		switch (v.getId()) 
    		{
    		case R.id.item_popupwindows_camera:
    			intent = new Intent("android.media.action.IMAGE_CAPTURE");// 照相
    			// A fresh timestamped name is set before the camera starts, so the photo lands at
    			// the path read for request 1.
    			filename = "mitaro" + System.currentTimeMillis() + ".jpg";
    			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
    					new File(Environment.getExternalStorageDirectory(),filename)));
    			startActivityForResult(intent, 1);
    			dismiss();
    			break;
    		case R.id.item_popupwindows_Photo:
    			//调用相册
    			intent = new Intent(Intent.ACTION_PICK, null);
    			intent.setDataAndType(
    				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    			intent.putExtra("orientation", 0);
    			startActivityForResult(intent, 2);	
    			// The name is renewed here too, so upload's fname changes although the gallery
    			// image is read from its URI.
    			filename = "mitaro" + System.currentTimeMillis() + ".jpg";
    			dismiss();
    			break;
    		case R.id.item_popupwindows_cancel:
    			dismiss();
    			break;
    		}
    	}

		/**
		 * The popup shows itself at the bottom of parent's window inside the constructor, so
		 * creating it is enough to display it.
		 */
		public PhoneImgPopupWindow(Context mContext, View parent) 
		{
			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			ButterKnife.inject(this,view);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}
		
    }
}
