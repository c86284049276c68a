/*
 * Entry screen for the share section. initView sets the layout and injects the views, and click
 * routes every bound button by id. The back image finishes the activity. The my-share entry opens
 * the login screen when uid is empty; otherwise it stores a title under "keshi" and opens
 * MyShareActivity. Any other bound id is looked up in the department table, its name and number go
 * into the shared cache, and the share list screen opens.
 */
package com.vallelor.medical.healthyshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.own.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class RehabilitationShareActivtiy extends BaseActivity {

    @InjectView(R.id.erke)
    ImageView erke;
    @InjectView(R.id.neike)
    ImageView neike;
    @InjectView(R.id.fuchanke)
    ImageView fuchanke;

    @InjectView(R.id.rehabilition_to_myshare)
    TextView rehabilition_to_myshare;

    @InjectView(R.id.nanke)
    ImageView nanke;
    @InjectView(R.id.zhengxingke)
    ImageView zhengxingke;
    @InjectView(R.id.waike)
    ImageView waike;
    @InjectView(R.id.qitake)
    ImageView qitake;
    /**
     * department, departmentname and departmentnum are parallel arrays: entry i of each belongs to
     * the same button. They must keep the same length and order.
     */
    private int[] department = {R.id.neike, R.id.waike, R.id.fuchanke, R.id.nanke,
            R.id.zhengxingke, R.id.qitake, R.id.erke};
    // 科室 1内科 2外科 3产科 5男科 6整形科 7其他 4儿科
    private String[] departmentname = {"内科", "外科", "妇产科", "男科", "整形科", "其他科", "儿科"};
    private String[] departmentnum = {"1", "2", "3", "5", "6", "7", "4"};

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_rehabilitation_share);
        ButterKnife.inject(this);

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @OnClick({R.id.rehabilition_share_return_button_img,R.id.rehabilition_to_myshare,R.id.nanke,R.id.waike, R.id.fuchanke, R.id.neike,
            R.id.zhengxingke, R.id.qitake, R.id.erke})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rehabilition_share_return_button_img:
                finish();
                break;
            case R.id.rehabilition_to_myshare:
                // uid comes from the base class, and an empty string is treated as not logged in.
                if (uid.equals("")) {
                    openActivity(LoginActivity.class);
                } else {
                    MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("keshi","我的分享");
                    openActivity(MyShareActivity.class);
                }
                break;
            default:
        // If the id is not in department, the cache keeps its previous keshi and keshinum values,
        // and the list screen still opens.
        for (int i = 0; i < department.length; i++) {
            if (department[i] == v.getId()) {
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("keshi",departmentname[i]);
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.put("keshinum",departmentnum[i]);
            }
        }
        openActivity(RehabilitationShareShowActivity.class);
        break;
        }
    }

}
