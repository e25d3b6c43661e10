/*
 * Wraps each subclass's layout in a shared shell that holds a title bar and a content frame, and
 * passes title-bar changes through to that bar. onCreate can drop the window title and tint a
 * translucent status bar. It then inflates the shell, looks up its views and registers the
 * activity with the application object; onDestroy unregisters it. The setContentView overrides put
 * the subclass's view inside the content frame rather than replacing the window, so subclasses
 * must call super.onCreate before setContentView. Every subclass shares one static HTTP client,
 * and the toast helpers hand off to ToastUtil with this activity as context.
 */
package com.valdarel.teacher.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.inter.ActivityCallback;
import com.valdarel.teacher.utils.SystemBarTintManager;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.view.TitleBar;

/***
 * 所有Ac 的基类
 */
public class BaseActivity extends FragmentActivity implements ActivityCallback {

	public static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * One client is shared by every instance of every subclass, so its configuration affects all
	 * of their requests.
	 */
	static HttpUtils mHttpUtils = new HttpUtils();
	private TitleBar mHeadView;
	/**
	 * 内容
	 */
	private FrameLayout mContentLayout;
	private LayoutInflater mLayoutInflater;
	private LinearLayout experienceLayout;
	/**
	 * Read only inside onCreate and true by default, so setAllowFullScreen(false) changes nothing
	 * unless it runs before super.onCreate.
	 */
	private boolean mAllowFullScreen = true;

	static {
		// Runs once when the class loads and sets the cache expiry to 15 * 1000 = 15000
		// milliseconds.
		mHttpUtils.configCurrentHttpCacheExpiry(15 * 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any content is set, which is why this block
		// comes before the shell layout is installed below.
		if (mAllowFullScreen) {
			//无标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			//处理状态栏
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// The status bar is made translucent first, then the tint manager paints the area
				// behind it with main_color so it does not show through.
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.main_color);
			}

		}
		//内容
		super.setContentView(R.layout.activity_base);
		//加载器
		mLayoutInflater = LayoutInflater.from(this);
		//处理初始化
		init();
		//加入集合
		XFApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//移除
		XFApplication.getInstance().removeActivity(this);
	}


	/**
	 * 设置状态栏透明
	 *
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// ORs the translucent-status bit into the existing flags and leaves the other flags as
			// they are; the else branch clears only that bit.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The LayoutParams object is changed locally, and the window only applies it once it is
		// passed back here.
		win.setAttributes(winParams);
	}

	/**
	 * 设置所有布局
	 */
	private void init() {
		// This is a private no-argument overload, not Activity.findViewById(int), and it has to
		// run after the shell layout is set so its ids resolve.
		findViewById();
	}

	/**
	 * 获取View
	 */
	private void findViewById() {
		// These ids belong to activity_base, not to the subclass layout, so they resolve even
		// before a subclass calls setContentView.
		mHeadView = ((TitleBar) findViewById(R.id.base_headview));
		mContentLayout = ((FrameLayout) findViewById(R.id.base_content));
		experienceLayout = (LinearLayout) findViewById(R.id.experience_layout);
		//空的监听事件，拦截点击事件
		experienceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * 初始化标题栏。
	 */
	public void initTitleBar() {
		// Hides all three sections of the bar, so a caller shows each one again with the
		// visibility setters or with setLeftLayoutOnClickListener.
		mHeadView.setLeftLayoutVisibility(View.GONE);
		mHeadView.setCenterLayoutVisibility(View.GONE);
		mHeadView.setRightLayoutVisibility(View.GONE);
	}

	@Override
	public void setLeftLayoutVisibility(int visibility) {
		mHeadView.setLeftLayoutVisibility(visibility);
	}

	@Override
	public void setCenterLayoutVisibility(int visibility) {
		mHeadView.setCenterLayoutVisibility(visibility);
	}

	@Override
	public void setRightLayoutVisibility(int visibility) {
		mHeadView.setRightLayoutVisibility(visibility);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent means the XML root's layout attributes are not applied, so
		// the view is instead given params that fill the frame.
		View localView = mLayoutInflater.inflate(layoutResID, null);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Clearing the frame first makes a second setContentView call replace the earlier content
		// instead of stacking on top of it.
		this.mContentLayout.removeAllViews();
		this.mContentLayout.addView(localView, localLayoutParams);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Same replace-not-stack rule as above, but the caller's params are kept as given.
		mContentLayout.removeAllViews();
		mContentLayout.addView(view, params);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.mContentLayout.removeAllViews();
		this.mContentLayout.addView(view, localLayoutParams);
	}

	/***
	 * 设置是否全屏显示，为true时无标题并设置透明状态栏。
	 *
	 * @param allowFullScreen
	 * true:全屏，false:不全屏
	 */
	public void setAllowFullScreen(boolean allowFullScreen) {
		this.mAllowFullScreen = allowFullScreen;
	}

	/***
	 * 设置HeadView的显示
	 *
	 * @param visibility
	 * {@link View#VISIBLE|View#INVISIBLE|View#GONE}
	 */
	@Override
	public void setHeadViewVisibility(int visibility) {
		this.mHeadView.setVisibility(visibility);
	}

	/**
	 * 设置左侧布局
	 *
	 * @param imageBUttonResourceId 图片资源Id
	 * @param skipText              文字
	 * @param textSize              文字大小
	 */
	@Override
	public void setLeftLayout(int imageBUttonResourceId, int skipText,
							  int textSize) {
		// The TitleBar call takes five arguments, and this overload always passes 0 for the first
		// and third.
		mHeadView.setLeftLayout(0, imageBUttonResourceId, 0, skipText,
				textSize);
	}

	/***
	 * 只设置左侧按钮
	 *
	 * @param imageButtonResId
	 */
	@Override
	public void setLeftLayoutButton(int imageButtonResId) {
		// A text id of 0 and a size of 0 give an image-only left section.
		setLeftLayout(imageButtonResId, 0, 0);
	}

	/**
	 * 只设置左侧文字，默认文字大小为16
	 *
	 * @param textViewResId
	 */
	@Override
	public void setLeftLayoutText(int textViewResId) {
		setLeftLayout(0, textViewResId, 16);
	}

	@Override
	public void setLeftLayoutText(int textViewResId, int textSize) {
		setLeftLayout(0, textViewResId, textSize);
	}

	/**
	 * 设置左侧布局的点击事件
	 *
	 * @param clickListener
	 */
	@Override
	public void setLeftLayoutOnClickListener(View.OnClickListener clickListener) {
		// A non-null listener also forces the left section visible, which undoes initTitleBar;
		// null only clears the listener and leaves visibility unchanged.
		if (clickListener != null) {
			mHeadView.setLeftLayoutVisibility(View.VISIBLE);
		}
		mHeadView.setLeftLayoutOnClickListener(clickListener);
	}

	/**
	 * 设置中部布局，文字
	 */
	@Override
	public void setCenterText(int resid) {
		mHeadView.setCenterText(resid);
	}

	/**
	 * 设置中部布局，文字
	 */
	@Override
	public void setCenterText(String str) {
		mHeadView.setCenterText(str);
	}

	/**
	 * 设置中部布局，图片
	 *
	 * @param resid
	 */
	@Override
	public void setCenterImageView(int resid) {
		mHeadView.setCenterImageView(resid);
	}

	/***
	 * 设置中部布局点击事件
	 *
	 * @param clickListener
	 */
	@Override
	public void setCenterLayoutOnClickListener(
			View.OnClickListener clickListener) {
		mHeadView.setCenterLayoutOnClickListener(clickListener);
	}

	/**
	 * 设置右部布局点击事件
	 *
	 * @param clickListener
	 */
	@Override
	public void setRightLayoutOnClickListener(
			View.OnClickListener clickListener) {
		mHeadView.setRightLayoutOnClickListener(clickListener);
	}

	/**
	 * 设置右部布局第二个按钮的点击事件
	 */
	@Override
	public void setRightLayout01OnClickListener(View.OnClickListener clickListener) {
		mHeadView.setRightLayout01OnClickListener(clickListener);
	}

	/***
	 * 设置右部布局
	 *
	 * @param ImageButtonResId 图片资源Id
	 * @param resourceID 文字id
	 * @param textSize   文字大小
	 */
	@Override
	public void setRightLayout(int ImageButtonResId, int resourceID,
							   int textSize) {
		// Targets the first right slot through setRightLayout00; the second slot is handled by
		// setRightLayout01 below.
		mHeadView.setRightLayout00(0, ImageButtonResId, 0, resourceID,
				textSize);
	}

	/***
	 * 设置右部布局，默认文字大小为14
	 *
	 * @param ImageButtonResId
	 * @param resourceID
	 */
	@Override
	public void setRightLayout(int ImageButtonResId, int resourceID) {
		// This two-argument form uses a size of 14, while setRightLayoutText(int) uses 16.
		mHeadView.setRightLayout00(0, ImageButtonResId, 0, resourceID, 14);
	}

	/***
	 * 只显示右部文字
	 *
	 * @param resourceID
	 * @param textSize
	 */
	@Override
	public void setRightLayoutText(int resourceID, int textSize) {
		this.setRightLayout(0, resourceID, textSize);
	}

	/***
	 * 只显示右部文字，默认文字大小为16
	 *
	 * @param resourceID
	 */
	@Override
	public void setRightLayoutText(int resourceID) {
		this.setRightLayout(0, resourceID, 16);
	}

	/***
	 * 只显示右部按钮,无文字
	 *
	 * @param ImageButtonResId
	 */
	@Override
	public void setRightLayoutButton(int ImageButtonResId) {
		// Passing 0 for both the text id and the size leaves the first right slot showing only the
		// image button.
		this.setRightLayout(ImageButtonResId, 0, 0);
	}

	/**
	 * 设置右边第二个布局的显示
	 *
	 * @param visibility {@link View#GONE|View#VISIBLE}
	 */
	@Override
	public void setRightLayout01Visibility(int visibility) {
		mHeadView.setRightLayout01Visibility(visibility);
	}

	/***
	 * 设置右边的第二个布局
	 *
	 * @param imageButtonResId
	 * @param textViewresourceId
	 * @param textSize
	 */
	@Override
	public void setRightLayout01(int imageButtonResId, int textViewresourceId,
								 int textSize) {
		// Same argument pattern as setRightLayout, but it fills the second right slot, whose
		// listener and visibility are set with the 01 methods.
		mHeadView.setRightLayout01(0, imageButtonResId, 0, textViewresourceId,
				textSize);
	}

	/***
	 * 设置右边第二个布局，只显示点击
	 *
	 * @param imageButtonResId
	 */
	@Override
	public void setRightLayout01Button(int imageButtonResId) {
		setRightLayout01(imageButtonResId, 0, 0);
	}

	/***
	 * 设置右边第二个布局，只显示文字
	 *
	 * @param resId
	 * @param textSize
	 */
	@Override
	public void setRightLayout01Text(int resId, int textSize) {
		setRightLayout01(0, resId, textSize);
	}

	/**
	 * 设置右边第二个布局，只显示文字，默认文字大小为16
	 *
	 * @param resId
	 */
	@Override
	public void setRightLayout01Text(int resId) {
		setRightLayout01(0, resId, 16);
	}

	/**
	 * 获取控件
	 */
	@Override
	public View getCenterView() {

		// Returns whatever view the TitleBar exposes, so callers can adjust it directly.
		return mHeadView.getCenterView();
	}

	/**
	 * 获取控件
	 */
	@Override
	public View getRightView() {

		return mHeadView.getRightView();
	}

	/**
	 * 设置中间的控件
	 *
	 * @param view
	 */
	@Override
	public void addCneterLayout(View view) {

		mHeadView.addCenterLayout(view);

	}

	/**
	 * 设置中间小的文字
	 */
	@Override
	public void setCenterSmallText(String str) {
		mHeadView.setCenterSmallText(str);
	}

	/**
	 * 设置中间小的文字
	 */
	@Override
	public void setCenterSmalText(int resId) {
		mHeadView.setCenterSmalText(resId);
	}

	/**
	 * 设置小的文字的颜色
	 */
	@Override
	public void setCenterSmallTextColor(int color) {
		mHeadView.setCenterSmallTextColor(color);
	}

	/**
	 * 设置小的文字的显示
	 */
	@Override
	public void setCenterSmallVisibility(int visibility) {
		mHeadView.setCenterSmallVisibility(visibility);
	}

	/**
	 * 设置小的文字的字体大小
	 */
	@Override
	public void setCenterSmallTextSize(int size) {
		mHeadView.setCenterSmallTextSize(size);
	}

	/**
	 * 设置文字的字体大小
	 */
	@Override
	public void setcenterTextSize(int size) {
		mHeadView.setCenterTextSize(size);
	}


	/***
	 * 长toast
	 *
	 * @param toast
	 */
	public void showLongToast(String toast) {
		// Each toast helper passes this activity as the context, so a toast only shows while the
		// activity is alive.
		ToastUtil.showLongToast(this, toast);
	}

	/***
	 * 长toast
	 *
	 * @param resId
	 */
	public void showLongToast(int resId) {
		ToastUtil.showLongToast(this, resId);
	}

	/***
	 * 短toast
	 *
	 * @param toast
	 */
	public void showShortToast(String toast) {
		ToastUtil.showShortToast(this, toast);
	}

	/***
	 * 短toast
	 *
	 * @param resId
	 */
	public void showShortToast(int resId) {
		ToastUtil.showShortToast(this, resId);
	}

	/***
	 * 长toast，居中显示
	 *
	 * @param toast
	 */
	public void showLongCenterToast(String toast) {
		ToastUtil.showLongCenterToast(this, toast);
	}

	/***
	 * 长toast，居中显示
	 *
	 * @param resId
	 */
	public void showLongCenterToast(int resId) {
		ToastUtil.showLongCenterToast(this, resId);
	}

	/**
	 * 短toast，居中显示
	 *
	 * @param toast
	 */
	public void showShortCenterToast(String toast) {

		ToastUtil.showShortCenterToast(this, toast);
	}

	/**
	 * 短toast，居中显示
	 *
	 * @param resId
	 */
	public void showShortCenterToast(int resId) {
		ToastUtil.showShortCenterToast(this, resId);
	}
}
