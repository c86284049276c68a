/*
 * Shows the user's points. initView inflates the layout, injects views and starts obtain, which
 * posts an account request. On a successful reply the list gets one row per entry and the summed
 * total is shown; otherwise the list is hidden and a hint panel is shown instead, which also
 * happens when the network is unavailable or the request fails. scorelist, score and the adapter
 * are shared between initView and the response callback, and the nested adapter renders each entry
 * map as a reason and a plus-signed number.
 */
package com.vallelor.medical.own;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends BaseActivity {

	@InjectView(R.id.tv_score)
	TextView tv_score;
	@InjectView(R.id.list_score)
	ListView list_score;
	@InjectView(R.id.tv_score_hint)
	TextView tv_score_hint;
	@InjectView(R.id.lin_score_hint)
	LinearLayout lin_score_hint;
	
	ScoreListAdapter scoreListAdapter;
	/**
	 * Each entry map holds the keys id, reason and number, all as strings; the adapter reads
	 * reason and number.
	 */
	ArrayList<HashMap<String, String>> scorelist;
	
	/**
	 * Running total built up in the response callback; it starts at zero, and obtain is called
	 * once, from initView.
	 */
	private int score = 0;
	@Override
	protected void initView() {
		setContentView(R.layout.fragment_score_page);
		// Injection must follow setContentView so the ids resolve in the inflated layout; obtain
		// and its callbacks use these fields.
		ButterKnife.inject(this);
		scorelist=new ArrayList<HashMap<String, String>>();
		scoreListAdapter=new ScoreListAdapter(ScoreActivity.this);
		// Must come after the list and adapter are created, since the response callback fills
		// scorelist and hands it to the adapter.
		obtain();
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
	
	/**
	 * Posts the uid, sid and action parameters through the application's shared request queue; the
	 * listeners run later, when the reply or error arrives.
	 */
	private void obtain(){
		if (MitaRoApplication.getInstance().checkNetworkConnection(ScoreActivity.this)) {
			HashMap<String, String > map=new HashMap<String, String>();
			map.put("uid",uid);
			map.put("sid",sid);
			map.put("action", "accountintegral");
			Request<JSONObject> requset=new ApiPostRequest("http://app.example/ws/account.ashx",new Response.Listener<JSONObject>() {
	            @Override
	            public void onResponse(JSONObject response){
	            	try {
						// A msg of "0" marks success; any other value shows the server's txt
						// message in the hint panel.
						if (response.getString("msg").equals("0")) {
							// An allnumber of zero means no points yet, so the list is replaced
							// with a fixed prompt instead of parsing data.
							if (response.getInt("allnumber")!=0) {
								JSONArray data=response.getJSONArray("data");
								for (int i = 0; i < data.length(); i++) {
									JSONObject dataobj=data.getJSONObject(i);
									HashMap<String, String> map=new HashMap<String, String>();
									map.put("id", dataobj.getString("id"));
									map.put("reason",dataobj.getString("reason"));
									int number=dataobj.getInt("number");
									map.put("number",String.valueOf(number));
									// Example: entries with numbers 10 and 5 leave score at 15,
									// which is shown in tv_score.
									score=score+number;
									scorelist.add(map);
								}
								// The adapter keeps the same list reference, so it renders exactly
								// the maps added above; it is attached to the list view only after
								// filling.
								scoreListAdapter.setItems(scorelist);
								list_score.setAdapter(scoreListAdapter);
								tv_score.setText(score+"");
							}else {
								list_score.setVisibility(View.GONE);
								lin_score_hint.setVisibility(View.VISIBLE);
								tv_score_hint.setText("您还没有积分，请点击右上角了解怎么获取积分");
							}
						}else {
							list_score.setVisibility(View.GONE);
							lin_score_hint.setVisibility(View.VISIBLE);
							tv_score_hint.setText(response.getString("txt"));
						}
					} catch (JSONException e) {
						// A missing key or wrong type stops parsing here; the stack trace is
						// printed and the views keep whatever state they had.
						e.printStackTrace();
					}
	            }
	        }, new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError arg0) {
	            	list_score.setVisibility(View.GONE);
	            	lin_score_hint.setVisibility(View.VISIBLE);
	            	tv_score_hint.setText("请链接网络方可查看积分");
	            }
	        },map);
			MitaRoApplication.getInstance().getRequestQueue().add(requset);
		}else {
			list_score.setVisibility(View.GONE);
			lin_score_hint.setVisibility(View.VISIBLE);
			tv_score_hint.setText("请链接网络方可查看积分");
		}
	}
	
	/**
	 * One handler for both bound ids; ScoreActivity$$ViewInjector routes both clicks here.
	 */
	@OnClick({R.id.score_return_button_img,R.id.to_jifenshuoming})
	public void click(View v){
		switch (v.getId()) {
		case R.id.score_return_button_img:
			finish();
			break;
			case R.id.to_jifenshuoming:
				openActivity(ScoreShuoMing.class);
				break;
		default:
			break;
		}
	}
	
	/**
	 * Read-only list adapter; items stays null until setItems, and getCount reports zero rows
	 * until then.
	 */
	public class ScoreListAdapter extends BaseAdapter {

		private List<HashMap<String, String>> items;
		ViewHolder viewHolder = null;
		private LayoutInflater mInflater;
		public ScoreListAdapter(Context context) {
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
			// Uses the position as the id, and 0 when there are no items or the position is past
			// the end.
			return (items == null || position >= items.size()) ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row carries its ViewHolder as its tag; a new row is inflated without
			// attaching to the parent and gets a fresh holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.scorelistitem, parent, false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// These lookups run on every call, for both new and recycled rows.
			viewHolder.score_reason = (TextView) convertView.findViewById(R.id.score_reason);
			viewHolder.score_number = (TextView) convertView.findViewById(R.id.score_number);
			
			viewHolder.score_reason.setText(items.get(position).get("reason").toString());
			// The number is stored as text and prefixed with a plus sign, so "5" displays as "+5".
			viewHolder.score_number.setText("+"+items.get(position).get("number").toString());
			return convertView;
		}

		class ViewHolder {
			TextView score_reason;
			TextView score_number;
		}
	}
}
