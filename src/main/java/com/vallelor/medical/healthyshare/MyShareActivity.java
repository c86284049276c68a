/*
 * Shows two paged lists of shares, the user's own and the collected ones, on the two pages of a
 * ViewPager. initView builds both lists and adapters, styles the tabs and inflates the pages, then
 * fires obtain and obtaincollect together if the network is up. Their Volley callbacks parse the
 * JSON through tolist and tolist2 into the list of maps each adapter shows. Each list keeps its
 * own page counter and total (page with zong_page, page2 with zong_page2), which the
 * pull-to-refresh listeners reset or advance before calling the matching fetch. Tapping a row
 * stores its id in the shared cache and opens the detail screen.
 */
package com.vallelor.medical.healthyshare;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.mitaro.view.PullToRefreshLayout;
import com.vallelor.medical.api.ApiGetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我自己的分享
 *
 */
public class MyShareActivity extends BaseActivity {
    @InjectView(R.id.myshareviewpage)
    ViewPager pager;
    @InjectView(R.id.myshare_tv1)
    TextView t1;
    @InjectView(R.id.myshare_tv2)
    TextView t2;
    private View view1, view2;
    /**
     * Both page counters start at 1, and 1 is the value that makes tolist and tolist2 read the
     * total and attach their adapter.
     */
    private int page = 1;
    private int page2 = 1;
    private PullToRefreshLayout share_refresh_view, share_refresh_view2;
    private ListView listview_healthyshare_show, listview_healthyshare_show2;
    private RehabilitationShareShowActivity.ShareHealthyListAdapter shareHealthyListAdapter,
            shareHealthyListAdapter2;
    private ArrayList<HashMap<String, String>> sharelist, sharelist2;
    private RequestQueue requestQueue;
    /**
     * Totals come from the pageCount of the first page. They stay 0 until a first page parses, so
     * any load-more before that reports the end.
     */
    private int zong_page;
    private int zong_page2;
    private int is_collect; // 区分是自己的还是收藏的 1为收藏

    /**
     * These are the title bar and search bar of each inflated page; initPagerViewer hides both.
     */
    private RelativeLayout share_title, share_title2;
    private LinearLayout rb_lv_search, rb_lv_search2;

    /**
     * Order matters here. The adapters, the lists and the queue must exist, and initPagerViewer
     * must have found both ListViews, before obtain and obtaincollect run, because their responses
     * fill those lists and set adapters on those ListViews.
     */
    protected void initView() {
        setContentView(R.layout.myshare);
        ButterKnife.inject(this);
        shareHealthyListAdapter = new RehabilitationShareShowActivity.ShareHealthyListAdapter(this);
        sharelist = new ArrayList<HashMap<String, String>>();
        sharelist2 = new ArrayList<HashMap<String, String>>();
        shareHealthyListAdapter2 = new RehabilitationShareShowActivity.ShareHealthyListAdapter(this);
        requestQueue = MitaRoApplication.getInstance().getRequestQueue();

        initTextView();
        initPagerViewer();
        // With no network neither request is sent, so both lists stay empty and both totals stay 0
        // until a pull-to-refresh.
        if (!MitaRoApplication.getInstance().checkNetworkConnection(this)) {
            showToast("链接网络可搜索相关内容");
        } else {
            // The loading indicator opened here is closed only in obtaincollect's callbacks. It
            // therefore closes when the collected list answers, whether or not the own list has
            // answered.
            MitaRoApplication.getInstance().openloading(this);
            obtain();
            obtaincollect();
        }
        listener();

    }

    // ListView Item点击事件
    private void listener() {
        // Both lists handle a tap the same way. The row's map, put there by tolist or tolist2, is
        // read back by position, its "id" goes into tmpResultsCache under "shareid", and then the
        // detail screen opens.
        listview_healthyshare_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, String> getmap = (HashMap<String, String>) listview_healthyshare_show
                        .getItemAtPosition(position);
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("shareid",getmap.get("id"));
                openActivity(RehabilitationShareListdetail.class);
            }
        });
        listview_healthyshare_show2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, String> getmap = (HashMap<String, String>) listview_healthyshare_show2
                        .getItemAtPosition(position);
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("shareid",getmap.get("id"));
                openActivity(RehabilitationShareListdetail.class);
            }
        });
    }

    // 返回键销毁Activity
    @OnClick(R.id.healthy_myshare_return_button_img)
    public void click() {
        finish();
    }

    /**
     * Each lifecycle hook calls the superclass first and then reports the same event to
     * MobclickAgent.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Requests one page of the user's own shares, using the current value of page and the uid and
     * sid fields of the base class.
     */
    private void obtain() {
        String action = "getmineshare";
        String url = "https://app.health-share.example/ws/share.ashx?" + "action=" + action + "&uid=" + uid + "&sid=" + sid
                + "&page=" + page;

        Request<JSONObject> mysharerequset = new ApiGetRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        is_collect = 0;
                        tolist(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment made by onLoadMore so the same page is asked for again next
                // time. For example, a failed request for page 3 sets page to 2, and the next
                // load-more asks for 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                showToast("网络出了点问题~~");
            }
        });
        requestQueue.add(mysharerequset);
    }

    /**
     * Builds the same kind of request as obtain, but for the collected list and driven by page2.
     */
    private void obtaincollect() {
        String action = "getsharecollect";
        String url = "https://app.health-share.example/ws/share.ashx?" + "action=" + action + "&uid=" + uid + "&sid=" + sid
                + "&page=" + page2;

        Request<JSONObject> mysharerequset = new ApiGetRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        is_collect = 1;
                        tolist2(response);
                        MitaRoApplication.getInstance().closeloading();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (page2 > 1) {
                    page2--;
                }
                showToast("网络出了点问题~~");
                MitaRoApplication.getInstance().closeloading();
            }
        });
        requestQueue.add(mysharerequset);
    }

    /**
     * Parses one page of own shares, and only when msg is "0". Each element of shares becomes a
     * map of string fields, with the avatar path prefixed by the image host. A JSONException on
     * any field stops the loop, and the rows already added stay in the list.
     */
    private void tolist(JSONObject response) {
        try {
            if (response.getString("msg").equals("0")) {
                JSONArray shares = response.getJSONArray("shares");
                for (int i = 0; i < shares.length(); i++) {
                    JSONObject shareobj = shares.getJSONObject(i);
                    final HashMap<String, String> sharelistmap = new HashMap<String, String>();
                    sharelistmap.put("id", shareobj.getString("id"));
                    sharelistmap.put("uid", shareobj.getString("uid"));     //作者ID，即发布人ID
                    sharelistmap.put("name", shareobj.getString("name"));     //作者名称，即发布人昵称
                    sharelistmap.put("avatar", "http://app.health-share.example/" + shareobj.getString("avatar"));       //作者头像,即发布人头像
                    sharelistmap.put("createtime", shareobj.getString("createtime"));   //分享的创建时间
                    sharelistmap.put("description", shareobj.getString("description")); //内容
                    sharelistmap.put("commentcount", shareobj.getString("commentcount")); //评论的总条数
                    sharelistmap.put("praisecount", shareobj.getString("praisecount"));   //点赞的总数
                    sharelistmap.put("selfpraise", shareobj.getString("selfpraise"));   //当前用户是否已经赞过该分享 	若是则返回：1 否则返回：0
                    // Later pages are appended to the list the adapter already holds, and the
                    // adapter is notified for each row. The first page is collected without
                    // notifying and is bound in one step below.
                    if (page > 1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                sharelist.add(sharelistmap);
                                shareHealthyListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        sharelist.add(sharelistmap);
                    }
                }
                // Only the first page sets the total and attaches the adapter. For example, a
                // response with pageCount 4 lets onLoadMore fetch pages 2 to 4.
                if (page == 1) {
                    zong_page = response.getInt("pageCount");
                    shareHealthyListAdapter.setItems(sharelist);
                    listview_healthyshare_show.setAdapter(shareHealthyListAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one page of collected shares from the data array. Unlike tolist it does not check
     * msg, so any response that has a data array is shown.
     */
    private void tolist2(JSONObject response) {
        try {
            JSONArray shares = response.getJSONArray("data");
            for (int i = 0; i < shares.length(); i++) {
                JSONObject shareobj = shares.getJSONObject(i);
                final HashMap<String, String> sharelistmap = new HashMap<String, String>();
                sharelistmap.put("id", shareobj.getString("id"));
                sharelistmap.put("uid", shareobj.getString("uid"));     //作者ID，即发布人ID
                sharelistmap.put("name", shareobj.getString("name"));     //作者名称，即发布人昵称
                sharelistmap.put("avatar", "http://app.health-share.example/" + shareobj.getString("avatar"));       //作者头像,即发布人头像
                sharelistmap.put("createtime", shareobj.getString("createtime"));   //分享的创建时间
                sharelistmap.put("description", shareobj.getString("description")); //内容
                sharelistmap.put("commentcount", shareobj.getString("commentcount")); //评论的总条数
                sharelistmap.put("praisecount", shareobj.getString("praisecount"));   //点赞的总数
                sharelistmap.put("selfpraise", shareobj.getString("selfpraise"));   //当前用户是否已经赞过该分享 	若是则返回：1 否则返回：0
                if (page2 > 1) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            sharelist2.add(sharelistmap);
                            shareHealthyListAdapter2.notifyDataSetChanged();
                        }
                    });
                } else {
                    sharelist2.add(sharelistmap);
                }
                // This block runs inside the loop, once per row of the first page. With an empty
                // data array it never runs, so zong_page2 keeps its old value and the adapter is
                // not attached.
                if (page2 == 1) {
                    zong_page2 = response.getInt("pageCount");
                    shareHealthyListAdapter2.setItems(sharelist2);
                    listview_healthyshare_show2.setAdapter(shareHealthyListAdapter2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化头标 自己 与 收藏
     */
    private void initTextView() {
        // The first tab starts highlighted, the same look yanse_dise(0) gives, to match the
        // pager's first item.
        t1.setBackgroundColor(getResources().getColor(R.color.white));
        t1.setTextColor(getResources().getColor(R.color.zhu_se));

        t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.baikuang));
        t2.setTextColor(getResources().getColor(R.color.white));

        // Tab 0 selects the own list and tab 1 the collected list, matching the order in which the
        // views are added to the pager.
        t1.setOnClickListener(new ReminderOnClickListener(0));
        t2.setOnClickListener(new ReminderOnClickListener(1));
    }

    /**
     * 初始化ViewPager
     */
    private void initPagerViewer() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ArrayList<View> list = new ArrayList<View>();
        // Both pages inflate the same layout, so findViewById on each view returns that page's own
        // title, search bar, ListView and refresh layout.
        view1 = inflater.inflate(R.layout.fragment_rehabilitation_share_show, null);
        view2 = inflater.inflate(R.layout.fragment_rehabilitation_share_show, null);

        share_title = (RelativeLayout) view1.findViewById(R.id.share_title);
        rb_lv_search = (LinearLayout) view1.findViewById(R.id.rb_lv_search);
        listview_healthyshare_show = (ListView) view1.findViewById(R.id.listview_healthyshare_show);
        share_refresh_view = (PullToRefreshLayout) view1.findViewById(R.id.share_refresh_view);

        share_title2 = (RelativeLayout) view2.findViewById(R.id.share_title);
        rb_lv_search2 = (LinearLayout) view2.findViewById(R.id.rb_lv_search);
        listview_healthyshare_show2 = (ListView) view2.findViewById(R.id.listview_healthyshare_show);
        share_refresh_view2 = (PullToRefreshLayout) view2.findViewById(R.id.share_refresh_view);

        // Only the pull-to-refresh list stays visible on each page.
        share_title.setVisibility(View.GONE);
        rb_lv_search.setVisibility(View.GONE);
        share_refresh_view.setVisibility(View.VISIBLE);

        share_title2.setVisibility(View.GONE);
        rb_lv_search2.setVisibility(View.GONE);
        share_refresh_view2.setVisibility(View.VISIBLE);

        // 下拉刷新加载
        share_refresh_view.setOnRefreshListener(new RemindListener());
        // 下拉刷新加载
        share_refresh_view2.setOnRefreshListener(new RemindListener2());

        list.add(view1);
        list.add(view2);

        // Position 0 is view1 (own shares) and position 1 is view2 (collected).
        pager.setAdapter(new MyPagerAdapter(list));
        pager.setCurrentItem(0);
        // Swiping recolors the tabs through yanse_dise; the two scroll callbacks do nothing.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                yanse_dise(position);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 更改头标字体颜色
     *
     * @param index 第几个
     */
    public void yanse_dise(int index) {
        // Any index other than 0 highlights t2, so only 0 and 1 give distinct results.
        if (index == 0) {
            t1.setBackgroundColor(getResources().getColor(R.color.white));
            t1.setTextColor(getResources().getColor(R.color.zhu_se));

            t2.setBackgroundDrawable(getResources().getDrawable(R.drawable.baikuang));
            t2.setTextColor(getResources().getColor(R.color.white));
        } else {
            t1.setBackgroundDrawable(getResources().getDrawable(R.drawable.baikuang));
            t1.setTextColor(getResources().getColor(R.color.white));

            t2.setBackgroundColor(getResources().getColor(R.color.white));
            t2.setTextColor(getResources().getColor(R.color.zhu_se));
        }
    }

    /**
     * Looks up the Volley cache entry stored under the same URL obtain builds for the current
     * page. If one is found, its bytes are turned into a string, parsed and handed to tolist.
     * Otherwise it falls back to a network fetch through obtain. A cached body that is not valid
     * JSON is only printed.
     */
    private void bendihuancun() {
        String action = "getmineshare";
        String url = "https://app.health-share.example/ws/share.ashx?" + "action=" + action + "&uid=" + uid + "&sid=" + sid
                + "&page=" + page;

        if (requestQueue.getCache().get(url) != null) {
            String cachedResponse = new String(requestQueue.getCache().get(url).data);
            JSONObject response = null;
            try {
                response = new JSONObject(cachedResponse);
                tolist(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            obtain();
        }
    }

    // 点击头标切换页面
    public class ReminderOnClickListener implements View.OnClickListener {
        /**
         * The pager position this tab selects, set once in the constructor.
         */
        private int index = 0;

        public ReminderOnClickListener(int i) {
            index = i;
        }

        /**
         * setCurrentItem fires onPageSelected only when the page actually changes. The direct
         * yanse_dise call keeps the tab colors right even when the tab for the current page is
         * tapped.
         */
        public void onClick(View v) {
            pager.setCurrentItem(index);
            yanse_dise(index);
        }
    }

    /**
     * viewpager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the two page views; the constructor replaces the empty list with the one passed
         * in.
         */
        List<View> list = new ArrayList<View>();

        public MyPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        /**
         * Removes the page's view from the pager. The view stays in list, so instantiateItem can
         * add it again later.
         */
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(list.get(position));
        }

        /**
         * Page keys are the views themselves, as returned by instantiateItem, so an identity check
         * is enough.
         */
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public int getCount() {
            return list.size();
        }

        /**
         * Uses the View-based overload: it casts the container to ViewPager, adds the stored view
         * and returns that view as the page key.
         */
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(list.get(position));
            return list.get(position);
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * No state is saved and none is restored; the pages always come from list.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View arg0) {
        }
    }

    /**
     * 分享界面 自己 刷新
     *
     */
    public class RemindListener implements
            PullToRefreshLayout.OnRefreshListener {
        /**
         * After a 2000 ms delay through a Handler, restarts the own list: page goes back to 1, the
         * rows are cleared, the adapter is notified and obtain runs. Success is reported to the
         * layout right after the request is queued, not when its response arrives.
         */
        @Override
        public void onRefresh(
                final PullToRefreshLayout
                        pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page = 1;
                    sharelist.clear();
                    shareHealthyListAdapter.notifyDataSetChanged();
                    obtain();
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        /**
         * After the same delay, advances page and fetches it only while page does not exceed
         * zong_page. For example, with zong_page 3 and page 3, page becomes 4, the end toast shows
         * and FAIL is reported. page stays past the total until a refresh resets it.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page++;
                    if (page <= zong_page) {
                        obtain();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        showToast("已经到底了！");
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * 分享界面 收藏的 刷新
     *
     */
    public class RemindListener2 implements
            PullToRefreshLayout.OnRefreshListener {
        /**
         * Uses the same refresh flow as RemindListener, applied to page2, sharelist2 and
         * obtaincollect.
         */
        @Override
        public void onRefresh(
                final PullToRefreshLayout
                        pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page2 = 1;
                    sharelist2.clear();
                    shareHealthyListAdapter2.notifyDataSetChanged();
                    obtaincollect();
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        /**
         * Uses the same load-more rule as RemindListener, bounded by zong_page2 instead of
         * zong_page.
         */
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    page2++;
                    if (page2 <= zong_page2) {
                        obtaincollect();
                        // 千万别忘了告诉控件加载完毕了哦！
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        showToast("已经到底了！");
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
