/*
 * Builds a three-part title bar (left, center, right) by inflating one layout into this
 * LinearLayout and caching its child views. Callers then use the setters to show, hide, fill and
 * wire those parts. Both constructors run the same init, so every field is set before any setter
 * can be called. Setters that take resource ids treat an id of zero or less as absent, and either
 * hide the matching view or do nothing. Setters that take a non-null click listener also make the
 * enclosing container visible. Center strings longer than a fixed limit are cut and given an
 * ellipsis before they are shown.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.model.AppModel;

public class TitleBar extends LinearLayout {

	private ImageButton mLeftButton;
	private ImageButton mRightButton00;
	private ImageButton mRightButton01;
	private ImageView mCenterImageView;
	private TextView mLeftTextView;
	private TextView mCenterTextView;
	private TextView mCenterSmallTextView;
	private TextView mRightTextView00;
	private TextView mRightTextView01;
	private LinearLayout mRightLinearLayout00;
	private LinearLayout mRightLinearLayout01;
	private RelativeLayout mLeftRelativeLayout;
	private RelativeLayout mRightRelativeLayout;
	private RelativeLayout mCenterLayout;
	private LinearLayout mCenterAddLayout;
	/**
	 * Root of the inflated layout; init finds every other view field under it.
	 */
	private View mView;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflated with a null parent, so the layout's root params are not applied; addView then
		// attaches it with this LinearLayout's default params.
		mView = LayoutInflater.from(context)
				.inflate(R.layout.title_bar_layout, null);
		addView(mView);
		mLeftTextView = (TextView) mView
				.findViewById(R.id.title_bar_left_text);
		mCenterTextView = (TextView) mView
				.findViewById(R.id.title_bar_center_text);
		mCenterSmallTextView = (TextView) mView
				.findViewById(R.id.title_bar_center_small_text);
		mRightTextView00 = (TextView) mView
				.findViewById(R.id.title_bar_right_text_00);
		mRightTextView01 = (TextView) mView
				.findViewById(R.id.title_bar_right_text_01);

		mLeftButton = (ImageButton) mView
				.findViewById(R.id.title_bar_left_back_btn);
		mRightButton00 = (ImageButton) mView
				.findViewById(R.id.title_bar_right_btn_00);
		mRightButton01 = (ImageButton) mView
				.findViewById(R.id.title_bar_right_btn_01);
		mCenterImageView = (ImageView) mView
				.findViewById(R.id.title_bar_center_imageView);
		mCenterAddLayout = (LinearLayout) mView
				.findViewById(R.id.title_bar_center_add_layout);
		mLeftRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar_left_layout) ;
		mCenterLayout = (RelativeLayout)mView.findViewById(R.id.title_bar_center_relativeLayout) ;
		mRightRelativeLayout = (RelativeLayout)mView.findViewById(R.id.title_bar_right_relativeLayout) ;
		mRightLinearLayout00 = (LinearLayout)mView.findViewById(R.id.title_bar_right_layout_00) ;
		mRightLinearLayout01 = (LinearLayout)mView.findViewById(R.id.title_bar_right_layout_01) ;
		// Gives the left button a default image from the back selector drawable, so it shows an
		// image even before setLeftLayout is called.
		mLeftButton.setImageResource(R.drawable.title_back_selector);

	}

	/**
	 * 设置左侧部分可见性
	 * 
	 * @param visibility
	 */
	public void setLeftLayoutVisibility(int visibility) {
		// Hides or shows the container together with both children, so a later VISIBLE call brings
		// back the button and text even if setLeftLayout had set them GONE.
		mLeftRelativeLayout.setVisibility(visibility);
		mLeftButton.setVisibility(visibility);
		mLeftTextView.setVisibility(visibility);
	}

	/**
	 * 设置左侧按钮可见性，背景和文字
	 * 
	 * @param buttonVisibility
	 * @param buttonBackgroundResid
	 * @param textResid
	 */
	public void setLeftLayout(int buttonVisibility, int buttonBackgroundResid,
			int textVisibility, int textResid, int textSize) {
		//如果背景资源id小于等于0则按钮不可见,
		if (buttonBackgroundResid <= 0) {
			mLeftButton.setVisibility(View.GONE);
		} else {
			// The same id is applied as both background and image, so one drawable fills both
			// layers of the button.
			mLeftButton.setVisibility(buttonVisibility);
			mLeftButton.setBackgroundResource(buttonBackgroundResid);
			mLeftButton.setImageResource(buttonBackgroundResid);
		}
		//如果字符id小于等于0则文本不可见,
		if (textResid <= 0) {
			mLeftTextView.setVisibility(View.GONE);
		} else {
			mLeftTextView.setVisibility(textVisibility);
			mLeftTextView.setText(textResid);
			// The int widens to float, which TextView reads as scaled pixels; the ConstantTitle
			// sizes fit here.
			mLeftTextView.setTextSize(textSize);
		}
	}
	
	/**
	 * Size and length limits for the bar. Only CENTER_TEXT_MAX_LENGTH is read in this class; the
	 * two sizes serve as textSize arguments for the layout setters.
	 */
	public class ConstantTitle{
		/**完全无按钮状态下的文字尺寸*/
		public static final int TEXT_SIZE_WITHOUT_BUTTON = 16;
		/**带按钮状态下的文字尺寸*/
		public static final int TEXT_SIZE_WITH_BUTTON = 14;
		/**中间文字长度显示最大值*/
		public static final int CENTER_TEXT_MAX_LENGTH = 8;
	}

	/**
	 * 右侧右侧第一个按钮
	 * 
	 * @param buttonVisibility
	 * @param buttonBackgroundResid
	 * @param textResid
	 */
	public void setRightLayout00(int buttonVisibility,
			int buttonBackgroundResid, int textVisibility, int textResid, int textSize) {
		// 如果背景资源id小于等于0则按钮不可见,
		if (buttonBackgroundResid <= 0) {
			mRightButton00.setVisibility(View.GONE);
		} else {
			mRightButton00.setVisibility(buttonVisibility);
			// Unlike the left button, only the image is set here, not the background.
			mRightButton00.setImageResource(buttonBackgroundResid);
		}
		// 如果字符id小于等于0则文本不可见,
		if (textResid <= 0) {
			mRightTextView00.setVisibility(View.GONE);
		} else {
			mRightTextView00.setVisibility(textVisibility);
			mRightTextView00.setText(textResid);
			mRightTextView00.setTextSize(textSize);
		}
	}

	/**
	 * 右侧第二个按钮
	 * 
	 * @param buttonVisibility
	 * @param buttonBackgroundResid
	 * @param textResid
	 */
	public void setRightLayout01(int buttonVisibility,
			int buttonBackgroundResid, int textVisibility, int textResid, int textSize) {
		//如果背景资源id小于等于0则按钮不可见,
		if (buttonBackgroundResid <= 0) {
			mRightButton01.setVisibility(View.GONE);
		} else {
			mRightButton01.setVisibility(buttonVisibility);
			mRightButton01.setImageResource(buttonBackgroundResid);
		}
		//如果字符id小于等于0则文本不可见,
		if (textResid <= 0) {
			mRightTextView01.setVisibility(View.GONE);
		} else {
			mRightTextView01.setVisibility(textVisibility);
			mRightTextView01.setText(textResid);
			mRightTextView01.setTextSize(textSize);
		}
	}
	/**
	 * 设置右侧第二个按钮可见性
	 * @param visibility
	 */
	public void setRightLayout01Visibility(int visibility){
		// Changes the button and text only; the enclosing mRightLinearLayout01 keeps its own
		// visibility.
		mRightButton01.setVisibility(visibility);
		mRightTextView01.setVisibility(visibility);
	}

	/**
	 * 左侧按钮监听事件
	 * 
	 * @param listener
	 */
	public void setLeftLayoutOnClickListener(OnClickListener listener) {
		// A null listener clears the click handlers but leaves visibility unchanged. A non-null
		// one shows the container, though the button or text stays GONE if an earlier setter hid
		// it.
		if( null != listener ){
			mLeftRelativeLayout.setVisibility(View.VISIBLE);
		}
		mLeftButton.setOnClickListener(listener);
		mLeftTextView.setOnClickListener(listener);
	}

	/**
	 * 右侧第一个按钮监听事件,写死的 文字和按钮
	 * @param listener
	 */
	public void setRightLayoutOnClickListener(OnClickListener listener) {
		// Same rule as the left side, applied to the first right container.
		if( null != listener ){
			mRightLinearLayout00.setVisibility(View.VISIBLE);
		}
		mRightButton00.setOnClickListener(listener);
		mRightTextView00.setOnClickListener(listener);
	}

	/**
	 * 右侧最右侧按钮监听事件
	 */
	public void setRightLayout01OnClickListener(OnClickListener listener) {
		if( null != listener ){
			mRightLinearLayout01.setVisibility(View.VISIBLE);
		}
		mRightButton01.setOnClickListener(listener);
		mRightTextView01.setOnClickListener(listener);
	}

	/**
	 * 中间字样
	 * 
	 * @param textResid
	 */
	public void setCenterText(int textResid) {
		// Ids of zero or less are ignored, leaving the previous title in place; the string is
		// resolved through the application context held by AppModel, not this view's context.
		if( textResid > 0 ){
			String str = AppModel.getInstance().getAppContext()
					.getResources().getString(textResid);
			setCenterText(str);
		}
	}

	public void setCenterText(String text) {
		mCenterLayout.setVisibility(View.VISIBLE);
		mCenterTextView.setVisibility(View.VISIBLE);
		// Example: with the limit 8, "ABCDEFGHIJ" (10 chars) becomes "ABCDEFGH...", so the shown
		// text is at most 11 characters; a null text throws NullPointerException here.
		if (text.length() > ConstantTitle.CENTER_TEXT_MAX_LENGTH) {
			text = text.substring(0, ConstantTitle.CENTER_TEXT_MAX_LENGTH) + "...";
		}
		mCenterTextView.setText(text);
	}
	
	/**
	 * 设置标题栏文字大小
	 * @param textSize
	 */
	public void setCenterTextSize(int textSize){
		mCenterTextView.setTextSize(textSize);
	}

	public void setCenterImageView(int resid) {
		// Ids of zero or less are ignored, so the image keeps its earlier state.
		if( resid > 0 ) {
			mCenterLayout.setVisibility(View.VISIBLE);
			mCenterImageView.setVisibility(View.VISIBLE);
			mCenterImageView.setImageResource(resid);
		}
	}

	public void setCenterLayoutOnClickListener(OnClickListener listener) {
		// As with the side listeners, null only clears the handler and does not hide the center.
		if( null != listener ){
			mCenterLayout.setVisibility(View.VISIBLE);
		}
		mCenterLayout.setOnClickListener(listener);
	}

	public void addCenterLayout(View v) {
		mCenterLayout.setVisibility(View.VISIBLE);
		mCenterAddLayout.setVisibility(View.VISIBLE);
		// Switches the center to custom content by hiding both title texts, but the center image
		// keeps its visibility. Each call appends another child, so repeated calls stack views
		// rather than replace them.
		mCenterTextView.setVisibility(View.GONE);
		mCenterSmallTextView.setVisibility(View.GONE);
		mCenterAddLayout.addView(v);	
	}

	/**
	 * 中间部分小标题
	 * 
	 * @param text
	 */
	public void setCenterSmallText(String text) {
		// Same cut as setCenterText, but this method does not change any visibility;
		// setCenterSmallVisibility controls that.
		if (text.length() > ConstantTitle.CENTER_TEXT_MAX_LENGTH) {
			text = text.substring(0, ConstantTitle.CENTER_TEXT_MAX_LENGTH)
					+ "...";
		}
		mCenterSmallTextView.setText(text);
	}
	
	public void setCenterSmalText(int textId){
		// Ids of zero or less are ignored, as in setCenterText(int).
		if( textId > 0 ){
			String str = AppModel.getInstance().getAppContext().getResources().getString(textId);
			setCenterSmallText(str);
		}
	}

	/**
	 * 设置中间小字体颜色
	 * 
	 * @param textColr
	 */
	public void setCenterSmallTextColor(int textColr) {
		mCenterSmallTextView.setTextColor(textColr);
	}

	public void setCenterSmallTextSize(int textSize) {
		mCenterSmallTextView.setTextSize(textSize);
	}

	/**
	 * 配置小标题可见性
	 * 
	 * @param visibility
	 */
	public void setCenterSmallVisibility(int visibility) {
		mCenterSmallTextView.setVisibility(visibility);
	}
	
	public void setCenterLayoutVisibility(int visibility){
		// Covers the container, custom area, image and main text but not the small text view,
		// whose own visibility is left to setCenterSmallVisibility.
		mCenterLayout.setVisibility(visibility);
		mCenterAddLayout.setVisibility(visibility);
		mCenterImageView.setVisibility(visibility);
		mCenterTextView.setVisibility(visibility);
	}
	
	/**
	 * 配置右侧布局可见性
	 * @param visibility
	 */
	public void setRightLayoutVisibility(int visibility){
		// Acts on the buttons and texts of both right slots, not on their LinearLayout containers,
		// so it cannot undo a container made visible by a listener setter.
		this.setRightLayout00Visibility(visibility);
		this.setRightLayout01Visibility(visibility);
	}
	
	/**
	 * 配置右侧第一个布局可见性
	 * @param visibility
	 */
	public void setRightLayout00Visibility(int visibility){
		mRightButton00.setVisibility(visibility);
		mRightTextView00.setVisibility(visibility);
	}
	
	/**
	 * 获取中间部分view
	 */
	public View getCenterView(){
		// The getters return containers so callers can adjust them directly, for example their
		// visibility, which the text and button setters here do not touch.
		return mCenterLayout;
	}
	
	public View getRightView(){
		return mRightRelativeLayout;
	}

	public View getRightView00(){
		return mRightLinearLayout00;
	}
	
	public View getRightView01(){
		return mRightLinearLayout01;
	}
}
