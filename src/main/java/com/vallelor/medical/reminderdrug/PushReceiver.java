/*
 * Posts a notification built from the broadcast's "noticeId" and "noticeStr" extras. Tapping it
 * opens the reminder list screen, and the notification is then cancelled. It uses the default
 * sound, vibration and lights.
 */
package com.vallelor.medical.reminderdrug;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mitaro.medical.R;

/**
 * 提醒服务通知栏
 *
 */
public class PushReceiver extends BroadcastReceiver {
    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 获取通知id和消息信息
        int noticeId = intent.getIntExtra("noticeId", 0);
        // The id defaults to 0 when missing, so broadcasts without one replace each other's
        // notification.
        String noticeStr = intent.getStringExtra("noticeStr");

        Intent playIntent = new Intent(context, ZongMedciatimeReminderActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares, and updates, a
        // single PendingIntent.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, playIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setContentTitle("示例服药提醒").setContentText(noticeStr)
                .setSmallIcon(R.drawable.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pintent).setAutoCancel(true);
        Notification notification = builder.build();

        // A repeated noticeId replaces the notification already shown with that id.
        manager.notify(noticeId, notification);

    }
}
