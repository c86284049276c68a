package com.vallelor.medical.own;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.healthyshare.RehabilitationShareListdetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息：别人对我的分享的评论和回复，点击查看那条分享
 */
public class Xiaoxi extends BaseActivity {

	private ListView list_xiaoxi;
	private final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private final XiaoxiAdapter adapter = new XiaoxiAdapter();

	@Override
	protected void initView() {
		setContentView(R.layout.xiaoxilist);
		list_xiaoxi = (ListView) findViewById(R.id.list_xiaoxi);
		list_xiaoxi.setAdapter(adapter);
		findViewById(R.id.xiaoxi_return_button_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list_xiaoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("shareid",
						list.get(position).get("shareid"));
				openActivity(RehabilitationShareListdetail.class);
			}
		});
		if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
			obtain();
		} else {
			showToast("链接网络后可查看消息");
		}
	}

	private void obtain() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sid", sid);
		params.put("action", "getmsglist");
		Request<JSONObject> request = new ApiPostRequest("http://api.health.example/ws/account.ashx",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							if (response.getString("msg").equals("0")) {
								JSONArray msgs = response.getJSONArray("msgs");
								for (int i = 0; i < msgs.length(); i++) {
									JSONObject o = msgs.getJSONObject(i);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("name", o.getString("name"));
									map.put("avatar", o.getString("avatar"));
									map.put("contents", o.getString("contents"));
									map.put("time", o.getString("createtime").replace("T", " ").substring(0, 16));
									map.put("shareid", o.getString("shareid"));
									list.add(map);
								}
								adapter.notifyDataSetChanged();
								if (list.isEmpty()) {
									MitaRoApplication.getInstance().dialog("没有任何消息", Xiaoxi.this);
								}
							} else if (response.getString("msg").equals("-2")) {
								showToast(response.getString("txt"));
								finish();
								openActivity(LoginActivity.class);
							} else {
								showToast(response.getString("txt"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showToast("获取消息失败");
					}
				}, params);
		MitaRoApplication.getInstance().getRequestQueue().add(request);
	}

	class XiaoxiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Xiaoxi.this).inflate(R.layout.xiaoxi_toshare, parent, false);
			}
			HashMap<String, String> item = list.get(position);
			((TextView) convertView.findViewById(R.id.xiaoxilist_name)).setText(item.get("name"));
			((TextView) convertView.findViewById(R.id.xiaoxilist_content)).setText(item.get("contents"));
			((TextView) convertView.findViewById(R.id.xiaoxilist_time)).setText(item.get("time"));
			ImageView img = (ImageView) convertView.findViewById(R.id.xiaoxilist_img);
			if (item.get("avatar").isEmpty()) {
				img.setImageResource(R.drawable.url_image_loading);
			} else {
				MitaRoApplication.imageLoader.displayImage("http://api.health.example/" + item.get("avatar"), img,
						MitaRoApplication.options);
			}
			return convertView;
		}
	}
}
