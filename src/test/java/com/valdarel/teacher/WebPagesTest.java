/*
 * Starts WebViewActivity under Robolectric with a skip_flag extra, then checks the title bar text
 * and the URL the shadow WebView last loaded, or the chooser Intent the share button fires. The
 * red packet and share checks set the application's user id to TEACHER_ID first.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valdarel.teacher.activity.WebViewActivity;
import com.valdarel.teacher.app.XFApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WebViewActivity: each page's title and address, and the share page's referral link. */
public class WebPagesTest extends AppTestCase {

	private static final String SITE = "http://m.tutorsite.example/";

	private WebViewActivity open(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		// This extra alone picks the page: "from_help", for example, gives the help list.
		intent.putExtra("skip_flag", from);
		return start(WebViewActivity.class, intent);
	}

	private void assertPage(String from, String title, String url) {
		WebViewActivity page = open(from);
		assertEquals(title, text(page, R.id.title_bar_center_text));
		// Robolectric's shadow WebView records the requested URL, and exact equality means the
		// query parameters must match in order.
		assertEquals(SITE + url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void pagesOpenWithTheirTitlesAndAddresses() {
		assertPage("from_help", "帮助中心", "help/help_list.html?isHide=ok");
		assertPage("from_about", "关于我们", "Help/aboutus.html?isHide=yes");
		assertPage("from_register", "服务协议", "Modular/RegRules.html?isHide=ok");
		assertPage("from_headline", "头条", "news/news_list.html?isHide=yes");
		assertPage("from_active", "活动详情", "activity/Share.html");
		// the red packet page waits for the teacher's code and count
		XFApplication.getInstance().setUserId(TEACHER_ID);
		assertPage("from_redpacket", "红包", "welfare.html?LuckyMoney=XF8888&ReCounts=2");
	}

	@Test
	public void shareHandsTheReferralLinkToTheChooser() {
		XFApplication.getInstance().setUserId(TEACHER_ID);
		WebViewActivity page = open("from_active");
		click(page, R.id.title_bar_right_btn_00);
		// The share button must wrap its ACTION_SEND in a chooser, which carries the wrapped
		// Intent in EXTRA_INTENT.
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// endsWith lets the share text hold words before the link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith(SITE + "activity/Register.html?referee=AC:" + TEACHER_ID));
	}
}
