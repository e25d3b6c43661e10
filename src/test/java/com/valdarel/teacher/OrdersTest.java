/*
 * Exercises the order list, detail, booking, comment and refund screens against the seeded orders,
 * checking both what the screens show and which rows the backend holds afterwards. The helpers at
 * the end open a detail by order code, read list rows and detail session rows as strings, and
 * drive scrolling, pull-down and time pickers through views and touch events. Several tests edit
 * backend rows first so the next load sees the new state. List checks wait with until() because
 * each tab's page fills in on its own.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyOrderActivity;
import com.valdarel.teacher.activity.MyOrderAppointActivity;
import com.valdarel.teacher.activity.MyOrderAppointSetTimeActivity;
import com.valdarel.teacher.activity.MyOrderCancelMoney;
import com.valdarel.teacher.activity.MyOrderComment;
import com.valdarel.teacher.activity.MyOrderDetailActivity;
import com.valdarel.teacher.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Reply;

/** The order screens over the seeded orders (stubs/backend/seed.json, XF1001-XF1013). */
public class OrdersTest extends AppTestCase {

	@Test
	public void tabsShowTheirOrdersWithCountsPageRefreshAndOpenTheDetail() throws Exception {
		login();
		// The controller is kept so that a second intent can be delivered to this same activity
		// later.
		ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup();
		MyOrderActivity orders = controller.get();
		settle();
		// Both first-page lists are waited for before either is read, because each page loads on
		// its own and reading one alone could miss the other.
		until(() -> shown(orders.orderappoint).size() == 2 && shown(orders.orderSure).size() == 3);
		assertEquals(Arrays.asList("XF1002", "XF1013"), shown(orders.orderappoint));
		// The badge numbers match the listed orders: 2 to book, 3 to confirm, 2 to comment.
		assertEquals("2", text(orders, R.id.tv_myorder_noappoint_numbers));
		assertEquals("3", text(orders, R.id.tv_myorder_nosure_number));
		assertEquals("2", text(orders, R.id.tv_myorder_nocmment_number));
		assertEquals(Arrays.asList("XF1004", "XF1001", "XF1003"), shown(orders.orderSure));
		// Opening the fourth tab is followed by a wait for the comment page and the all-orders
		// page, 2 and 10 rows.
		click(orders, R.id.tv_guid4);
		until(() -> shown(orders.orderComment).size() == 2 && shown(orders.orderAllFragment).size() == 10);
		assertEquals(Arrays.asList("XF1005", "XF1007"), shown(orders.orderComment));

		// 滑到底部加载第二页
		AutoListView all = list(orders.orderAllFragment);
		// The first all-orders page holds 10 rows, so scrolling to the end must fetch the other 3
		// of the 13 seeded orders.
		loadMore(all);
		until(() -> shown(orders.orderAllFragment).size() == 13);
		assertEquals(Arrays.asList("XF1008", "XF1009", "XF1012"), shown(orders.orderAllFragment).subList(10, 13));

		// 下拉刷新取回后台的新数据
		backend.find("orders", "Orderid", "XF1006").put("OrderStatus", 1);
		AutoListView appoint = list(orders.orderappoint);
		// The first tab is selected before pulling, so the pulled list is the one on screen.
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
		// The manifest entry must be singleTask for a repeated start to arrive as a new intent on
		// this same activity.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		backend.find("orders", "Orderid", "XF1002").put("OrderStatus", 2);
		// After the new intent, pages are read through page() rather than the activity's fields,
		// because the activity rebuilds them.
		controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class));
		settle();
		until(() -> shown(page(orders, 0)).size() == 2 && shown(page(orders, 1)).size() == 4);
		// XF1002 has moved to status 2, so page 0 now holds XF1006 and XF1013 and page 1 grows
		// from 3 to 4 orders.
		assertEquals(Arrays.asList("XF1006", "XF1013"), shown(page(orders, 0)));
	}

	@Test
	public void aFailedOrEmptyLoadMoreEndsTheLoadingAndARecycledRowShowsItsOwnPicture() {
		login();
		// The code comparison is on strings, so XF1011 to XF1013 go and exactly 10 orders stay:
		// one full first page and an empty second page.
		backend.table("orders").removeIf(o -> o.getString("Orderid").compareTo("XF1010") > 0);
		backend.find("orders", "Orderid", "XF1002").put("PhotoLink", "");
		MyOrderActivity orders = start(MyOrderActivity.class);
		click(orders, R.id.tv_guid4);
		until(() -> shown(orders.orderAllFragment).size() == 10);
		AutoListView all = list(orders.orderAllFragment);
		// The footer is the adapter's last position; its loading and noData views show how paging
		// stands.
		View footer = all.getAdapter().getView(all.getCount() - 1, null, all);
		// 断网时第二页取不到；恢复后再滑到底重新取，空的一页结束加载
		System.setProperty("http.proxyPort", "1");
		loadMore(all);
		settle();
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		loadMore(all);
		// The retry brings an empty page, which must show noData and hide the loading view.
		until(() -> footer.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, footer.findViewById(R.id.loading).getVisibility());

		// 复用的行换上自己的课程图（XF1001 数学，XF1002 英语、没有学生头像）
		View row = all.getAdapter().getView(shown(orders.orderAllFragment).indexOf("XF1001") + 1, null, all);
		ImageView picture = (ImageView) row.findViewById(R.id.imv_trade_imageview);
		// Each course picture has its own top-left colour, so the colour tells which order's
		// picture the row holds.
		until(() -> colour(picture) == 0xFF1E88E5);
		// Passing row as the convertView reuses it as a scrolling list would; the picture must
		// change to XF1002's own and not keep XF1001's.
		all.getAdapter().getView(shown(orders.orderAllFragment).indexOf("XF1002") + 1, row, all);
		until(() -> colour(picture) == 0xFFD81B60);
	}

	@Test
	public void leavingTheOrdersBeforeTheirListsArriveDoesNotCrash() {
		login();
		// 后台在自己的锁里作答：拿着锁时离开本页，各页的应答在页面销毁后才到，不能崩溃
		synchronized (backend) {
			Robolectric.buildActivity(MyOrderActivity.class).setup().pause().stop().destroy();
		}
		// Lets the held-back answers reach the destroyed pages; the test passes if nothing throws.
		settle();
	}

	@Test
	public void detailShowsOrderStudentSessionsAndRefund() {
		login();
		MyOrderDetailActivity refund = detail("XF1004");
		assertEquals("初二数学同步提高", text(refund, R.id.tv_trade_CourseTitle));
		assertEquals("姓名：李小明", text(refund, R.id.tv_order_studentName));
		assertEquals("手机：13900000001", text(refund, R.id.tv_order_studentphone));
		// The fee of 120.0 per hour times x4 gives ¥480.0, and the refund shows that full sum as
		// 480.0元.
		assertEquals("课酬：120.0元/小时", text(refund, R.id.tv_trade_coursecount));
		assertEquals("x4", text(refund, R.id.tv_trade_coursenum));
		assertEquals("地址：北京市海淀区学院路1号", text(refund, R.id.tv_trade_address));
		assertEquals("暂无", text(refund, R.id.tv_trade_remark));
		assertEquals("¥480.0", text(refund, R.id.tv_trade_money));
		assertEquals(View.VISIBLE, refund.findViewById(R.id.lay_cancelInfo).getVisibility());
		assertEquals("480.0元", text(refund, R.id.mTvbackmoney));
		// 原因名称来自 GetCancelCause（本地表里编号 3 是“上课内容不满意”）
		assertEquals("时间冲突", text(refund, R.id.mTvCancelCause));
		assertEquals("孩子最近时间冲突，想先退掉", text(refund, R.id.mTvCauseDesc));
		// With a refund shown, the sessions block is hidden.
		assertEquals(View.GONE, refund.findViewById(R.id.lay_order_appoint).getVisibility());

		MyOrderDetailActivity taught = detail("XF1001");
		assertEquals("希望周末上课", text(taught, R.id.tv_trade_remark));
		assertEquals(View.GONE, taught.findViewById(R.id.lay_cancelInfo).getVisibility());
		// XF1001 has two sessions, one today at 9:00 for 2 hours, read in the helper's
		// date|length|remark form.
		assertEquals(2, sessions(taught).size());
		assertTrue(sessions(taught).contains(Reply.today() + " 9:00:00|2小时|一次函数"));
	}

	@Test
	public void eachStatusShowsItsStateAndButton() {
		login();
		// Each entry is {order code, state text, bt_action label, bt_action2 label}; null means
		// that button is not visible, as button() reports it.
		String[][] expected = {
				{"XF1006", "未付款", null, null},
				{"XF1002", "已付款，待上课", "开始上课", null},
				{"XF1013", "已付款，待上课", "继续上课", null},
				{"XF1001", "已确认，待上课", null, null},
				{"XF1005", "已完成，待评价", "立即评价", null},
				{"XF1007", "学生已评价", "立即评价", null},
				{"XF1008", "已评价，待学生评价", null, null},
				{"XF1009", "双方已评价", null, null},
				{"XF1010", "已取消", null, null},
				{"XF1004", "学生申请退款", "同意退款", "修改退款"},
				{"XF1011", "退款中，等待学生确认", null, null},
				{"XF1012", "已退款", null, null}};
		for (String[] e : expected) {
			MyOrderDetailActivity d = detail(e[0]);
			// The order code is the assertion message, so a failure names the order.
			assertEquals(e[0], e[1], text(d, R.id.tv_trade_coursestate));
			assertEquals(e[0], e[2], button(d, R.id.bt_action));
			assertEquals(e[0], e[3], button(d, R.id.bt_action2));
		}
	}

	@Test
	public void startingAClassRecordsTheSessionAndLowersTheRemainingHours() {
		login();
		MyOrderDetailActivity d = detail("XF1002");
		click(d, R.id.bt_action);
		MyOrderAppointActivity appoint = (MyOrderAppointActivity) follow(d);
		// XF1002 starts with 8 hours left to book.
		assertEquals("8小时", text(appoint, R.id.tv_appoint_coursenum));
		assertEquals("周三晚上有空", text(appoint, R.id.edt_course_description));

		// 设置上课时间页：明年今天上午 9 点，3 小时；回来后本页的课时数显示 3
		appoint.addCourseTime(null);
		Intent forTime = shadowOf(appoint).getNextStartedActivity();
		MyOrderAppointSetTimeActivity setTime = start(MyOrderAppointSetTimeActivity.class, forTime);
		click(setTime, R.id.mEdtDate);
		// pick() sets only the picker's first wheel, the year here and the hour next, then presses
		// 确定.
		pick(Calendar.getInstance().get(Calendar.YEAR) + 1);
		click(setTime, R.id.mEdtTime);
		pick(9);
		assertEquals("上午9点", text(setTime, R.id.mEdtTime));
		ViewGroup hours = (ViewGroup) setTime.findViewById(R.id.quantityView_custom_2);
		// Child 2 of the length control is pressed twice, which gives the length of 3 that the
		// booking screen shows after the result.
		click(hours.getChildAt(2));
		click(hours.getChildAt(2));
		setTime.appointCourse(null);
		assertTrue(setTime.isFinishing());
		// The set-time screen's result is handed to the booking screen by hand against its
		// request.
		shadowOf(appoint).receiveResult(forTime, shadowOf(setTime).getResultCode(), shadowOf(setTime).getResultIntent());
		assertEquals("3", ((TextView) ((ViewGroup) appoint.findViewById(R.id.quantityView_custom)).getChildAt(1)).getText().toString());

		type(appoint, R.id.edt_course_remark, "因式分解");
		appoint.appointCourse(null);
		settle();
		// XF1002 had no appointment before, so the first row found for it is the one just booked.
		JSONObject session = backend.where("appointments", "OrderID", "XF1002").get(0);
		assertEquals(3, session.getIntValue("EndHours"));
		assertEquals("因式分解", session.getString("Remark"));
		assertEquals(Reply.today(), session.getString("ClassDate"));
		// A successful booking leads back to the order list.
		assertEquals(MyOrderActivity.class.getName(),
				shadowOf(appoint).getNextStartedActivity().getComponent().getClassName());

		MyOrderDetailActivity after = detail("XF1002");
		assertEquals(1, sessions(after).size());
		assertTrue(sessions(after).get(0).endsWith("|3小时|因式分解"));
		assertEquals("继续上课", button(after, R.id.bt_action));
		click(after, R.id.bt_action);
		// 8 hours less the 3 booked leaves 5, shown when booking again.
		assertEquals("5小时", text(follow(after), R.id.tv_appoint_coursenum));
	}

	@Test
	public void aFullyBookedOrderTakesNoMoreClasses() {
		login();
		MyOrderDetailActivity d = detail("XF1013");
		click(d, R.id.bt_action);
		MyOrderAppointActivity appoint = (MyOrderAppointActivity) follow(d);
		appoint.addCourseTime(null);
		// XF1013 has no hours left: adding a time is refused by toast, and a booking sent anyway
		// adds no appointment and shows the same message in a dialog.
		assertEquals("课程已约满", toast());
		appoint.appointCourse(null);
		settle();
		assertEquals(1, backend.where("appointments", "OrderID", "XF1013").size());
		assertEquals("课程已约满", dialogText(cn.pedant.SweetAlert.R.id.content_text));
	}

	@Test
	public void commentSendsLevelAndTextAndMovesTheOrderOn() {
		login();
		MyOrderDetailActivity d = detail("XF1005");
		click(d, R.id.bt_action);
		MyOrderComment comment = (MyOrderComment) follow(d);
		// An empty comment is refused by toast.
		comment.comment(null);
		assertEquals("请输入评论内容", toast());
		// lay_check_middle stores CommentLevel 2, and the text with &, + and = must arrive exactly
		// as typed.
		click(comment, R.id.lay_check_middle);
		type(comment, R.id.edt_comment, "上课认真 & 作业要按时交+1=好");
		comment.comment(null);
		settle();
		assertEquals("评价成功", toast());
		JSONObject row = backend.find("comments", "OrderID", "XF1005");
		assertEquals(2, row.getIntValue("CommentLevel"));
		assertEquals("上课认真 & 作业要按时交+1=好", row.getString("CommentContent"));
		// Commenting moves XF1005 to status 5.
		assertEquals(5, backend.find("orders", "Orderid", "XF1005").getIntValue("OrderStatus"));
	}

	@Test
	public void aStudentCommentedOrderBecomesBothCommentedAndTakesNoSecondComment() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderComment.class);
		intent.putExtra("Orderid", "XF1007");
		MyOrderComment comment = start(MyOrderComment.class, intent);
		// lay_check_bad stores level 3; the student had already commented, so XF1007 moves to
		// status 6 rather than 5.
		click(comment, R.id.lay_check_bad);
		type(comment, R.id.edt_comment, "经常迟到");
		comment.comment(null);
		settle();
		assertEquals(3, backend.find("comments", "OrderID", "XF1007").getIntValue("CommentLevel"));
		assertEquals(6, backend.find("orders", "Orderid", "XF1007").getIntValue("OrderStatus"));
		// A second comment on the same order fails, and the comments table keeps its single row.
		comment = start(MyOrderComment.class, intent);
		type(comment, R.id.edt_comment, "再评一次");
		comment.comment(null);
		settle();
		assertEquals("评价失败", toast());
		assertEquals(1, backend.table("comments").size());
	}

	@Test
	public void acceptingTheStudentsRefundRequestRefundsTheOrder() {
		login();
		MyOrderDetailActivity d = detail("XF1004");
		click(d, R.id.bt_action);
		// Confirming the dialog sets the order to status 10 and the cancel row's Status to 1, then
		// returns to the order list.
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		assertEquals(10, backend.find("orders", "Orderid", "XF1004").getIntValue("OrderStatus"));
		assertEquals(1, backend.find("cancels", "OrderID", "XF1004").getIntValue("Status"));
		assertEquals(MyOrderActivity.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changingTheRefundSendsItBackToTheStudentWithinThePaidSum() {
		login();
		MyOrderDetailActivity d = detail("XF1004");
		click(d, R.id.bt_action2);
		MyOrderCancelMoney change = (MyOrderCancelMoney) follow(d);
		assertEquals("480.0元", text(change, R.id.tv_ordermoney));
		// A lone dot is not a valid amount; a valid amount still needs a chosen reason.
		type(change, R.id.tv_order_back_money, ".");
		change.cancelBack(null);
		assertEquals("请输入正确的退款金额", toast());
		type(change, R.id.tv_order_back_money, "360");
		type(change, R.id.edt_back_reason, "改为退三节课 & 补课+1=好");
		change.cancelBack(null);
		assertEquals("请选择退款原因", toast());

		change.cancelCause(null);
		AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = (ListView) reasons.findViewById(R.id.lvSudokuItems);
		// Item 2 of the reason list is 课程调整, which the backend stores as cause 14.
		items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
		click(reasons.getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("课程调整", text(change, R.id.tv_cancelCauses));

		// 480.5 is more than the 480.0 paid, so it is refused after sending and the order stays at
		// status 8.
		type(change, R.id.tv_order_back_money, "480.5");
		change.cancelBack(null);
		settle();
		assertEquals("退款金额不能大于可退金额", toast());
		assertEquals(8, backend.find("orders", "Orderid", "XF1004").getIntValue("OrderStatus"));

		type(change, R.id.tv_order_back_money, "360");
		change.cancelBack(null);
		settle();
		assertEquals("申请成功", toast());
		JSONObject cancel = backend.find("cancels", "OrderID", "XF1004");
		// The accepted 360 is stored with the reason and the description with its &, + and =
		// intact, and the detail then shows the refund waiting for the student.
		assertEquals(360.0, cancel.getDoubleValue("CancelPrice"), 0.001);
		assertEquals(14, cancel.getIntValue("CancelCause"));
		assertEquals("改为退三节课 & 补课+1=好", cancel.getString("CauseDesc"));
		MyOrderDetailActivity after = detail("XF1004");
		assertEquals("退款中，等待学生确认", text(after, R.id.tv_trade_coursestate));
		assertEquals("360.0元", text(after, R.id.mTvbackmoney));
		assertEquals("课程调整", text(after, R.id.mTvCancelCause));
	}

	@Test
	public void callButtonAsksTheBackendToCallTheStudent() {
		login();
		MyOrderDetailActivity d = detail("XF1001");
		click(d, R.id.bt_phone_chat);
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		assertEquals("通话中...", dialogText(cn.pedant.SweetAlert.R.id.title_text));
		JSONObject call = backend.table("calls").get(0);
		// The call row pairs the logged-in teacher 10001 with XF1001's student 1001.
		assertEquals(10001, call.getIntValue("UserID"));
		assertEquals(1001, call.getIntValue("ToUserID"));
	}

	// ---------------------------------------------------------------- helpers

	/** Opens an order's detail as the lists and the schedule do and waits for it to load. */
	private MyOrderDetailActivity detail(String code) {
		// The code travels in the skip_flag extra, the same key the list row click used.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
		intent.putExtra("skip_flag", code);
		MyOrderDetailActivity d = start(MyOrderDetailActivity.class, intent);
		// Waiting on the order-number text ties readiness to the requested order having loaded,
		// not just to the screen existing.
		until(() -> text(d, R.id.tv_myorder_id).equals("编号：" + code));
		return d;
	}

	/** A button's label, or null when it is not shown. */
	private static String button(Activity a, int id) {
		View b = a.findViewById(id);
		// Any state other than VISIBLE, whether INVISIBLE or GONE, gives null.
		return b.getVisibility() == View.VISIBLE ? ((TextView) b).getText().toString() : null;
	}

	/** The detail's session rows, "date hour|length|remark". */
	private static List<String> sessions(Activity d) {
		List<String> rows = new ArrayList<>();
		ViewGroup container = (ViewGroup) d.findViewById(R.id.lay_order_appoint_add);
		for (int i = 0; i < container.getChildCount(); i++) {
			View row = container.getChildAt(i);
			// Each row joins date, length and remark with |, so tests can match a whole session as
			// one string.
			rows.add(((TextView) row.findViewById(R.id.tv_appoint_dates)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.tv_appoint_timeLongs)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.tv_appoint_remark)).getText());
		}
		return rows;
	}

	/** Sets the open time picker's first wheel and presses 确定. */
	private void pick(int value) {
		// The views are gathered depth-first, the first NumberPicker met is set, and then every
		// button reading 确定 is clicked.
		Dialog picker = ShadowDialog.getLatestDialog();
		List<View> found = new ArrayList<>();
		collect(picker.getWindow().getDecorView(), found);
		for (View v : found) {
			if (v instanceof NumberPicker) {
				((NumberPicker) v).setValue(value);
				break;
			}
		}
		for (View v : found) {
			if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
				click(v);
			}
		}
	}

	/**
	 * A view is added before its children, so the list runs in layout order from the root down.
	 */
	private static void collect(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}


	/** The fragment the pager shows as page i (FragmentPagerAdapter's tag). */
	private static Fragment page(MyOrderActivity orders, int i) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so pages
		// can still be found after the activity rebuilt them.
		return orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	private static AutoListView list(Fragment page) {
		// Every order tab uses the same list id inside its page.
		return (AutoListView) page.getView().findViewById(R.id.listView_order);
	}

	/** The order codes a tab's list shows, top to bottom. */
	private static List<String> shown(Fragment page) {
		List<String> codes = new ArrayList<>();
		// A page whose view is not created yet counts as an empty list, so until() can poll before
		// it loads.
		if (page.getView() == null) {
			return codes;
		}
		AutoListView list = list(page);
		ListAdapter adapter = list.getAdapter();
		// Header and footer positions are skipped; each order row is built fresh without a
		// convertView and its 编号： prefix is stripped.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			View row = adapter.getView(i, null, list);
			codes.add(((TextView) row.findViewById(R.id.tv_myorder_id)).getText().toString().replace("编号：", ""));
		}
		return codes;
	}

	/** Scrolls a list to its end while touched, so that it loads its next page. */
	private static void loadMore(AutoListView list) {
		// Scrolls at most 50 steps of 200 pixels, stopping once the last position, the footer, is
		// visible.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(200);
		}
		// The touch-scroll state is reported only after the end is reached, so the list sees
		// itself at its end when the touch arrives.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
	}

	/** The top left pixel of the picture an image view shows, 0 when none is loaded. */
	private static int colour(ImageView view) {
		Drawable d = view.getDrawable();
		// A drawable that is not a BitmapDrawable, or none at all, reads as 0.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	/** A finger drags the list down from its top and lets go. */
	private void pullDown(AutoListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves every 50 pixels from 60 to 1000 with times rising with y, then up at
		// 1000 after 1100 ms: a drag of 990 pixels.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 1000; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 1000, 0));
		// Lets the refresh started by the release run.
		settle();
	}
}
