/*
 * Shows and edits the user's profile: nickname, sex, age, address and avatar. initView loads the
 * stored avatar URL and posts a getselfinfo request that fills the TextViews. Each edit path
 * writes into those TextViews and then calls upuserinfo. The edit paths are the name/age dialog,
 * the sex popup, the address result read in onResume, and the camera or gallery-plus-crop flow.
 * upuserinfo rebuilds the whole profile from the TextViews plus any new bitmap and posts
 * updatepersonal, so the TextViews are the state shared by fetching, editing and uploading.
 */
package com.vallelor.medical.own;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.vallelor.medical.utils.ZoomBitmap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人修改头像类activity
 */
public class ModifyHeadimgActivity extends BaseActivity{

	/**
	 * Avatar URL read from shared preferences in initView; shown in img_head and again full size
	 * when img_head is tapped.
	 */
	private String url;

	@InjectView(R.id.location_xiangxi)
	TextView location_xiangxi;
	@InjectView(R.id.user_age)
	TextView user_age;
	@InjectView(R.id.location)
	TextView location;
	@InjectView(R.id.userid)
	TextView userid;
	@InjectView(R.id.sex)
	TextView tv_sex;
	@InjectView(R.id.img_head)
	ImageView img_head;
	@InjectView(R.id.da_headimg)
	ImageView da_headimg;
	@InjectView(R.id.lin_headimg_zheng)
	RelativeLayout lin_headimg_zheng;
	@InjectView(R.id.save_headimg_nickname)
	TextView save_headimg_nickname;
	@InjectView(R.id.nick_name)
	TextView nick_name;
	TextView man;
	TextView women;
    private LocationClient mLocationClient;//定位客户端
    /**
     * Last avatar taken from the camera or the crop. While it is null, upuserinfo sends empty
     * fname and favatar.
     */
    private Bitmap bitmap = null;
    private ImageLoader imageLoader = MitaRoApplication.getInstance().imageLoader;
	/**
	 * Kept in a field so the save and cancel listeners built in xgai_namedialog can dismiss it.
	 */
	Dialog dialog;//昵称dialog
	private Button kbtn_cancel_friendremark;
	private Button btn_savefuid_remark;
	/**
	 * Reassigned on every xgai_namedialog call; the save listener reads whichever one the current
	 * dialog created.
	 */
	private EditText remark;
	/**
	 * Address and detailed address as last returned by the server, handed to DiZhi as its starting
	 * values.
	 */
	private String dizhi,dizhi_xiangxi;
	@Override
	protected void initView() {
		// The layout must be set before ButterKnife.inject, since the injector looks the views up
		// in it.
		this.setContentView(R.layout.own);
		ButterKnife.inject(this);
		url = (String) SharedPrefUtil.getParam(this,"url","");
		imageLoader.displayImage(url,img_head,MitaRoApplication.getInstance().options);
		userid.setText(uid);
		// The profile is fetched only when a connection is reported; otherwise the views keep
		// their layout defaults.
		if(MitaRoApplication.getInstance().checkNetworkConnection(this)){
		personinfo();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When is_dizhi is "1", the shared cache holds a new address pair. It is shown, uploaded,
		// and the flag is reset to "0" so the next resume does not apply and upload it again.
		if(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("is_dizhi").equals("1")){
			location.setText(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("dizhi"));
			location_xiangxi.setText(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("dizhi_xiangxi"));
			upuserinfo();
			MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("is_dizhi", "0");
		}
		}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 配置定位参数
	 */
	private void InitLocation(){
		// High-accuracy mode, results in bd09ll coordinates, a request every 1000 ms, and address
		// details included. mLocationClient must already exist before this runs.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
		option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
	    mLocationClient.setLocOption(option);
	}
	/**
	 * 个人中心信息
	 */
	private void personinfo(){
		// Posted with the session's uid and sid; the response carries a msg code and an account
		// object.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid",uid);
		params.put("sid",sid);
		params.put("action", "getselfinfo");
        Request<JSONObject> selfinfoRequest = new ApiPostRequest("http://api.example/ws/account.ashx", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonobj) {
            	try {
    				// msg "0" means success; any other code leaves the screen unchanged. account
    				// is read before the switch, so a reply without it ends in the catch.
    				String codestring = jsonobj.getString("msg");
    				JSONObject account;
    				account = jsonobj.getJSONObject("account");
    				switch(codestring){
    				//成功			  
    				case "0":
    					// Server sex codes map to labels: "1" shows 男, "2" shows 女, and anything
    					// else shows the 请选择 prompt. upuserinfo maps these labels back.
    					String sexdata = account.getString("sex");
						if(sexdata.equals("1")){
		     				   tv_sex.setText("男");

						}else if(sexdata.equals("2")){
		     				  tv_sex.setText("女");
		     			   }else{
		     				  tv_sex.setText("请选择");
		     			   }
    					// A blank name or address from the server keeps whatever the view already
    					// shows.
    					if(!StringUtil.isBlank(account.getString("name"))){
    					nick_name.setText(account.getString("name"));}
    					if(!StringUtil.isBlank(account.getString("address"))){
    						location.setText(account.getString("address"));}
    					
    					// Age is shown only when it is non-blank and above zero. For example, "0"
    					// leaves the field as it was, while "35" is displayed.
    					if(!StringUtil.isBlank(account.getString("age"))&&account.getInt("age")>0){
    						user_age.setText(account.getString("age"));}
    					location_xiangxi.setText(account.getString("fulladdress"));
    					// Stored raw, even when blank, so DiZhi starts from exactly what the
    					// server returned.
    					dizhi = account.getString("address");
    					dizhi_xiangxi = account.getString("fulladdress");
    				break;
    				}
    				
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}   
           }
       }, new Response.ErrorListener() {
        	   @Override
				public void onErrorResponse(VolleyError error) {
				
				}
           }, params);

       MitaRoApplication.getInstance().getRequestQueue().add(selfinfoRequest);
    }


		/**
		 * Single tap handler for the activity; the generated injector routes every listed id here,
		 * and the switch separates them.
		 */
		@OnClick({R.id.save_headimg_nickname,R.id.modify_headimg_return_button_img,R.id.btn_modify,R.id.img_head,R.id.btn_sex,R.id.da_headimg,R.id.re_nick_name,R.id.age,R.id.dizhi})
		public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_modify:
			// Opens the camera/gallery chooser over the tapped button; the chooser's click starts
			// the activity for result.
			new PhoneImgPopupWindow(getApplicationContext(), view);
			break;
		case R.id.modify_headimg_return_button_img:
			finish();
			break;
		case R.id.img_head:
			// img_head and da_headimg toggle between the normal layout and an enlarged avatar;
			// tapping the enlarged image restores the layout.
			lin_headimg_zheng.setVisibility(View.GONE);
			da_headimg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(url, da_headimg);
			break;
		case R.id.btn_sex:
			popupwindow(view);
			break;
		case R.id.da_headimg:
			da_headimg.setVisibility(View.GONE);
			lin_headimg_zheng.setVisibility(View.VISIBLE);
			break;
		case R.id.re_nick_name:
			// Type 1 edits the nickname and type 2 the age; type 3 (address) is not reached from
			// this switch.
			xgai_namedialog("修改昵称", 1);
           break;
		case R.id.age:
			xgai_namedialog("修改年龄", 2);
	           break;
		case R.id.dizhi:
			// The current address pair goes to DiZhi; its result comes back through the shared
			// cache and is applied in onResume.
			Bundle bundles=new Bundle();
			bundles.putString("dizhi", dizhi);
            bundles.putString("dizhi_xiangxi", dizhi_xiangxi);
			openActivity(DiZhi.class,bundles);
	           break;
		case R.id.save_headimg_nickname:
               // The checks run in order: name, sex, address, age present, then age within 0 to
               // 100. The first one that fails shows a toast and stops, so nothing is sent. For
               // example, an age of "120" passes the first four checks but fails the range check.
               if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
           		if(StringUtil.isBlank(nick_name.getText().toString())){
           			showToast("请填写姓名");
           			break;
           				}
           			if(StringUtil.isBlank(tv_sex.getText().toString())){
           			showToast("请选择性别");
           			break;
           				}
           			if(StringUtil.isBlank(location.getText().toString())){
           				showToast("请填写地址");
           				break;
           					}
           			if(StringUtil.isBlank(user_age.getText().toString())){
           			showToast("年龄");
           			break;
           					}
           			int age = Integer.valueOf(user_age.getText().toString());
           			if(age < 0||age>100){
   					showToast("请正确填写年龄");
   					break;
               		}
           			upuserinfo();
           		
               } else {
                   MitaRoApplication.getInstance().dialog("请链接网络上传", ModifyHeadimgActivity.this);
               }
			
	           break;
	           
		default:
			break;
		}
		}
		
	/**
	 * The type argument chooses the target field and its limits. Type 1 is the nickname, up to 10
	 * characters. Type 2 is the age, up to 3 characters with a numeric keyboard. Type 3 is the
	 * address, up to 30 characters. The current value is prefilled, trimmed.
	 */
	private void xgai_namedialog(String xmlx,final int type){
        View myView = getLayoutInflater().inflate( 
                R.layout.xgai_usernamedialog, null );
       remark = (EditText)myView.findViewById(R.id.remark);
       if(type==1){
    	   remark.setFilters(new InputFilter[]{  
  			        new InputFilter.LengthFilter(10)  
  			    });
      	remark.setText(nick_name.getText().toString().trim());
      	remark.setHint("请输入10个字符以内");
       }else if(type==2){
    	   remark.setFilters(new InputFilter[]{  
 			        new InputFilter.LengthFilter(3)  
 			    });
       	remark.setText(user_age.getText().toString().trim());
       	remark.setHint("请输入数字");
       	remark.setInputType(InputType.TYPE_CLASS_NUMBER);
       }else if(type==3){
    	   remark.setFilters(new InputFilter[]{  
    			        new InputFilter.LengthFilter(30)  
    			    });
          	remark.setText(location.getText().toString().trim());
          	remark.setHint("请输入地址");
       }
        kbtn_cancel_friendremark = (Button) myView 
                .findViewById(R.id.btn_cancel_friendremark);
        btn_savefuid_remark = (Button) myView  
                .findViewById(R.id.btn_savefuid_remark);
        // show() builds and displays the dialog at once; it is kept in dialog so both buttons can
        // close it.
        dialog = new AlertDialog.Builder(ModifyHeadimgActivity.this).setTitle(xmlx).setView(myView)  
                .show();

        // Save writes the trimmed text back by type; any type other than 1 or 2 writes the
        // address. It then closes the dialog and uploads the full profile right away. Unlike
        // save_headimg_nickname, this path does no validation.
        btn_savefuid_remark.setOnClickListener( new View.OnClickListener() {
             
             public void onClick(View arg0) {
               
                	if(type==1){
                		nick_name.setText(remark.getText().toString().trim());
                	}else if(type==2){
                		user_age.setText(remark.getText().toString().trim());
                	}else{
                		location.setText(remark.getText().toString().trim());
                	}
                	dialog.dismiss();

                	upuserinfo();
                	
                }		 

        });
        kbtn_cancel_friendremark.setOnClickListener( new View.OnClickListener() {

             public void onClick(View v) {

                   dialog.dismiss();

             }

        });

  }
 /**
  * 提交到服务器
  */
 private void upuserinfo(){
	 // The loading indicator opens first. Each response path closes it: success, a server error
	 // code, a JSON failure and a network error.
	 MitaRoApplication.getInstance().openloading(ModifyHeadimgActivity.this);
         HashMap<String, String> params = new HashMap<String, String>();
         params.put("uid",uid);
         params.put("sid",sid);
         // Labels go back to codes: 男 becomes "1", 女 becomes "2", and anything else, such as the
         // 请选择 prompt, becomes "0".
         if(tv_sex.getText().toString().equals("男")){
        	 params.put("sex","1");
        	}else if(tv_sex.getText().toString().equals("女")){
        		params.put("sex","2");
        	}else{
        		params.put("sex","0");
        	}
         // Every field is read from the views as they currently show, so each call sends the whole
         // profile, not just the field that changed.
         params.put("name",nick_name.getText().toString());
         params.put("address",location.getText().toString());
         params.put("fulladdress",location_xiangxi.getText().toString());
         params.put("age",user_age.getText().toString());
         params.put("action", "updatepersonal");
         // Without a new bitmap, fname and favatar are sent empty. Otherwise the bitmap goes as a
         // Base64 string together with filename.
         if(bitmap==null){
           params.put("fname","");
           params.put("favatar","");
         }else{
         String df = MitaRoApplication.getInstance().Bitmap2StrByBase64(bitmap);  //转换为Base64字符串
         params.put("fname",filename);
         params.put("favatar",df);

         } 
            Request<JSONObject> inforRequest = new ApiPostRequest("http://api.example/ws/account.ashx", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonobj) {
            	try {
    				String codestring = jsonobj.getString("msg");
    				switch(codestring){
    				//成功			  
    				case "0":	
    					MitaRoApplication.getInstance().closeloading();
    				break;
    				// A non-zero msg shows the server's txt text as a toast.
    				default:
    					showToast(jsonobj.getString("txt"));
    					MitaRoApplication.getInstance().closeloading();
    				}
    				
    			} catch (JSONException e) {
    				e.printStackTrace();
    				MitaRoApplication.getInstance().closeloading();
    			}   
           }
       }, new Response.ErrorListener() {
    	   @Override
			public void onErrorResponse(VolleyError error) {
			MitaRoApplication.getInstance().closeloading();
			}
           }, params);
          MitaRoApplication.getInstance().getRequestQueue().add(inforRequest);

 }
	    /**
	     * Set by the chooser just before the camera or gallery starts. The camera writes to this
	     * name under external storage, and upuserinfo sends it as fname.
	     */
	    private String filename;
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Request codes: 1 is a camera capture, 2 a gallery pick and 3 a crop result.
	        switch (requestCode) {
	            case 1:
	                // Rebuilds the same path the camera was told to write to in the chooser.
	                String files = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                // inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes as
	                // 2000x1500, a quarter of the pixels.
	                options.inSampleSize = 2;
	                bitmap = BitmapFactory.decodeFile(files, options);
	                // 拍照取消时没有图片文件
	                if (bitmap == null) {
	                    break;
	                }
	                // The preview is scaled with a sixth of the decoded size, e.g. 2000x1500 gives
	                // 333.3 and 250. The half-size bitmap, not the preview, is what upuserinfo
	                // encodes.
	                float wight = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    img_head.setImageBitmap(ZoomBitmap.zoomImage(bitmap, wight/6, height/6));
                    upuserinfo();

	                break;
	            case 2:
	                if (data != null) {
	                    // A gallery pick is not uploaded directly; it goes through the crop first,
	                    // and upload happens when code 3 returns.
	                    startPhotoZoom(data.getData());
	                }
	                break;
	            case 3:
	                //拿到剪切数据
	                if (data != null) {
	                    if("".equals(data)){

	                    }else{
	                        // Because the crop asks for return-data, the cropped image arrives as
	                        // the "data" extra. When that extra is missing, bitmap and the avatar
	                        // stay as they were.
	                        Bundle extras = data.getExtras();
	                        if (extras != null && extras.getParcelable("data") != null) {
	                            //获取到裁剪后的图像
	                        	bitmap = extras.getParcelable("data");
	                            ByteArrayOutputStream stream = new ByteArrayOutputStream();  
	                          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream); //把压缩后的数据存放到stream中   
	                            img_head.setImageBitmap(bitmap);
	                            upuserinfo();
	                        }
	                    }

	                }
	                break;
	        }
	    }

	    /**
	     * 安卓系统自带的图片裁切功能
	     */
	    public void startPhotoZoom(Uri uri) {
	        // Requests a square 1:1 crop at 200x200, returned inside the result intent rather than
	        // as a file, under request code 3.
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 200);
	        intent.putExtra("outputY", 200);
	        intent.putExtra("return-data", true);
	        startActivityForResult(intent, 3);
	    }

	/**
	 * Sex chooser, full width and 200 px high, shown at the bottom of the tapped view's parent.
	 * Either option sets tv_sex, closes the popup and uploads at once.
	 */
	public void popupwindow(View view){
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow, null);
		final PopupWindow popupWindow = new PopupWindow(null, ViewGroup.LayoutParams.MATCH_PARENT, 200);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(false); // 不取得焦点
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);   
		//设置菜单显示的位置
		popupWindow.showAtLocation(((View) view.getParent()), Gravity.BOTTOM, 0, 0);
		
		//处理popupWindow 的点击事件
		  man = (TextView) contentView.findViewById(R.id.man);
	      women = (TextView) contentView.findViewById(R.id.woman);
		
		man.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_sex.setText("男");
				popupWindow.dismiss();
				upuserinfo();
			}
		});
		women.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_sex.setText("女");
				popupWindow.dismiss();
				upuserinfo();
			}
		});
	}
	
	
	/**
	 * Full-screen chooser for the avatar source. As an inner class, its click can set the
	 * activity's filename and call the activity's startActivityForResult. The constructor shows it
	 * immediately, so creating one is enough.
	 */
	public class PhoneImgPopupWindow extends PopupWindow {
	    @InjectView(R.id.item_popupwindows_camera)
	    Button bt1;
	    @InjectView(R.id.item_popupwindows_Photo)
	    Button bt2;
	    @InjectView(R.id.item_popupwindows_cancel)
	    Button bt3;
	    Intent intent;


	    public PhoneImgPopupWindow(Context mContext, View parent) {

	        View view = View.inflate(mContext, R.layout.item_popupwindows, null);
	        // Fills bt1 to bt3 from the inflated view through the generated injector before the
	        // view becomes the content.
	        ButterKnife.inject(this,view);

	        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
	    
	        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
	        setBackgroundDrawable(new BitmapDrawable());
	        setFocusable(true);
	        setOutsideTouchable(true);
	        setContentView(view);
	        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	        update();

	    }


	    @OnClick({R.id.item_popupwindows_camera,R.id.item_popupwindows_Photo,R.id.item_popupwindows_cancel})
	    public void click(View view) {
	        switch (view.getId()) {
	            case R.id.item_popupwindows_camera:
	                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                // The millisecond timestamp gives each capture its own file name, which
	                // onActivityResult uses to find the photo.
	                filename = "mitaro" + System.currentTimeMillis() + ".jpg";
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
	                startActivityForResult(intent, 1);
	                dismiss();
	                break;
	            case R.id.item_popupwindows_Photo:
	                intent = new Intent(Intent.ACTION_PICK, null);
	                // The gallery path also sets filename, so the later upload sends this name as
	                // fname for the cropped image.
	                filename = "mitaro" + System.currentTimeMillis() + ".jpg";
	                intent.setDataAndType(
	                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                        "image/*");
	                startActivityForResult(intent, 2);
	                dismiss();
	                break;
	            case R.id.item_popupwindows_cancel:
	                dismiss();
	                break;
	            default:
	                dismiss();
	                break;
	        }
	    }
	    }

}
