/*
 * A LinearLayout tab bar that switches fragments. addTab inflates each Tab's view through its
 * TabViewData, tags the view with the tab's tag and listens for clicks. A click, or setSeleteTab,
 * calls showTab, which opens one FragmentTransaction. In that transaction the matching tab's
 * fragment is added on first use or shown later, and the others are hidden. Tags are compared with
 * equals, so they must be unique. addTab must run before any selection, since it supplies the
 * activity whose fragment manager showTab uses.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomPaneView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Overwritten by every addTab call. showTab dereferences it, which is safe because a selection
	 * requires at least one added tab.
	 */
	private FragmentActivity mActivity;

	private List<Tab<?>> mList = new ArrayList<Tab<?>>();

	/**
	 * Null until the first showTab. Afterwards it holds the last tab whose tag matched.
	 */
	private Tab<?> seleteTab;
	
	public static final String TAG = BottomPaneView.class.getSimpleName();

	public BottomPaneView(Context context) {
		super(context);
	}

	public BottomPaneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
		// The tag is the one addTab put on the view, so only tab views route here.
		String tag = (String) v.getTag();
		if (tag != null) {
			showTab(tag);
		}
	}
	/**
	 * 设置选中位置
	 */
	public void setSeleteTab(int i){
		if(mList == null || mList.isEmpty()){
			return;
		}
		// An out-of-range index falls back to the first tab. With three tabs, i = 5 selects index
		// 0.
		if(i >= mList.size() || i < 0){
			i = 0;
		}
		Tab<?> info = mList.get(i);
		showTab(info.getTag());
	}

	public void addTab(FragmentActivity activity, Tab<?> info) {
		this.mActivity = activity;
		// Views and list entries are appended in the same order, so a tab's index in setSeleteTab
		// matches its position in the bar.
		View view = info.createView(this);
		view.setOnClickListener(this);
		view.setTag(info.getTag());
		addView(view);
		mList.add(info);
	}

	private void showTab(String tag) {
		FragmentTransaction ft = mActivity.getSupportFragmentManager()
				.beginTransaction();
		// Selecting the current tab again calls onTabSelected on it alone. That shows its fragment
		// and reapplies its selected look. The other tabs are left untouched, and onTabReselected
		// is not used here.
		if (seleteTab != null && seleteTab.getTag().equals(tag)) {
			seleteTab.onTabSelected(seleteTab, ft);
		} else {
			// Every tab is visited, so exactly one is selected and all others are hidden. If no
			// tag matches, all tabs are unselected and seleteTab keeps its old value.
			for (Tab<?> info : mList) {
				if (info.getTag().equals(tag)) {
					seleteTab = info;
					info.onTabSelected(info, ft);
				} else {
					info.onTabUnSelected(info, ft);
				}
			}
		}
		// Commits even after the activity has saved its state, accepting that this change may be
		// lost on restore.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * 获取选中的Tab
	 */
	public Tab<?> getSelectedTag(){
		return seleteTab;
	}

	public interface TabListener {
		void onTabSelected(Tab<?> tab, FragmentTransaction ft);

		void onTabUnSelected(Tab<?> tab, FragmentTransaction ft);

		void onTabReselected(Tab<?> tab, FragmentTransaction ft);
	}

	/**
	 * One tab in the bar. It pairs a fragment class, shown in the container contentId under mTag,
	 * with the TabViewData that draws the tab's button.
	 */
	public static  class Tab<T extends BaseFragment> implements TabListener {

		private String mTag;
		private Class<T> mClass;
		private Bundle mArgs;
		private T mBaseFragment;
		private FragmentActivity mActivity;
		private int contentId;
		private TabViewData mTabViewData;

		private TabListener listener;

		public Tab(FragmentActivity activity, int contentId, Class<T> clz,
				TabViewData mTabViewData) {
			// The tag defaults to the fragment class's simple name. Two tabs built this way with
			// the same class would share a tag.
			this(activity, contentId, clz.getSimpleName(), clz, null,
					mTabViewData, null);
		}

		public Tab(FragmentActivity activity, int contentId, String tag,
				Class<T> clz, TabViewData mTabViewData) {
			this(activity, contentId, tag, clz, null, mTabViewData, null);
		}

		public Tab(FragmentActivity activity, int contentId, String tag,
				Class<T> clz, Bundle args, TabViewData mTabViewData,
				TabListener listener) {
			this.mActivity = activity;
			this.contentId = contentId;
			this.mTag = tag;
			this.mClass = clz;
			this.mArgs = args;
			this.mTabViewData = mTabViewData;
			this.listener = listener;
			// Picks up a fragment already registered under this tag, for example after the
			// activity is recreated, so that onTabSelected shows it instead of adding a second
			// copy.
			mBaseFragment = (T) mActivity.getSupportFragmentManager()
					.findFragmentByTag(mTag);
		}

		public View createView(ViewGroup parent) {
			return this.mTabViewData.createView(parent);
		}

		@Override
		public void onTabSelected(Tab<?> tab, FragmentTransaction ft) {
			// The fragment is created lazily on first selection, with mArgs as its arguments, and
			// added to contentId under mTag so the constructor lookup can find it later.
			if (mBaseFragment == null) {
				mBaseFragment = (T) Fragment.instantiate(mActivity,
						mClass.getName(), mArgs);
				ft.add(contentId, mBaseFragment, mTag);
			} else {
				ft.show(mBaseFragment);
			}
			// Relies on createView having run, which addTab does. Otherwise the TabViewData views
			// are null.
			mTabViewData.setSelectedRes();

			if (listener != null) {
				listener.onTabSelected(tab, ft);
			}
		}

		@Override
		public void onTabUnSelected(Tab<?> tab, FragmentTransaction ft) {
			if (mBaseFragment != null) {
				ft.hide(mBaseFragment);
			}
			mTabViewData.setUnselectedRes();
			if (listener != null) {
				listener.onTabUnSelected(tab, ft);
			}
		}

		@Override
		public void onTabReselected(Tab<?> tab, FragmentTransaction ft) {
			if (listener != null) {
				listener.onTabReselected(tab, ft);
			}
		}

		public String getTag() {
			return mTag;
		}
		
		/**
		 * 设置未读消息的数量
		 */
		public void setUnreadMessageCount(int value){
			// A value above 0 shows the count. Otherwise the badge is hidden.
			mTabViewData.setSingTV(value);
		}
		
		/**
		 * 是否显示消息提示标记
		 */
		public void showMsgSign(boolean isShow){
			mTabViewData.showMsgSign(isShow);
		}
		
		/**
		 * 获取当前Fragment实例
		 */
		public T getFragment(){
			return mBaseFragment;
		}
	}

	/**
	 * Holds a tab's layout, icon, color and text resource ids, and keeps the views found by
	 * createView. Every setter dereferences those views, so createView must be called first.
	 */
	public static class TabViewData {
		/**
		 * Both constructors assign layoutResId, so this initial value is always replaced.
		 */
		private int layoutResId = R.layout.bottom_pane_item_layout;
		private int imageResId;
		private int imageActivatedResId;
		private int textColorResId;
		private int textActivatedColorResId;
		private int textResId;
		private ImageView imageView;
		private TextView signTv;
		private ImageView remind;
		private TextView textView;
		private View rootView;
		
		
		public TabViewData(int layoutResId, int imageResId,
				int imageActivatedResId, int textColorResId,
				int textActivatedColorResId, int textResId) {
			this.layoutResId = layoutResId;
			this.imageResId = imageResId;
			this.imageActivatedResId = imageActivatedResId;
			this.textColorResId = textColorResId;
			this.textActivatedColorResId = textActivatedColorResId;
			this.textResId = textResId;
		}
		/**
		 * Takes the six ids in the same order as the full constructor. Fewer than six values
		 * throws ArrayIndexOutOfBoundsException, and any extra values are ignored.
		 */
		public TabViewData(int... resIds){
			this(resIds[0],resIds[1],resIds[2],resIds[3],resIds[4],resIds[5]);
		}

		public View createView(ViewGroup viewGroup) {
			// Inflated with attachToRoot false, so the parent's layout params apply. The caller
			// adds the view itself, as addTab does.
			rootView = LayoutInflater.from(viewGroup.getContext()).inflate(
					layoutResId, viewGroup, false);
			imageView = (ImageView) rootView.findViewById(R.id.tab_bottom_iv);
			textView = (TextView) rootView.findViewById(R.id.tab_bottom_tv);
			signTv = (TextView) rootView
					.findViewById(R.id.tab_bottom_sign_tv);
			remind = (ImageView) rootView.findViewById(R.id.tab_bottom_sign_iv_image);
			textView.setText(textResId);
			return rootView;
		}

		public void setUnselectedRes() {
			imageView.setImageResource(imageResId);
			textView.setTextColor(textView.getResources().getColor(textColorResId));
			// The unselected tab is enabled so that its click reaches BottomPaneView.onClick.
			rootView.setEnabled(true);
		}

		public void setSelectedRes() {
			imageView.setImageResource(imageActivatedResId);
			textView.setTextColor(textView.getResources().getColor(textActivatedColorResId));
			// Disabling the selected view keeps a tap on the current tab from firing onClick. The
			// same-tag branch in showTab is reached through setSeleteTab.
			rootView.setEnabled(false);
		}
		
		public void setSingTV(int value){
			if(value > 0){
				signTv.setVisibility(View.VISIBLE);
				signTv.setText(String.valueOf(value));
			}else{
				// INVISIBLE keeps the badge's layout space, and its text is still updated. For
				// example, 0 is written but not shown.
				signTv.setVisibility(View.INVISIBLE);
				signTv.setText(String.valueOf(value));	
			}
		}
		
		public void showMsgSign(boolean isShow){
			if(isShow){
			     remind.setVisibility(View.VISIBLE);
			}else{
				remind.setVisibility(View.INVISIBLE);
			}
		}
	}
}
