/*
 * Provides an abstract dialog frame with a title bar, a content area and two buttons, built from
 * one shared layout in the constructor. A subclass supplies only the body through
 * createContentView. onCreate passes that body to the overridden setContentView, which adds it
 * into the content frame and leaves the surrounding layout in place. Because init runs in the
 * constructor, mContent already exists when onCreate needs it. The cancel button runs an optional
 * callback and then dismisses the dialog. The confirm button does nothing until a listener is
 * attached.
 */
package com.valdarel.teacher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	private Button mCancelBtn, mConfirmBtn;
	private FrameLayout mContent;
	private TextView mTitle;
	private LinearLayout mTitleLayout;
	private View.OnClickListener cancelListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView());
	}

	public BaseDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		getContext().setTheme(
				android.R.style.Theme_Wallpaper_NoTitleBar);//设置主题
		// The int overload is not overridden, so this installs the whole frame layout. The View
		// overload below is overridden to put content inside that frame.
		super.setContentView(R.layout.common_base_dialog_layout);

		mContent = (FrameLayout) findViewById(R.id.dialog_content);
		mCancelBtn = (Button) findViewById(R.id.cancel);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mTitle = (TextView) findViewById(R.id.dialog_title);
		mTitleLayout = (LinearLayout) findViewById(R.id.linearlayout_head_title);

		mCancelBtn.setOnClickListener(this);

		// 设置窗口的宽度
		Window window = getWindow();
		WindowManager.LayoutParams ap = window.getAttributes();
		// This is an assignment, not a bitwise OR, so after this line the window keeps only the
		// dim flag.
		ap.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		ap.dimAmount = 0.4f;//设置黑暗度
		// The dialog is 90% of the display width, for example 1080 px gives 972. Its height wraps
		// its content.
		int width = (int) (window.getWindowManager().getDefaultDisplay(
				).getWidth() * 0.9f);
		window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		// Each call appends another child to the content frame instead of replacing the existing
		// one.
		mContent.addView(view);
	}

	@Override
	public void setTitle(int resid) {
		mTitle.setText(resid);
	}

	public void setConfirmBtn(String msg) {
		mConfirmBtn.setText(msg);
	}

	/**
	 * In these setters "left" is the confirm button and "right" is the cancel button.
	 */
	public void setLeftText(String msg) {
		mConfirmBtn.setText(msg);
	}

	public void setRightText(String msg) {
		mCancelBtn.setText(msg);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitleTextColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setTitleLayoutVisibility(int visibility) {
		mTitleLayout.setVisibility(visibility);
	}


	public void setConfirmListener(View.OnClickListener listener) {
		mConfirmBtn.setOnClickListener(listener);
	}

	/**
	 * The listener is stored rather than set on the button, so onClick can call it first and then
	 * dismiss the dialog.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setLeftBtnColor(int color) {
		mConfirmBtn.setTextColor(color);
	}

	public void setRightBtnColor(int color) {
		mCancelBtn.setTextColor(color);
	}

	public void setLeftGone() {
		mConfirmBtn.setVisibility(View.GONE);
	}

	/**
	 * The argument is passed straight through as a visibility value, for example View.GONE or
	 * View.VISIBLE.
	 */
	public void setRightGone(int views) {
		mCancelBtn.setVisibility(views);
	}

	/**
	 * 设置按钮文字大小
	 */
	public void setBtnTextSize(float size) {
		mConfirmBtn.setTextSize(size);
		mCancelBtn.setTextSize(size);
	}


	public void setLeftBtnListener(View.OnClickListener listener) {
		mConfirmBtn.setOnClickListener(listener);
	}

	/**
	 * This replaces the dialog's own handler on the cancel button. After that, the stored cancel
	 * listener and the automatic dismiss no longer run.
	 */
	public void setRightBtnListener(View.OnClickListener listener) {
		mCancelBtn.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * 将View加入到setContentVIew中
	 */
	public abstract View createContentView();

}
