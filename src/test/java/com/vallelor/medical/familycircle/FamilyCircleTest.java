/*
 * Drives the family-circle screens end to end under Robolectric against an in-process backend.
 * Each test seeds accounts and friend records in the backend's store, then walks from the home
 * activity through the family circle into the add-friend, phone-contacts and friend-detail
 * screens. It checks both the rendered list rows and what the store recorded. setUp signs in ME
 * and names the other two accounts before every test, and it empties the static contact rows so
 * one test's contacts never reach the next. The helpers wait for each next activity and for the
 * loading dialog to close before returning, so assertions see settled state.
 */
package com.vallelor.medical.familycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.vallelor.medical.drug.MyDrugBoxActivity;
import com.vallelor.medical.reminderdrug.AddMedicationReminderAcivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class FamilyCircleTest {

	/**
	 * Three account ids in mobile-number form; setUp signs in ME, while B and C only get accounts.
	 */
	static final String ME = "13800000001", B = "13800000002", C = "13800000003";
	private Backend backend;

	/** The phone's contacts, as the host's contacts provider serves them. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static because Robolectric, not the test, creates the provider instance. Tests fill it
		 * before opening the contacts screen.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		/**
		 * Ignores the URI, projection, selection and sort order, and returns every row with a
		 * display-name column and a number column. Each lookup therefore sees the whole list in
		 * insertion order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (String[] row : rows) {
				c.addRow(row);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The write operations do nothing: insert returns no URI, and delete and update report
		 * zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// A fresh backend for every test, so no friend records, notices or sessions carry over.
		backend = Backend.start();
		Waits.login(backend, ME).name = "我";
		Waits.account(backend, B).name = "小红";
		Waits.account(backend, C).name = "老张";
		Contacts.rows.clear();
	}

	/**
	 * Puts a one-way friend record from uid to fuid into the store's map, replacing any earlier
	 * record for the same pair; the reverse direction needs its own call. On the home screen kind
	 * "1" lands in listview_mylove, "2" in listview_parents and "3" in listview_child. viewkit "1"
	 * lets the friend's drug box open.
	 */
	private void friend(String uid, String fuid, String kind, String remark, String viewkit) {
		Store.Friend f = new Store.Friend();
		f.fuid = fuid;
		f.kind = kind;
		f.remark = remark;
		f.viewkit = viewkit;
		backend.store.friendsOf(uid).put(fuid, f);
	}

	/**
	 * A null dialog counts as not loading, so a wait on !loading() also passes before any request
	 * has shown the dialog.
	 */
	static boolean loading() {
		return MitaRoApplication.getInstance().loadingDialog != null
				&& MitaRoApplication.getInstance().loadingDialog.isShowing();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row afresh from the adapter with no recycled view, so rows can be read even when
	 * the list was never laid out.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Reaches the circle the way a user does, by tapping its tile on a new home screen. It returns
	 * only once the friend lists have finished loading.
	 */
	private FamilyCircleActivity familyCircle() {
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_family).performClick();
		final FamilyCircleActivity fc = Waits.next(home, FamilyCircleActivity.class);
		Waits.until(() -> !loading());
		return fc;
	}

	/**
	 * When byNumber is false, the contacts route is taken and number is not used. Returns null
	 * when the add screen starts no activity, which is how a refused search shows up here.
	 */
	private PhoneFriendActivity addFriendScreen(boolean byNumber, String number) {
		FamilyCircleActivity fc = familyCircle();
		fc.findViewById(R.id.add_friend_tv).performClick();
		AddFriendActivtiy add = Waits.next(fc, AddFriendActivtiy.class);
		if (byNumber) {
			add.addfriend_et_search.setText(number);
			add.btn_so_friend.performClick();
		} else {
			add.to_other_friend.performClick();
		}
		// peekNextStartedActivity does not remove the intent from the started-activity queue.
		Intent intent = shadowOf(add).peekNextStartedActivity();
		if (intent == null) {
			return null;
		}
		PhoneFriendActivity pf = Waits.next(add, PhoneFriendActivity.class);
		Waits.until(() -> !loading());
		return pf;
	}

	/** Picks a category in the "请选择好友类别" dialog (-1: none) and presses OK. */
	private void pickKind(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (item >= 0) {
			shadowOf(d).clickOnItem(item);
		}
		// OK is pressed whatever was selected. Items are zero-based, so item 1 reaches the backend
		// as extra "2" and item 2 as extra "3".
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Returns the first notice addressed to uid, or null; later notices for the same uid are never
	 * seen.
	 */
	private Store.Notice noticeFor(String uid) {
		for (Store.Notice n : backend.store.notices) {
			if (n.uid.equals(uid)) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void homeShowsTheThreeListsWithRemarkOrName() {
		friend(ME, B, "1", "老婆", "0");
		friend(ME, C, "2", "", "0");
		FamilyCircleActivity fc = familyCircle();
		assertEquals(1, fc.listview_mylove.getAdapter().getCount());
		assertEquals(1, fc.listview_parents.getAdapter().getCount());
		assertEquals(0, fc.listview_child.getAdapter().getCount());
		View love = row(fc.listview_mylove, 0);
		assertEquals("老婆", text(love, R.id.familycircle_name));
		assertEquals("(小红)", text(love, R.id.family_remark));
		assertEquals(B, text(love, R.id.familycircle_id));
		View parent = row(fc.listview_parents, 0);
		assertEquals("老张", text(parent, R.id.familycircle_name));
		assertEquals("", text(parent, R.id.family_remark));
		assertEquals(View.GONE, fc.family_tishi.getVisibility());
	}

	@Test
	public void noFriendsShowsTheHintAndAServerFailureClosesTheLoadingAndUsesTheCache() {
		FamilyCircleActivity empty = familyCircle();
		assertEquals(View.VISIBLE, empty.family_tishi.getVisibility());
		assertEquals(View.GONE, empty.lin_list_family.getVisibility());
		friend(ME, B, "3", "", "0");
		assertEquals(1, familyCircle().listview_child.getAdapter().getCount());
		backend.store.users.remove(ME); // the session stays, the server now fails on it (HTTP 500)
		// This third visit can show the child only from what the second visit left cached, so the
		// order of the three visits matters.
		FamilyCircleActivity offline = familyCircle();
		assertFalse(loading());
		assertEquals(1, offline.listview_child.getAdapter().getCount());
	}

	@Test
	public void addAFriendByNumberSendsARequestOfTheChosenKind() {
		PhoneFriendActivity pf = addFriendScreen(true, B);
		Waits.until(() -> pf.add_friend_listview.getAdapter() != null);
		View row = row(pf.add_friend_listview, 0);
		assertEquals("小红", text(row, R.id.sofriend_fnickname));
		assertEquals(B, text(row, R.id.sofriend_fuid));
		row.findViewById(R.id.btn_addfriend).performClick();
		pickKind(1); // 我的父母
		Waits.until(() -> pf.isFinishing());
		assertEquals("好友请求已发送，请等待对方同意", ShadowToast.getTextOfLatestToast());
		Store.Notice n = noticeFor(B);
		assertEquals("1", n.kind);
		assertEquals(ME, n.nuid);
		assertEquals("2", n.extra);
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("account.findaccount"));
		// B agrees (the notices screen), choosing "children" for their side
		friend(B, ME, "3", "", "0");
		// ME's side takes the kind carried in the notice's extra, which places B in the parents
		// list.
		friend(ME, B, n.extra, "", "0");
		View parent = row(familyCircle().listview_parents, 0);
		assertEquals(B, text(parent, R.id.familycircle_id));
	}

	@Test
	public void aNumberWithoutAccountOrNotAMobileNumberFindsNobody() {
		assertNull(addFriendScreen(true, "12345"));
		assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
		PhoneFriendActivity pf = addFriendScreen(true, "13900000009");
		assertEquals("该手机号还没有注册", ShadowToast.getTextOfLatestToast());
		assertNull(pf.add_friend_listview.getAdapter());
	}

	@Test
	public void addFromPhoneContactsMarksRegisteredFriendsAndInvitesOthers() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.rows.add(new String[] { "张三", "+8613800000002" });
		Contacts.rows.add(new String[] { "李四", "13800000003" });
		Contacts.rows.add(new String[] { "阿明", "013900000000" });
		friend(ME, C, "2", "", "0");
		PhoneFriendActivity pf = addFriendScreen(false, null);
		Waits.until(() -> pf.add_friend_listview.getAdapter() != null);
		ListView list = pf.add_friend_listview;
		assertEquals(3, list.getAdapter().getCount());
		View a = row(list, 0), l = row(list, 1), z = row(list, 2);
		assertEquals("阿明", text(a, R.id.phonename));
		assertEquals("邀请", text(a, R.id.phonefriend_btn));
		assertEquals("老张", text(l, R.id.miyunname));
		assertEquals("已添加", text(l, R.id.phonefriend_btn));
		assertEquals("添加", text(z, R.id.phonefriend_btn));
		a.findViewById(R.id.phonefriend_btn).performClick();
		Intent sms = shadowOf(pf).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The stored number's leading zero is dropped, so 013900000000 becomes smsto:13900000000.
		assertEquals("smsto:13900000000", sms.getDataString());
		z.findViewById(R.id.phonefriend_btn).performClick();
		pickKind(2); // 我的子女
		Waits.until(() -> pf.isFinishing());
		Store.Notice n = noticeFor(B);
		assertEquals("1", n.kind);
		assertEquals("3", n.extra);
		// Neither the registration check nor the add-friend action may appear in the backend's
		// plain record.
		assertFalse(backend.store.plain.toString(),
				backend.store.plain.contains("contacts.checkreg") || backend.store.plain.contains("account.addfriend"));
	}

	@Test
	public void aRefusedContactsCheckLeavesTheFilterBoxHarmless() {
		backend.store.sessions.clear(); // signed in elsewhere: the stand-in refuses
		PhoneFriendActivity pf = addFriendScreen(false, null);
		pf.mClearEditText.setText("zhang");
		assertNull(pf.add_friend_listview.getAdapter());
	}

	@Test
	public void contactsSortByPinyinWithHashLastAndFilterByNameOrPinyin() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.rows.add(new String[] { "8号", "13900000001" });
		Contacts.rows.add(new String[] { "张三", "13900000002" });
		Contacts.rows.add(new String[] { "周七", "13900000003" });
		Contacts.rows.add(new String[] { "Bob", "13900000004" });
		Contacts.rows.add(new String[] { "安娜", "13900000005" });
		PhoneFriendActivity pf = addFriendScreen(false, null);
		Waits.until(() -> pf.add_friend_listview.getAdapter() != null);
		ListView list = pf.add_friend_listview;
		String[] names = { "安娜", "Bob", "张三", "周七", "8号" };
		// null marks a row whose tag view must be hidden.
		String[] tags = { "A", "B", "Z", null, "#" };
		for (int i = 0; i < names.length; i++) {
			View row = row(list, i);
			assertEquals(names[i], text(row, R.id.phonename));
			TextView tag = (TextView) row.findViewById(R.id.tv_lv_item_tag);
			assertEquals(tags[i] == null ? View.GONE : View.VISIBLE, tag.getVisibility());
			if (tags[i] != null) {
				assertEquals(tags[i], tag.getText().toString());
			}
		}
		EditText filter = pf.mClearEditText;
		filter.setText("zhang");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三", text(row(list, 0), R.id.phonename));
		assertEquals(View.VISIBLE, ((TextView) row(list, 0).findViewById(R.id.tv_lv_item_tag)).getVisibility());
		filter.setText("七");
		assertEquals("周七", text(row(list, 0), R.id.phonename));
		filter.setText("");
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void anAddWithoutACategoryIsRefusedAndTheScreenStays() {
		PhoneFriendActivity pf = addFriendScreen(true, B);
		Waits.until(() -> pf.add_friend_listview.getAdapter() != null);
		View add = row(pf.add_friend_listview, 0).findViewById(R.id.btn_addfriend);
		add.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(0);
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // changed their mind
		add.performClick();
		pickKind(-1);
		Waits.until(() -> "请选择好友类别".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pf.isFinishing());
		assertTrue(backend.store.notices.isEmpty());
	}

	/**
	 * Sets up a mutual my-love friendship with B, then taps the button on B's row to reach the
	 * detail page. Calling it again rewrites the same two records.
	 */
	private FriendsMore friendsMore() {
		friend(ME, B, "1", "", "0");
		friend(B, ME, "1", "", "0");
		FamilyCircleActivity fc = familyCircle();
		row(fc.listview_mylove, 0).findViewById(R.id.familycircle_btn).performClick();
		return Waits.next(fc, FriendsMore.class);
	}

	@Test
	public void aFriendsPageChangesTheRemarkAddsAttentionAndSetsAReminder() {
		FriendsMore more = friendsMore();
		more.findViewById(R.id.xgai_name).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.remark)).setText("亲爱的");
		d.findViewById(R.id.btn_savefuid_remark).performClick();
		Waits.until(() -> more.isFinishing());
		assertEquals("亲爱的", backend.store.friendsOf(ME).get(B).remark);
		FamilyCircleActivity again = Waits.next(more, FamilyCircleActivity.class);
		Waits.until(() -> !loading());
		assertEquals("亲爱的", text(row(again.listview_mylove, 0), R.id.familycircle_name));

		FriendsMore more2 = friendsMore();
		more2.findViewById(R.id.spe_f).performClick();
		Waits.until(() -> "已添加到特别关注".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.store.attentionsOf(ME).contains(B));
		more2.findViewById(R.id.reminder_to_other).performClick();
		assertEquals(AddMedicationReminderAcivity.class.getName(),
				shadowOf(more2).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("frompage"));
		assertEquals(B, MitaRoApplication.getInstance().getCacheModel().tmpResultsCache.get("reminddrug_personid"));
	}

	@Test
	public void deletingAFriendRemovesBothSides() {
		FriendsMore more = friendsMore();
		more.findViewById(R.id.delfriend).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Waits.until(() -> more.isFinishing());
		assertTrue(backend.store.friendsOf(ME).isEmpty());
		assertTrue(backend.store.friendsOf(B).isEmpty());
		FamilyCircleActivity again = Waits.next(more, FamilyCircleActivity.class);
		Waits.until(() -> !loading());
		assertEquals(View.VISIBLE, again.family_tishi.getVisibility());
	}

	@Test
	public void askToSeeAFriendsBoxThenOpenItOnceAllowed() {
		friend(ME, B, "1", "", "0");
		// as MedicineInformationActivity's img_Applyfriend_medbox_click opens it
		Bundle bundle = new Bundle();
		bundle.putString("apply_see_drug", "druginfo");
		Intent intent = new Intent(MitaRoApplication.getInstance(), FamilyCircleActivity.class).putExtras(bundle);
		FamilyCircleActivity fc = Robolectric.buildActivity(FamilyCircleActivity.class, intent).setup().get();
		Waits.until(() -> !loading());
		ListView list = fc.listview_mylove;
		list.performItemClick(row(list, 0), 0, 0);
		Waits.until(() -> noticeFor(B) != null);
		assertEquals("2", noticeFor(B).kind);
		assertEquals(null, shadowOf(fc).getNextStartedActivity());
		backend.store.friendsOf(ME).get(B).viewkit = "1"; // B agreed on the notices screen
		// A new activity is built so the friend list is fetched again with the updated viewkit.
		fc = Robolectric.buildActivity(FamilyCircleActivity.class, intent).setup().get();
		Waits.until(() -> !loading());
		fc.listview_mylove.performItemClick(row(fc.listview_mylove, 0), 0, 0);
		Intent box = shadowOf(fc).getNextStartedActivity();
		assertEquals(MyDrugBoxActivity.class.getName(), box.getComponent().getClassName());
		assertEquals(B, box.getStringExtra("auid"));
		assertEquals("1", box.getStringExtra("meorlove"));
	}
}
