package com.vallelor.medical.familycircle;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneFriendActivity extends BaseActivity{
	@InjectView(R.id.filter_edit)ClearEditText mClearEditText;
	@InjectView(R.id.add_friend_listview)ListView add_friend_listview;
	@InjectView(R.id.phonefriend_title)TextView title;
	@OnClick(R.id.phonefriend_return_button_img) public void click(){
		finish();
	}
	private Bundle bundle;
	public int type = -1;
	private RequestQueue requestQueue;
	private String fuid;
	private SoFriendListAdapter sofriendListAdapter;
	private ArrayList<HashMap<String,String>> list;
	private List<PersonBean> data;
	private SortAdapter sortadapter;
	private String phoneup = "";
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_phone_friend);
		ButterKnife.inject(this);
		requestQueue = MitaRoApplication.getInstance().getRequestQueue();
		sofriendListAdapter = new SoFriendListAdapter(this);
		list = new ArrayList<HashMap<String,String>>();
		Bundle myBundel = getIntent().getExtras();
		String formpage = myBundel.getString("from_add_friend");
		if(formpage.equals("so_friend")){
			fuid = myBundel.getString("sofriend_key");
			showfriendtable();
			mClearEditText.setVisibility(View.GONE);
		}else if(formpage.equals("phone_friend")){
			getPhoneContacts();
			if(MitaRoApplication.getInstance().checkNetworkConnection(this)){
				upphone();
			}else{
				bendiphone();
			}
		}
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
	}
	private void filterData(String string) {
		if(sortadapter == null){
			return;
		}
		List<PersonBean> filterDateList = new ArrayList<PersonBean>();
		if(TextUtils.isEmpty(string)){
			filterDateList = data;
		}else{
			filterDateList.clear();
			for(PersonBean personBean : data){
				String name = personBean.getName();
				if(name.indexOf(string)!= -1||
						PinyinUtils.getPingYin(name).startsWith(string)){
					filterDateList.add(personBean);
				}
			}
		}
		sortadapter.updateListView(filterDateList);
	}
	private void bendiphone() {
		MitaRoApplication.getInstance().openloading(this);
		String url = "https://service.example/ws/contacts.ashx";
		if(requestQueue.getCache().get(url) !=null){
			String cachedResponse = new String(requestQueue.getCache().get(url).data);
			try {
				JSONObject response = new JSONObject(cachedResponse);
				show(response);
				MitaRoApplication.getInstance().closeloading();
			} catch (JSONException e) {
				e.printStackTrace();
				MitaRoApplication.getInstance().closeloading();
			}
		}else{
			MitaRoApplication.getInstance().closeloading();
		}
	}
	private void show(JSONObject jsonobj){
		try {
			String codestring = jsonobj.getString("msg");
			HashMap<String,String> map;
			switch (codestring) {
			case "0":
				JSONArray dataarr = jsonobj.getJSONArray("data");
				for(int i=0;i<dataarr.length();i++){
					JSONObject dataobj = dataarr.getJSONObject(i);
					map = new HashMap<String,String>();
					map.put("name",dataobj.getString("contact"));
					map.put("phone",dataobj.getString("uid"));
					map.put("miyunname",dataobj.getString("name"));
					map.put("avatar","http://service.example/"+dataobj.getString("avatar"));
					map.put("isregistered", dataobj.getString("registered"));
					map.put("isfriend", dataobj.getString("isfriend"));
					list.add(map);
				}
				data = getData(list);
				Collections.sort(data, new PinyinComparator());
				sortadapter = new SortAdapter(this,data);
				add_friend_listview.setAdapter(sortadapter);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void upphone(){
		MitaRoApplication.getInstance().openloading(this);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("phones", phoneup);
		params.put("action", "checkreg");
		String path = "https://service.example/ws/contacts.ashx";
		Request<JSONObject> upphoneRequest = new ApiPostRequest(path, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonobj) {
				show(jsonobj);
				MitaRoApplication.getInstance().closeloading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MitaRoApplication.getInstance().closeloading();
			}
		},params);
		requestQueue.add(upphoneRequest);
	}
	private void getPhoneContacts() {
	    ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null, null, null, null);
        if(phoneCursor != null){
            while(phoneCursor.moveToNext()){
            	int nameFieldColumnIndex = phoneCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME); 
        		String name = phoneCursor.getString(nameFieldColumnIndex);
        		//得到手机号码
        		String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        		phoneNumber  = phoneNumber.replaceFirst("^0*", "");
        		if(phoneNumber.startsWith("+86")){
					phoneNumber = phoneNumber.substring(3); 
        		}
				if(!TextUtils.isEmpty(phoneNumber)){
					if(phoneup.equals("")){
						phoneup = phoneNumber+"#"+name;
					}else{
						phoneup = phoneup + "|" + phoneNumber+"#"+name;
					}
				}
            }
            phoneCursor.close();
         }
	}
	@SuppressWarnings("unchecked")
	private void showfriendtable(){
		MitaRoApplication.getInstance().openloading(this);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("fuid", fuid);
		params.put("action", "findaccount");
		String path = "https://service.example/ws/account.ashx";
		Request<JSONObject> findRequest = new ApiPostRequest(path, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonobj) {
				try {
					String codestring = jsonobj.getString("msg");
					switch (codestring) {
					case "0":
						JSONObject account = jsonobj.getJSONObject("account");
						String id = account.getString("id");
						String name = account.getString("name");
						String imgurl = account.getString("avatar");
						HashMap<String,String> fuidmap = new HashMap<String,String>();
						fuidmap.put("id", id);
						fuidmap.put("name", name);
						fuidmap.put("imgurl", "http://service.example/"+imgurl);
						list.add(fuidmap);
						sofriendListAdapter.setItems(list);
						add_friend_listview.setAdapter(sofriendListAdapter);
						break;
					default:
						showToast(jsonobj.getString("txt"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast(e.toString());
				}
				MitaRoApplication.getInstance().closeloading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MitaRoApplication.getInstance().closeloading();
			}
		},params);
		MitaRoApplication.getInstance().getRequestQueue().add(findRequest);
	}
	public int chooseItem = -1;
	/**
	 * 弹出添加好友对话框
	 * @param context
	 */
	public void dialog(final Context context,final String fid) {
		final String[] items = {"我的爱人","我的父母","我的子女"};
		chooseItem = -1;
		new AlertDialog.Builder(context)
	        .setTitle("请选择好友类别")
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, final int which) {
	            	chooseItem = which;
	            }
	        })
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, final int which) {
	            	//用户单击"确定"后的操作
	            	switch (chooseItem) {
					case 0:
						type = 1;
						dialog.dismiss();
						chooseItem = -1;
						break;
					case 1:
						type = 2;
						dialog.dismiss();
						chooseItem = -1;
						break;
					case 2:
						type = 3;
						dialog.dismiss();
						chooseItem = -1;
						break;
					default:
						showToast("请选择好友类别");
						return;
					}
	            	addfriend(fid);
	        	}
	    	})
	    	.setNegativeButton("取消",null)
	    	.show();
	}
	public void addfriend(String fid){
		MitaRoApplication.getInstance().openloading(this);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("fuid",fid);
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("remark", "");
		params.put("kind", String.valueOf(type));
		params.put("action", "addfriend");
		String path = "https://service.example/ws/account.ashx";
		Request<JSONObject> addfRequest = new ApiPostRequest(path, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonobj) {
				try {
					showToast(jsonobj.getString("txt"));
					if(jsonobj.getString("msg").equals("0")){
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MitaRoApplication.getInstance().closeloading();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MitaRoApplication.getInstance().closeloading();
			}
		},params);
		requestQueue.add(addfRequest);
	}
	public class SoFriendListAdapter extends BaseAdapter{
		Context context;
		private ImageLoader imageLoader;
		private List<HashMap<String, String>> items;
		ViewHolder viewHolder = null;
		private LayoutInflater mInflater;
		public SoFriendListAdapter(Context context){
			imageLoader = MitaRoApplication.getInstance().imageLoader;
			this.mInflater = LayoutInflater.from(context);
		}
		public List<HashMap<String, String>> getItems() {
			return items;
		}
		public void setItems(List<HashMap<String, String>> items) {
			this.items = items;
		}
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}
		@SuppressWarnings("unchecked")
		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position)
					: null;
		}
		@Override
		public long getItemId(int position) {
			return items == null || position >= items.size() ? 0 : position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sofriend_item, parent, false);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.itemId = (TextView) convertView.findViewById(R.id.sofriend_fuid);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.sofriend_fnickname);
			viewHolder.itemIcon = (ImageView) convertView.findViewById(R.id.sofriend_head_img);
			viewHolder.btn_add = (Button) convertView.findViewById(R.id.btn_addfriend);
			viewHolder.itemId.setText(items.get(position).get("id").toString());
			viewHolder.itemName.setText(items.get(position).get("name").toString());
			final String fid = items.get(position).get("id").toString();
			imageLoader.displayImage(items.get(position).get("imgurl"),viewHolder.itemIcon,MitaRoApplication.getInstance().options);
			viewHolder.btn_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog(view.getContext(),fid);
				}
			});
			return convertView;
		}
		class ViewHolder{
			ImageView itemIcon;
			TextView itemName,itemId;
			Button btn_add;
		}
	}
	private List<PersonBean> getData(ArrayList<HashMap<String,String>> list) {
		List<PersonBean> listarray = new ArrayList<PersonBean>();
		for (int i = 0; i < list.size(); i++) {
				HashMap<String,String> map = new HashMap<String,String>();
				map = list.get(i);
				String pinyin = PinyinUtils.getPingYin(map.get("name"));
				String Fpinyin = pinyin.substring(0, 1).toUpperCase();
				PersonBean person = new PersonBean();
				person.setName(map.get("name"));
				person.setMiyunname(map.get("miyunname"));
				person.setAvatar(map.get("avatar"));
				person.setPhone(map.get("phone"));
				person.setIsregistered(map.get("isregistered"));
				person.setIsfriend(map.get("isfriend"));
				person.setPinYin(pinyin);
				if (Fpinyin.matches("[A-Z]")) {
					person.setFirstPinYin(Fpinyin);
				} else {
					person.setFirstPinYin("#");
				}
				listarray.add(person);
		}
		return listarray;
	}
	public class SortAdapter extends BaseAdapter {
		private List<PersonBean> persons;
		private LayoutInflater inflater;
		private Context context;
		private ImageLoader imageLoader;
		public SortAdapter(Context context, List<PersonBean> persons) {
			imageLoader = MitaRoApplication.getInstance().imageLoader;
			this.context = context;
			this.persons = persons;
			inflater = LayoutInflater.from(context);
		}
		public void updateListView(List<PersonBean> list) {
			this.persons = list;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return persons.size();
		}
		@Override
		public Object getItem(int position) {
			return persons.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			final PersonBean person = persons.get(position);
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = inflater.inflate(R.layout.phone_friend_listitem, null);
				viewholder.tv_tag = (TextView) convertView.findViewById(R.id.tv_lv_item_tag);
				viewholder.itemName = (TextView) convertView.findViewById(R.id.phonename);
				viewholder.miyunname = (TextView) convertView.findViewById(R.id.miyunname);
				viewholder.itemName = (TextView) convertView.findViewById(R.id.phonename);
				viewholder.itemIcon = (ImageView) convertView.findViewById(R.id.img_phone_friend);
				viewholder.phonefriend_btn = (TextView) convertView.findViewById(R.id.phonefriend_btn);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			int selection = person.getFirstPinYin().charAt(0);
			int positionForSelection = getPositionForSelection(selection);
			if (position == positionForSelection) {
				viewholder.tv_tag.setVisibility(View.VISIBLE);
				viewholder.tv_tag.setText(person.getFirstPinYin());
			} else {
				viewholder.tv_tag.setVisibility(View.GONE);
			}
			viewholder.itemName.setText(person.getName());
			viewholder.miyunname.setText(person.getMiyunname());
			imageLoader.displayImage(person.getAvatar(), viewholder.itemIcon, MitaRoApplication.getInstance().options);
			final String isregistered = person.getIsregistered();
			final String isfriend = person.getIsfriend();
			if(isregistered.equals("1")){
				if(isfriend.equals("1")){
					viewholder.phonefriend_btn.setText("已添加");
					viewholder.phonefriend_btn.setBackgroundColor(getResources().getColor(R.color.touming));
					viewholder.phonefriend_btn.setTextColor(getResources().getColor(R.color.gray));
				}else{
					viewholder.phonefriend_btn.setText("添加");
					viewholder.phonefriend_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btncorners_bg));
					viewholder.phonefriend_btn.setTextColor(getResources().getColor(R.color.white));
				}
			}else{
				viewholder.phonefriend_btn.setText("邀请");
				viewholder.phonefriend_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.huikuang_toumingdi));
				viewholder.phonefriend_btn.setTextColor(getResources().getColor(R.color.gray));
			}
			viewholder.phonefriend_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(isregistered.equals("1") && isfriend.equals("0")){
						dialog(view.getContext(),person.getPhone());
					}else if(isregistered.equals("0")){
						sendSmsWithBody(PhoneFriendActivity.this,person.getPhone(),"我在示例应用 可能对你有用，推荐给你！link：service.example");
					}
				}
			});
			viewholder.itemName.setText(person.getName());
			return convertView;
		}
		class ViewHolder {
			TextView tv_tag;
			TextView itemName,miyunname,phonefriend_btn;
			ImageView itemIcon;
		}
		/**
		 * 获取首字母第一次出现的位置
		 * @param selection
		 * @return
		 */
		public int getPositionForSelection(int selection) {
			for (int i = 0; i < persons.size(); i++) {
				String sortStr = persons.get(i).getFirstPinYin();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == selection) {
					return i;
				}
			}
			return -1;
		}
	}
	/**
	 * 发短信
	 * @param context
	 */
	public void sendSmsWithBody(Context context,String number,String body){
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:"+number));
		sendIntent.putExtra("sms_body", body);
		context.startActivity(sendIntent);
	}
}
