/*
 * Tests the full-screen alarm and the handling of reminders at boot. The first test takes the
 * intent the reminder list scheduled and opens the alarm screen with it. It checks the screen's
 * labels, sound and vibration, the 30-second cut-off, the stop button, and the keyguard being
 * turned off and then back on. The second test sends a boot broadcast and checks that stored alarm
 * ids and timetab rows are cleared. It then checks that reopening the list registers them again.
 */
package com.vallelor.medical.reminderdrug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;

import com.mitaro.medical.R;
import com.mitaro.medical.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertFullscreenTest extends ReminderTestBase {

	@Test
	public void theAlarmShowsTheReminderRingsAndStopsAfterThirtySecondsOrOnStop() {
		add(ME, ME, "维生素C", day(1), "1", "7:30");
		ZongMedciatimeReminderActivity zong = openList().get();
		rows(zong.list_remind, 1);
		// The alarm screen is opened with exactly the intent the first scheduled alarm would
		// deliver.
		Intent fired = shadowOf(scheduled().get(0).operation).getSavedIntent();
		// Robolectric decodes no sound: it is told a length, longer than 30 s so that its loop simulation stays idle
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the device look locked, so the screen is expected to disable
		// the keyguard.
		shadowOf(km).setinRestrictedInputMode(true);
		ActivityController<AlarmAlertFullscreen> ac = Robolectric.buildActivity(AlarmAlertFullscreen.class, fired).setup();
		AlarmAlertFullscreen alarm = ac.get();
		assertFalse(shadowOf(km.newKeyguardLock("")).isEnabled());
		assertEquals("维生素C", alarm.naozhong_drugname.getText().toString());
		assertEquals("饭后服用", alarm.naozhong_drugcontent.getText().toString());
		assertEquals("7:30", alarm.tx_time.getText().toString());
		// The player is private to the activity, so it is read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(alarm, "mediaPlayer");
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertTrue(shadowOf(vibrator).isVibrating());

		// After thirty seconds on the main looper, the screen has stopped the sound and the
		// vibration by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertFalse(shadowOf(vibrator).isVibrating());

		alarm.findViewById(R.id.stop_naozhong).performClick();
		assertTrue(alarm.isFinishing());
		// Stopping the alarm leads to the reminder list.
		Waits.opened(alarm, ZongMedciatimeReminderActivity.class);
		ac.pause().stop().destroy();
		// Destroying the screen turns the keyguard back on.
		assertTrue(shadowOf(km.newKeyguardLock("")).isEnabled());
	}

	@Test
	public void bootForgetsTheRegisteredRemindersSoTheListSetsThemAgain() {
		add(ME, ME, "维生素C", day(1), "2", "7:30");
		rows(openList().get().list_remind, 1);
		// One time of an every-day reminder gives one stored id and one timetab row.
		assertEquals(1, savedIds().size());
		assertEquals(1, tableRows("timetab"));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the boot receiver before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(savedIds().isEmpty());
		assertEquals(0, tableRows("timetab"));
		rows(openList().get().list_remind, 1);
		assertEquals(1, savedIds().size());
		assertEquals(1, tableRows("timetab"));
	}
}
