/*
 * Drives the certification screens against the in-JVM backend: MyCertificationActivity shows one
 * status text per certificate kind, IdentityActivity sends a picture with its fields, and
 * HonorActivity lists, adds, enlarges and deletes honours. Each test first seeds rows in the
 * backend, then logs in, then moves between screens with follow(). At the end it reads the
 * backend's users and honors tables and its stored files to check what the app sent. Pictures come
 * either from the camera path through ProfileTest.returnPicture or from the Gallery provider,
 * which pickPicture registers on the "media" authority and points at a temporary one-colour PNG.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.HonorActivity;
import com.valdarel.teacher.activity.IdentityActivity;
import com.valdarel.teacher.activity.MyCertificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The certification status, the certificate uploads and the honours. */
public class CertificationTest extends AppTestCase {

	/**
	 * The photo chooser is driven with storage reported as mounted; this runs before every test in
	 * the class.
	 */
	@Before
	public void cardMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the live users row of the seeded teacher, so puts on it change what the backend
	 * serves and later reads see what the app wrote.
	 */
	private JSONObject teacher() {
		return backend.find("users", "UserID", TEACHER_ID);
	}

	/** Takes a picture with the camera through the screen's photo chooser. */
	private void takePicture(Activity a, View chooserButton, int color) {
		// Opens the chooser dialog, picks its camera entry, hands back a picture of the given
		// colour through ProfileTest.returnPicture, and settles so the upload finishes.
		click(chooserButton);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_picture));
		ProfileTest.returnPicture(a, color);
		settle();
	}

	/** The gallery: its rows hold the picture's path in _data, after _id and the shown name. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pickPicture before each pick; static because Robolectric creates the provider
		 * instance itself.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// With no projection the three default columns are used, so a caller asking for only
			// _data gets one column.
			String[] columns = projection != null ? projection : new String[] {"_id", "_display_name", "_data"};
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				// Each column gets its value by name: _data gets the temp file path, _id gets "7"
				// (matching the id in the URI pickPicture returns), and any other column gets
				// "picked.png". For the projection {"_id", "_data"}, the row is {"7", path}.
				row[i] = columns[i].equals("_data") ? path : columns[i].equals("_id") ? "7" : "picked.png";
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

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

	/** Picks a picture of one colour from the gallery through the screen's photo chooser. */
	private void pickPicture(Activity a, View chooserButton, int color) throws Exception {
		// The picture is written to a real file because the provider hands the app a path, not
		// bytes.
		java.io.File file = java.io.File.createTempFile("picked", ".png");
		file.deleteOnExit();
		java.nio.file.Files.write(file.toPath(), pngOf(color));
		Gallery.path = file.getPath();
		// Registers Gallery under the authority "media", so the content URI returned below
		// resolves to it.
		Robolectric.setupContentProvider(Gallery.class, "media");
		click(chooserButton);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_picture));
		// Answers the gallery request as the system would, with RESULT_OK and a URI whose last
		// segment is the _id the provider reports.
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		settle();
	}

	/**
	 * The commit control is the delete_button view found inside the ibv_commit widget.
	 */
	private void commit(Activity identity) {
		click(identity.findViewById(R.id.ibv_commit).findViewById(R.id.delete_button));
	}

	@Test
	public void statusIsShownAndUploadedCertificatesGoUnderReview() throws Exception {
		// an administrator has approved the degree and rejected the teacher certificate
		backend.putFile("files/PhoneLink/degree.png", new byte[] {1});
		backend.putFile("files/PhoneLink/tc.png", new byte[] {1});
		JSONObject u = teacher();
		u.put("DegreeLink", "files/PhoneLink/degree.png");
		u.put("IsApprovalDegree", 2);
		u.put("TearcherCertificateLink", "files/PhoneLink/tc.png");
		u.put("IsApprovalTC", 1);
		// The rows are edited before login so the status screen's first request already sees the
		// approvals.
		login();
		MyCertificationActivity status = start(MyCertificationActivity.class);
		assertEquals("未认证", text(status, R.id.tv_user_certification_identity));
		assertEquals("已认证", text(status, R.id.tv_user_certification_education));
		assertEquals("未通过", text(status, R.id.tv_user_certification_teacher));
		assertEquals("未认证", text(status, R.id.tv_user_certification_honor));

		click(status, R.id.layout_identity);
		// Clicking the identity row only asks for IdentityActivity; follow() starts it and settles
		// its requests.
		IdentityActivity identity = (IdentityActivity) follow(status);
		takePicture(identity, identity.findViewById(R.id.btn_source_picture), 0xFF0000FF);
		type(identity, R.id.et_user_name, "王丽");
		type(identity, R.id.et_identity, "11010119900307663X");
		commit(identity);
		assertEquals("提交申请成功", toast());
		// The stored link is read back and its file decoded, so the check covers the uploaded
		// bytes, not only the row.
		String link = teacher().getString("IdentityCardLink");
		assertEquals(0xFF0000FF, ProfileTest.storedColor(backend.file(link)));
		assertEquals("11010119900307663X", teacher().getString("IdentityCard"));
		status = (MyCertificationActivity) follow(identity);
		assertEquals("审核中", text(status, R.id.tv_user_certification_identity));

		// the rejected teacher certificate is sent again from the gallery; the degree screen offers no commit
		click(status, R.id.layout_education);
		// The degree screen opens as an IdentityActivity too, but with the commit widget GONE.
		assertEquals(View.GONE, follow(status).findViewById(R.id.ibv_commit).getVisibility());
		click(status, R.id.layout_teacher);
		IdentityActivity tc = (IdentityActivity) follow(status);
		pickPicture(tc, tc.findViewById(R.id.btn_source_picture), 0xFFFF0000);
		commit(tc);
		// Sending the certificate again resets its approval to 0 (under review) and replaces the
		// link. The name typed on the identity screen earlier is still the account's UserName.
		assertEquals(0, teacher().getIntValue("IsApprovalTC"));
		assertEquals(0xFFFF0000, ProfileTest.storedColor(backend.file(teacher().getString("TearcherCertificateLink"))));
		assertEquals("王丽", teacher().getString("UserName"));
		assertEquals("审核中", text(follow(tc), R.id.tv_user_certification_teacher));
	}

	@Test
	public void identityNeedsPictureAndUnusedCardNumber() {
		// Another account (UserID 1001) already holds this card number, so the commit below must
		// be refused.
		backend.find("users", "UserID", "1001").put("IdentityCard", "110101200801011234");
		login();
		MyCertificationActivity status = start(MyCertificationActivity.class);
		click(status, R.id.layout_identity);
		IdentityActivity identity = (IdentityActivity) follow(status);
		type(identity, R.id.et_user_name, "王丽");
		type(identity, R.id.et_identity, "110101200801011234");
		commit(identity);
		// Committing without a picture is refused before anything is sent.
		assertEquals("请上传图片", toast());
		takePicture(identity, identity.findViewById(R.id.btn_source_picture), 0xFF0000FF);
		commit(identity);
		assertEquals("该证件号码已被其他账号认证", toast());
		// Neither the link nor the card number is written when the number is taken, and the screen
		// stays open.
		assertEquals("", teacher().getString("IdentityCardLink"));
		assertEquals("", teacher().getString("IdentityCard"));
		assertTrue(!identity.isFinishing());
	}

	@Test
	public void honoursAreListedAddedViewedAndDeleted() throws Exception {
		// one honour an administrator has already approved
		backend.putFile("files/PhoneLink/honor1.png", pngOf(0xFF00FF00));
		backend.table("honors").add(JSONObject.parseObject("{\"PKID\":1,\"UserID\":10001,\"HonorLink\":"
				+ "\"files/PhoneLink/honor1.png\",\"IsApproval\":2,\"Type\":1}"));
		login();
		HonorActivity honor = start(HonorActivity.class);
		GridView grid = (GridView) honor.findViewById(R.id.gv_honor);
		// Two cells: the one seeded honour plus the trailing add cell.
		assertEquals(2, grid.getAdapter().getCount());
		View approved = cell(grid, 0);
		assertEquals("已认证", ((TextView) approved.findViewById(R.id.tv_honor_identity)).getText().toString());
		assertEquals(View.GONE, approved.findViewById(R.id.ib_honor_delete).getVisibility());

		// add one through the trailing cell: camera, upload, AddHonor
		takePicture(honor, cell(grid, 1).findViewById(R.id.layout_add_defult), 0xFFFF0000);
		assertEquals("上传成功", toast());
		// Index 1 is the honour row after the seeded one, the one just added.
		JSONObject added = backend.where("honors", "UserID", TEACHER_ID).get(1);
		assertEquals(0, added.getIntValue("IsApproval"));
		assertEquals(0xFFFF0000, ProfileTest.storedColor(backend.file(added.getString("HonorLink"))));
		// cell() builds a new view from the adapter each time, so this reflects the list after the
		// add. The earlier approved view is not refreshed.
		View fresh = cell(grid, 1);
		assertEquals("审核中", ((TextView) fresh.findViewById(R.id.tv_honor_identity)).getText().toString());

		// view the approved one large
		grid.performItemClick(approved, 0, 0);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ImageView large = (ImageView) pop.getContentView().findViewById(R.id.img_honor);
		ProfileTest.assertShows(0xFF00FF00, large, this);
		click(pop.getContentView());
		assertTrue(!pop.isShowing());

		// delete the new one after the confirm dialog
		click(fresh.findViewById(R.id.ib_honor_delete));
		// Deletion happens only after the dialog's confirm button is clicked.
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		assertEquals("删除成功", toast());
		assertNull(backend.find("honors", "PKID", added.get("PKID")));
		// Still two cells after the delete: the seeded honour and the add cell. The table is back
		// to its one row.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(1, backend.table("honors").size());

		// add one picked from the gallery
		pickPicture(honor, cell(grid, 1).findViewById(R.id.layout_add_defult), 0xFF0000FF);
		assertEquals("上传成功", toast());
		added = backend.where("honors", "UserID", TEACHER_ID).get(1);
		assertEquals(0xFF0000FF, ProfileTest.storedColor(backend.file(added.getString("HonorLink"))));
	}

	/**
	 * Asks the adapter for a new view with no view to reuse, so the result shows the adapter's
	 * data at call time.
	 */
	private static View cell(GridView grid, int position) {
		ListAdapter a = grid.getAdapter();
		return a.getView(position, null, grid);
	}

	private static byte[] pngOf(int color) throws Exception {
		// Fills a 32 by 32 ARGB image with one colour and encodes it as PNG with ImageIO, so
		// ProfileTest.storedColor can compare a single value.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				img.setRGB(x, y, color);
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
