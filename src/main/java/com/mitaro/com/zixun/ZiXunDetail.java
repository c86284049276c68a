/*
 * Shows one news article with its comments. initView binds the views and, only when the network is
 * up, starts two independent loads: a background task that fetches the page HTML, rewrites widths
 * and loads it into the WebView, and a getdetail request that fills the title, comment count, like
 * state and comment list. Toolbar and header clicks all arrive at onClick, which handles going
 * back, the font menu, the comment input popup, scrolling to the comments, liking and sharing.
 * Posting, replying and deleting all post to one news endpoint and then call obtainpinglun again
 * to rebuild the list. is_reply is shared by the click handlers, popwindow and faba_pinglun, and
 * the static urlcontent carries article text from the HTML rewrite to the share action.
 */
package com.mitaro.com.zixun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.mitaro.view.CircleImageView;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.StringUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZiXunDetail extends BaseActivity {
    @InjectView(R.id.ll_zixundetail_bianji)
    LinearLayout ll_zixundetail_bianji;
    @InjectView(R.id.lin_zixun_webview)
    LinearLayout lin_zixun_webview;
    @InjectView(R.id.zi_pinglun)
    TextView zi_pinglun;
    @InjectView(R.id.zixundetail_pinglunname)
    LinearLayout zixundetail_pinglunname;
    @InjectView(R.id.tv_dianzan)
    TextView tv_dianzan;
    @InjectView(R.id.zixundetail_zhengti)
    RelativeLayout zixundetail_zhengti;
    @InjectView(R.id.scroll_zixun)
    ScrollView scroll_zixun;
    @InjectView(R.id.tongzhi_num)
    TextView tongzhi_num;
    @InjectView(R.id.dianzan)
    ImageView dianzan;
    @InjectView(R.id.zixun_webview)
    WebView zixun_webview;
    @InjectView(R.id.zixun_pinglun_listview)
    ListView zixun_pinglun_listview;
    @InjectView(R.id.htmlprogressbar)
    ProgressBar progressBar;
    @InjectView(R.id.lin_more)
    LinearLayout lin_more;
    /**
     * Replaced with a new instance on every obtainpinglun call; the reply and delete listeners
     * reach the current one through this field.
     */
    private ZixunPinglunAdapter zixunPinglunAdapter;
    /**
     * A fresh list is built on every refresh, so reloaded comments replace the old rows instead of
     * being appended to them.
     */
    private ArrayList<HashMap<String, String>> list;
    /**
     * -1 until a comment action runs, 0 for a new comment and 1 for a reply; faba_pinglun sends a
     * reply for any value other than 0.
     */
    private int is_reply = -1;
    /**
     * Filled only when the screen is opened with a serializable map in its extras rather than with
     * flat extras.
     */
    private Map<String, String> map;
    private View moreView;
    private ProgressBar pb_load_progress;

    /**
     * url is the article address that is fetched and shared, nid is the article id sent with every
     * request, and avatar is the image URL handed to the share sheet.
     */
    private String url, title, nid, avatar;
    /**
     * recordCount is the comment total reported by the server; like is 1 when the article is
     * liked, and any other value is shown as not liked.
     */
    private int recordCount, like;
    WebSettings settings;
    private OnekeyShare oks;
    private PopupWindow popupWindow;
    private int scrollViewY;
    private int lastVisibleIndex;
    private EditText pop_content;
    /**
     * Index chosen in the font dialog. It is reset to -1 each time the dialog opens, and -1
     * matches no case when OK is pressed.
     */
    private int singleSelectedId;
    private TextView pop_fabu;
    private static int webviewContentWidth = 0;
    /**
     * Static, so it outlives a single activity instance; initView clears it so a previous
     * article's text is never shared for this one.
     */
    private static String urlcontent;

    @Override
    protected void initView() {
        setContentView(R.layout.zixundetail);
        // Must follow setContentView, because injection looks the views up in the content view
        // that was just set.
        ButterKnife.inject(this);
        moreView = getLayoutInflater().inflate(R.layout.footer_more, null);
        pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);
        urlcontent = null;
        boolean networkConnection = MitaRoApplication.getInstance().checkNetworkConnection(ZiXunDetail.this);
        // Without a connection neither load starts, so the WebView, like icon and comment list
        // keep their layout defaults.
        if (networkConnection) {
            intwebview();
            obtainpinglun();
        } else {
            showToast("网络不给力哦~~");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(ZiXunDetail.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(ZiXunDetail.this);
    }

    /**
     * 获取评论
     */
    private void obtainpinglun() {
        // Runs again after every post, reply or delete; the new list and adapter make the list
        // view show exactly what the server returned.
        list = new ArrayList<HashMap<String, String>>();
        zixunPinglunAdapter = new ZixunPinglunAdapter(ZiXunDetail.this);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("sid", sid);
        map.put("action", "getdetail");
        // nid is set by intwebview, which initView calls before this method.
        map.put("nid", nid);
        Request<JSONObject> zixunpl_request = new ApiPostRequest("https://app.healthnews.example/ws/news.ashx", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each of these reads throws if its key is missing, and that throw skips all
                    // of the UI updates below.
                    JSONArray comments = response.getJSONArray("comments");
                    title = response.getString("title");
                    recordCount = response.getInt("recordCount");
                    like = response.getInt("like");
                    // Any value other than 1 shows the not-liked icon, matching how dianzan reads
                    // the same field.
                    if (like == 1) {
                        dianzan.setImageDrawable(getResources().getDrawable(R.drawable.blog_icon_praise_yes));
                    } else {
                        dianzan.setImageDrawable(getResources().getDrawable(R.drawable.blog_icon_praise_no));
                    }
                    // A count of 0 hides the count and header and installs the adapter with no
                    // items, so getCount returns 0. A nonzero count with an empty array shows the
                    // count above an empty list.
                    if (recordCount != 0) {
                        tongzhi_num.setVisibility(View.VISIBLE);
                        tongzhi_num.setText(recordCount + "");
                        zixundetail_pinglunname.setVisibility(View.VISIBLE);
                        for (int i = 0; i < comments.length(); i++) {
                            JSONObject commentsobj = comments.getJSONObject(i);
                            HashMap<String, String> commentsmap = new HashMap<String, String>();
                            commentsmap.put("id", commentsobj.getString("id"));
                            commentsmap.put("uid", commentsobj.getString("uid"));
                            commentsmap.put("name", commentsobj.getString("name"));
                            // The server's avatar path is relative, so the site root is prefixed
                            // to make an address the image loader can fetch.
                            commentsmap.put("avatar", "http://app.healthnews.example/" + commentsobj.getString("avatar"));
                            commentsmap.put("contents", commentsobj.getString("contents"));
                            commentsmap.put("createtime", commentsobj.getString("createtime"));
                            // The server's ruid field is stored under the key rid.
                            commentsmap.put("rid", commentsobj.getString("ruid"));
                            commentsmap.put("rname", commentsobj.getString("rname"));

                            list.add(commentsmap);
                        }
                        zixunPinglunAdapter.setItems(list);
                        zixun_pinglun_listview.setAdapter(zixunPinglunAdapter);
                    } else {
                        zixundetail_pinglunname.setVisibility(View.GONE);
                        tongzhi_num.setVisibility(View.GONE);
                        zixun_pinglun_listview.setAdapter(zixunPinglunAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, map);
        MitaRoApplication.getInstance().getRequestQueue().add(zixunpl_request);
    }

    private void intwebview() {
        progressBar.setVisibility(View.VISIBLE);
        settings = zixun_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN lays the article out in one column that fits the view width, which works
        // together with the width rewrites in changeImgWidth.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Opening from "zhuye" passes url, id and npic as flat extras; every other caller is
            // expected to pass a SerializableMap under "zixun" with the same keys.
            if (bundle.getString("frompage").equals("zhuye")) {
                url = bundle.getString("url");
                nid = bundle.getString("id");
                avatar = bundle.getString("npic");
            } else {
                SerializableMap serializableMap = (SerializableMap) bundle.get("zixun");
                map = serializableMap.getMap();
                url = map.get("url");
                nid = map.get("id");
                avatar = map.get("npic");

            }
        }
        // A url equal to this fixed address only produces a toast, and no page is fetched, so the
        // progress bar set above stays visible.
        if (url.equals("http://static.host.example/")) {
            showToast("网页有错误，请重新加载。。。");
        } else {
            zixun_webview.setWebViewClient(new MyWebViewClient());
            zixun_webview.setWebChromeClient(new MyWebChromeClient());
            // The from parameter joins nid, today's date as yyyyMMdd and the user id, with 0 when
            // no user id is set. For example, nid 42 with no user gives ?from=42_<yyyyMMdd>_0.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            Date curDate = new Date(System.currentTimeMillis());
            String z_url = "";
            if (uid.equals("")) {
                z_url = url + "?from=" + nid + "_" + formatter.format(curDate) + "_" + 0;
            } else {
                z_url = url + "?from=" + nid + "_" + formatter.format(curDate) + "_" + uid;
            }
            // The fetch runs on a background thread; onPostExecute rewrites the HTML and loads it
            // on the UI thread.
            new MyAsnycTask().execute(z_url, "题目哦", "来源 时间");
        }
    }

    @OnClick({R.id.zixundetail_return_button_img, R.id.lin_more, R.id.tv_zixuntetail_topinglun, R.id.to_pinglun,
            R.id.r_dianzan, R.id.r_zhuanfa})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zixundetail_return_button_img:// 返回主页面
                finish();
                break;
            case R.id.lin_more:// 右上角弹出功能
                popupmenu();
                break;
            case R.id.tv_zixuntetail_topinglun:// 评论
                // Set before popwindow, so the input starts empty and faba_pinglun sends
                // addcomment.
                is_reply = 0;
                popwindow(v, "", "", "");
                popupInputMethodWindow();
                break;
            case R.id.to_pinglun:// 评论
                if (recordCount == 0) {
                    showToast("该新闻还没有评论");
                } else {
                    // Scrolls down by the WebView's height to reach the comment area laid out
                    // below the article.
                    scroll_zixun.smoothScrollTo(0, zixun_webview.getHeight());// 滚到指定的位置
                }
                break;
            case R.id.r_dianzan:// 点赞
                dianzan();
                break;
            case R.id.r_zhuanfa:// 转发
                // Tags are stripped and the text is trimmed, and at most the first 40 characters
                // are kept. A 100-character text gives 40 characters, a 12-character text gives
                // all 12, and no article text gives an empty string.
                String text = urlcontent == null ? "" : Html.fromHtml(urlcontent).toString().trim();
                String content = text.substring(0, Math.min(40, text.length()));
                zhuanfashareSDK(content);
                break;

        }
    }

    private void zhuanfashareSDK(String content) {
        // ShareSDK is initialised and a new OnekeyShare is built on every share, so each sheet
        // carries the current title, url and text.
        ShareSDK.initSDK(ZiXunDetail.this);
        oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url); // 标题的超链接
        oks.setImageUrl(avatar);
        oks.setText(content);
        oks.setUrl(url);
        oks.setSilent(false);
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.show(ZiXunDetail.this);
    }

    private void dianzan() {
        // The like state and icon are flipped locally before the server answers, and web_dianzan
        // sends the same request for both like and unlike. A failed request does not undo the
        // local change.
        if (like == 1) {// 已经点过赞了
            like = 0;
            dianzan.setImageDrawable(getResources().getDrawable(R.drawable.blog_icon_praise_no));
        } else {// 没有点过赞
            like = 1;
            dianzan.setImageDrawable(getResources().getDrawable(R.drawable.blog_icon_praise_yes));
            // Only a new like plays the pulse on the icon and reveals tv_dianzan, which then
            // slides up and fades out.
            YoYo.with(new PulseAnimator()).duration(1000).playOn(dianzan);
            tv_dianzan.setVisibility(View.VISIBLE);
            YoYo.with(new SlideOutUpAnimator()).duration(1000).playOn(tv_dianzan);
        }
        web_dianzan();
    }

    private void web_dianzan() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("sid", sid);
        map.put("action", "addpraise");
        map.put("nid", nid);
        Request<JSONObject> addpraise_request = new ApiPostRequest("https://app.healthnews.example/ws/news.ashx", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server's txt message is shown as a toast whatever the outcome of the
                    // request.
                    showToast(response.getString("txt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("" + error);
            }
        }, map);
        MitaRoApplication.getInstance().getRequestQueue().add(addpraise_request);
    }

    /**
     * 右上角弹出
     */
    private void popupmenu() {
        // The popup menu is anchored to lin_more, the view that was clicked.
        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), lin_more);// 要求的第二个参数是PopupMenu依附的view。管理者
        popupMenu.getMenuInflater().inflate(R.menu.zixun_main, popupMenu.getMenu());// 把menu中的内容添加到popupMenu中去。
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) { // 通过id来判断点击的哪一个item。
                    // aset1 is the only item handled; returning false reports the click as not
                    // consumed.
                    case R.id.aset1:// 字体
                        zitidialog();
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * 打开评论的键盘
     */
    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        // Posting with zero delay runs the toggle after the current click handling has finished,
        // once the popup has been shown.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, which shows the keyboard when it is
                // currently hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * 字体选择框
     */
    private void zitidialog() {
        final String[] arr = {"小", "标准", "大", "加大"};
        singleSelectedId = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(ZiXunDetail.this);
        builder.setTitle("字体大小");
        // Item 0 is drawn as checked, but singleSelectedId only changes when the user taps an
        // item, so pressing OK straight away leaves the text size unchanged.
        builder.setSingleChoiceItems(arr, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                singleSelectedId = which;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (singleSelectedId) {
                    case 0:
                        // Indexes 0 to 3 follow the order of arr and map to WebView sizes from
                        // SMALLER to LARGEST; the change applies to the current page at once
                        // through the shared settings.
                        settings.setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        settings.setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        settings.setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        settings.setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void popwindow(View v, final String name, final String content, final String id) {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.zixundetail_popupwindow, null);
        contentView.setFocusableInTouchMode(true);
        RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.rela_pop);
        pop_content = (EditText) contentView.findViewById(R.id.pop_content);
        // 当弹出PoPupWindow 的时候，背景变暗
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window while the input popup is open; the overridden dismiss
        // restores it.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        // 240 is a height in pixels. Overriding dismiss makes every way of closing the popup,
        // including the cancel button and an outside touch, restore the window alpha.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.FILL_PARENT, 240, false) {
            public void dismiss() {
                // 关闭PopupWindow 的时候，背景恢复
                closePopupWindow();
                super.dismiss();
            }
        };
        // 设置为true就会堵塞其他事件哦
        popupWindow.setFocusable(true);
        // 设置点击其他位置让popwindow消失
        popupWindow.setOutsideTouchable(true);
        // Outside touches only dismiss a PopupWindow when it has a background drawable, so an
        // empty one is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // ADJUST_RESIZE lets the popup move above the soft keyboard instead of being covered by
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom, in the window that holds the parent of the clicked view.
        popupWindow.showAtLocation((View) v.getParent(), Gravity.BOTTOM, 0, 0);

        TextView pop_cel = (TextView) contentView.findViewById(R.id.pop_cel);
        // 获取焦点
        pop_content.setFocusable(true);
        pop_content.setFocusableInTouchMode(true);
        pop_content.requestFocus();
        pop_content.findFocus();
        pop_fabu = (TextView) contentView.findViewById(R.id.pop_fabu);
        pop_cel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        pop_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发表
                if (StringUtil.isBlank(uid)) {
                    showToast("先登录，才能评论哦！");
                } else if (StringUtil.isBlank(pop_content.getText().toString().trim())) {
                    showToast("小编提醒您，不能发空消息！");
                } else {
                    faba_pinglun(id);
                    // This runs before the server answers, so it only redraws the current rows;
                    // the new comment appears when the response handler calls obtainpinglun.
                    zixunPinglunAdapter.notifyDataSetChanged();

                }
            }
        });
        // A reply is prefilled as "//@name:content" with the cursor at the start, so the user
        // types in front of the quoted text. For example, name A and content hi give "//@A:hi".
        if (is_reply == 1) {
            pop_content.setText("//@" + name + ":" + content);
            pop_content.setSelection(0);
        }
        // A new watcher registration is made on each new popup's EditText, but mTextWatcher itself
        // is one shared instance.
        pop_content.addTextChangedListener(mTextWatcher);
    }

    private void faba_pinglun(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("sid", sid);
        // The action decides whether the server adds a top-level comment or a reply, and commentid
        // is sent only for a reply.
        if (is_reply == 0) {
            map.put("action", "addcomment");
        } else {
            map.put("action", "replycomment");
            map.put("commentid", id);
        }
        map.put("nid", nid);
        map.put("contents", pop_content.getText().toString().trim());
        Request<JSONObject> addcomment_request = new ApiPostRequest("https://app.healthnews.example/ws/news.ashx", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    showToast(response.getString("txt"));
                    // A msg of "0" closes the popup. Any other msg keeps the typed text in place
                    // for another try, and the list is reloaded in both cases.
                    if (response.getString("msg").equals("0")) {
                        popupWindow.dismiss();
                    }
                    obtainpinglun();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, map);
        MitaRoApplication.getInstance().getRequestQueue().add(addcomment_request);
    }

    /**
     * 编辑框的背景色变化
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the latest text from onTextChanged, which afterTextChanged reads to pick the
        // button style.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {

            editStart = pop_content.getSelectionStart();
            editEnd = pop_content.getSelectionEnd();
            // Non-empty text gives the publish button its active background and empty text gives
            // it the grey one, so deleting the last character switches it back.
            if (temp.length() > 0) {
                pop_fabu.setBackgroundDrawable(getResources().getDrawable(R.drawable.btncorners_bg));

            } else {
                pop_fabu.setBackgroundDrawable(getResources().getDrawable(R.drawable.huikuang_heidi));

            }
        }
    };

    /**
     * 背景恢复
     */
    private void closePopupWindow() {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    /**
     * 正文图片适配
     *
     * @param htmlContent
     * @return
     */
    public static String changeImgWidth(String htmlContent) {
        // Every img gets a style of width 100%, which replaces any style attribute it already had,
        // and the js_article element gets the same width if it exists.
        Document doc_Dis = Jsoup.parse(htmlContent);
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        if (ele_Img.size() != 0) {
            for (Element element : ele_Img) {
                element.attr("style", "width:" + "100" + "%");// 将所有图片宽度调整为屏幕的100%
            }
        }
        Element id_content = doc_Dis.getElementById("js_article");
        if (id_content != null) id_content.attr("style", "width:" + "100" + "%");// 将所有文章宽度调整为屏幕的100%
        htmlContent = doc_Dis.toString();
        Element js_content = doc_Dis.getElementById("js_content");
        // The js_content element's HTML is kept in the static field for sharing, or null when the
        // page has no such element, so sharing then uses an empty text.
        urlcontent = js_content == null ? null : js_content.toString();//为了分享时可以获取文章的内容
        return htmlContent;
    }

    /**
     * 正文宽度适配
     *
     * @param htmlContent
     * @return
     */
    public static String changebodyWidth(String htmlContent) {
        // Only the js_article width is rewritten here; images and urlcontent are left as they are.
        Document doc_Dis = Jsoup.parse(htmlContent);
        Element id_content = doc_Dis.getElementById("js_article");
        if (id_content != null) id_content.attr("style", "width:" + "100" + "%");// 将所有文章宽度调整为屏幕的100%
        htmlContent = doc_Dis.toString();
        return htmlContent;
    }

    public static String getNewsDetails(String url, String news_title, String news_date) {
        String data = "";
        try {
            // A blocking fetch with a 9-second timeout, so it must run off the UI thread, as
            // MyAsnycTask does. An IOException leaves data empty and the WebView then loads an
            // empty page.
            org.jsoup.nodes.Document document = Jsoup.connect(url).timeout(9000).get();
            if (!TextUtils.isEmpty(url)) {
                org.jsoup.select.Elements ele = document.getElementsByTag("html");
                // Only the html element's markup is kept, which drops anything outside it, such as
                // the doctype.
                data += ele.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 异步框架
     */
    private class MyAsnycTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only params[0], the address, decides what is fetched.
            String data = getNewsDetails(params[0], params[1], params[2]);
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            String html = changeImgWidth(data);
            // With a null base URL the page is not tied to the article address, so relative links
            // and resources in it are not resolved against the source site.
            zixun_webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at every page start and finish, on top of the
            // setting made in intwebview.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The article container is only revealed once a page finishes loading.
            progressBar.setVisibility(View.GONE);
            lin_zixun_webview.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On error the progress bar is hidden but the container is not shown.
            progressBar.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 is never written because onPageFinished hides the bar at that point.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zixun_webview != null) {
            // Destroying the WebView releases its resources once the activity is gone.
            zixun_webview.destroy();
        }
    }


    /**
     * 删除评论
     *
     * @param id
     */
    private void del_pinglun(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("sid", sid);
        map.put("action", "delcomment");
        // A delete identifies the comment by cid and sends no nid; a successful reply reloads the
        // comments.
        map.put("cid", id);
        Request<JSONObject> del_pinlun_request = new ApiPostRequest("https://app.healthnews.example/ws/news.ashx", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    showToast(response.getString("txt"));
                    obtainpinglun();
                } catch (JSONException e) {
                    showToast("错误操作");
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("链接失败");
            }
        }, map);
        MitaRoApplication.getInstance().getRequestQueue().add(del_pinlun_request);
    }

    public class ZixunPinglunAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<HashMap<String, String>> items;
        ViewHolder viewHolder = null;


        /**
         * The item list starts out null until setItems is called, and getCount, getItem and
         * getItemId all allow for that.
         */
        public ZixunPinglunAdapter(Context context) {
            super();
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

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, and 0 is returned when there are no items or the
            // position is out of range.
            return items == null || position >= items.size() ? 0 : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The holder is reused through the view tag, but its child views are still looked up
            // again below on every bind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.zixundetail_pinglun_item, parent, false);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.pinglun_name = (TextView) convertView.findViewById(R.id.zixundetail_pinglun_name);
            viewHolder.pinglun_time = (TextView) convertView.findViewById(R.id.zixundetail_pinglun_time);
            viewHolder.pinglun_neirong = (TextView) convertView.findViewById(R.id.zixundetail_pinglun_content);
            viewHolder.zixun_pinglun_del = (TextView) convertView.findViewById(R.id.zixun_pinglun_del);
            viewHolder.itemIcon = (CircleImageView) convertView.findViewById(R.id.zixundetail_pinglun_img);
            viewHolder.img_reply = (ImageView) convertView.findViewById(R.id.img_reply);
            // The delete control is shown only on comments whose uid equals the current user's
            // uid.
            if (uid.equals(items.get(position).get("uid").toString())) {
                viewHolder.zixun_pinglun_del.setVisibility(View.VISIBLE);
            } else {
                viewHolder.zixun_pinglun_del.setVisibility(View.GONE);
            }
            viewHolder.pinglun_name.setText(items.get(position).get("name").toString());

            // 时间格式
            DateFormat formart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            String time = items.get(position).get("createtime").toString();
            try {
                Date date = formart.parse(time);
                Date curDate = new Date(System.currentTimeMillis());
                String pinglun_time = MitaRoApplication.getInstance().twoDateDistance(date, curDate);
                viewHolder.pinglun_time.setText(pinglun_time);
            } catch (ParseException e) {
                viewHolder.pinglun_time.setText("");
                e.printStackTrace();
            }
            viewHolder.pinglun_neirong.setText(items.get(position).get("contents").toString());
            ImageLoader.getInstance().displayImage(items.get(position).get("avatar"), viewHolder.itemIcon);
            // The listeners are recreated on every bind, so each one uses the position of the row
            // it is currently showing.
            viewHolder.img_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set to 1 before popwindow so the input is prefilled with the quoted comment
                    // and faba_pinglun sends replycomment with this comment's id.
                    is_reply = 1;
                    popwindow(v, items.get(position).get("name").toString(), items.get(position).get("contents").toString(), items.get(position).get("id")
                            .toString());
                    popupInputMethodWindow();
                }
            });
            viewHolder.zixun_pinglun_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    del_pinglun(items.get(position).get("id").toString());
                    // Redraws right away; the row only disappears when del_pinglun's response
                    // reloads the list.
                    zixunPinglunAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView pinglun_name;
            TextView pinglun_time;
            TextView pinglun_neirong;
            TextView zixun_pinglun_del;
            CircleImageView itemIcon;
            ImageView img_reply;
        }
    }

    /**
     * Scales the view from 1 to 1.2 and back to 1 on both axes at the same time.
     */
    private class PulseAnimator extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            getAnimatorAgent()
                    .playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f, 1),
                            ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f, 1));
        }
    }

    /**
     * Fades the view from 1 to 0 while moving it up by half its parent's height; a 200-pixel
     * parent gives a move of -100. The view must already have a parent when prepare runs.
     */
    private class SlideOutUpAnimator extends BaseViewAnimator {
        @Override
        public void prepare(View target) {
            ViewGroup parent = (ViewGroup) target.getParent();
            getAnimatorAgent().playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(target, "translationY", 0, -parent.getHeight() / 2)
            );
        }
    }

    /**
     * Keeps every link navigation inside the same WebView by loading it there and returning true,
     * so no other app is asked to open it.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 使用当前WebView处理跳转
            return true;// true表示此事件在此处被处理，不需要再广播
        }
    }

}
