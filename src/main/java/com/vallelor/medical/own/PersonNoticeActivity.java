/*
 * Lists the user's notices and lets the user delete or act on each one. initView sets the layout,
 * injects views and, only when the network is reachable, posts getnoticelist. The reply becomes
 * one string map per notice, appended to list and handed to NoticetAdapter. A long press offers
 * deletion through delnotice, which removes the row by position once the server reports msg "0".
 * Each row's buttons depend on kind and dealflag, and all of them go through deal_friend_request.
 * That method reads the outer chuan_kind and is_agree plus the adapter's friendkind, so each click
 * handler sets those before calling it.
 */
package com.vallelor.medical.own;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

/**
 * 我的通知
 */
public class PersonNoticeActivity extends BaseActivity {
    @InjectView(R.id.noticelist)
    ListView noticelist;
    private ArrayList<HashMap<String, String>> list;
    /**
     * Sent as deal, with "1" to agree and "2" to reject. The agree and reject buttons set it just
     * before each request. The handle button leaves the previous value, and the request it
     * triggers does not send deal.
     */
    private String is_agree = "1";//是否同意好友的请求
    private NoticetAdapter noticetAdapter;
    /**
     * A copy of the clicked row's kind, used to pick the action in deal_friend_request: "1" gives
     * friendrequest, "2" gives viewmedicalrequest, and anything else gives checkrequest.
     */
    private String chuan_kind;//通知类别

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_personnotice);
        ButterKnife.inject(this);
        // Without a connection no request is made and a toast is shown. The list then never gets
        // an adapter, so it shows nothing.
        if (MitaRoApplication.getInstance().checkNetworkConnection(this)){
            obtain_noticelist();
        }else{
            showToast("链接网络后可查看通知");
        }
        // list and the adapter are created after the request is queued. Only the response callback
        // uses them, and Volley delivers that callback later.
        list = new ArrayList<HashMap<String, String>>();
        noticetAdapter = new NoticetAdapter(this);
        setLister();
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

    private void setLister() {
        // Only long presses are handled on rows; a plain tap on a row has no listener here.
        noticelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                                           View view, int position, long id) {
                // The adapter's getItem returns the row's HashMap, so this cast holds while
                // NoticetAdapter is the list's adapter.
                HashMap<String, String> getmap = (HashMap<String, String>) noticelist
                        .getItemAtPosition(position);
                final String noticeid = getmap.get("id");
                dialog(noticeid, position);
                return false;
            }
        });
    }

    //删除dialog
    private void dialog(final String noticeid, final int position) {
        String[] arr = {"删除", "取消"};
        new AlertDialog.Builder(this).setTitle("请选择")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into arr: 0 deletes the notice, and 1 only closes the
                        // dialog.
                        switch (which) {
                            case 0:
                                delnotice(noticeid, position);
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    //删除通知
    private void delnotice(final String noticeid, final int position) {
        // uid and sid go with every request in this file to identify the session.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("action", "delnoticeitem");
        params.put("noticeid", noticeid);// noticeid 通知 ID
        // Posts delnoticeitem with the notice id. The toast shows the server's txt whether or not
        // the deletion succeeded.
        Request<JSONObject> delnoticeRequest = new ApiPostRequest("https://api.health.example/ws/account.ashx", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonobj) {
                try {
                    showToast(jsonobj.getString("txt"));
                    if (jsonobj.getString("msg").equals("0")) {
                        // Removes the row by the position captured at the long press. list is the
                        // same object the adapter holds through setItems, so notifyDataSetChanged
                        // redraws the list without the removed row.
                        list.remove(position);
                        noticetAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors produce no message, and the row stays in the list.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, params);
        MitaRoApplication.getInstance().getRequestQueue().add(delnoticeRequest);

    }

    /**
     * Only the return image is bound to this method, so the switch has a single case, which closes
     * the screen.
     */
    @OnClick(R.id.notice_return_button_img)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.notice_return_button_img:
                finish();
                break;
        }
    }

    private void obtain_noticelist() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("action", "getnoticelist");
        Request<JSONObject> noticelistRequest = new ApiPostRequest("https://api.health.example/ws/account.ashx", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonobj) {
                try {
                    // A missing notices key throws and is caught below, and the list gets no
                    // adapter.
                    JSONArray notices = jsonobj.getJSONArray("notices");
                    if (notices.length() != 0) {
                        for (int i = 0; i < notices.length(); i++) {
                            JSONObject noticesObj = notices.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("info", noticesObj.getString("contents"));//通知内容
                            map.put("id", noticesObj.getString("id"));//通知ID
                            map.put("nuid", noticesObj.getString("nuid"));//发送者的uid
                            map.put("kind", noticesObj.getString("kind"));//1 好友请求 2 就诊申请
                            map.put("dealflag", noticesObj.getString("dealflag"));//是否已处理 1 是 0 否
                            // Keeps the text before the first "T", so a value shaped like date,
                            // "T", time shows only the date part. Without a "T" the whole string
                            // is kept.
                            map.put("createtime", noticesObj.getString("createtime").split("T")[0]);//通知的生成时间
                            list.add(map);
                        }
                        // The adapter is attached only after a non-empty reply. With zero notices
                        // a dialog says there are none, and no adapter is set.
                        noticetAdapter.setItems(list);
                        noticelist.setAdapter(noticetAdapter);
                    }else{
                        MitaRoApplication.getInstance().dialog("没有任何通知", PersonNoticeActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, params);
        MitaRoApplication.getInstance().getRequestQueue().add(noticelistRequest);
    }

    /**
     * Adapter over the notice maps. items is the activity's list reference, not a copy, so changes
     * made through either one are seen by both.
     */
    class NoticetAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        Context context;
        private List<HashMap<String, String>> items;
        /**
         * Index picked in the friend-type dialog, where -1 means nothing is picked. It is set back
         * to -1 when the dialog opens and after a valid choice.
         */
        int chooseItem = -1;
        /**
         * Sent as kind for friend requests: "1", "2" or "3" from the dialog. It stays "" until a
         * choice is confirmed and keeps the last choice afterwards.
         */
        private String friendkind = "";

        public NoticetAdapter(Context context) {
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
            // Uses the position itself as the id, or 0 when there are no items or the position is
            // past the end.
            return items == null || position >= items.size() ? 0 : position;
        }

        /**
         * One holder field shared by the whole adapter and reassigned at the start of every
         * getView call. The row listeners capture position and kind, not the holder.
         */
        ViewHolder viewHolder = null;

        class ViewHolder {
            TextView notice_info, btn_reject, btn_agree, btn_chuli, notice_creattime;

        }

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows get a fresh holder stored as the view's tag, and recycled rows reuse
            // theirs. In both cases the child views are looked up again below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.tongzhilist, parent, false);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.notice_info = (TextView) convertView.findViewById(R.id.notice_info);//通知的信息
            viewHolder.btn_reject = (TextView) convertView.findViewById(R.id.btn_reject);//拒绝
            viewHolder.btn_agree = (TextView) convertView.findViewById(R.id.btn_agree);//同意
            viewHolder.btn_chuli = (TextView) convertView.findViewById(R.id.btn_chuli);//处理
            viewHolder.notice_creattime = (TextView) convertView.findViewById(R.id.notice_creattime);//创建时间
            // Each row needs info, createtime, kind and dealflag, and obtain_noticelist puts all
            // four into every map.
            viewHolder.notice_info.setText(items.get(position).get("info").toString());
            viewHolder.notice_creattime.setText(items.get(position).get("createtime").toString());
            final String kind = items.get(position).get("kind").toString();
            //判断是否处理
            if (items.get(position).get("dealflag").toString().equals("0")) {
                switch (kind) { //是否属于关系和就诊
                    case "1":
                    case "2":
                        viewHolder.btn_reject.setVisibility(View.VISIBLE);
                        viewHolder.btn_agree.setVisibility(View.VISIBLE);
                        viewHolder.btn_chuli.setVisibility(View.GONE);
                        break;
                    case "3":
                    case "4":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                        viewHolder.btn_reject.setVisibility(View.GONE);
                        viewHolder.btn_agree.setVisibility(View.GONE);
                        viewHolder.btn_chuli.setVisibility(View.VISIBLE);
                        viewHolder.btn_chuli.setBackgroundResource(R.drawable.btncorners_bg);
                        viewHolder.btn_chuli.setText("处理");
                        break;
                }
            } else {
                // A handled row shows only the "已处理" label with the huikuang_toumingdi background,
                // whatever its kind.
                viewHolder.btn_reject.setVisibility(View.GONE);
                viewHolder.btn_agree.setVisibility(View.GONE);
                viewHolder.btn_chuli.setVisibility(View.VISIBLE);
                viewHolder.btn_chuli.setBackgroundResource(R.drawable.huikuang_toumingdi);
                viewHolder.btn_chuli.setText("已处理");
            }
            // Listeners are set again on every getView call, so a reused row's buttons act on the
            // current position and kind.
            viewHolder.btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chuan_kind = kind;
                    is_agree = "1";
                    // Only kind "1" asks for a relationship type first. Agreeing to any other kind
                    // sends the request at once.
                    if (kind.equals("1")) {
                        dialog(v.getContext());
                    } else {
                        //处理请求
                        deal_friend_request(position);
                    }

                }

                private void dialog(Context context) {
                    // Choices map to friendkind by index: 0 gives "1", 1 gives "2", and 2 gives
                    // "3".
                    final String[] choices = new String[]{"我的爱人", "我的父母", "我的子女"};
                    chooseItem = -1;
                    new AlertDialog.Builder(context)
                            .setTitle("请选择好友类别")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setSingleChoiceItems(choices, -1,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            chooseItem = which;
                                        }
                                    })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 具体选择之后的逻辑操作
                                    switch (chooseItem) {
                                        case 0:
                                            friendkind = "1";
                                            dialog.dismiss();
                                            chooseItem = -1;
                                            break;
                                        case 1:
                                            friendkind = "2";
                                            dialog.dismiss();
                                            chooseItem = -1;
                                            break;
                                        case 2:
                                            friendkind = "3";
                                            dialog.dismiss();
                                            chooseItem = -1;
                                            break;

                                        // With nothing picked, the toast asks for a type and the
                                        // method returns without sending. The dialog still closes,
                                        // because an AlertDialog button dismisses it on click.
                                        default:
                                            showToast("请选择好友类别");
                                            return;
                                    }
                                    // Reached only after a valid choice, with friendkind just set.
                                    deal_friend_request(position);
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });
            viewHolder.btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chuan_kind = kind;
                    // Rejecting skips the type dialog and sends deal "2".
                    is_agree = "2";
                    deal_friend_request(position);
                }
            });
            viewHolder.btn_chuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handle button also stays visible on handled rows as a label, and this
                    // check makes those clicks do nothing. It reads the live map, so it sees a
                    // dealflag set to "1" by an earlier successful request.
                    if (!items.get(position).get("dealflag").equals("0")) {
                        return;//已处理
                    }
                    chuan_kind = kind;
                    deal_friend_request(position);
                }
            });
            return convertView;
        }

        //通知处理
        private void deal_friend_request(final int position) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("sid", sid);
            // Reads the id from items at the captured position when the click happens, not when
            // the row was drawn.
            map.put("noticeid", items.get(position).get("id").toString());//noticeid 通知 ID
            // Kind "1" sends deal and kind, kind "2" sends deal only, and every other kind sends
            // just the action.
            if (chuan_kind.equals("1")) {
                map.put("deal", is_agree);//deal 1 同意 2 拒绝；
                map.put("kind", friendkind);//kind 1 爱人 2 父母 3 子女
                map.put("action", "friendrequest");
            } else if (chuan_kind.equals("2")) {
                map.put("deal", is_agree);//deal 1 同意 2 拒绝；
                map.put("action", "viewmedicalrequest");
            } else {
                map.put("action", "checkrequest");
            }
            Request<JSONObject> dealfriendrequset = new ApiPostRequest("https://api.health.example/ws/account.ashx",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                showToast(response.getString("txt"));
                                if (response.getString("msg").equals("0")) {
                                    // Marks the row as handled in the shared map instead of
                                    // refetching, and notifyDataSetChanged redraws it with the
                                    // "已处理" label.
                                    items.get(position).put("dealflag","1");
                                    notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                // Failures produce no message, so the row stays unhandled and its buttons can be
                // pressed again.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, map);
            MitaRoApplication.getInstance().getRequestQueue().add(dealfriendrequset);
        }
    }

}
