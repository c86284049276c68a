/*
 * Full-screen medication alarm that wakes and unlocks the device, then plays a looping ring with
 * vibration for up to 30 seconds. It shows the drug name, content and time passed in the launching
 * intent. Either button stops the ring and vibration and finishes the screen, and the stop button
 * also opens the reminder list. A wake lock is held from onResume to onPause. onDestroy cancels
 * the pending timeout, releases the player and re-enables the keyguard if it was disabled.
 */
package com.vallelor.medical.reminderdrug;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaro.medical.BaseActivity;
import com.mitaro.medical.R;

/**
 * 提醒主界面
 *
 */
public class AlarmAlertFullscreen extends BaseActivity {
    @InjectView(R.id.naozhong_drugcontent)
    TextView naozhong_drugcontent;
    @InjectView(R.id.tx_time)
    TextView tx_time;
    @InjectView(R.id.naozhong_drugname)
    TextView naozhong_drugname;
    /**
     * Created in mediaplay and used by the timeout, both buttons and onDestroy, so initView must
     * have run before any of them.
     */
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private PowerManager.WakeLock mWakelock;
    private PowerManager pm;
    private KeyguardManager.KeyguardLock mKeyguardLock;
    /**
     * Runs the 30 s auto-stop; onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    /**
     * The order matters: the views must be injected before chuanzhi writes to them.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.naozhong);
        ButterKnife.inject(this);
        // 点亮屏幕
        light_pingmu();
        // 设置铃声以及震动
        mediaplay();
        // 闹钟传值过来
        chuanzhi();
    }

    private void chuanzhi() {
        // Expects the string extras "drugname", "content" and "time".
        Bundle bundle = this.getIntent().getExtras();
        String drugname = bundle.getString("drugname");
        String content = bundle.getString("content");
        naozhong_drugname.setText(drugname);
        naozhong_drugcontent.setText(content);
        tx_time.setText(bundle.getString("time"));
    }

    private void mediaplay() {
        mediaPlayer = MediaPlayer.create(this, R.raw.ring);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // The pattern alternates off and on: wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400
        // ms.
        long[] pattern = {100, 400, 100, 400};
        // A repeat index of 2 loops from the second wait, so the last 100/400 ms pair repeats
        // until cancel is called.
        vibrator.vibrate(pattern, 2);
        // After 30000 ms, stops the ring and vibration but leaves the screen open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.stop();
                vibrator.cancel();
            }
        }, 30000);
    }

    private void light_pingmu() {
        KeyguardManager mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled only while input is locked, and enabled again in onDestroy. The
        // window flags still show the screen over the lock screen, turn the display on and keep it on.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            mKeyguardLock = mKeyguardManager.newKeyguardLock("");
            mKeyguardLock.disableKeyguard();
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @OnClick({R.id.stop_naozhong, R.id.img_close})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.stop_naozhong:
                mediaPlayer.stop();
                vibrator.cancel();
                finish();
                // finish only marks the activity to close, so it can still start the next screen.
                openActivity(ZongMedciatimeReminderActivity.class);
                break;
            case R.id.img_close:
                mediaPlayer.stop();
                vibrator.cancel();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pm = (PowerManager) this.getSystemService(POWER_SERVICE);
        // A new lock is made on each resume, and the one in onPause releases it, so each acquire
        // is paired with one release.
        mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        mWakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakelock.release();
    }


    @Override
    protected void onStop() {
        // Only vibration is cancelled here. The ring keeps playing until the 30 s timer, a
        // button or onDestroy stops it.
        super.onStop();
        vibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending auto-stop so it can't call stop on the player after it is released
        // below.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }
}
