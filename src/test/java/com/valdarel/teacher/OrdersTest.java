package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valdarel.teacher.activity.MyOrderActivity;
import com.valdarel.teacher.activity.MyOrderDetailActivity;
import com.valdarel.teacher.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order screens over the seeded orders (stubs/backend/seed.json, XF1001-XF1013). */
public class OrdersTest extends AppTestCase {

	@Test
	public void tabsShowTheirOrdersWithCountsPageRefreshAndOpenTheDetail() throws Exception {
		login();
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup();
		MyOrderActivity orders = controller.get();
		settle();
		until(() -> shown(orders.orderappoint).size() == 2);
		assertEquals(Arrays.asList("XF1002", "XF1013"), shown(orders.orderappoint));
		assertEquals("2", text(orders, R.id.tv_myorder_noappoint_numbers));
		assertEquals("3", text(orders, R.id.tv_myorder_nosure_number));
		assertEquals("2", text(orders, R.id.tv_myorder_nocmment_number));
		assertEquals(Arrays.asList("XF1004", "XF1001", "XF1003"), shown(orders.orderm));
		click(orders, R.id.tv_guid4);
		until(() -> shown(orders.orderComment).size() == 2 && shown(orders.orderAllFragment).size() == 10);
		assertEquals(Arrays.asList("XF1005", "XF1007"), shown(orders.orderComment));

		// 滑到底部加载第二页
		AutoListView all = list(orders.orderAllFragment);
		for (int i = 0; i < 50 && all.getLastVisiblePosition() < all.getCount() - 1; i++) {
			all.scrollListBy(200);
		}
		all.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		until(() -> shown(orders.orderAllFragment).size() == 13);
		assertEquals(Arrays.asList("XF1008", "XF1009", "XF1012"), shown(orders.orderAllFragment).subList(10, 13));

		// 下拉刷新取回后台的新数据
		backend.find("orders", "Orderid", "XF1006").put("OrderStatus", 1);
		AutoListView appoint = list(orders.orderappoint);
		click(orders, R.id.tv_guid1);
		pullDown(appoint);
		until(() -> shown(orders.orderappoint).size() == 3);
		assertEquals("3", text(orders, R.id.tv_myorder_noappoint_numbers));

		// 点一行打开订单详情
		appoint.performItemClick(appoint.getChildAt(1), 1, 0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("XF1002", detail.getStringExtra("skip_flag"));

		// singleTask：再次打开时交给 onNewIntent，重建各页并重新取数据
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MyOrderActivity.class), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		backend.find("orders", "Orderid", "XF1002").put("OrderStatus", 2);
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		settle();
		until(() -> shown(page(orders, 0)).size() == 2 && shown(page(orders, 1)).size() == 4);
		assertEquals(Arrays.asList("XF1006", "XF1013"), shown(page(orders, 0)));
	}

	// ---------------------------------------------------------------- helpers

	/** The fragment the pager shows as page i (FragmentPagerAdapter's tag). */
	private static Fragment page(MyOrderActivity orders, int i) {
		return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	private static AutoListView list(Fragment page) {
		return (AutoListView) page.getView().findViewById(R.id.listView_order);
	}

	/** The order codes a tab's list shows, top to bottom. */
	private static List<String> shown(Fragment page) {
		List<String> codes = new ArrayList<>();
		if (page.getView() == null) {
			return codes;
		}
		AutoListView list = list(page);
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			codes.add(((TextView) row.findViewById(R.id.tv_myorder_id)).getText().toString().replace("编号：", ""));
		}
		return codes;
	}

	/** A finger drags the list down from its top and lets go. */
	private void pullDown(AutoListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 1000; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 1000, 0));
		settle();
	}
}
