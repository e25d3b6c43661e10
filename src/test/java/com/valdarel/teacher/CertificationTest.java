package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The certification status, the certificate uploads and the honours. */
public class CertificationTest extends AppTestCase {

	@Before
	public void cardMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private JSONObject teacher() {
		return backend.find("users", "UserID", TEACHER_ID);
	}

	/** Takes a picture with the camera through the screen's photo chooser. */
	private void takePicture(Activity a, View chooserButton, int color) {
		click(chooserButton);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_take_picture));
		ProfileTest.returnPicture(a, color);
		settle();
	}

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
		login();
		MyCertificationActivity status = start(MyCertificationActivity.class);
		assertEquals("未认证", text(status, R.id.tv_user_certification_identity));
		assertEquals("已认证", text(status, R.id.tv_user_certification_education));
		assertEquals("未通过", text(status, R.id.tv_user_certification_teacher));
		assertEquals("未认证", text(status, R.id.tv_user_certification_honor));

		click(status, R.id.layout_identity);
		IdentityActivity identity = (IdentityActivity) follow(status);
		takePicture(identity, identity.findViewById(R.id.btn_source_picture), 0xFF0000FF);
		type(identity, R.id.et_user_name, "王丽");
		type(identity, R.id.et_identity, "11010119900307663X");
		commit(identity);
		assertEquals("提交申请成功", toast());
		String link = teacher().getString("IdentityCardLink");
		assertEquals(0xFF0000FF, ProfileTest.storedColor(backend.file(link)));
		assertEquals("11010119900307663X", teacher().getString("IdentityCard"));
		status = (MyCertificationActivity) follow(identity);
		assertEquals("审核中", text(status, R.id.tv_user_certification_identity));

		// the rejected teacher certificate is sent again; the degree screen offers no commit
		click(status, R.id.layout_education);
		assertEquals(View.GONE, follow(status).findViewById(R.id.ibv_commit).getVisibility());
		click(status, R.id.layout_teacher);
		IdentityActivity tc = (IdentityActivity) follow(status);
		takePicture(tc, tc.findViewById(R.id.btn_source_picture), 0xFFFF0000);
		commit(tc);
		assertEquals(0, teacher().getIntValue("IsApprovalTC"));
		assertEquals("王丽", teacher().getString("UserName"));
		assertEquals("审核中", text(follow(tc), R.id.tv_user_certification_teacher));
	}

	@Test
	public void identityNeedsPictureAndUnusedCardNumber() {
		backend.find("users", "UserID", "1001").put("IdentityCard", "110101200801011234");
		login();
		MyCertificationActivity status = start(MyCertificationActivity.class);
		click(status, R.id.layout_identity);
		IdentityActivity identity = (IdentityActivity) follow(status);
		type(identity, R.id.et_user_name, "王丽");
		type(identity, R.id.et_identity, "110101200801011234");
		commit(identity);
		assertEquals("请上传图片", toast());
		takePicture(identity, identity.findViewById(R.id.btn_source_picture), 0xFF0000FF);
		commit(identity);
		assertEquals("该证件号码已被其他账号认证", toast());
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
		assertEquals(2, grid.getAdapter().getCount());
		View approved = cell(grid, 0);
		assertEquals("已认证", ((TextView) approved.findViewById(R.id.tv_honor_identity)).getText().toString());
		assertEquals(View.GONE, approved.findViewById(R.id.ib_honor_delete).getVisibility());

		// add one through the trailing cell: camera, upload, AddHonor
		takePicture(honor, cell(grid, 1).findViewById(R.id.layout_add_defult), 0xFFFF0000);
		assertEquals("上传成功", toast());
		JSONObject added = backend.where("honors", "UserID", TEACHER_ID).get(1);
		assertEquals(0, added.getIntValue("IsApproval"));
		assertEquals(0xFFFF0000, ProfileTest.storedColor(backend.file(added.getString("HonorLink"))));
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
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		assertEquals("删除成功", toast());
		assertNull(backend.find("honors", "PKID", added.get("PKID")));
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(1, backend.table("honors").size());
	}

	private static View cell(GridView grid, int position) {
		ListAdapter a = grid.getAdapter();
		return a.getView(position, null, grid);
	}

	private static byte[] pngOf(int color) throws Exception {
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
