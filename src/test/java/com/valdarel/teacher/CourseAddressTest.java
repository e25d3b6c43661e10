/*
 * Drives MyCourseaddressActivity: an area from a location fix or from the city.json picker, a
 * street line, an optional frequent flag, a list of saved addresses and deletion after a confirm
 * dialog. OneAddressGeocoder replaces Geocoder for the whole class, and its static address decides
 * what reverse geocoding returns. Each test checks the backend's addresses table and
 * meInfo().getCourseAddress(), which reads "yes" only while the teacher has an address.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyCourseaddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Reply;

/** Course addresses: the location fix, an address picked from city.json, deleting, and what save refuses. */
@Config(shadows = CourseAddressTest.OneAddressGeocoder.class)
public class CourseAddressTest extends TeachingSetupTestCase {

	/** Every Geocoder answers with the address the test set (Robolectric's own keeps it per instance). */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		/**
		 * Shared by every Geocoder instance; null means lookups find nothing.
		 */
		static Address address;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Returns at most one address whatever maxResults is, or an empty list while none is
			// set.
			return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
		}
	}

	/** Opens the area picker, chooses these positions (city.json order) and confirms. */
	private void pickArea(Activity a, int province, int city, int area) {
		click(a, R.id.layout_area_address);
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.spinner_pro)).setSelection(province);
		// Each selection is settled so its listener runs before the next spinner is set.
		settle();
		((Spinner) d.findViewById(R.id.spinner_city)).setSelection(city);
		settle();
		((Spinner) d.findViewById(R.id.spinner_area)).setSelection(area);
		settle();
		click(d.findViewById(R.id.btn_name_confirm));
	}

	@Test
	public void locationFixFillsAreaAndStreetWhichAreSaved() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.96);
		fix.setLongitude(116.35);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled with a last-known fix so the screen can geocode without
		// waiting for updates.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		address.setSubLocality("海淀区");
		address.setThoroughfare("学院路");
		address.setSubThoroughfare("37号");
		OneAddressGeocoder.address = address;
		// The finally clears the static address so other tests in the class see an empty geocoder.
		try {
			assertEquals("no", meInfo().getCourseAddress());
			Activity a = start(MyCourseaddressActivity.class);
			until(() -> text(a, R.id.et_courseaddress).length() > 0);
			// The area text is admin area, locality and sub-locality joined without spaces; the
			// street is thoroughfare plus sub-thoroughfare.
			assertEquals("北京市北京市海淀区", text(a, R.id.text_area_address));
			assertEquals("学院路37号", text(a, R.id.et_courseaddress));
			save(a);
			until(() -> "保存成功".equals(toast()));
		} finally {
			OneAddressGeocoder.address = null;
		}
		JSONObject row = backend.find("addresses", "TeacherID", TEACHER_ID);
		assertEquals("北京市", row.getString("Province"));
		assertEquals("海淀区", row.getString("Area"));
		assertEquals("学院路37号", row.getString("Address"));
		assertFalse(row.getBooleanValue("IsOftenAddress"));
		assertEquals("yes", meInfo().getCourseAddress());
	}

	@Test
	public void pickedAddressIsSavedAsFrequentAndListed() {
		Activity a = start(MyCourseaddressActivity.class);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_course_address).getVisibility());
		// Positions 18, 0 and 3 in city.json give the area shown below.
		pickArea(a, 18, 0, 3);
		assertEquals("广东广州天河区", text(a, R.id.text_area_address));
		// the picker opens at 广东 / 深圳 again; cancelling it keeps 广州 天河区
		click(a, R.id.layout_area_address);
		settle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_name_cancel));
		// The & and # check that the street survives being sent and stored unchanged.
		type(a, R.id.et_courseaddress, "天河路385号 A&B座#2");
		click(a, R.id.layout_course_address_frequently);
		save(a);
		until(() -> a.findViewById(R.id.layout_course_address).getVisibility() == View.VISIBLE);

		JSONObject row = backend.find("addresses", "TeacherID", TEACHER_ID);
		assertEquals("广州", row.getString("City"));
		assertEquals("天河区", row.getString("Area"));
		assertEquals("天河路385号 A&B座#2", row.getString("Address"));
		assertTrue(row.getBooleanValue("IsOftenAddress"));
		assertEquals("保存成功", toast());
		assertEquals("广东 广州 天河区 天河路385号 A&B座#2", rowText((ListView) a.findViewById(R.id.listview_courseaddress), 0));
	}

	@Test
	public void emptyAreaOrStreetIsRefused() {
		Activity a = start(MyCourseaddressActivity.class);
		// A street without an area is refused first.
		type(a, R.id.et_courseaddress, "天河路385号");
		save(a);
		assertEquals("请选择授课区域", toast());
		pickArea(a, 0, 0, 1);
		assertEquals("北京西城区", text(a, R.id.text_area_address));
		// A street of spaces only counts as empty, and nothing reaches the addresses table.
		type(a, R.id.et_courseaddress, "  ");
		save(a);
		assertEquals("请输入授课详细地址", toast());
		assertTrue(backend.table("addresses").isEmpty());
	}

	@Test
	public void addressIsDeletedOnlyAfterConfirming() {
		backend.table("addresses").add(Reply.obj("PKID", 1, "TeacherID", 10001, "IsOftenAddress", true,
				"Province", "北京", "City", "北京", "Area", "海淀区", "Address", "学院路37号", "Isdelete", false));
		Activity a = start(MyCourseaddressActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview_courseaddress);
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals("北京 海淀区 学院路37号", rowText(list, 0));
		// Cancelling the dialog leaves the row in place; only the confirmed delete removes it and
		// sets course address back to "no".
		delete(list, R.id.layout_course_address_delete, false);
		assertEquals(1, backend.table("addresses").size());

		delete(list, R.id.layout_course_address_delete, true);
		until(() -> a.findViewById(R.id.layout_course_address).getVisibility() == View.INVISIBLE);
		assertTrue(backend.table("addresses").isEmpty());
		assertEquals("删除授课区域成功", toast());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_course_address).getVisibility());
		assertEquals("no", meInfo().getCourseAddress());
	}
}
