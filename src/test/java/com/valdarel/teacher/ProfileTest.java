/*
 * Drives the teacher's profile screens under Robolectric against the in-process backend. It covers
 * the hub's completion labels and where each row leads, and choosing, cropping, uploading and
 * saving a head photo. It also covers editing, validating and saving the basic-info form. Tests
 * log in first, act through clicks, editRow and the dialog shadows, then check toasts and the
 * backend's users row, which teacher() reads again on every call. The static helpers take the
 * activity or test case as arguments so another test class can use them, as ReleaseCourseTest does
 * with cameraIsCancelledOrOutlivesTheScreen.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyInfoActivity;
import com.valdarel.teacher.activity.MyInfoHeaderActivity;
import com.valdarel.teacher.activity.MyInfoUserEducationAndWorkActivity;
import com.valdarel.teacher.activity.MyInfoUserEducationAndWorkEditActivity;
import com.valdarel.teacher.activity.MyInfoUserFeatureActivity;
import com.valdarel.teacher.activity.MyInfoUserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** The profile hub, the header photo and the basic-info form. */
public class ProfileTest extends AppTestCase {

	/**
	 * Looked up on every call, so an assertion made after a save sees the backend's current users
	 * row for TEACHER_ID.
	 */
	private JSONObject teacher() {
		return backend.find("users", "UserID", TEACHER_ID);
	}

	/** The screen that the given one asked for last, by class. */
	private Class<?> started(Activity from) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls see
		// consecutive starts. An intent without a component, such as an implicit action, gives
		// null instead of reaching classOf.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	private static Class<?> classOf(Intent i) {
		try {
			// An unknown class name is rethrown as an AssertionError, so the test fails plainly
			// and no caller needs a checked exception.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the image view shows a picture whose centre has the given colour (the layout's placeholder first). */
	static void assertShows(int color, ImageView view, AppTestCase test) {
		// The instanceof check runs first so centre never casts a drawable of another type; the
		// wait goes on until both conditions hold at once.
		test.until(() -> view.getDrawable() instanceof BitmapDrawable && centre(view) == color);
	}

	private static int centre(ImageView view) {
		// Samples one pixel at the integer midpoint, for example 32,32 in the 64 x 64 bitmaps that
		// returnPicture makes, so a one-colour picture yields exactly that colour.
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** Answers the screen's last request for a result with a picture of one colour in "data". */
	static void returnPicture(Activity a, int color) {
		// Pops the pending request, so it must not have been consumed already. receiveResult then
		// routes the reply to the screen's onActivityResult under that request's own intent.
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// A single-colour bitmap keeps that colour at its centre through any scaling or storing
		// the screen does, which lets assertShows and storedColor check it later.
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("data", b));
	}

	/**
	 * Takes a picture through the chooser that openChooser shows: neither a cancelled camera nor one
	 * that outlived its screen (recreated meanwhile) starts a crop or fails.
	 */
	static void cameraIsCancelledOrOutlivesTheScreen(ActivityController<? extends Activity> c,
			Consumer<Activity> openChooser, AppTestCase test) {
		// Puts the shadow environment into the mounted state before the take-picture option is
		// used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// below target 30 Android hands a camera's file Uri to the media provider, which this host lacks
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
		// First round: open the chooser, take a picture, and answer the camera with
		// RESULT_CANCELED and no data intent; no crop may follow.
		openChooser.accept(c.get());
		test.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_picture));
		// Popping the camera request here means the later peek in assertNoCrop only sees what the
		// screen started in reaction to the cancellation.
		shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertNoCrop(c.get());
		openChooser.accept(c.get());
		test.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_picture));
		// Second round: the camera intent is kept while recreate() destroys the activity and
		// builds a new instance. The OK result with null data is then delivered to that new
		// instance.
		Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		c.recreate();
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertNoCrop(c.get());
	}

	private static void assertNoCrop(Activity a) {
		// Peeks rather than pops, so the queue is left as it was. The check passes when nothing
		// was started for a result, or when the next request is not the CROP action.
		ShadowActivity.IntentForResult next = shadowOf(a).peekNextStartedActivityForResult();
		assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
	}

	/** The colour of the centre of a stored PNG file of the backend. */
	static int storedColor(byte[] png) throws Exception {
		// ImageIO decodes on the JVM, independently of Robolectric's Bitmap, so the bytes the
		// backend really stored are checked. getRGB returns ARGB including alpha, so opaque values
		// like 0xFF00FF00 compare directly.
		java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
		return img.getRGB(img.getWidth() / 2, img.getHeight() / 2);
	}

	/** Types into the edit dialog that a row opened and confirms it. */
	private void editRow(Activity a, int rowId, String text) {
		// The row's click opens its edit dialog, which has to be fetched immediately, before
		// anything else opens another dialog.
		click(a, rowId);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_edit)).setText(text);
		click(d.findViewById(R.id.confirm));
	}

	@Test
	public void overviewShowsPhotoAndOpensAddOrListAsFlagsSay() {
		login();
		MyInfoActivity info = start(MyInfoActivity.class);
		// With the seeded data, info and feature read 已完善 and education and work read 未完善.
		assertShows(0xFF7E57C2, (ImageView) info.findViewById(R.id.image_user_header), this);
		assertEquals("已完善", text(info, R.id.text_user_info));
		assertEquals("已完善", text(info, R.id.text_user_feature));
		assertEquals("未完善", text(info, R.id.text_user_education));
		assertEquals("未完善", text(info, R.id.text_user_work));

		// started() pops each start before the next click, so each assertion sees only its own
		// row's target. An unfilled education row goes straight to the edit screen.
		click(info, R.id.layout_user_education);
		assertEquals(MyInfoUserEducationAndWorkEditActivity.class, started(info));
		click(info, R.id.layout_user_info);
		assertEquals(MyInfoUserInfoActivity.class, started(info));
		click(info, R.id.layout_user_feature);
		assertEquals(MyInfoUserFeatureActivity.class, started(info));
		click(info, R.id.layout_user_header);
		Intent header = shadowOf(info).getNextStartedActivity();
		// The header row passes the stored photo path on in the headurl extra.
		assertEquals("files/13800138000/head.png", header.getStringExtra("headurl"));

		// a work entry exists now: the work row says so and opens the list
		backend.table("experiences").add(JSONObject.parseObject("{\"ID\":1,\"TeacherID\":10001,\"TypeID\":2,"
				+ "\"PlaceName\":\"育才中学\",\"Subject\":\"数学老师\",\"StartDate\":\"2015-9\",\"EndDate\":\"2019-7\","
				+ "\"Desctiption\":\"初中数学\"}"));
		// A fresh hub is started after the row is added. Only the work label changes, since the
		// added entry has TypeID 2.
		info = start(MyInfoActivity.class);
		assertEquals("已完善", text(info, R.id.text_user_work));
		assertEquals("未完善", text(info, R.id.text_user_education));
		click(info, R.id.layout_user_work);
		Intent work = shadowOf(info).getNextStartedActivity();
		assertEquals(MyInfoUserEducationAndWorkActivity.class, classOf(work));
		// A filled work row opens the list screen with skip_flag from_work, not the edit screen.
		assertEquals("from_work", work.getStringExtra("skip_flag"));
	}

	@Test
	public void pickedPhotoIsCroppedUploadedSavedAndShown() throws Exception {
		login();
		// The header screen is started with the same headurl the hub passes and with skip_flag
		// from_head_user.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoHeaderActivity.class)
				.putExtra("skip_flag", "from_head_user").putExtra("headurl", "files/13800138000/head.png");
		MyInfoHeaderActivity header = start(MyInfoHeaderActivity.class, intent);
		// The click handler is called directly with a null view; the chooser dialog it shows is
		// then used.
		header.changehead(null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_picture));
		ShadowActivity.IntentForResult pick = shadowOf(header).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A gallery content Uri is returned, and the screen asks for a crop rather than uploading
		// the picked image.
		shadowOf(header).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// the gallery's picture goes to the crop, whose 320 x 320 result is uploaded
		Intent crop = shadowOf(header).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop is requested at 320 pixels wide.
		assertEquals(320, crop.getIntExtra("outputX", 0));
		// Answering the crop with a green bitmap starts the upload; settle lets it finish before
		// the toast is read.
		returnPicture(header, 0xFF00FF00);
		settle();
		assertEquals("头像上传成功", toast());

		// savehead stores the uploaded path in the teacher's PhoneLink and finishes the screen.
		// The path matches the phone's folder plus fourteen digits and .png.
		header.savehead(null);
		settle();
		assertEquals("保存成功", toast());
		assertTrue(header.isFinishing());
		String link = teacher().getString("PhoneLink");
		assertTrue(link, link.matches("files/13800138000/\\d{14}\\.png"));
		// the Me tab reads the same PhoneLink (GetUserDetail 21); the file is served under it
		assertEquals(0xFF00FF00, storedColor(backend.file(link)));

		// The screen started after the header finishes is the hub, and it must now show the green
		// photo.
		MyInfoActivity info = (MyInfoActivity) follow(header);
		assertShows(0xFF00FF00, (ImageView) info.findViewById(R.id.image_user_header), this);
	}

	@Test
	public void cameraCancelledOrOutlivingItsScreenStartsNoCrop() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoHeaderActivity.class)
				.putExtra("skip_flag", "from_head_user").putExtra("headurl", "files/13800138000/head.png");
		// setup() creates, starts and resumes the activity, so the shared helper can recreate it
		// midway.
		cameraIsCancelledOrOutlivesTheScreen(Robolectric.buildActivity(MyInfoHeaderActivity.class, intent).setup(),
				a -> ((MyInfoHeaderActivity) a).changehead(null), this);
	}

	@Test
	public void basicInfoIsEditedSavedAndShownOnReopening() {
		login();
		MyInfoUserInfoActivity form = start(MyInfoUserInfoActivity.class);
		assertEquals("王丽", text(form, R.id.info_edit_user_name));
		assertEquals("北京市海淀区", text(form, R.id.info_text_user_address));

		// Each field is edited through its row's dialog. Clicking layout_man is later checked as
		// Sex false.
		editRow(form, R.id.layout_user_name, "王小丽");
		click(form, R.id.layout_man);
		editRow(form, R.id.layout_school_age, "8");
		editRow(form, R.id.layout_user_school, "华东师范大学");
		editRow(form, R.id.layout_user_QQ, "20002999");
		editRow(form, R.id.layout_user_detail_address, "深南大道100号 A&B座#3");
		click(form, R.id.layout_user_degree);
		ListView degrees = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvGroup);
		// Item 0 of the degree list is 博士, and it shows in the form at once.
		shadowOf(degrees).performItemClick(0);
		assertEquals("博士", text(form, R.id.info_edit_user_degree));

		// the picker opens at 广东 / 深圳; pick 南山区
		click(form, R.id.layout_user_address);
		Dialog address = ShadowDialog.getLatestDialog();
		Spinner area = (Spinner) address.findViewById(R.id.spinner_area);
		// settle lets the picker fill its spinners and select its starting province and city
		// before they are read.
		settle();
		assertEquals("广东", ((Spinner) address.findViewById(R.id.spinner_pro)).getSelectedItem());
		assertEquals("深圳", ((Spinner) address.findViewById(R.id.spinner_city)).getSelectedItem());
		// Area position 2 under 深圳 is 南山区. The address text joins province, city and area with no
		// separator: 广东 + 深圳 + 南山区.
		area.setSelection(2);
		settle();
		click(address.findViewById(R.id.btn_name_confirm));
		assertEquals("广东深圳南山区", text(form, R.id.info_text_user_address));

		// The save control is the delete_button view nested inside ibv_save.
		click(form.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("保存成功", toast());
		JSONObject u = teacher();
		assertEquals("王小丽", u.getString("UserName"));
		assertFalse(u.getBooleanValue("Sex"));
		assertEquals(8, u.getIntValue("SchoolAge"));
		assertEquals("博士", u.getString("Degree"));
		assertEquals("20002999", u.getString("UserQQ"));
		assertEquals("广东", u.getString("Province"));
		assertEquals("南山区", u.getString("Area"));

		// A reopened form reads every field back from the backend. That includes the detail
		// address with its space, & and #, which must come back exactly as typed.
		MyInfoUserInfoActivity again = start(MyInfoUserInfoActivity.class);
		assertEquals("王小丽", text(again, R.id.info_edit_user_name));
		assertEquals("8", text(again, R.id.info_edit_user_school_age));
		assertEquals("华东师范大学", text(again, R.id.info_edit_user_shcool));
		assertEquals("博士", text(again, R.id.info_edit_user_degree));
		assertEquals("20002999", text(again, R.id.info_edit_user_qq));
		assertEquals("广东深圳南山区", text(again, R.id.info_text_user_address));
		assertEquals("深南大道100号 A&B座#3", text(again, R.id.info_edit_user_detail_address));
	}

	@Test
	public void nonNumericAgeOrQqIsRefusedAndUntouchedAddressIsKept() {
		login();
		MyInfoUserInfoActivity form = start(MyInfoUserInfoActivity.class);
		// The refusal texts are taken from the app's own string resources rather than written out
		// in the test.
		String age = form.getString(R.string.info_user_school_age_num);
		String qq = form.getString(R.string.info_user_QQ_normal);
		// A non-numeric school age is refused first. Once the age is fixed, the bad QQ is refused,
		// and because neither save went through, SchoolAge stays at the seeded 6.
		editRow(form, R.id.layout_school_age, "六年");
		click(form.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals(age, toast());
		editRow(form, R.id.layout_school_age, "7");
		editRow(form, R.id.layout_user_QQ, "qq1000");
		click(form.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals(qq, toast());
		assertEquals(6, teacher().getIntValue("SchoolAge"));

		editRow(form, R.id.layout_user_QQ, "1000");
		// the picker opens at 广东 / 深圳, but cancelling it keeps the stored address
		click(form, R.id.layout_user_address);
		settle();
		// Cancelling leaves the form's address as it was, so the save sends the stored 北京市 / 北京市 /
		// 海淀区 rather than the picker's 广东 / 深圳.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_name_cancel));
		click(form.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("保存成功", toast());
		JSONObject u = teacher();
		assertEquals(7, u.getIntValue("SchoolAge"));
		assertEquals("北京市", u.getString("Province"));
		assertEquals("北京市", u.getString("City"));
		assertEquals("海淀区", u.getString("Area"));
	}

	@Test
	public void backKeyOnAnEditedFormLeavesTheSavePromptOpen() {
		login();
		MyInfoUserInfoActivity form = start(MyInfoUserInfoActivity.class);
		editRow(form, R.id.layout_user_QQ, "1000");
		// A full back press, key down then key up, on a form with unsaved changes keeps the screen
		// open and shows a prompt.
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertFalse(form.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aProvinceWithOneCityIsPickedWithThatCity() {
		login();
		MyInfoUserInfoActivity form = start(MyInfoUserInfoActivity.class);
		click(form, R.id.layout_user_address);
		Dialog address = ShadowDialog.getLatestDialog();
		settle();
		((Spinner) address.findViewById(R.id.spinner_pro)).setSelection(0);
		settle();
		click(address.findViewById(R.id.btn_name_confirm));
		assertEquals("北京东城区", text(form, R.id.info_text_user_address));
	}
}
