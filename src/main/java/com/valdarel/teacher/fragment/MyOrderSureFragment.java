package com.valdarel.teacher.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.MyOrderDetailActivity;
import com.valdarel.teacher.adapter.MyOrderAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.MyOrders;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderSureFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	private String url;

	private String userId;

	private ImageView imv_myorder_nodata;

	private TextView tradeshow;

	private Dialog mDialog;

	private AutoListView listView_order;
	/**
	 * result holds only the most recent page and is what the handler reads; orders is the list
	 * handed to the adapter and grows across load-more calls.
	 */
	List<MyOrders.Order> result = new ArrayList<MyOrders.Order>();
	List<MyOrders.Order> orders = new ArrayList<MyOrders.Order>();

	private MyOrderAdapter adapter;

	/**
	 * Starts at 1, is set back to 1 by a refresh, and goes up by one for each page the server
	 * accepts.
	 */
	private int index = 1;// 需要访问的页面
	private TextView mTvListFooter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorder_sure,
				container, false);
		initView(view);
		System.out.println("MyOrderSureFragment-onCreateView");
		initData();
		
		
		return view;
	}

	private void initView(View view) {
		imv_myorder_nodata = (ImageView) view
				.findViewById(R.id.imv_myorder_nodata);
		tradeshow = (TextView) view.findViewById(R.id.tradeshow);
		listView_order = (AutoListView) view.findViewById(R.id.listView_order);

		adapter = new MyOrderAdapter(getActivity(), orders);
		listView_order.setAdapter(adapter);
		listView_order.setOnRefreshListener(this);
		listView_order.setOnLoadListener(this);
		//进入订单详情
		listView_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 maps to orders.get(0) because the item position is shifted down by
				// one; the chosen order's Orderid opens MyOrderDetailActivity.
				MyOrders.Order order = orders.get(position-1);
				String orderId = order.Orderid;
				SkipActivityUtil.startIntent(getActivity(),MyOrderDetailActivity.class, orderId);
			}
		});
	}

	private void initData() {

		// 获取用户Id
		userId = XFApplication.getInstance().getCurrentUserId();
		url = Constant.GetOrderItems;

		// Offline at creation, no request is sent and the network-error view replaces the list.
		// Online, mDialog is created here first, because both request callbacks dismiss it.
		if (AppModel.isConnected(getActivity())) {
			mDialog = DialogFactory.lodingDialog(getActivity(), 0);
			listView_order.setVisibility(View.INVISIBLE);
			loadData(0);
		} else {
			tradeshow.setVisibility(View.VISIBLE);
			imv_myorder_nodata.setVisibility(View.VISIBLE);
			tradeshow.setText(R.string.net_exception_show);
			listView_order.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only calls the superclass and logs; the request is started later from onCreateView through
	 * initData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		System.out.println("MyOrderSureFragment-onCreate");

	}
	
	/*
	 * @see com.valdarel.teacher.view.AutoListView.OnRefreshListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		loadData(0);
	}
	
	/*
	 * @see com.valdarel.teacher.view.AutoListView.OnLoadListener#onLoad()
	 */
	@Override
	public void onLoad() {
		loadData(1);
	}
	
	/**
	 * For what 0, index is reset first, so a refresh always asks for page 1. For what 1, index is
	 * kept, so the next unseen page is asked for.
	 */
	private void loadData(int what){
		if(what == 0){
			index = 1;
		}
		getData(what);
	}

	public void getData(final int what) {
		// urls repeats the same parameters as a query string only for the log line; the request
		// itself posts to url with the body parameters built below.
		String urls = url + "&classStaus=-1&orderStatus=2" + "&teacherID="
				+ userId + "&PageSize=10&PageIndex=" + index;
		Log.e(TAG, "\u8ba2\u5355\u786e\u8ba4\u5217\u8868url\uff1a" + urls);

		RequestParams params = new RequestParams();
		params.addBodyParameter("classStaus","-1 ");		
		params.addBodyParameter("orderStatus", "2");
		params.addBodyParameter("teacherID", userId);
		params.addBodyParameter("PageSize", "10");
		// Only PageIndex changes between calls, taken from index; the other four fields are the
		// same for every request.
		params.addBodyParameter("PageIndex", index + "");

		try {
			// what is captured by the callback and copied into the handler message, so the reply
			// is applied as a refresh or as a load. An exception from send is only printed.
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							String json = responseInfo.result;
							System.out.println("teacher1---json = " + json);
							// 解析
							MyOrders action_entity = JSON.parseObject(json,
									MyOrders.class);
							// 判断
							if (action_entity.sign.equals("1")) {
								// A sign of "1" marks an accepted reply; the page is kept in the
								// result field for the worker thread and the handler.
								result = action_entity.jsonOrderItems;
								// An empty first page shows the no-data view. An empty later page
								// still advances index and is posted to the handler like any other.
								if (index == 1 && result.size() == 0) {
									tradeshow.setVisibility(View.VISIBLE);
									imv_myorder_nodata.setVisibility(View.VISIBLE);
									tradeshow
											.setText(R.string.myorder_nodata_sure);
									listView_order.setVisibility(View.GONE);
								}else{
									tradeshow.setVisibility(View.GONE);
									imv_myorder_nodata.setVisibility(View.GONE);
									listView_order.setVisibility(View.VISIBLE);
									// index is advanced before the handler runs. After a refresh
									// returns page 1, index becomes 2, so the next onLoad sends
									// PageIndex 2.
									index++;
									// 后台延迟一段时间，更改数据
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message msg = handler.obtainMessage();
											msg.what = what;
											try {
												// The message is sent after the 100 ms sleep. If the
												// sleep is interrupted, the stack trace is printed
												// and no message is sent.
												Thread.sleep(100);
												msg.obj = result;
												handler.sendMessage(msg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}).start();
									
								}
							} else {
								// A reply whose sign is not "1" shows the connect-failure text and
								// image, and the list's visibility is left as it was.
								tradeshow.setVisibility(View.VISIBLE);
								imv_myorder_nodata.setVisibility(View.VISIBLE);
								tradeshow.setText(R.string.connect_failuer_toast);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							if (what == 0) {
								listView_order.onRefreshComplete();
							} else {
								listView_order.onLoadComplete();
							}
							// The list is hidden only while index is 1, meaning no page has been
							// accepted since the last reset. A failed load after page 1 leaves
							// index at 2, so the orders already shown stay visible.
							if(index == 1){
								tradeshow.setVisibility(View.VISIBLE);
								tradeshow.setText(R.string.net_exception_show);
								imv_myorder_nodata.setVisibility(View.VISIBLE);
								listView_order.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The Handler is bound to the looper of the thread that constructs the fragment. It takes the
	 * page from the result field rather than msg.obj, and msg.what picks the mode.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新
			case 0:
				listView_order.onRefreshComplete();
				// On refresh, the whole list is replaced by the page, its size is passed to the
				// list view, and the list scrolls back to the top.
				orders.clear();
				orders.addAll(result);
				listView_order.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				listView_order.setSelection(0);
				break;
            //加载
			case 1:
				listView_order.onLoadComplete();
				// On load, the page is appended after the orders already shown.
				orders.addAll(result);
				listView_order.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

}
