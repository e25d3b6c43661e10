/*
 * Tests the wallet screens of a logged-in teacher against the fake backend's users, trades and
 * bankCards tables. Each test first calls loginWithBalance(), which logs in, drops the activity
 * login started from the queue and copies the backend balance into the application; the wallet and
 * withdrawal screens show that copy and check amounts against it. Lists are read through row(),
 * which asks the adapter for a fresh view, so each read reflects the adapter's current data. Card
 * binding goes through bindThroughSmsCheck(), shared by the card-list and withdrawal entry points,
 * which differ only in where the filled form leads afterwards.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.AddBankCardActivity;
import com.valdarel.teacher.activity.BalanceCashActivity;
import com.valdarel.teacher.activity.BindBankPhoneCheckActivity;
import com.valdarel.teacher.activity.MyBankCardActivity;
import com.valdarel.teacher.activity.MyTradeActivity;
import com.valdarel.teacher.activity.MyWalletActivity;
import com.valdarel.teacher.activity.MyWalletRedpacketActivity;
import com.valdarel.teacher.app.XFApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The wallet: balance, trades, red packets, bank cards and withdrawals. */
public class WalletTest extends AppTestCase {

	/** Logs in and keeps the balance as the Me page does (MeFragment stores GetUserDetail 21's Balance). */
	private void loginWithBalance() {
		// login() leaves its started activity queued; consuming it here keeps later startedClass
		// and follow calls aligned with what the screen under test starts.
		shadowOf(login()).getNextStartedActivity();
		// The backend balance is read as a double and stored as its string form, so the seeded
		// 1280.5 is shown as "1280.5" in the wallet and serves as the withdrawal limit.
		XFApplication.getInstance().setBalance(String.valueOf(teacher().getDoubleValue("Balance")));
	}

	private JSONObject teacher() {
		return backend.find("users", "UserID", TEACHER_ID);
	}

	private List<JSONObject> cards() {
		return backend.where("bankCards", "TeacherID", TEACHER_ID);
	}

	/** The texts of list row i (the adapter's view, as the list shows it). */
	private View row(ListView list, int i) {
		// Builds a new view with no recycled one, bound as the list would show it, so the result
		// follows the adapter's data at the moment of the call.
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Reads a text inside a row view, unlike the inherited text(), which looks the id up in an
	 * activity.
	 */
	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String startedClass(Activity from) {
		// Consumes the next started intent, so consecutive calls return the activities in the
		// order they were started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void walletShowsBalanceAndRedPacketsAndOpensItsScreens() {
		loginWithBalance();
		MyWalletActivity wallet = start(MyWalletActivity.class);
		assertEquals("1280.5", text(wallet, R.id.text_balance));
		assertEquals("2", text(wallet, R.id.text_redpacket));
		// rows and opens are parallel arrays: clicking rows[i] must start opens[i].
		int[] rows = {R.id.layout_wallet_trade, R.id.layout_redpacket, R.id.layout_wallet_bankcard, R.id.layout_wallet_cash};
		Class<?>[] opens = {MyTradeActivity.class, MyWalletRedpacketActivity.class, MyBankCardActivity.class,
				BalanceCashActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(wallet, rows[i]);
			assertEquals(opens[i].getName(), startedClass(wallet));
		}
	}

	@Test
	public void tradesAreListedNewestFirstWithTheSignOfTheirKind() {
		loginWithBalance();
		MyTradeActivity trades = start(MyTradeActivity.class);
		ListView list = (ListView) trades.findViewById(R.id.listview_trade);
		assertEquals(5, list.getAdapter().getCount());
		// Rows are newest first; the income kinds show a plus sign and one decimal, while the
		// withdrawal shows a minus and no decimal.
		String[][] shown = {{"收入红包", "+20.0元"}, {"收入", "+910.5元"}, {"提现", "-300元"}, {"补贴", "+50.0元"},
				{"收入", "+600.0元"}};
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i][0], text(row(list, i), R.id.tv_inorout));
			assertEquals(shown[i][1], text(row(list, i), R.id.tv_total_amounts));
		}
		// The newest row's balance field shows the current balance.
		assertEquals("1280.5元", text(row(list, 0), R.id.tv_lasttime_acount));

		// With no trades, the list is gone and the no-data image and text are shown instead.
		backend.table("trades").clear();
		trades = start(MyTradeActivity.class);
		assertEquals(View.GONE, trades.findViewById(R.id.listview_trade).getVisibility());
		assertEquals(View.VISIBLE, trades.findViewById(R.id.imv_nodata).getVisibility());
		assertEquals(View.VISIBLE, trades.findViewById(R.id.tv_nodata_show).getVisibility());
		assertEquals("暂无交易记录", text(trades, R.id.tv_nodata_show));
	}

	@Test
	public void redPacketPageOpensWithTheTeachersCodeAndCount() {
		loginWithBalance();
		// The page must load with the teacher's red-packet code and count, 2, the same count the
		// wallet shows, as query parameters.
		MyWalletRedpacketActivity page = start(MyWalletRedpacketActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://m.tutor-app.example/welfare.html?LuckyMoney=XF8888&ReCounts=2",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void boundCardsAreListedAndOneIsUnboundAfterConfirming() {
		loginWithBalance();
		MyBankCardActivity cards = start(MyBankCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.listView_bank);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("中国工商银行", text(row(list, 0), R.id.tv_user_bank));
		assertEquals("尾号为3445", text(row(list, 0), R.id.tv_user_bankno));
		assertEquals("尾号为8866", text(row(list, 1), R.id.tv_user_bankno));

		// Cancelling the unbind dialog keeps both cards; confirming it removes row 0, leaving only
		// the card with PKID 2 on screen and in the backend.
		click(row(list, 0).findViewById(R.id.imv_delete_bank));
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
		assertEquals(2, cards().size());

		click(row(list, 0).findViewById(R.id.imv_delete_bank));
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		assertEquals("解除绑定账号成功", toast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("招商银行", text(row(list, 0), R.id.tv_user_bank));
		assertEquals(1, cards().size());
		assertEquals(2, cards().get(0).getIntValue("PKID"));
	}

	/** From the SMS check on the teacher's phone through the add-card form; returns the form. */
	private AddBankCardActivity bindThroughSmsCheck(Activity from, String cardNo) {
		// The check screen shows the teacher's own phone; a wrong code sets a field error and
		// starts nothing, and only the code the backend recorded lets the flow move on.
		BindBankPhoneCheckActivity check = (BindBankPhoneCheckActivity) follow(from);
		assertEquals(TEACHER_PHONE, text(check, R.id.text_phone));
		click(check, R.id.btn_resend_code);
		type(check, R.id.edt_identifying_code, "1");
		click(check, R.id.btn_identifying_code);
		assertEquals("验证码出错！", ((EditText) check.findViewById(R.id.edt_identifying_code)).getError().toString());
		assertNull(shadowOf(check).getNextStartedActivity());
		type(check, R.id.edt_identifying_code, backend.smsCode(TEACHER_PHONE));
		click(check, R.id.btn_identifying_code);
		assertTrue(check.isFinishing());

		AddBankCardActivity add = (AddBankCardActivity) follow(check);
		type(add, R.id.edit_add_bank_username, "王丽");
		type(add, R.id.edit_add_bank_identityNO, "110108199001011234");
		type(add, R.id.edit_add_bank_NO, cardNo);
		type(add, R.id.edit_add_bank_subbranch, "北京学院路支行");
		// The bank type is chosen from an alert-dialog list; item 1 is saved as BankID 2, as the
		// card-list test below confirms.
		click(add, R.id.layout_add_bank_type);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("中国建设银行", text(add, R.id.text_add_bank_type));
		click(add.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("绑定银行卡成功", toast());
		return add;
	}

	@Test
	public void cardBoundFromTheCardListIsListedOnReturn() {
		loginWithBalance();
		// Built with a controller instead of start() so the test can pause and resume it; the new
		// card shows only after the resume, so the list is reloaded there.
		ActivityController<MyBankCardActivity> controller = Robolectric.buildActivity(MyBankCardActivity.class).setup();
		settle();
		MyBankCardActivity cards = controller.get();
		click(cards, R.id.rl_bind_bank);
		AddBankCardActivity add = bindThroughSmsCheck(cards, "6217000010012345678");
		assertTrue(add.isFinishing());
		// From the card list the form just finishes and starts nothing, so the user lands back on
		// the list.
		assertNull(shadowOf(add).getNextStartedActivity());

		controller.pause().resume();
		settle();
		ListView list = (ListView) cards.findViewById(R.id.listView_bank);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("中国建设银行", text(row(list, 2), R.id.tv_user_bank));
		assertEquals("尾号为5678", text(row(list, 2), R.id.tv_user_bankno));
		// The new card comes third in the backend, after the two seeded ones, with the chosen type
		// as BankID 2 and the typed branch.
		JSONObject card = cards().get(2);
		assertEquals(2, card.getIntValue("BankID"));
		assertEquals("北京学院路支行", card.getString("BranchBank"));
	}

	@Test
	public void withdrawalWithoutCardBindsOneAndReturnsWithItChosen() {
		// Empties the cards before login, so the withdrawal screen offers the add-card row instead
		// of a preselected card.
		backend.table("bankCards").clear();
		loginWithBalance();
		BalanceCashActivity cash = start(BalanceCashActivity.class);
		assertEquals(View.VISIBLE, cash.findViewById(R.id.lay_add_bank).getVisibility());
		click(cash, R.id.lay_add_bank);
		AddBankCardActivity add = bindThroughSmsCheck(cash, "6217000010012345678");

		// From the withdrawal screen the form instead starts a new withdrawal screen with the new
		// card already chosen.
		cash = (BalanceCashActivity) follow(add);
		assertEquals(View.VISIBLE, cash.findViewById(R.id.lay_choose_bank).getVisibility());
		assertEquals("中国建设银行", text(cash, R.id.tv_bank_name));
		assertEquals("尾号为5678", text(cash, R.id.tv_bank_number));
		type(cash, R.id.edt_out1_money, "80");
		click(cash.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("提现申请成功", toast());
		// The newest trade row records the withdrawal against the full number of the new card.
		JSONObject last = backend.table("trades").get(backend.table("trades").size() - 1);
		assertEquals("6217000010012345678", last.getString("Myaccount"));
	}

	@Test
	public void withdrawalGoesToTheChosenCardAndIsListed() {
		loginWithBalance();
		BalanceCashActivity cash = start(BalanceCashActivity.class);
		// The limit shown is the stored balance, and the first card comes preselected.
		assertEquals("1280.5", text(cash, R.id.TV_maxmoney));
		assertEquals("中国工商银行", text(cash, R.id.tv_bank_name));
		click(cash, R.id.lay_choose_bank);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView banks = (ListView) chooser.findViewById(R.id.lvSudokuItems);
		// Taps the second card in the chooser's list; the neutral button then confirms that choice
		// on the screen.
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		click(chooser.getButton(Dialog.BUTTON_NEUTRAL));
		assertEquals("招商银行", text(cash, R.id.tv_bank_name));
		assertEquals("尾号为8866", text(cash, R.id.tv_bank_number));

		type(cash, R.id.edt_out1_money, "100.5");
		click(cash.findViewById(R.id.ibv_save).findViewById(R.id.delete_button));
		assertEquals("提现申请成功", toast());
		// 1280.5 − 100.5 leaves 1180.0 in the backend.
		assertEquals(1180.0, teacher().getDoubleValue("Balance"), 0.001);
		JSONObject last = backend.table("trades").get(backend.table("trades").size() - 1);
		assertEquals("6225880112348866", last.getString("Myaccount"));
		assertEquals("100.5", last.getString("Amount"));

		// After a successful request the withdrawal screen opens the wallet, which shows the new
		// balance; the trade list then has this withdrawal first.
		MyWalletActivity wallet = (MyWalletActivity) follow(cash);
		assertEquals("1180.0", text(wallet, R.id.text_balance));
		MyTradeActivity trades = start(MyTradeActivity.class);
		ListView list = (ListView) trades.findViewById(R.id.listview_trade);
		assertEquals("提现", text(row(list, 0), R.id.tv_inorout));
		assertEquals("-100.5元", text(row(list, 0), R.id.tv_total_amounts));
	}

	@Test
	public void withdrawalOfNothingOrMoreThanTheBalanceIsRefused() {
		loginWithBalance();
		BalanceCashActivity cash = start(BalanceCashActivity.class);
		EditText amount = (EditText) cash.findViewById(R.id.edt_out1_money);
		View submit = cash.findViewById(R.id.ibv_save).findViewById(R.id.delete_button);
		// Zero and a lone dot both fail the amount check, and 1280.51 exceeds the stored 1280.5 by
		// a cent and gets the over-balance error; none of these reach the backend, so trades stays
		// at five.
		type(cash, R.id.edt_out1_money, "0");
		click(submit);
		assertEquals("请正确输入金额！", amount.getError().toString());
		// Clears the error so the dot case must set it again on its own.
		amount.setError(null);
		type(cash, R.id.edt_out1_money, ".");
		click(submit);
		assertEquals("请正确输入金额！", amount.getError().toString());
		type(cash, R.id.edt_out1_money, "1280.51");
		click(submit);
		assertEquals("提现金额不能大于总金额", amount.getError().toString());
		assertEquals(5, backend.table("trades").size());

		// 存着的余额过时（比如别处已经提过现）：后台按真实余额拒绝
		teacher().put("Balance", 50.0);
		// 60 passes the screen's check against the stored 1280.5 but exceeds the backend's 50, so
		// the reply fails with a toast and neither the balance nor the trades change.
		type(cash, R.id.edt_out1_money, "60");
		click(submit);
		assertEquals("提现失败", toast());
		assertEquals(50.0, teacher().getDoubleValue("Balance"), 0.001);
		assertEquals(5, backend.table("trades").size());
	}
}
