package com.mitaro.medical;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.vallelor.medical.reminderdrug.AlarmAlertFullscreen;
import com.vallelor.medical.reminderdrug.PushReceiver;
import com.vallelor.medical.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 所有页面的基类：登录信息、页面跳转、提示，以及服药提醒的闹钟和通知
 */
public abstract class BaseActivity extends Activity {

	/** 正在运行的页面 */
	private static final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	protected String uid;
	protected String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activities.add(this);
		uid = (String) SharedPrefUtil.getParam(this, "userid", "");
		sid = (String) SharedPrefUtil.getParam(this, "sid", "");
		initView();
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

	protected abstract void initView();

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 关闭某个页面 */
	public void closeActivity(Class<?> cls) {
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}

	/** 关闭所有页面 */
	public void closeAllActivity() {
		for (BaseActivity activity : new ArrayList<BaseActivity>(activities)) {
			activity.finish();
		}
	}

	/**
	 * 设置服药闹钟
	 * 
	 * @param remindtype 2 每天, 1 单日, 3 连续 remindweekday 天
	 * @param begindate yyyy-MM-dd
	 * @param time H:m
	 * @param timeid 第一天的闹钟id，之后第 i 天为 timeid 后接 i
	 */
	public void add_location_alarm(Context context, int remindtype, int remindweekday, String begindate,
			String time, String content, int timeid, String drugname, String time2) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar at = alarmTime(begindate, time);
		Calendar now = Calendar.getInstance();
		if (remindtype == 3) {
			// 已过去的那几天不再设置（否则重新登记时会一齐响）
			for (int i = 0; i < remindweekday; i++) {
				int id = i == 0 ? timeid : Integer.parseInt(timeid + String.valueOf(i));
				if (at.after(now)) {
					am.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), alarmIntent(context, id, drugname, content, time2));
				}
				at.add(Calendar.DAY_OF_MONTH, 1);
			}
		} else if (remindtype == 2) {
			while (at.before(now)) {
				at.add(Calendar.DAY_OF_MONTH, 1);
			}
			am.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					alarmIntent(context, timeid, drugname, content, time2));
		} else if (at.after(now)) {
			// 单日：只在开始那天响
			am.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), alarmIntent(context, timeid, drugname, content, time2));
		}
	}

	/** 取消服药闹钟 */
	public void cel_location_alarm(Context context, int id, String drugname, String content, String time) {
		PendingIntent pi = alarmIntent(context, id, drugname, content, time);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
		pi.cancel();
	}

	/** 每天定时在通知栏提醒 */
	public void pushMessage(Context context, int id, String content, long time) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, time,
				AlarmManager.INTERVAL_DAY, pushIntent(context, id, content));
	}

	/** 取消通知栏提醒 */
	public void delMessage(Context context, int id, String content) {
		PendingIntent pi = pushIntent(context, id, content);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
		pi.cancel();
	}

	private static Calendar alarmTime(String begindate, String time) {
		String[] d = begindate.trim().split("-");
		String[] t = time.trim().split(":");
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]), Integer.parseInt(t[0]),
				Integer.parseInt(t[1]));
		return c;
	}

	private static PendingIntent alarmIntent(Context context, int id, String drugname, String content, String time) {
		Intent intent = new Intent(context, AlarmAlertFullscreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("drugname", drugname);
		intent.putExtra("content", content);
		intent.putExtra("time", time);
		return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static PendingIntent pushIntent(Context context, int id, String content) {
		Intent intent = new Intent(context, PushReceiver.class);
		intent.putExtra("noticeId", id);
		intent.putExtra("noticeStr", content);
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
