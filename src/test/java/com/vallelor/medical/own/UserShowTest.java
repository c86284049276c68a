/*
 * Checks that a friend's avatar in the family circle opens that friend's profile, filled in from
 * the stub backend, and that the profile links to the friend's shares. The set-up gives the second
 * account a name, a sex code and an age. It also records that account in the first account's
 * friend list with a remark, which the profile must show.
 */
package com.vallelor.medical.own;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.healthyshare.RehabilitationShareShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class UserShowTest {

	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, "13800000001");
		// The friend whose profile is shown; the sex code "2" is expected to appear as 女.
		Store.User b = Waits.account(backend, "13800000002");
		b.name = "小红";
		b.sex = "2";
		b.age = "30";
		Store.Friend f = new Store.Friend();
		f.fuid = "13800000002";
		f.kind = "1";
		f.remark = "老婆";
		// The friendship is stored one way only, from the logged-in account to the friend.
		backend.store.friendsOf("13800000001").put(f.fuid, f);
	}

	private static String text(UserShow show, int id) {
		return ((TextView) show.findViewById(id)).getText().toString();
	}

	@Test
	public void aFriendsAvatarOpensTheirPageAndTheirShares() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_family).performClick();
		// The home screen only records the start intent, so the family circle is built from that
		// intent by hand.
		FamilyCircleActivity fc = Robolectric
				.buildActivity(FamilyCircleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView love = (ListView) fc.findViewById(R.id.listview_mylove);
		Waits.until(() -> love.getAdapter() != null);
		View row = love.getAdapter().getView(0, null, love);
		row.findViewById(R.id.familycircle_img).performClick();
		Intent intent = shadowOf(fc).getNextStartedActivity();
		assertEquals("13800000002", intent.getStringExtra("avataruid"));
		final UserShow show = Robolectric.buildActivity(UserShow.class, intent).setup().get();
		// The profile fills in only after its request returns, so the test waits for the name
		// before reading any field.
		Waits.until(() -> text(show, R.id.usershow_name).length() > 0);
		assertEquals("小红", text(show, R.id.usershow_name));
		assertEquals("老婆", text(show, R.id.usershow_remark));
		assertEquals("女", text(show, R.id.usershow_tv_sex));
		assertEquals("30", text(show, R.id.usershow_tv_age));
		show.findViewById(R.id.btn_usershow_toshares).performClick();
		Intent shares = shadowOf(show).getNextStartedActivity();
		assertEquals(RehabilitationShareShowActivity.class.getName(), shares.getComponent().getClassName());
		assertEquals("13800000002", shares.getStringExtra("shareuid"));
	}
}
