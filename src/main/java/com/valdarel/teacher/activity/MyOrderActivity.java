/*
 * Shows four order lists in a ViewPager under a row of four tab labels, with a cursor view that
 * slides beneath the labels. Tab clicks and page scrolls both go to setTextColor, which highlights
 * the label for a 1-based position. onPageScrolled moves the cursor by setting its left margin
 * from currIndex and the scroll offset. The appointment fragment calls process to fill the three
 * pending-count badges. onCreate has to run InitTextView before InitTextBar and InitViewPager,
 * because both use the views it looks up.
 */
package com.valdarel.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.MyFragmentPagerAdapter;
import com.valdarel.teacher.fragment.MyOrderAllFragment;
import com.valdarel.teacher.fragment.MyOrderAppointFragment;
import com.valdarel.teacher.fragment.MyOrderCommentFragment;
import com.valdarel.teacher.fragment.MyOrderSureFragment;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity implements MyOrderAppointFragment.AppointFragmentInteraction {

	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	public Fragment orderAllFragment;
	public Fragment orderappoint;
	public Fragment orderSure;
	public Fragment orderComment;
	private TextView barText;
	/**
	 * Tab labels in pager order: appoint, sure, comment, all. Each label's click listener carries
	 * its 0-based page index.
	 */
	private TextView view1, view2, view3, view4;

	private TextView mtvmyorderNoappoint_number; // 待上课人数
	private TextView mTvSureNum;			// 待确认上课
	private TextView mTvCommentNum;			// 待他评价
	/**
	 * Index of the last selected page. onPageSelected writes it and onPageScrolled reads it to
	 * tell which way the drag is going.
	 */
	private int currIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initTitle();
		InitTextView();
		InitTextBar();
		InitViewPager();
		initNum();
	}

	private void initNum() {
		
	}

	/**
	 * Cleared by onNewIntent so that the next scroll callback hides the cursor once instead of
	 * moving it. That callback then sets it back to true.
	 */
	private boolean showTextbar = true;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("重新启动InitViewPager");
		showTextbar = false;
		// Builds new fragment instances and a new adapter, so the pager goes back to the first
		// tab, and currIndex with it.
		InitViewPager();
		currIndex = 0;
		barText.setVisibility(View.INVISIBLE);
	}

	private void InitTextView() {
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);
		view4 = (TextView) findViewById(R.id.tv_guid4);
		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		view4.setOnClickListener(new txListener(3));
		mtvmyorderNoappoint_number = (TextView) findViewById(R.id.tv_myorder_noappoint_numbers);//待上课
		mTvSureNum = (TextView) findViewById(R.id.tv_myorder_nosure_number);
		mTvCommentNum = (TextView)findViewById(R.id.tv_myorder_nocmment_number);
		barText = (TextView) findViewById(R.id.cursor);
	}

	/**
	 * Stores a 0-based page index, while setTextColor takes a 1-based position, so onClick adds
	 * one.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
			setTextColor(index + 1);

		}

	};

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_order);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public void InitTextBar() {
		
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int screenW = displayMetrics.widthPixels;
		// Each of the four tabs gets a quarter of the screen. For example, 1080 px gives a 270 px
		// cursor, and onPageScrolled relies on this width when it computes the left margin as
		// index times width.
		int tabLineLength = screenW / 4;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText
				.getLayoutParams();
		lp.width = tabLineLength;
		barText.setLayoutParams(lp);
	}

	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		orderAllFragment = new MyOrderAllFragment();
		orderappoint =  new MyOrderAppointFragment();
		orderComment = new MyOrderCommentFragment();
		orderSure = new MyOrderSureFragment();
		// The order of these adds sets each page's index. It must match the label order view1 to
		// view4 and the 1-based positions in setTextColor.
		fragmentList.add(orderappoint);
		fragmentList.add(orderSure);
		fragmentList.add(orderComment);
		fragmentList.add(orderAllFragment);
		// Highlights the first label before the new adapter shows page 0.
		setTextColor(1);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Gives the chosen label the first color at size 18 and the other three the second color at
	 * size 16. Positions outside 1 to 4 change nothing.
	 */
	public void setTextColor(int position) {
		if (position == 1) {
			view1.setTextColor(Color.parseColor("#f55056"));
			view2.setTextColor(Color.parseColor("#ff666666"));
			view3.setTextColor(Color.parseColor("#ff666666"));
			view4.setTextColor(Color.parseColor("#ff666666"));
			view1.setTextSize(18);
			view2.setTextSize(16);
			view3.setTextSize(16);
			view4.setTextSize(16);

		} else if (position == 2) {
			view2.setTextColor(Color.parseColor("#f55056"));
			view1.setTextColor(Color.parseColor("#ff666666"));
			view3.setTextColor(Color.parseColor("#ff666666"));
			view4.setTextColor(Color.parseColor("#ff666666"));
			view1.setTextSize(16);
			view2.setTextSize(18);
			view3.setTextSize(16);
			view4.setTextSize(16);

		} else if (position == 3) {
			view3.setTextColor(Color.parseColor("#f55056"));
			view1.setTextColor(Color.parseColor("#ff666666"));
			view2.setTextColor(Color.parseColor("#ff666666"));
			view4.setTextColor(Color.parseColor("#ff666666"));
			view3.setTextSize(18);
			view2.setTextSize(16);
			view1.setTextSize(16);
			view4.setTextSize(16);

		}

		else if (position == 4) {
			view4.setTextColor(Color.parseColor("#f55056"));
			view1.setTextColor(Color.parseColor("#ff666666"));
			view2.setTextColor(Color.parseColor("#ff666666"));
			view3.setTextColor(Color.parseColor("#ff666666"));
			view1.setTextSize(16);
			view2.setTextSize(16);
			view3.setTextSize(16);
			view4.setTextSize(18);

		}
		
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// Records the new page so that later scroll callbacks measure the cursor from it.
			MyOrderActivity.this.currIndex = arg0;
			int i = currIndex + 1;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) MyOrderActivity.this.barText.getLayoutParams();
			// arg0 is the leftmost visible page and arg1 its offset fraction. Dragging forward
			// from currIndex 1 with a 270 px cursor at arg1 0.5 gives 270 + 135 = 405. Dragging
			// back from currIndex 2 with arg0 1 and arg1 0.25 gives 540 - 0.75 × 270 = 337. When
			// currIndex is below arg0, the margin is left as it was.
			if (MyOrderActivity.this.currIndex == arg0) {
				ll.leftMargin = (int) (MyOrderActivity.this.currIndex * MyOrderActivity.this.barText.getWidth() + MyOrderActivity.this.barText
						.getWidth() * arg1);
			} else if (MyOrderActivity.this.currIndex > arg0) {
				ll.leftMargin = (int) (MyOrderActivity.this.currIndex * MyOrderActivity.this.barText
						.getWidth() - (1 - arg1) * MyOrderActivity.this.barText.getWidth());
			}
			
			if (showTextbar == false) {
				MyOrderActivity.this.barText.setVisibility(View.INVISIBLE);
				showTextbar = true;
			} else {
				MyOrderActivity.this.barText.setVisibility(View.VISIBLE);
				MyOrderActivity.this.barText.setLayoutParams(ll);
			}
			// Runs on every scroll frame, so the highlight follows the leftmost visible page while
			// the user drags.
			setTextColor(arg0 + 1);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public void process(int appointNum,int sureNum,int commentNum) {
		System.out.println("process接口回调");
		if(appointNum>0){
			

			if(appointNum>99){
				mtvmyorderNoappoint_number.setVisibility(View.VISIBLE);
				mtvmyorderNoappoint_number.setText("99+");
			}else{
				mtvmyorderNoappoint_number.setVisibility(View.VISIBLE);
				mtvmyorderNoappoint_number.setText(appointNum+"");
			}
			
		}else{
			mtvmyorderNoappoint_number.setVisibility(View.GONE);
		}
		
		if(sureNum>0){
			
			

			if(sureNum>99){
				mTvSureNum.setVisibility(View.VISIBLE);
				mTvSureNum.setText("99+");
			}else{
				mTvSureNum.setVisibility(View.VISIBLE);
				mTvSureNum.setText(sureNum+"");
			}
			
		}else{
			mTvSureNum.setVisibility(View.GONE);
		}

		if(commentNum>0){
			
			

			if(commentNum>99){
				mTvCommentNum.setVisibility(View.VISIBLE);
				mTvCommentNum.setText("99+");
			}else{
				mTvCommentNum.setVisibility(View.VISIBLE);
				mTvCommentNum.setText(commentNum+"");
			}
			
		}else{
			mTvCommentNum.setVisibility(View.GONE);
		}
	}

}
