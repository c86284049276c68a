/*
 * Lists the friends the user specially follows and lets the user unfollow one. initView injects
 * views and, if a network connection is present, calls obtain. obtain shows a loading indicator
 * and requests the attention list. A successful reply fills the adapter with a name, id and avatar
 * URL per friend; an empty list or an error message shows a hint panel instead. Each row's button
 * opens a confirmation dialog whose confirm action posts a cancel request for that row's id and,
 * on success, finishes the activity.
 */
package com.vallelor.medical.own;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.BitmapCache;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialAttentionActivity extends BaseActivity {
	@InjectView(R.id.tv_spe_atten_hint)
	TextView tv_spe_atten_hint;
	@InjectView(R.id.lin_spe_atten_hint)
	LinearLayout lin_spe_atten_hint;
	@InjectView(R.id.list_special_attention)
	ListView list_special_attention;
	
	/**
	 * Built fresh on each successful reply; each map holds name, id and friendheadimgUrl, which
	 * the adapter reads.
	 */
	private ArrayList<HashMap<String, String>> list;
	private int mposition;
    private SpeListAdapter speListAdapter;
	@Override
	protected void initView() {
		setContentView(R.layout.special_attention);
		ButterKnife.inject(this);
		speListAdapter=new SpeListAdapter(SpecialAttentionActivity.this);
		// Without a connection no request is sent; the list is hidden and a connect prompt is
		// shown in its place.
		if (MitaRoApplication.getInstance().checkNetworkConnection(SpecialAttentionActivity.this)) {
			obtain();
		}else {
			list_special_attention.setVisibility(View.GONE);
			lin_spe_atten_hint.setVisibility(View.VISIBLE);
			tv_spe_atten_hint.setText("请链接网络");
		}
	}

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
	
	private void obtain(){
		// Opened before the request is queued; every outcome below (success, JSON failure or
		// network error) must reach closeloading.
		MitaRoApplication.getInstance().openloading(SpecialAttentionActivity.this);
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("action", "getattentions");
		Request<JSONObject> attentionsRequest = new ApiPostRequest("http://app.example/ws/account.ashx", new Response.Listener<JSONObject>() {
		           @Override
		           public void onResponse(JSONObject jsonobj) {
		        	    	try {
		        	    		// A msg of "0" is success; any other code hides the list and shows
		        	    		// the server's txt message.
		        	    		switch (jsonobj.getString("msg")) {
								case "0":
									JSONArray attentions = jsonobj.getJSONArray("attentions");
									// An empty array shows the no-friends hint but still falls
									// through to build an empty list and attach the adapter, which
									// then reports zero rows.
									if (attentions.length()==0) {
										list_special_attention.setVisibility(View.GONE);
										lin_spe_atten_hint.setVisibility(View.VISIBLE);
										tv_spe_atten_hint.setText("您还没有特别关注的好友\n特别关注好友可随时关注好友的药箱动态");
									}
									list=new ArrayList<HashMap<String, String>>();
									for (int i = 0; i < attentions.length(); i++) {
										JSONObject jObject = attentions.getJSONObject(i);
										String name = jObject.getString("name");
										String id=jObject.getString("auid");
										String friendheadimgUrl = jObject.getString("avatar");
										 HashMap<String, String> s_friendsmap= new HashMap<String, String>();
										 s_friendsmap.put("name",name);
										 s_friendsmap.put("id",id);
										 // The avatar field is a path, so it is joined to the
										 // fixed host root to make the absolute URL the image view
										 // loads.
										 s_friendsmap.put("friendheadimgUrl","http://app.example/"+friendheadimgUrl);
										 list.add(s_friendsmap);
									}
									// The adapter holds this list reference and is attached only
									// after the list is complete.
									speListAdapter.setItems(list);
									list_special_attention.setAdapter(speListAdapter);
									break;
								default:
									list_special_attention.setVisibility(View.GONE);
									lin_spe_atten_hint.setVisibility(View.VISIBLE);
									tv_spe_atten_hint.setText(jsonobj.getString("txt"));
									break;
								}
		        	    		// Reached after either switch branch; the catch below closes the
		        	    		// indicator for the parse-failure path.
		        	    		MitaRoApplication.getInstance().closeloading();
							} catch (JSONException e) {
								e.printStackTrace();
								MitaRoApplication.getInstance().closeloading();
							}
		           }
		       }, new Response.ErrorListener() {
		           @Override
		           public void onErrorResponse(VolleyError error) {
		        	   // A network error only closes the indicator; the list and hint panel are
		        	   // left as they were.
		        	   MitaRoApplication.getInstance().closeloading();
		           }
		       },params);
		MitaRoApplication.getInstance().getRequestQueue().add(attentionsRequest);
	}
	
	@OnClick(R.id.special_return_button_img)
	public void click(View v){
		switch (v.getId()) {
		case R.id.special_return_button_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Rows show a name, id and avatar, plus a button that starts the unfollow flow for that row;
	 * items stays null until setItems, so getCount reports zero before then.
	 */
	class SpeListAdapter extends BaseAdapter {
	
		
		private List<HashMap<String, String>> items;
		ViewHolder viewHolder = null;
		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		public SpeListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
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

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return (items == null || position >= items.size()) ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			mposition=position;
			// Pairs the shared request queue with a BitmapCache so the NetworkImageView below can
			// fetch and cache the avatar.
			imageLoader=new ImageLoader(MitaRoApplication.getInstance().getRequestQueue(), new BitmapCache());
			// Recycled rows bring their ViewHolder as their tag; new rows are inflated unattached
			// with a fresh holder, and the lookups below run either way.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.spe_atten_item, parent, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.itemId = (TextView) convertView.findViewById(R.id.special_userid);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.special_username);
			viewHolder.itemIcon = (NetworkImageView) convertView.findViewById(R.id.special_head_img);
			viewHolder.btn_spe = (Button) convertView.findViewById(R.id.special_btn);
			// A blank name shows a placeholder nickname instead.
			if (StringUtil.isBlank(items.get(position).get("name").toString())) {
				viewHolder.itemName.setText("未设置昵称");
			}else {
				viewHolder.itemName.setText(items.get(position).get("name").toString());
			}
			viewHolder.itemId.setText(items.get(position).get("id").toString());
			// The loading drawable shows until the avatar arrives, and the failure drawable shows
			// if loading fails.
			viewHolder.itemIcon.setDefaultImageResId(R.drawable.url_image_loading);
			viewHolder.itemIcon.setErrorImageResId(R.drawable.url_image_failed);
			viewHolder.itemIcon.setImageUrl(items.get(position).get("friendheadimgUrl"), imageLoader);
			// A new listener is set on every bind, so a recycled button always acts on the
			// position captured in this call.
			viewHolder.btn_spe.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cel_atten_dialog();
				}
				private void cel_atten_dialog() {
					AlertDialog.Builder builder = new AlertDialog.Builder(SpecialAttentionActivity.this);
					builder.setTitle(SpecialAttentionActivity.this.getText(R.string.hint)); 
					builder.setMessage(SpecialAttentionActivity.this.getText(R.string.cel_f_atten));
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			    			// Without uid or sid no request is sent; the user is told and sent to
			    			// LoginActivity, and the dialog still closes below.
			    			if (StringUtil.isBlank(uid)||StringUtil.isBlank(sid)) {
			    				showToast("用户信息验证失败请退出重新登录！");
			    				openActivity(LoginActivity.class);
			    			}else {
			    				HashMap<String, String> params=new HashMap<String, String>();
								params.put("uid", uid);
								params.put("sid", sid);
								// the row whose button was clicked, not the last one drawn
								params.put("auid",items.get(position).get("id").toString());
								params.put("action", "cancelattention");
								// Posted through the shared queue like the list request; the reply
								// arrives in the listener below.
								Request<JSONObject> celfRequest = new ApiPostRequest("http://app.example/ws/account.ashx", new Response.Listener<JSONObject>() {
						           @Override
						           public void onResponse(JSONObject jsonobj) {
						        	   	try {
						        	   		String codestring=jsonobj.getString("msg");
						        	   		 // The server's txt message is shown for every code,
						        	   		 // before the code is checked.
						        	   		 showToast(jsonobj.getString("txt"));
						        	   		switch (codestring) {
											case "0":
												// On success the whole activity finishes; other
												// codes leave the screen as it is.
												finish();
												break;
											default:
												break;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
						           }
						       }, new Response.ErrorListener() {
						           @Override
						           public void onErrorResponse(VolleyError error) {
						        	   // A network failure only shows a toast; the list is not
						        	   // changed.
						        	   showToast("请检查网络");
						           }
						       }, params);
								MitaRoApplication.getInstance().getRequestQueue().add(celfRequest);
			    			}
				            // Dismisses on both branches, whether or not a request was sent.
				            dialog.dismiss();
			            }
			        });
			        // Cancel just closes the dialog, and nothing is sent.
			        builder.setNegativeButton(R.string.cancal, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialoginterface, int i) {
			                dialoginterface.dismiss();
			            }
			        });
			        builder.show();
				}
			});
			return convertView;
		}
		/**
		 * Kept per row through the view's tag; its fields are refreshed on every bind.
		 */
		class ViewHolder {
			NetworkImageView itemIcon;
			TextView itemName,itemId;
			Button btn_spe;
		}
	}
}
