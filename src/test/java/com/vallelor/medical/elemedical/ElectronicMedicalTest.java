/*
 * Tests the electronic medical record screens end to end: list, search, add with a gallery or
 * camera picture, detail with share, edit and delete, the full-size picture, paging and input
 * checks. Records are seeded by posting to the backend's record.ashx endpoint through Waits.post,
 * as another device would. Results are checked by calling the same endpoint with searchrecords, so
 * both setup and verification bypass the screens. Screens load asynchronously, and listOf waits
 * for both the expected row count and the shared loading dialog to close. Clearing the backend's
 * sessions acts as a login elsewhere, which the tests expect to surface as a toast.
 */
package com.vallelor.medical.elemedical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitaro.application.MitaRoApplication;
import com.mitaro.medical.MedicalActivity;
import com.mitaro.medical.R;
import com.mitaro.medical.Waits;
import com.mitaro.view.ImgShow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ElectronicMedicalTest {

	/**
	 * Base URL for the app's requests; picture paths stored by the backend are relative to it, so
	 * the list and share checks prepend it.
	 */
	private static final String HOST = "http://app.health.example/";
	private Backend backend;
	/**
	 * sid is read back from the backend's session table so seeded posts carry a valid session.
	 */
	private String uid, sid;

	@Before
	public void setUp() {
		backend = Backend.start();
		Waits.login(backend, "13800000001");
		uid = "13800000001";
		sid = backend.store.sessions.get(uid);
	}

	// --- helpers ---

	/** A record added straight at the stand-in, as another device of the same user would. */
	private JSONObject record(String description, String disease, String recover, byte[] picture) {
		// Fields go as form parameters. A missing picture is sent as an empty string; otherwise it
		// is sent as MIME Base64, which wraps lines.
		return post("action", "addrecord", "uid", uid, "sid", sid, "description", description, "drugrecord", "布洛芬",
				"diagnose", "感冒", "diseasetime", disease, "recovertime", recover, "fname", "seed.jpg", "picture",
				picture == null ? "" : Base64.getMimeEncoder().encodeToString(picture));
	}

	private JSONObject post(String... kv) {
		return Waits.post(HOST + "ws/record.ashx", kv);
	}

	private JSONArray serverRecords() throws Exception {
		// An empty keyword and empty dates request every record of the user; the assertions read
		// the records array.
		return post("action", "searchrecords", "uid", uid, "sid", sid, "keyword", "", "begin", "", "end", "")
				.getJSONArray("records");
	}

	private static byte[] jpeg(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black image of the given size, written as real JPEG bytes so decoding has genuine
		// data.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	/** Home → 电子病历. */
	private ActivityController<ElectronicMedicalActivtiy> openList() {
		// The list is built from the intent the home screen actually started, keeping any extras
		// it set.
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class).setup().get();
		home.findViewById(R.id.zhu_ele_medical).performClick();
		return Robolectric.buildActivity(ElectronicMedicalActivtiy.class, shadowOf(home).getNextStartedActivity())
				.setup();
	}

	private static ListView listOf(Activity a, int n) {
		final ListView list = (ListView) a.findViewById(R.id.list_ele_medical);
		// Also waits for the loading dialog to close, so a test never acts while a request is
		// still in flight.
		Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n
				&& !MitaRoApplication.getInstance().loadingDialog.isShowing());
		return list;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** List → the first row's detail. */
	private EleMedicalDtailActivity openDetail(ElectronicMedicalActivtiy a) {
		ListView list = listOf(a, 1);
		// Passes a real row view so the item listener receives a view for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return Waits.next(a, EleMedicalDtailActivity.class);
	}

	private static void touch(View v) {
		// Only ACTION_DOWN is sent; the date fields are expected to react to touch down rather
		// than to a full click.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** Touches a date field and picks the day in the DatePickerDialog it opens. */
	private static void pickDate(View field, int y, int m, int d) {
		touch(field);
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// m is 1-based and DatePicker months are 0-based, so pickDate(field, 2015, 3, 5) sets
		// month index 2.
		dlg.updateDate(y, m - 1, d);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the date-set callback has written the field before the caller reads it or
		// saves.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The device's media store, as far as the camera intent asks it (MediaStore.scanFile of the photo file). */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Taps the picture field and the popup's camera or gallery button; gives back the started intent. */
	private static ShadowActivity.IntentForResult pickPicture(AddElectronicMedicalActivity a, int button) {
		a.findViewById(R.id.add_medical_img).performClick();
		// The picture choices appear in a PopupWindow, which Robolectric tracks on the
		// application's shadow rather than on the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		// Returns the intent started for a result, so the test can feed a reply back through
		// receiveResult.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void listShowsTheRecordsOrSaysThereAreNone() throws Exception {
		ActivityController<ElectronicMedicalActivtiy> c = openList();
		// An empty list also opens a dialog, checked through its message.
		listOf(c.get(), 0);
		assertEquals("您还没有添加电子病历！", latestDialogMessage());

		record("头痛", "2015-03-05", "", null);
		// Pause then resume is expected to reload the list and pick up the record posted behind
		// the screen.
		c.pause().resume();
		ListView list = listOf(c.get(), 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2015-03-05", text(row, R.id.ill_time));
		assertEquals("", text(row, R.id.cure_time)); // unset date shows blank
		assertEquals(View.GONE, row.findViewById(R.id.ele_list_font).getVisibility());
	}

	@Test
	public void searchNeedsAKeywordAndFiltersByWordsAndDates() throws Exception {
		// Three records, two of which contain the search keyword, with illness dates in March,
		// April and May 2015.
		record("头痛发热", "2015-03-05", "2015-03-09", null);
		record("咳嗽", "2015-04-20", "2015-04-25", null);
		record("头痛", "2015-05-10", "2015-05-12", null);
		ElectronicMedicalActivtiy a = openList().get();
		listOf(a, 3);
		a.findViewById(R.id.search_btn_electronic_medical).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// An empty keyword is refused with a toast, and the dialog stays open.
		dlg.findViewById(R.id.btn_soso).performClick();
		assertEquals("请填写关键字", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());

		((TextView) dlg.findViewById(R.id.ele_so_keyword)).setText("头痛");
		// The range runs from 2015-03-01 to 2015-04-30. It includes the March 5 record but not the
		// May 10 one, so one row remains.
		pickDate(dlg.findViewById(R.id.medical_search_begintime), 2015, 3, 1);
		pickDate(dlg.findViewById(R.id.later_time), 2015, 4, 30);
		dlg.findViewById(R.id.btn_soso).performClick();
		assertFalse(dlg.isShowing());
		ListView list = listOf(a, 1);
		assertEquals("头痛发热", ((Map<?, ?>) list.getAdapter().getItem(0)).get("description"));

		backend.store.sessions.clear(); // signed in elsewhere: the stand-in refuses the next search
		a.findViewById(R.id.search_btn_electronic_medical).performClick();
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dlg.findViewById(R.id.ele_so_keyword)).setText("头痛");
		dlg.findViewById(R.id.btn_soso).performClick();
		Waits.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// A refused search empties the list instead of keeping the earlier row.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void addSendsTheGalleryPictureAndTheListShowsTheNewRecord() throws Exception {
		ActivityController<ElectronicMedicalActivtiy> c = openList();
		listOf(c.get(), 0);
		c.get().findViewById(R.id.addcase).performClick();
		AddElectronicMedicalActivity add = Waits.next(c.get(), AddElectronicMedicalActivity.class);

		ShadowActivity.IntentForResult pick = pickPicture(add, R.id.item_popupwindows_Photo);
		// The gallery choice starts ACTION_PICK. Its reply carries a content URI whose stream is
		// registered on the resolver, so the screen reads real JPEG bytes.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(add.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(120, 90)));
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		pickDate(add.findViewById(R.id.Duration_of_illness), 2015, 3, 5);
		pickDate(add.findViewById(R.id.recovery_time), 2015, 3, 9);
		((TextView) add.findViewById(R.id.Condition_description)).setText("发热三天");
		((TextView) add.findViewById(R.id.Medication_record)).setText("布洛芬");
		add.findViewById(R.id.ele_medical_save).performClick();
		Waits.until(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		JSONObject rec = serverRecords().getJSONObject(0);
		// The picked date is stored with a midnight time.
		assertEquals("2015-03-05T00:00:00", rec.getString("diseasetime"));
		String picture = rec.getString("picture");
		// The stored path ends with an underscore plus the activity's static filename.
		assertTrue(picture, picture.endsWith("_" + AddElectronicMedicalActivity.filename));
		assertTrue(backend.store.files.containsKey(picture));
		assertFalse(backend.store.plain.toString(), backend.store.plain.contains("record.addrecord"));

		c.pause().resume();
		ListView list = listOf(c.get(), 1);
		// The list turns the relative path into a full URL by prefixing HOST.
		assertEquals(HOST + picture, ((Map<?, ?>) list.getAdapter().getItem(0)).get("picture"));
	}

	@Test
	public void detailShowsTheRecordAndEditSendsTheCameraPicture() throws Exception {
		record("头痛", "2015-03-05", "2015-03-09", jpeg(60, 40));
		// Kept so the test can later check that the edit removed the old file from the backend.
		String oldPicture = serverRecords().getJSONObject(0).getString("picture");
		EleMedicalDtailActivity detail = openDetail(openList().get());
		assertEquals("头痛", text(detail.getWindow().getDecorView(), R.id.ill_desc));
		assertEquals("布洛芬", text(detail.getWindow().getDecorView(), R.id.eat_drug_record));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_ele).getVisibility());

		detail.findViewById(R.id.to_bianji_ele).performClick();
		AddElectronicMedicalActivity edit = Waits.next(detail, AddElectronicMedicalActivity.class);
		TextView desc = (TextView) edit.findViewById(R.id.Condition_description);
		assertEquals("头痛", desc.getText().toString());
		assertEquals("2015-03-09", ((TextView) edit.findViewById(R.id.recovery_time)).getText().toString());

		// The camera path queries the media store provider, so one is registered before the camera
		// button is tapped.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		ShadowActivity.IntentForResult shot = pickPicture(edit, R.id.item_popupwindows_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// With invalid image data disallowed, decoding a missing file gives no bitmap, so the
		// first empty reply has nothing to show.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no file, no bitmap
		shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null); // no photo file yet: nothing to show
		// The photo is written where the camera reply is read from, external storage plus the
		// static filename, before the second reply.
		File photo = new File(Environment.getExternalStorageDirectory(), AddElectronicMedicalActivity.filename);
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg(120, 90));
		out.close();
		// The same reply again, now with the file in place, so the screen takes up the picture.
		shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null);

		desc.setText("头痛好转");
		edit.findViewById(R.id.ele_medical_save).performClick();
		// A successful edit finishes both the edit screen and the detail screen behind it.
		Waits.until(() -> edit.isFinishing() && detail.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONArray recs = serverRecords();
		assertEquals(1, recs.length());
		assertEquals("头痛好转", recs.getJSONObject(0).getString("description"));
		String picture = recs.getJSONObject(0).getString("picture");
		assertTrue(picture.endsWith("_" + AddElectronicMedicalActivity.filename));
		// The edit replaced rather than added: one record remains, and the old picture file is
		// gone from the backend.
		assertFalse(backend.store.files.containsKey(oldPicture));
	}

	@Test
	public void detailSharesAndDeletesAfterConfirming() throws Exception {
		record("头痛", "2015-03-05", "2015-03-09", jpeg(60, 40));
		EleMedicalDtailActivity detail = openDetail(openList().get());

		detail.findViewById(R.id.ele_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// Share wraps an ACTION_SEND in a chooser; the inner intent is carried under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text is the description, a newline, then the picture URL under upload/record/.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("头痛\n" + HOST + "upload/record/"));
		assertEquals("用户13800000001的病例", send.getStringExtra(Intent.EXTRA_SUBJECT));

		detail.findViewById(R.id.to_del_ele).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling leaves the record on the server; only the positive button deletes it.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, serverRecords().length());
		detail.findViewById(R.id.to_del_ele).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Waits.until(() -> detail.isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, serverRecords().length());
	}

	@Test
	public void fullSizePictureLoadsAndATapClosesIt() throws Exception {
		record("头痛", "2015-03-05", "2015-03-09", jpeg(120, 90));
		EleMedicalDtailActivity detail = openDetail(openList().get());
		detail.findViewById(R.id.ele_list_img).performClick();
		ImgShow show = Waits.next(detail, ImgShow.class);
		final String url = show.getIntent().getStringExtra("imgurl");
		// The imgurl extra is HOST plus the stored picture path.
		assertEquals(HOST + serverRecords().getJSONObject(0).getString("picture"), url);
		// Waits until the image loader holds a bitmap for that URL in its memory cache, which
		// shows the download finished.
		Waits.until(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		show.findViewById(R.id.imgshow).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void pullingUpFetchesTheNextPageFromTheServer() throws Exception {
		// Twelve records, posted in order from 1 to 12.
		for (int i = 1; i <= 12; i++) {
			record("记录" + i, "2015-03-05", "", null);
		}
		ElectronicMedicalActivtiy a = openList().get();
		// The first page holds 10 rows, newest first, so row 0 is the 12th record posted.
		ListView list = listOf(a, 10);
		assertEquals("记录12", ((Map<?, ?>) list.getAdapter().getItem(0)).get("description"));
		pullUp(a, list);
		// One pull-up appends the remaining two, so row 11 is the first record posted.
		list = listOf(a, 12);
		assertEquals("记录1", ((Map<?, ?>) list.getAdapter().getItem(11)).get("description"));
		pullUp(a, list);
		// A further page would be empty, so the screen reports the end and the count stays at 12.
		assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getAdapter().getCount());
	}

	private static void pullUp(Activity a, ListView list) {
		// Selects the last row so the list is at its bottom before the upward pull.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)); // lays out; the last pull's label resets
		View layout = a.findViewById(R.id.ele_refresh_view);
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		// Moves from y 400 up to 0 in 50-pixel steps, all with the same timestamp.
		for (int y = 350; y >= 0; y -= 50) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 0, 0));
		// Gives the page request and the layout's return animation time to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	@Test
	public void saveChecksTheDatesAndTheFieldsBeforeSending() throws Exception {
		ActivityController<ElectronicMedicalActivtiy> c = openList();
		listOf(c.get(), 0);
		c.get().findViewById(R.id.addcase).performClick();
		AddElectronicMedicalActivity add = Waits.next(c.get(), AddElectronicMedicalActivity.class);
		View save = add.findViewById(R.id.ele_medical_save);
		((TextView) add.findViewById(R.id.Condition_description)).setText("发热");
		save.performClick();
		// With only the description filled in, the save is refused through a dialog.
		assertEquals("信息填写完整才能上传哦", latestDialogMessage());

		((TextView) add.findViewById(R.id.Medication_record)).setText("布洛芬");
		pickDate(add.findViewById(R.id.Duration_of_illness), 2015, 3, 9);
		pickDate(add.findViewById(R.id.recovery_time), 2015, 3, 5);
		save.performClick();
		// A recovery date of March 5, earlier than the illness date of March 9, is refused.
		assertEquals("康复时间要大于患病时间哦！", latestDialogMessage());

		pickDate(add.findViewById(R.id.recovery_time), 2099, 1, 1);
		save.performClick();
		// A future recovery date, 2099-01-01, is refused too, and none of the refused saves
		// reached the server.
		assertEquals("康复时间不能大于当前时间！", latestDialogMessage());
		assertEquals(0, serverRecords().length());

		pickDate(add.findViewById(R.id.recovery_time), 2015, 3, 9); // same day as the illness is fine
		save.performClick();
		Waits.until(() -> add.isFinishing());
		assertEquals(1, serverRecords().length());
	}

	@Test
	public void aRefusedSaveClosesTheLoadingDialogAndStays() throws Exception {
		ActivityController<ElectronicMedicalActivtiy> c = openList();
		listOf(c.get(), 0);
		c.get().findViewById(R.id.addcase).performClick();
		AddElectronicMedicalActivity add = Waits.next(c.get(), AddElectronicMedicalActivity.class);
		((TextView) add.findViewById(R.id.Condition_description)).setText("发热");
		((TextView) add.findViewById(R.id.Medication_record)).setText("布洛芬");
		backend.store.sessions.clear(); // signed in elsewhere: the stand-in refuses
		add.findViewById(R.id.ele_medical_save).performClick();
		// Read after the click, so it refers to the dialog in use for this save.
		Dialog loading = MitaRoApplication.getInstance().loadingDialog;
		Waits.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// After the refused reply the dialog must be closed and the form left open for another
		// try.
		assertFalse(loading.isShowing());
		assertFalse(add.isFinishing());
	}
}
