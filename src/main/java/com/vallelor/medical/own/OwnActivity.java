/*
 * Shows the signed-in user's profile screen: name, id, avatar and two unread counters, plus six
 * entries that open other screens. initView runs first: it sets the layout, injects views, takes
 * the shared request queue and builds the profile url from uid and sid. onResume then refetches
 * the profile every time the screen comes back. A successful fetch and the cached fallback both go
 * through toshow, which fills the views, writes name and avatar url through SharedPrefUtil, and on
 * a "-2" reply closes this screen and opens LoginActivity.
 */
package com.vallelor.medical.own;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.vallelor.medical.api.ApiGetRequest;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class OwnActivity extends BaseActivity {
    @InjectView(R.id.won_user_img)
    ImageView won_user_img;//用户头像
    @InjectView(R.id.to_notice_two)
    RelativeLayout to_notice_two;//消息
    @InjectView(R.id.own_user_nickname)
    TextView own_user_nickname;//用户昵称
    @InjectView(R.id.won_user_id)
    TextView won_user_id;//用户ID
    @InjectView(R.id.tongzhi_num_xiaoxi)
    TextView tongzhi_num_xiaoxi;//消息数量
    @InjectView(R.id.tongzhi_num)
    TextView tongzhi_num;//通知数量
    private RequestQueue requestQueue;
    private String url;
    /**
     * Taken from the application object when the activity is constructed; used only in toshow to
     * load the avatar.
     */
    private ImageLoader imageLoader = MitaRoApplication.getInstance().imageLoader;


    @Override
    protected void initView() {
        setContentView(R.layout.fragment_medicalperson);
        ButterKnife.inject(this);
        requestQueue = MitaRoApplication.getInstance().getRequestQueue();
        // Built once here, using uid and sid as they stand when initView runs. bendihuancun looks
        // up the request queue's cache with this same string.
        url = "http://api.health.example/ws/account.ashx?action=getpcenter&uid=" + uid + "&sid=" + sid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, not just once, so coming back from the settings or notice
        // screens refreshes the counters.
        obtain_won_info();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


    /**
     * These ids match the six listeners set in the generated injector; an id not in the switch is
     * ignored.
     */
    @OnClick({R.id.to_person, R.id.to_special_attention, R.id.to_personscore, R.id.to_notice, R.id.to_notice_two, R.id.to_personsetup})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.to_person://头像界面
                // Stores "0" under "is_dizhi" in the application's shared tmpResultsCache right
                // before opening ModifyHeadimgActivity, so the value is in place when that screen
                // starts.
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("is_dizhi", "0");
                openActivity(ModifyHeadimgActivity.class);
                break;
            case R.id.to_special_attention://我的关注
                openActivity(SpecialAttentionActivity.class);
                break;
            case R.id.to_personscore://我的积分
                openActivity(ScoreActivity.class);
                break;
            case R.id.to_notice://通知
                openActivity(PersonNoticeActivity.class);
                break;
            case R.id.to_notice_two://消息
                openActivity(Xiaoxi.class);
                break;
            case R.id.to_personsetup://设置
                openActivity(PersonSetUpActivity.class);
                break;
        }
    }

    //本地缓存
    private void bendihuancun() {
        // Called only from the error listener. When the network request fails, the last cached
        // body for url, if there is one, is parsed and shown as if it had just arrived. With no
        // cache entry, nothing on screen changes.
        if (requestQueue.getCache().get(url) != null) {
            // new String decodes the raw cached bytes with the platform default charset.
            String str = new String(requestQueue.getCache().get(url)
                    .data);
            JSONObject response = null;
            try {
                response = new JSONObject(str);
                toshow(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void toshow(JSONObject response) {
        try {
            // msg is the status. "0" fills the screen, "-2" sends the user to log in, and any
            // other value only shows txt as a toast.
            if (response.getString("msg").equals("0")) {
                own_user_nickname.setText(response.getString("name"));
                SharedPrefUtil.setParam(this, "name", response.getString("name"));
                won_user_id.setText(response.getString("uid"));
                int unreadnotice = response.getInt("unreadnotice");
                int unreadmsg = response.getInt("unreadmsg");
                // A zero count hides the badge. Otherwise, for example, an unreadnotice of 3 shows
                // "3". The message counter below follows the same rule on its own.
                if (unreadnotice == 0) {
                    tongzhi_num.setVisibility(View.GONE);
                } else {
                    tongzhi_num.setVisibility(View.VISIBLE);
                    tongzhi_num.setText(String.valueOf(unreadnotice));
                }
                if (unreadmsg == 0) {
                    tongzhi_num_xiaoxi.setVisibility(View.GONE);
                } else {
                    tongzhi_num_xiaoxi.setVisibility(View.VISIBLE);
                    tongzhi_num_xiaoxi.setText(String.valueOf(unreadmsg));
                }

                // An empty avatar leaves the current image and the stored url as they are. A
                // relative path p becomes the fixed host prefix followed by p, is saved under
                // "url" and is loaded into won_user_img.
                if (!response.getString("avatar").equals("")) {
                    String imgurl = "http://api.health.example/" + response.getString("avatar");
                    SharedPrefUtil.setParam(this, "url", imgurl);
                    imageLoader.displayImage(imgurl,won_user_img,MitaRoApplication.getInstance().options);
                }

            } else if (response.getString("msg").equals("-2")) {
                showToast(response.getString("txt"));
                // The screen is finished and LoginActivity opened, so going back from login does
                // not return here.
                finish();
                openActivity(LoginActivity.class);
            } else {
                showToast(response.getString("txt"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void obtain_won_info() {
        // On success the parsed JSON goes to toshow; on any Volley error the screen falls back to
        // bendihuancun.
        Request<JSONObject> getpcenterrequset = new ApiGetRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        toshow(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bendihuancun();
            }
        });

        // The request runs asynchronously, and the listeners are called back later, not inside
        // this method.
        requestQueue.add(getpcenterrequset);
    }


}
