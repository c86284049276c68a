/*
 * Lets the user create or edit a medication reminder. initView fills the form in one of three
 * ways: blank with today's date, with a drug name passed in, or from a serialized map of an
 * existing reminder. Touch handlers open date, frequency and time pickers that write into the
 * hours and min arrays and the type field, and onResume pulls a period choice back from the
 * application's temp cache. Saving checks the network, rejects duplicate times, joins the first
 * type times into a pipe-separated string and posts the form through Volley. On success, an edit
 * also removes the old local alarms by derived ids before the screen closes.
 */
package com.vallelor.medical.reminderdrug;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;
import com.vallelor.medical.api.ApiPostRequest;
import com.vallelor.medical.drug.MedicineInformationActivity;
import com.vallelor.medical.drug.MyDrugBoxActivity;
import com.vallelor.medical.sodrug.DragDetails;
import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.SerializableMap;
import com.vallelor.medical.utils.SharedPrefUtil;
import com.vallelor.medical.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药提醒
 */
public class AddMedicationReminderAcivity extends BaseActivity {

    /**
     * Built on save from the first type slots of hours and min, e.g. "8:5|20:0" for two times. It
     * stays empty when any used slot is 0:00, which add_remind then reports.
     */
    private String warntime = ""; //提醒时间 ，
    // 用"|"分隔（用药时间）（小时:分钟|小时:分钟|小时:分钟）
    private boolean is_xiugai = false;
    /**
     * Present only in edit mode. The keys read are id, drugname, contents, usecount, begintime,
     * remindtype, remindweekday, type and warntime.
     */
    private Map<String, String> xiugaimap; //获取用药信息（修改）
    /**
     * True when opened with frompage "mydrug". After a successful save it closes the drug screens
     * and opens the reminder overview instead of only finishing.
     */
    private boolean is_frompage_mydrug = false;
    private AlarmManager alarmManager;
    private ArrayList<String> list_warntime;
    private RemTimeListAdapter listadapter;
    private String time_item;
    /**
     * Taken once in initView, so the pickers default to the date and time when the screen was
     * created, not when they open.
     */
    private Calendar calendar;
    private int select = 1; //每天提醒 (1)、单日提醒(2)、连续几日提醒(3)
    private String fuid;
    /**
     * Number of consecutive days, used only when select is 3; add_remind sends it as a negative
     * remindperiod.
     */
    private int selsecnum = -1;
    /**
     * Up to four reminder slots; index i is written by the picker of time_show(i+1). Slots start
     * at 0, and time_is_null treats 0:00 as unset, so a reminder at exactly midnight cannot be
     * saved.
     */
    private int[] hours = new int[4];
    private int[] min = new int[4];
    // 用药提醒数据库
    private Dao remindDao;
    //每天提醒次数
    private int type = 1;
    /**
     * Kept across openings of the frequency dialog, so the dialog preselects the option last
     * clicked. A confirmed index n maps to type n+1.
     */
    private int chose = 0; // 弹出框中的选择的那一个选项下标
    /**
     * Filled by the generated ViewInjector during ButterKnife.inject; the fields are
     * package-private so the injector can assign them.
     */
    @InjectView(R.id.tv_weekdrug)
    TextView tv_weekdrug;
    @InjectView(R.id.time_show1)
    TextView time_show1;
    @InjectView(R.id.time_show2)
    TextView time_show2;
    @InjectView(R.id.time_show3)
    TextView time_show3;
    @InjectView(R.id.time_show4)
    TextView time_show4;
    @InjectView(R.id.drug_reminder_name)
    EditText drug_reminder_name; //提醒名称
    @InjectView(R.id.drug_reminder_contents)
    EditText drug_reminder_contents; //提醒内容
    @InjectView(R.id.eatcount)
    EditText eatcount; //用量
    @InjectView(R.id.add_friend_save)
    TextView add_friend_save; //提交
    @InjectView(R.id.reminder_begin_data)
    EditText reminder_begin_data;
    @InjectView(R.id.med_warntime1)
    LinearLayout med_warntime1;
    @InjectView(R.id.med_warntime2)
    LinearLayout med_warntime2;
    @InjectView(R.id.med_warntime3)
    LinearLayout med_warntime3;
    @InjectView(R.id.med_warntime4)
    LinearLayout med_warntime4;
    @InjectView(R.id.tv_pincinum)
    TextView tv_pincinum;

    /**
     * Order matters: the layout is set and the views are injected before anything touches them.
     * begintime fills today's date before the bundle is read, so edit data can overwrite it.
     * Without extras the form stays blank apart from the date. With frompage "mydrug" only the
     * name is prefilled, and any other frompage switches to edit mode.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.addremindedrug);
        ButterKnife.inject(this);
        alarmManager = (AlarmManager) getSystemService(
                Context.ALARM_SERVICE);
        calendar = Calendar.getInstance();
        list_warntime = new ArrayList<>();
        Bundle myBundelForGetName = getIntent().getExtras();
        remindDao = new Dao(this);
        listadapter = new RemTimeListAdapter(this);
        begintime();
        if (myBundelForGetName != null) {
            if (myBundelForGetName.getString("frompage").equals("mydrug")) {
                drug_reminder_name
                        .setText(myBundelForGetName.getString("dragName"));
                is_frompage_mydrug = true;
            } else {
                is_xiugai = true;
                SerializableMap serializableMap = (SerializableMap) myBundelForGetName
                        .get("xiugai_remind");
                xiugaimap = serializableMap.getMap();
                drug_reminder_name.setText(xiugaimap.get("drugname"));
                drug_reminder_contents.setText(xiugaimap.get("contents"));
                eatcount.setText(xiugaimap.get("usecount"));
                // For this stored begin value the field is shown empty, so the user must pick a
                // date before add_remind will submit.
                if (xiugaimap.get("begintime").equals("0001-01-01")) {
                    reminder_begin_data.setText("");
                } else {
                    reminder_begin_data.setText(xiugaimap.get("begintime"));
                }
                // Maps the stored remindtype to select. "3" stays 3; otherwise the value is
                // subtracted from 3, so "1" becomes 2 (single day) and "2" becomes 1 (every day).
                // These match the remindperiod codes that add_remind sends back.
                select = "3".equals(xiugaimap.get("remindtype")) ? 3 : 3 - Integer.parseInt(xiugaimap.get("remindtype"));
                selsecnum = Integer.parseInt(xiugaimap.get("remindweekday"));
                if (select == 1) {
                    tv_weekdrug.setText("每天提醒");
                } else if (select == 2) {
                    tv_weekdrug.setText("单日提醒");
                } else {
                    tv_weekdrug.setText("连续" + selsecnum + "天提醒");
                }
                // type is the number of daily times and should match the count of pipe-separated
                // entries, since xiugai_warntime shows that many rows from data.
                type = Integer.parseInt(xiugaimap.get("type"));
                String[] data = xiugaimap.get("warntime").split("\\|");
                xiugai_warntime(type, data);

            }

        }
    }

    //对修改数据中的时间进行判断 并展示
    private void xiugai_warntime(int chose, String[] data) {
        // Parses each "h:m" entry into the slot arrays, so a save without touching the pickers
        // resends the old times. More than four entries, or an entry without a colon or a number,
        // throws.
        for (int m = 0; m < data.length; m++) {
            String[] data1 = data[m].split(":");

            hours[m] = Integer.parseInt(data1[0].trim());
            min[m] = Integer.parseInt(data1[1].trim());
        }
        // The parameter chose here is the daily count and shadows the dialog-index field. Values 1
        // to 4 show that many rows with the stored text; anything else hides all rows and clears
        // the label.
        switch (chose) {
            case 1:
                tv_pincinum.setText("一天1次");
                warntimeis_xianshi(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                time_show1.setText(data[0]);

                break;
            case 2:
                tv_pincinum.setText("一天2次");
                warntimeis_xianshi(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                time_show1.setText(data[0]);
                time_show2.setText(data[1]);

                break;
            case 3:
                tv_pincinum.setText("一天3次");
                warntimeis_xianshi(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                time_show1.setText(data[0]);
                time_show2.setText(data[1]);
                time_show3.setText(data[2]);

                break;
            case 4:
                tv_pincinum.setText("一天4次");
                warntimeis_xianshi(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                time_show1.setText(data[0]);
                time_show2.setText(data[1]);
                time_show3.setText(data[2]);
                time_show4.setText(data[3]);

                break;

            default:
                tv_pincinum.setText("");
                warntimeis_xianshi(View.GONE, View.GONE, View.GONE, View.GONE);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reapplies a period choice left in the application's temp cache. When editfinsh is "1",
        // weekday becomes the label and weekdaynum sets select; weekday_day sets selsecnum only
        // when select is 3. This method does not clear the entries, so the same values are applied
        // again on every resume.
        if (!StringUtil.isBlank(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("editfinsh")) && MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("editfinsh").equals("1")) {
            tv_weekdrug.setText(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("weekday"));
            select = Integer.valueOf(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("weekdaynum"));
            if (select == 3) {
                selsecnum = Integer.valueOf(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("weekday_day"));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /***
     * 获得现在的时间
     */
    private void begintime() {
        // Formats today as zero-padded yyyy-MM-dd, the same shape the date picker writes and
        // add_remind sends as begintime.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        reminder_begin_data.setText(str);
    }

    @OnClick({R.id.med_reminder_return_button_img, R.id.add_friend_save, R.id.tishi, R.id.tv_weekdrug})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.med_reminder_return_button_img:
                finish();
                break;
            case R.id.add_friend_save:
                // The save flow runs a network check, then a duplicate check, then builds
                // warntime, then calls add_remind, which validates the text fields itself.
                if (MitaRoApplication.getInstance().checkNetworkConnection(this)) {
                    //判断提醒时间是否重复
                    if (bianli_list_warntime()) {
                        warntime = "";
                        if (time_is_null()) {
                            // Joins only the first type slots. For example, type 2 with hours
                            // {8,20} and min {5,0} gives "8:5|20:0"; minutes are not zero-padded.
                            for (int m = 0; m < type; m++) {
                                if (warntime.equals("")) {

                                    warntime = hours[m] + ":" + min[m];
                                } else {
                                    warntime = warntime + "|" + hours[m] + ":" + min[m];
                                }

                            }
                        } else {
                            // warntime stays empty here, yet add_remind still runs below. If the
                            // text fields are filled, it then shows its own prompt to add a
                            // reminder time.
                            showToast("请选择要提醒的时间！！");
                        }

                        add_remind();
                    } else {
                        showToast("不能添加相同提醒时间");
                    }
                } else {
                    showToast("链接网络可提交");
                }
                break;
            case R.id.tishi:
                MitaRoApplication.getInstance().dialog("药品名称可通过 扫一扫，搜索药品进行查询！", this);
                break;
            case R.id.tv_weekdrug:
                // When this screen comes back into view, onResume reads the period values from the
                // temp cache.
                openActivity(Drugtime.class);
                break;

            default:
                break;
        }
    }

    //遍历一下集合看时间是否重复
    private boolean bianli_list_warntime() {
        // Compares every pair among the first type slots and returns false if any pair has the
        // same hour and minute. Slots beyond type are ignored, so values left in hidden rows never
        // block a save.
        boolean is_listwarntime = true;
        for (int m = 0; m < type; m++) {
            for (int n = m + 1; n < type; n++) {
                if (hours[m] == hours[n] && min[m] == min[n]) {
                    is_listwarntime = false;
                }
            }
        }
        return is_listwarntime;
    }

    //判断时间是否为空
    private boolean time_is_null() {
        // Returns false when any used slot still holds 0:00, the initial value of the arrays.
        boolean time_is_null = true;
        for (int y = 0; y < type; y++) {
            if (hours[y] == 0) {
                if (min[y] == 0) {
                    time_is_null = false;

                }
            }
        }
        return time_is_null;
    }

    // 确认添加
    private void add_remind() {
        // Checks run in order: contents, name and dosage must be non-blank, then warntime must be
        // set, then the begin date. Each failure shows a dialog and sends nothing.
        if (!StringUtil.isBlank(drug_reminder_contents.getText().toString()) && !StringUtil.isBlank(drug_reminder_name.getText().toString()) && !StringUtil.isBlank(eatcount.getText().toString().trim())) {
            if (warntime.equals("")) {
                MitaRoApplication.getInstance().dialog("请点击按钮增加提醒时间", this);
            } else if (StringUtil.isBlank(reminder_begin_data.getText().toString())) {
                MitaRoApplication.getInstance().dialog("请填写开始时间", this);
            } else {
                // The loading indicator opened here is closed in both Volley callbacks, including
                // after a JSONException in the success path.
                MitaRoApplication.getInstance().openloading(this);
                Map<String, String> map = new HashMap<>();
                map.put("uid", (String) SharedPrefUtil.getParam(this, "userid", ""));
                map.put("sid", (String) SharedPrefUtil.getParam(this, "sid", ""));
                // An edit posts editremind with the existing id. An add posts addremind for the
                // signed-in user, or for the person id in the temp cache when frompage there is
                // "2".
                if (is_xiugai == true) {
                    map.put("action", "editremind");
                    map.put("remindid", xiugaimap.get("id"));
                } else {
                    map.put("action", "addremind");
                    if ("2".equals(MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("frompage"))) {
                        fuid = MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("reminddrug_personid");
                        map.put("reminduid", fuid);
                    } else {
                        map.put("reminduid", (String) SharedPrefUtil.getParam(this, "userid", ""));
                    }
                }
                map.put("usecount", eatcount.getText().toString());
                map.put("begintime", reminder_begin_data.getText().toString());
                map.put("remindtype", new StringBuilder().append(type).toString()); //提醒次数 当天几次用药
                if (select == 1) {
                    //每天提醒（2） 单日提醒（1） 连续多日提醒（负天数）
                    map.put("remindperiod", "2");
                } else if (select == 2) {
                    map.put("remindperiod", "1");
                } else {
                    map.put("remindperiod", "-" + selsecnum);//负号加天数 表示连续几日
                }
                map.put("warntime", warntime);
                map.put("drugname", drug_reminder_name.getText().toString());
                map.put("contents", drug_reminder_contents.getText().toString());
                // The form values are copied into map before this request is queued, so edits made
                // while it is in flight are not sent.
                Request<JSONObject> add_drug_reminder_prequset = new ApiPostRequest("http://api.example/ws/reminder.ashx",
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    showToast(response.getString("txt"));
                                    // Only msg "0" counts as success. The server's txt is shown
                                    // either way, and on failure the screen stays open for another
                                    // try.
                                    if (response.getString("msg").equals("0")) {
                                        //如果是修改的则删掉每个时间的提醒
                                        if (is_xiugai) {
                                            // Uses the old map values, not the new form, so the
                                            // alarms removed are those derived from the reminder
                                            // as it was before the edit.
                                            del_clock_id(xiugaimap.get("id"), Integer.parseInt(xiugaimap.get("remindtype")), Integer.parseInt(xiugaimap.get("remindweekday")));
                                        }
                                        // When the screen was opened from the drug pages, those
                                        // activities are closed and the reminder overview is
                                        // opened instead of returning to them.
                                        if (is_frompage_mydrug == true) {
                                            closeActivity(DragDetails.class);
                                            closeActivity(MyDrugBoxActivity.class);
                                            closeActivity(MedicineInformationActivity.class);
                                            finish();
                                            openActivity(ZongMedciatimeReminderActivity.class);
                                        } else {
                                            finish();
                                        }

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
                }, map);
                MitaRoApplication.getInstance().getRequestQueue().add(add_drug_reminder_prequset);
            }
        } else {
            MitaRoApplication.getInstance().dialog("请填写完整", this);
        }

    }

    //删除数据  调用几次删除多少个时间
    private void del_clock_id(String id, int select, int selectnum) {
        // First drops the reminder id from the saved id list. It then derives each local alarm id
        // by string concatenation and passes it to remindDao.deletetime and cel_location_alarm.
        // Here select and selectnum are the stored remindtype and remindweekday.
        ArrayList<Integer> item_clock = SharedPrefUtil.getWarntimeArray(this);
        for (int i = 0; i < item_clock.size(); i++) {
            if (Integer.parseInt(id) == item_clock.get(i)) {
                item_clock.remove(i);
            }
        }
        SharedPrefUtil.saveArray(this, item_clock);
        String[] data = xiugaimap.get("warntime").split("\\|");
        // For id "12" with two times, other periods give 120 and 121. Period 3 with selectnum 2
        // gives 120, 1201, 121 and 1211, since the day index is appended only from the second day
        // on. Long ids can exceed the int range and make parseInt throw.
        for (int c = 0; c < data.length; c++) {
            if (select == 3) {
                for (int i = 0; i < selectnum; i++) {
                    if (i != 0) {
                        int delnewid = Integer.parseInt(id + c + "" + i+"");
                        remindDao.deletetime(delnewid);
                        cel_location_alarm(AddMedicationReminderAcivity.this, delnewid, xiugaimap.get("drugname"), xiugaimap.get("contents"), data[c]);
                    } else {
                        remindDao.deletetime(Integer.parseInt(id + c + ""));
                        cel_location_alarm(AddMedicationReminderAcivity.this, Integer.parseInt(id + c + ""),
                                xiugaimap.get("drugname"), xiugaimap.get("contents"), data[c]);
                    }
                }
            } else {
                remindDao.deletetime(Integer.parseInt(id + c + ""));
                cel_location_alarm(AddMedicationReminderAcivity.this, Integer.parseInt(id + c),
                        xiugaimap.get("drugname"), xiugaimap.get("contents"), data[c]);
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN, so one press opens one dialog. It returns false so the view's own
     * touch handling also runs.
     */
    @OnTouch({R.id.reminder_begin_data, R.id.tv_pincinum, R.id.time_show1, R.id.time_show2, R.id.time_show3, R.id.time_show4})
    public boolean touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.reminder_begin_data:
                    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // monthOfYear is zero-based, so index 2 becomes "03". Month and day
                            // are zero-padded to keep the yyyy-MM-dd shape.
                            reminder_begin_data.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1).append("-")
                                    .append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.tv_pincinum:
                    dialog_warn_jici();
                    break;
                case R.id.time_show1:
                    // Each time picker writes its own slot index and shows unpadded "h:m" text. It
                    // uses 24-hour mode and starts at the hour and minute when the screen was
                    // created.
                    new MyTimePickerDialog(AddMedicationReminderAcivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            hours[0] = hourOfDay;
                            min[0] = minute;
                            time_show1.setText(new StringBuilder().append(hourOfDay).append(":").append(minute));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    break;
                case R.id.time_show2:
                    new MyTimePickerDialog(AddMedicationReminderAcivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            hours[1] = hourOfDay;
                            min[1] = minute;
                            time_show2.setText(new StringBuilder().append(hourOfDay).append(":").append(minute));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    break;
                case R.id.time_show3:
                    new MyTimePickerDialog(AddMedicationReminderAcivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            hours[2] = hourOfDay;
                            min[2] = minute;
                            time_show3.setText(new StringBuilder().append(hourOfDay).append(":").append(minute));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    break;
                case R.id.time_show4:
                    new MyTimePickerDialog(AddMedicationReminderAcivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            hours[3] = hourOfDay;
                            min[3] = minute;
                            time_show4.setText(new StringBuilder().append(hourOfDay).append(":").append(minute));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    break;
            }
        }

        return false;
    }

    /**
     * List adapter for removable time rows. items backs the count and the row text, a null items
     * list counts as empty, and each row's delete button calls removeItem.
     */
    class RemTimeListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public RemTimeListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        /**
         * Holds the holder of the last row bound by getView. The delete listener compares against
         * its button id, which is the same for every row because all rows inflate one layout.
         */
        ViewHolder viewHolder = null;

        class lvButtonListener implements View.OnClickListener {
            private int position;

            lvButtonListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                int vid = v.getId();
                if (vid == viewHolder.btn_del_time.getId()) {
                    removeItem(position);
                }

            }
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != items ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the position as the id, or 0 when items is null or the position is past the
            // end.
            return null == items || position >= items.size() ? 0 : position;
        }

        /**
         * Removes the entry at position from the activity's list_warntime, not from items, then
         * notifies observers to redraw.
         */
        public void removeItem(int position) {
            list_warntime.remove(position);
            this.notifyDataSetChanged();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the holder stored as the view tag, but the child views are still
            // looked up again below on every bind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.time_item, parent, false);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView_time = (TextView) convertView.findViewById(R.id.time_show);
            viewHolder.btn_del_time = (TextView) convertView.findViewById(R.id.btn_del_time);
            viewHolder.textView_time.setText(items.get(position).toString());
            // A new listener per bind captures this row's position, so the delete acts on the row
            // that was tapped.
            viewHolder.btn_del_time.setOnClickListener(new lvButtonListener(position));
            return convertView;
        }

        private List<String> items;

        // 自定义控件集合
        class ViewHolder {
            TextView textView_time;
            TextView btn_del_time;
        }

    }

    /**
     * Time picker whose onStop is left empty, so TimePickerDialog's own onStop does not run. The
     * Calendar constructor takes hour and minute from c and always uses 24-hour mode.
     */
    public class MyTimePickerDialog extends TimePickerDialog {

        public MyTimePickerDialog(Context context, OnTimeSetListener callBack,
                                  int hourOfDay, int minute, boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
        }

        public MyTimePickerDialog(Context context, OnTimeSetListener callBack,
                                  Calendar c) {
            super(context, callBack, c.get(Calendar.HOUR_OF_DAY), c
                    .get(Calendar.MINUTE), true);
        }

        @Override
        protected void onStop() {
            // 不调用父类的 onStop
        }
    }

    /**
     * Frequency dialog: picking a radio option only updates chose. Confirming maps index n to type
     * n+1 and shows that many time rows; cancel leaves type and the rows as they were.
     */
    private void dialog_warn_jici() {
        final String[] times = new String[]{"一日1次", "一日2次", "一日3次", "一日4次"};
        new AlertDialog.Builder(this).setTitle("请设置用药频次")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(times, chose,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chose = which;
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_pincinum.setText(times[chose]);
                // Hidden rows keep their slot values, but only the first type slots are checked
                // and sent on save.
                switch (chose) {
                    case 0:
                        type = 1;
                        warntimeis_xianshi(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        dialog.dismiss();
                        break;
                    case 1:
                        type = 2;
                        warntimeis_xianshi(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        dialog.dismiss();
                        break;
                    case 2:
                        type = 3;
                        warntimeis_xianshi(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                        dialog.dismiss();
                        break;
                    case 3:
                        type = 4;
                        warntimeis_xianshi(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                        dialog.dismiss();
                        break;

                    default:
                        type = 1;
                        warntimeis_xianshi(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                        dialog.dismiss();
                        break;
                }
            }
        })
                .setNegativeButton("取消", null).show();
    }

    // 显示或隐藏时间栏
    private void warntimeis_xianshi(int warn1, int warn2, int warn3, int warn4) {
        // Takes View visibility constants for the four time rows in order. Callers pass VISIBLE
        // for the first type rows and GONE for the rest.
        med_warntime1.setVisibility(warn1);
        med_warntime2.setVisibility(warn2);
        med_warntime3.setVisibility(warn3);
        med_warntime4.setVisibility(warn4);
    }

}
