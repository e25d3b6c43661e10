/*
 * Hosts a ViewPager of caller-built ImageViews with one indicator dot per real image, and can loop
 * and auto-advance. setData fills the pager and dots. In cycle mode the pager has n + 2 pages, and
 * onPageSelected maps a padding page to its real twin in currentPosition; once scrolling is idle,
 * both onPageScrollStateChanged and the auto-advance runnable jump there without animation. Drag
 * state and release time, shared with the runnable, hold off auto-advance until one interval after
 * a drag ends. setCycle or setWheel must run before setData, which reads isCycle, and setWheel
 * needs the handler made in onCreateView.
 */
package com.valdarel.teacher.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valdarel.teacher.R;
import com.valdarel.teacher.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图（framework 的 Fragment，在布局里用 &lt;fragment&gt; 声明）。
 * 循环时 setData 的图片要前后各补一张：[最后一张, 第 1..n 张, 第一张]，翻到补的那张后无动画跳回对应的真实页。
 * 自动轮播用 CycleViewPagerHandler 定时翻到下一页，手指拖动时和松手后一个间隔内不自动翻。
 */
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	/**
	 * The adapter reads this list directly, so setData refills it in place rather than replacing
	 * it.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;

	/** 自动轮播间隔，毫秒 */
	private int time = 5000;
	/** 当前显示的页（循环时在 1..n 之间） */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/** 手指正在拖动 */
	private boolean isScrolling = false;
	/** 上次拖动松手的时间 */
	private long releaseTime = 0;

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Returning here skips the repost, so the repeating chain ends once the wheel is off
			// or the fragment has no activity, until setWheel posts it again.
			if (getActivity() == null || !isWheel || imageViews.size() == 0) {
				return;
			}
			if (!isScrolling && System.currentTimeMillis() - releaseTime >= time) {
				// 上次停在补位页还没跳回时，先跳回真实页
				if (viewPager.getCurrentItem() != currentPosition) {
					viewPager.setCurrentItem(currentPosition, false);
				}
				// With 3 real images there are 5 pages; from position 3 this moves to position 4,
				// the copy of the first image, and onPageSelected then records 1 as
				// currentPosition.
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(runnable);
	}

	/**
	 * @param views 要显示的图片，循环时是前后补过的 n + 2 张
	 * @param list 每张真实图片的信息，n 个
	 * @param listener 点击图片的回调
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		imageViews.addAll(views);

		// 指示点只对应真实图片
		int count = isCycle ? views.size() - 2 : views.size();
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.view_cycle_viewpager_indicator,
					indicatorLayout, false);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// In cycle mode page 1 is the first real image, since page 0 is the copy of the last one.
		currentPosition = isCycle ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	/** 是否循环（setData 之前设置） */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/** 是否自动轮播，自动轮播时一定循环 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Cycle mode is switched on whether the wheel is being enabled or disabled.
		isCycle = true;
		// Removing before posting keeps a single pending runnable when setWheel is called
		// repeatedly.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/** 自动轮播间隔，毫秒 */
	public void setTime(int time) {
		this.time = time;
	}

	/** 指示点放在底部居中（默认在底部靠右） */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selected ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
		}
	}

	/** 页码对应的图片信息下标 */
	private int infoIndex(int position) {
		if (!isCycle) {
			return position;
		}
		if (position == 0) {
			return infos.size() - 1;
		}
		if (position == imageViews.size() - 1) {
			return 0;
		}
		return position - 1;
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		if (isCycle) {
			// 补位页对应的真实页，停下后跳过去
			int max = imageViews.size() - 1;
			if (position == 0) {
				// For the first padding page the twin is max - 1, the last real image, and for the
				// last padding page it is 1; the jump itself waits for the idle state or the
				// runnable.
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
		}
		setIndicator(infoIndex(currentPosition));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (isScrolling) {
				// Only a real drag sets the release time, so settling after the runnable's own
				// page change does not delay the next automatic flip.
				releaseTime = System.currentTimeMillis();
			}
			isScrolling = false;
			// Jumping only once the scroll is idle lets the slide onto the padding page finish
			// before the silent switch.
			if (viewPager.getCurrentItem() != currentPosition) {
				viewPager.setCurrentItem(currentPosition, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The index is computed per page, so tapping a padding page reports the info of its
			// real image.
			final int index = infoIndex(position);
			ImageView imageView = imageViews.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(infos.get(index), index, v);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}
	}

	public interface ImageCycleViewListener {
		/**
		 * @param position 图片在 infos 里的下标
		 */
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
