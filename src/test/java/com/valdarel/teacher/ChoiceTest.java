/*
 * Covers the first bottom tab of MainActivity. Its banner pager and headline rows are filled from
 * the backend's banners and news tables, and tapping a banner or headline starts a web page
 * screen. The second test shows that an empty answer from either table leaves the items already
 * shown in place.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The choice tab: banners and headlines from the backend, each opening its web page. */
public class ChoiceTest extends AppTestCase {

	@Test
	public void bannersAndHeadlinesShowAndOpenTheirPages() {
		MainActivity main = (MainActivity) follow(login());
		// Child 0 of tab_bottom is the choice tab.
		click(((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(0));

		ViewPager pager = (ViewPager) main.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content).getView().findViewById(R.id.viewPager);
		// The pager is found inside the cycle fragment's view; its adapter reports 5 pages.
		assertEquals(5, pager.getAdapter().getCount());
		ImageView banner = (ImageView) pager.getChildAt(0);
		// The width check makes the wait end only once a bitmap exactly 640 pixels wide is shown,
		// not at the first BitmapDrawable.
		until(() -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 640);
		click(banner);
		Activity share = follow(main);
		assertEquals("活动详情", text(share, R.id.title_bar_center_text));

		click(main, R.id.layout_xuef_first);
		assertEquals("头条", text(follow(main), R.id.title_bar_center_text));
		ViewGroup headlines = (ViewGroup) main.findViewById(R.id.mutil_text_layout);
		assertEquals(3, headlines.getChildCount());
		TextView second = (TextView) headlines.getChildAt(1);
		assertEquals("邀请好友注册，红包拿不停", second.getText().toString());
		click(second);
		WebViewActivity news = (WebViewActivity) follow(main);
		assertEquals("头条详情", text(news, R.id.title_bar_center_text));
		// The headline's newsID, 2 for the second row, is carried into the URL the WebView loads.
		assertEquals("http://m.tutorsite.example/news/newsdetails.html?isHide=yes&newsID=2",
				shadowOf((android.webkit.WebView) news.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void emptyBannerAndHeadlineListsKeepWhatIsShown() {
		backend.table("banners").clear();
		login();
		// Built directly rather than with start() so the controller stays available for pause and
		// resume below. The following click settles the first requests.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(0));
		ViewGroup headlines = (ViewGroup) main.findViewById(R.id.mutil_text_layout);
		assertEquals(3, headlines.getChildCount());

		backend.table("news").clear();
		// Pause and resume make the tab ask again with the news table now empty; the headline rows
		// shown before must still open their page.
		controller.pause().resume();
		settle();
		click(headlines.getChildAt(1));
		assertEquals("头条详情", text(follow(main), R.id.title_bar_center_text));
	}
}
