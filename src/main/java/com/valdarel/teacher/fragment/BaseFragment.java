/*
 * Base fragment that shares one HTTP client among all its subclasses and gives them toast helpers
 * that forward to ToastUtil with the host activity.
 */
package com.valdarel.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.valdarel.teacher.activity.BaseActivity;
import com.valdarel.teacher.utils.ToastUtil;

public class BaseFragment extends Fragment {
	/**
	 * Takes BaseActivity's simple name, so log lines that use this tag read as BaseActivity.
	 */
	public static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Static, so every fragment instance reuses this client; the static block below sets its cache
	 * expiry to 15 * 1000 ms once, when the class loads.
	 */
	static HttpUtils mHttpUtils = new HttpUtils();
	static {
		mHttpUtils.configCurrentHttpCacheExpiry(15 * 1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void showLongToast(String msg) {
		ToastUtil.showLongToast(getActivity(), msg);
	}

	public void showLongToast(int resid) {
		ToastUtil.showLongToast(getActivity(), resid);
	}

	public void showShortToast(String msg) {
		ToastUtil.showShortToast(getActivity(), msg);
	}

	public void showShortToast(int resid) {
		ToastUtil.showShortToast(getActivity(), resid);
	}

	/**
	 * Makes the same ToastUtil call as showLongToast; the Center variants add no positioning of
	 * their own.
	 */
	public void showLongCenterToast(String msg) {
		ToastUtil.showLongToast(getActivity(), msg);
	}

	public void showLongCenterToast(int resid) {
		ToastUtil.showLongToast(getActivity(), resid);
	}

	public void showShortCenterToast(String msg) {
		ToastUtil.showShortToast(getActivity(), msg);
	}

	public void showShortCenterToast(int resid) {
		ToastUtil.showShortToast(getActivity(), resid);
	}
}
