/*
 * Chooses the first screen. On a first start it shows a two-page guide in a ViewPager and stays
 * open. Otherwise it opens the main screen when a user is logged in, or the login screen when not,
 * and finishes so that back does not return here.
 */
package com.valdarel.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.MyFragmentPagerAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.fragment.LoadPager1;
import com.valdarel.teacher.fragment.LoadPager3;

import java.util.ArrayList;

/**
 * 启动页：第一次启动显示引导页，否则已登录进入主页，未登录进入登录页
 */
public class WelcomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which is why it runs ahead of
		// the first-start check.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		XFApplication app = XFApplication.getInstance();
		if (app.isFirstStart()) {
			setContentView(R.layout.welcome_first);
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(new LoadPager1());
			fragments.add(new LoadPager3());
			ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_loadpager);
			viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
			return;
		}
		Intent intent = new Intent(this, app.isLogin() ? MainActivity.class : LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
