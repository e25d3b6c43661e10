/*
 * Home-screen fragment that fetches banner images and news headlines over HTTP in two independent
 * requests on every resume. Banner links become a looping CycleViewPager whose view list is padded
 * with copies of the last and first images. Headline titles go into a scrolling text view, and the
 * index of a clicked title selects the matching news item. Every click writes into one shared
 * Bundle and opens WebViewActivity, with "skip_flag" telling it which kind of page to show.
 */
package com.valdarel.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.WebViewActivity;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.ADInfo;
import com.valdarel.teacher.entity.HeadlineInfoEntity;
import com.valdarel.teacher.entity.HomeHeadBean;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.ViewFactory;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.CycleViewPager;
import com.valdarel.teacher.view.ScrollTextViewLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoiceFragment extends BaseFragment {
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<HomeHeadBean.HeadDataItem> imageLinks = new ArrayList<HomeHeadBean.HeadDataItem>();
	private List<String> headlineTitle = new ArrayList<String>();
	private List<HeadlineInfoEntity.HeadlineInfo> mListHeadlineInfo = new ArrayList<HeadlineInfoEntity.HeadlineInfo>();
	private CycleViewPager cycleViewPager;
	/**
	 * Reused by all three click paths; keys set by an earlier click, such as PKID, stay in it when
	 * a later click sets only skip_flag.
	 */
	private Bundle mBundle;
	private ScrollTextViewLayout mutiScrollText;
	private int tag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = new Bundle();
		configImageLoader();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choice, container, false);
		// Looked up through the activity's framework FragmentManager, not this support fragment's
		// managers; if no fragment with that id is found there, cycleViewPager is null and
		// initialize fails at setCycle.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		LinearLayout mLayoutXuefFirst = (LinearLayout) view
				.findViewById(R.id.layout_xuef_first);
		mLayoutXuefFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBundle.putString("skip_flag", "from_headline");
				SkipActivityUtil.startIntent(getActivity(),
						WebViewActivity.class, mBundle);
			}
		});
		// 滚动文字新闻标题
		mutiScrollText = (ScrollTextViewLayout) view
				.findViewById(R.id.mutil_text_layout);
		mutiScrollText.setOnTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Relies on each scrolling text view carrying its index as an Integer tag;
				// headlineTitle is built in the same order as mListHeadlineInfo, so index i names
				// the same item in both lists.
				tag = (Integer) v.getTag();
				XFLog.e(
						"点击PKID",
						tag + "==tag==" + mListHeadlineInfo.get(tag).getPKID());
				mBundle.putInt("PKID",
						mListHeadlineInfo.get(tag).getPKID());
				mBundle.putString("skip_flag", "from_headline_title");
				SkipActivityUtil.startIntent(getActivity(),
						WebViewActivity.class, mBundle);
			}

		});

		return view;
	}

	private void initialize() {
		infos.clear();

		for (int i = 0; i < imageLinks.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl("http://203.0.113.10:9997/" + imageLinks.get(i).getImageLinkAPP());
			infos.add(info);
		}
		// 设置视图列表
		views.clear();
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(
				infos.size() - 1).getUrl()));
		// Together with the two extra views around it, links a, b, c give the list c, a, b, c, a:
		// five views for three infos, so the pager can wrap past either end. infos must not be
		// empty, which processData checks before calling initialize.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(),
					infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));

		// 设置轮播视图、信息和点击事件
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置指示器位置（当前位置于中央对齐）
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Ignores which banner and position were clicked; each banner opens the same "from_active"
	 * page.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			mBundle.putString("skip_flag", "from_active");
			SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class,
					mBundle);

		}
	};

	/**
	 * 配置 ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.banner1)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.banner1)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.banner1)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.build();

		// Thread priority NORM_PRIORITY - 2 is 5 - 2 = 3. LIFO order serves the newest request
		// first, and disk-cache file names are MD5 hashes of the image URI. The options show
		// banner1 while loading, for an empty URI and on failure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Both requests run again on every resume. Their responses may arrive in either order because
	 * they fill separate lists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 获取广告图像数据
		initHeadData();
		// 获取头条数据
		initHeadLineData();
	}

	private void initHeadLineData() {
		// Asks for the first page, up to 100 items, of news type 1.
		String url = Constant.GetNews + "&newsType=1&pageIndex=1&pageSize=100";
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				XFLog.e("Fragment", arg1);
				// Each failed request shows its own toast, so if both requests fail, two toasts
				// are shown.
				showLongCenterToast(R.string.connect_failuer_toast);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				processHeadlineData(json);
			}
		});
	}

	private void processHeadlineData(String json) {
		HeadlineInfoEntity mHeadlineInfoEntity = JSONObject.parseObject(json,
				HeadlineInfoEntity.class);
		// Only sign 1 updates the titles; any other sign is dropped without a toast.
		int sign = mHeadlineInfoEntity.sign;
		if (1 == sign) {
			// An empty value list keeps the old titles and their list, and setTextList is still
			// called with them.
			if (mHeadlineInfoEntity.value.size() > 0) {
				// Replaces the list reference, so click indices from now on refer to the new
				// items.
				mListHeadlineInfo = mHeadlineInfoEntity.value;
				// 每次启动的时候，会请求，所以需要先clear
				headlineTitle.clear();
				for (int i = 0; i < mListHeadlineInfo.size(); i++) {
					headlineTitle.add(mListHeadlineInfo.get(i).getNewsTitle());
				}
			}
			mutiScrollText.setTextList(headlineTitle);
		}
	}

	private void initHeadData() {
		String url = Constant.GetIndexPic;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				XFLog.e("Fragment", arg1);
				showLongCenterToast(R.string.connect_failuer_toast);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				processData(json);

			}
		});
	}

	private void processData(String json) {
		HomeHeadBean entity_home_head = JSONObject.parseObject(json,
				HomeHeadBean.class);
		int sign = entity_home_head.getSign();
		if (1 == sign) {
			// Assigned before the size check, so after an empty response imageLinks is empty while
			// the pager still shows the older banners.
			imageLinks = entity_home_head.getValue();
			// An empty list keeps the banner shown before.
			if (imageLinks.size() > 0) {
				entity_home_head.getValue().get(0).getPageLinkAPP();
				initialize();
			}

		} else {
			showLongCenterToast(R.string.connect_failuer_toast);
		}

	}
}
