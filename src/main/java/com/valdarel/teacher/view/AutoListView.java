/*
 * A ListView with a pull-down refresh header and an automatic load-more footer. Touch events drive
 * the header's states NONE, PULL, RELEASE and REFRESHING. Dragging down from the top pads the
 * header into view, and releasing it once fully shown calls OnRefreshListener; the host then calls
 * onRefreshComplete to hide it. When the footer comes into view during a scroll, OnLoadListener is
 * called, and the host must then call onLoadComplete and setResultSize.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdarel.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 固定有一个头部（下拉刷新）和一个尾部（加载更多），所以列表项的 position 从 1 开始；
 * 头部和尾部不可点击。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 每页条数，一次返回少于它说明已经全部加载 */
	private static final int PAGE_SIZE = 10;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	// 头部的状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private TextView tip;
	private TextView lastUpdate;
	private ProgressBar refreshing;
	/**
	 * Measured once in initView. Hiding uses a top padding of minus this value, and a pull reaches
	 * RELEASE when the shown distance equals it.
	 */
	private int headerHeight;

	private View footer;
	private TextView loadFull;
	private TextView noData;
	private TextView more;
	private ProgressBar loading;

	private int state = NONE;
	/** 本次触摸是否从列表顶部开始记录了下拉 */
	private boolean isRecorded;
	/**
	 * The finger's Y where the pull started; whenMove resets it when recording begins late.
	 */
	private int startY;
	/**
	 * Starts at 0, so before any scroll callback the list counts as being at the top.
	 */
	private int firstVisibleItem;
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * isLoading blocks repeat loads until onLoadComplete. isLoadFull, set by setResultSize, stops
	 * loading until a full page arrives.
	 */
	private boolean isLoading;
	private boolean isLoadFull;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		// 量出头部高度，平时用负的上边距把它藏起来
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setTopPadding(-headerHeight);

		footer = inflater.inflate(R.layout.listview_footer, this, false);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		// Passing null data and false for selectable makes the header and footer unclickable; both
		// still count in getHeaderViewsCount and getFooterViewsCount.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// The view listens to its own scrolling, so a caller's setOnScrollListener would replace
		// this listener and stop auto-loading.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/**
	 * 刷新结束：收起头部并记下更新时间。
	 */
	public void onRefreshComplete() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime, time));
		state = NONE;
		refreshHeaderViewByState();
	}

	/**
	 * 加载结束。尾部显示什么由随后的 setResultSize 决定。
	 */
	public void onLoadComplete() {
		// Does not touch the footer, so the spinner stays visible until setResultSize runs.
		isLoading = false;
	}

	/**
	 * 根据这一页返回的条数设置尾部：0 条为“暂无数据”，不满一页为“已加载全部”，都不再自动加载；
	 * 满一页为“加载更多”。
	 */
	public void setResultSize(int resultSize) {
		loading.setVisibility(View.GONE);
		if (resultSize == 0) {
			isLoadFull = true;
			loadFull.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			more.setVisibility(View.GONE);
		} else if (resultSize < PAGE_SIZE) {
			isLoadFull = true;
			loadFull.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
		} else {
			isLoadFull = false;
			loadFull.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			more.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		ifNeedLoad();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		ifNeedLoad();
	}

	/**
	 * 用户滑动中尾部露出来，且没在加载、也没加载完时，开始加载下一页。
	 */
	private void ifNeedLoad() {
		// Because of the idle check, a list whose footer merely fits on screen does not load
		// anything; the user has to scroll.
		if (scrollState == SCROLL_STATE_IDLE || isLoading || isLoadFull
				|| onLoadListener == null) {
			return;
		}
		// Only the header and footer present, a getCount() of 2, means there are no data rows, so
		// nothing is loaded.
		boolean hasItems = getCount() > getHeaderViewsCount() + getFooterViewsCount();
		// The footer is the last adapter position, so seeing getCount() - 1 means the footer is on
		// screen.
		if (hasItems && getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			loadFull.setVisibility(View.GONE);
			noData.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records whether the pull may start with this touch; if not, whenMove can start it
			// later once the list reaches the top.
			isRecorded = isAtTop();
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the full header height refreshes, and a shorter pull snaps back.
			// During REFRESHING neither branch runs, so the header stays open.
			if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderViewByState();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				state = NONE;
				refreshHeaderViewByState();
			}
			isRecorded = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 在列表顶部往下拉时让头部跟着露出来，露出全部后松手即刷新。
	 */
	private void whenMove(MotionEvent ev) {
		if (state == REFRESHING) {
			return;
		}
		if (!isRecorded) {
			// 手指按下时不在顶部，滑到顶部后再开始记录
			if (isAtTop()) {
				isRecorded = true;
				startY = (int) ev.getY();
			}
			return;
		}
		// The finger distance is halved. With a 60 px header, 100 px of drag shows 50 (PULL) and
		// 120 px shows 60 (RELEASE).
		int shown = ((int) ev.getY() - startY) / RATIO;
		int newState = shown >= headerHeight ? RELEASE : shown > 0 ? PULL : NONE;
		if (newState != state) {
			state = newState;
			refreshHeaderViewByState();
		}
		// The padding rises from -headerHeight as the drag grows. Pushing back above the start
		// gives NONE, and refreshHeaderViewByState has already hidden the header.
		if (state != NONE) {
			setTopPadding(shown - headerHeight);
		}
	}

	/**
	 * 列表是否在顶部。收起的头部高度为 0，setSelection(0) 后它可能不在可见项里，
	 * 这时第一条数据贴着顶部也算在顶部。
	 */
	private boolean isAtTop() {
		if (firstVisibleItem == 0) {
			return true;
		}
		return firstVisibleItem == getHeaderViewsCount() && getChildCount() > 0
				&& getChildAt(0).getTop() >= 0;
	}

	private void refreshHeaderViewByState() {
		switch (state) {
		case NONE:
			// Only NONE and REFRESHING set the padding here; in PULL and RELEASE, whenMove sets it
			// from the drag.
			setTopPadding(-headerHeight);
			tip.setText(R.string.pull_to_refresh);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			refreshing.setVisibility(View.GONE);
			break;
		case PULL:
			tip.setText(R.string.pull_to_refresh);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			refreshing.setVisibility(View.GONE);
			break;
		case RELEASE:
			tip.setText(R.string.release_to_refresh);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(180);
			refreshing.setVisibility(View.GONE);
			break;
		case REFRESHING:
			// Zero padding shows the whole header while the host refreshes.
			setTopPadding(0);
			tip.setText(R.string.refreshing);
			arrow.setVisibility(View.GONE);
			refreshing.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void setTopPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding,
				header.getPaddingRight(), header.getPaddingBottom());
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
