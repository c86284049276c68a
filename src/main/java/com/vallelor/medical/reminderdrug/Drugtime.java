/*
 * Screen for choosing how often a drug is taken: every day, single days, or a typed number of
 * consecutive days. Tapping an option shows its check mark and records the choice in select. Save
 * writes the choice into the application's shared temporary results cache for another screen to
 * read, then closes. The back view closes without writing anything.
 */
package com.vallelor.medical.reminderdrug;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 提醒频率界面
 *
 */
public class Drugtime extends BaseActivity {
    @InjectView(R.id.drugtime_img3)
    ImageView drugtime_img3;
    @InjectView(R.id.edit_day)
    EditText edit_day;
    @InjectView(R.id.drugtime_img1)
    ImageView drugtime_img1;
    @InjectView(R.id.drugtime_img2)
    ImageView drugtime_img2;
    /**
     * The chosen option, from 1 to 3, is 1 when the screen opens, so saving without a tap stores
     * option 1.
     */
    private int select = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.drugtime);
        ButterKnife.inject(this);
    }

    /**
     * Receives every bound click and switches on the clicked view's id.
     */
    @OnClick({R.id.r1, R.id.r2, R.id.r3, R.id.drugtime_save, R.id.drugtime_button_img})
    public void click(View v){
        switch (v.getId()) {
            case R.id.r1:
                // Only option 3 makes the day field focusable for typing.
                check(View.VISIBLE,View.GONE,View.GONE,false);
                select = 1;
                break;
            case R.id.r2:
                check(View.GONE,View.VISIBLE,View.GONE,false);
                select =2;
                break;
            case R.id.r3:
                check(View.GONE,View.GONE,View.VISIBLE,true);
                select = 3;
                break;
            case R.id.drugtime_save:
                // "editfinsh" and "weekdaynum" are written before the day count is checked. An
                // empty count with choice 3 sets "editfinsh" back to "0" and leaves the screen open.
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                        .put("editfinsh", "1");
                MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                        .put("weekdaynum",select+"");
                // For example, with select 2 the cache gets weekdaynum "2" and weekday "单日服用", and
                // the screen closes.
                if (select == 1) {
                    MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                            .put("weekday", "每天服用");
                    finish();
                } else if(select == 2) {
                    MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                            .put("weekday", "单日服用");
                    finish();
                }else if (select == 3){
                    // The count is trimmed, so input made only of spaces counts as empty.
                    if (edit_day.getText().toString().trim().equals("")){
                        MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                                .put("editfinsh", "0");
                        showToast("连续的天数不能为空哦~~");
                    }else {
                        // With " 5 " typed, weekday becomes "连续5天" and weekday_day becomes "5".
                        MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                                .put("weekday", "连续" + edit_day.getText().toString().trim() + "天");
                        MitaRoApplication.getInstance().getCacheModel().tmpResultsCache
                                .put("weekday_day", edit_day.getText().toString().trim());
                        finish();
                    }
                }
                break;
            // Closes without touching the cache.
            case R.id.drugtime_button_img:
                finish();
                break;
        }
    }

    /**
     * Sets the visibility of the three check marks in order, then sets whether the day field can
     * take focus. requestFocus has no effect when that field is not focusable.
     */
    public void check(int img1,int img2,int img3,boolean foc){
        drugtime_img1.setVisibility(img1);
        drugtime_img2.setVisibility(img2);
        drugtime_img3.setVisibility(img3);
        edit_day.setFocusable(foc);
        edit_day.setFocusableInTouchMode(foc);
        edit_day.requestFocus();
    }
}
