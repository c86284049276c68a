/*
 * On the boot-completed broadcast, clears the saved reminder times and deletes the reminder
 * database. Other actions create the Dao but change nothing.
 */
package com.vallelor.medical.reminderdrug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallelor.medical.sql.Dao;
import com.vallelor.medical.utils.SharedPrefUtil;

/**
 * 提醒监听
 *
 */
public class AlarmInitReceiver extends BroadcastReceiver {
    private final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";
    private Dao dragDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        dragDao = new Dao(context);
        // Compares against the fixed boot action string, and every other action is ignored.
        if (action.equals(ACTION_BOOT)) {// 开机启动广播
            // 首先，将上次开机重置过的提醒的时间清空;
            SharedPrefUtil.clearwarntime(context);
            // 清空提醒库;
            dragDao.deleteDatabase(context);
        }
    }
}
