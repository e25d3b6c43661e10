/*
 * Loads a teacher's order list page by page from the order-items endpoint into an AutoListView
 * that supports pull-to-refresh and load-more. onRefresh and onLoad both go through loadData,
 * which resets the page counter for a refresh, and then getData posts the request. On success the
 * parsed page is stored in result, index moves to the next page, and a short-lived worker thread
 * hands control to handler, which replaces or appends the rows and notifies the adapter. result,
 * orders and index are shared across these steps, and the no-data image and tradeshow text take
 * the list's place when nothing can be shown.
 */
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

public class MyOrderAllFragment extends BaseFragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {

	private Dialog mDialog;
	private String userId;
	private String url;
	private AutoListView listView_order;
	private MyOrderAdapter adapter;
	private TextView mTvListFooter;
	private ImageView imv_myorder_nodata;
	private TextView tradeshow;

	/**
	 * Holds the latest page from the server; the handler reads this field rather than msg.obj, so
	 * it has to be set before the worker thread starts.
	 */
	List<MyOrders.Order> result = new ArrayList<MyOrders.Order>();
	/**
	 * Rows behind the adapter: a refresh clears and refills this list, a load-more appends to it,
	 * and both change it in place before calling notifyDataSetChanged.
	 */
	List<MyOrders.Order> orders = new ArrayList<MyOrders.Order>();
	List<MyOrders.OrderStatus> orderStatus = new ArrayList<MyOrders.OrderStatus>();

	/**
	 * One-based number of the next page to request; a refresh resets it to 1 and each success that
	 * reaches the list branch adds one.
	 */
	private int index = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myorder_all, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		imv_myorder_nodata = (ImageView) view.findViewById(R.id.imv_myorder_nodata);
		tradeshow = (TextView) view.findViewById(R.id.tradeshow);
		listView_order = (AutoListView) view.findViewById(R.id.listView_order);
		adapter = new MyOrderAdapter(getActivity(), orders);
		listView_order.setAdapter(adapter);
		listView_order.setOnRefreshListener(this);
		listView_order.setOnLoadListener(this);
		listView_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are offset by one, so position 1 maps to orders.get(0) and
				// position 0 is not an order row.
				MyOrders.Order order = orders.get(position - 1);
				String orderId = order.Orderid;
				SkipActivityUtil.startIntent(getActivity(), MyOrderDetailActivity.class, orderId);

			}
		});
	}

	private void initData() {
		userId = XFApplication.getInstance().getCurrentUserId();
		url = Constant.GetOrderItems;
		// Offline, no request is sent and the error text and image replace the list; online, a
		// loading dialog shows and the list stays invisible until a response arrives.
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

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	/**
	 * what 0 restarts at page 1, while what 1 keeps index, which already points past the last page
	 * loaded; what is passed on so the callbacks know which list state to complete.
	 */
	private void loadData(int what) {
		if (what == 0) {
			index = 1;
		}
		getData(what);
	}

	/**
	 * 
	 * 接口名称: 订单列表（分页）接口
	 * 
	 * 请求方式： POST
	 * 
	 * @param what 0 刷新数据，1 加载更多
	 */
	public void getData(final int what) {
		// This string is only written to the log; the POST goes to url with the same values in the
		// body.
		String urls = url + "&classStaus=-1&orderStatus=-1" + "&teacherID=" + userId + "&PageSize=10&PageIndex="
				+ index;
		Log.e(TAG, "全部订单列表url：" + urls);
		RequestParams params = new RequestParams();
		params.addBodyParameter("classStaus", "-1 ");
		params.addBodyParameter("orderStatus", "-1");
		params.addBodyParameter("teacherID", userId);
		params.addBodyParameter("PageSize", "10");
		params.addBodyParameter("PageIndex", index + "");

		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mDialog.dismiss();
					String json = responseInfo.result;
					System.out.println("teacher1---json = " + json);
					MyOrders action_entity = JSON.parseObject(json, MyOrders.class);

					// 返回成功
					if (action_entity.sign.equals("1")) {
						// 显示订单列表

						result = action_entity.jsonOrderItems;
						// An empty first page shows the no-data message instead of the list; an
						// empty later page takes the else branch and keeps the rows already shown.
						if (index == 1 && result.size() == 0) {
							tradeshow.setVisibility(View.VISIBLE);
							imv_myorder_nodata.setVisibility(View.VISIBLE);
							tradeshow.setText(R.string.myorder_nodata_all);
							listView_order.setVisibility(View.GONE);
						} else {
							tradeshow.setVisibility(View.GONE);
							imv_myorder_nodata.setVisibility(View.GONE);
							listView_order.setVisibility(View.VISIBLE);
							// After a refresh returns page 1, index becomes 2, so the next onLoad
							// requests PageIndex=2.
							index = index + 1;
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The worker waits 100 ms, then hands off to the handler,
									// which updates the views. An empty result is sent as well,
									// so onRefreshComplete or onLoadComplete runs for it too.
									Message msg = handler.obtainMessage();
									msg.what = what;
									try {
										Thread.sleep(100);
										msg.obj = result;
										handler.sendMessage(msg);

									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}).start();
						}
					} else {// 返回失败
						// A sign other than "1" shows the failure text and image but leaves index
						// and the list's visibility as they were.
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
					// Only while index is still 1 does the network error replace the list; a
					// failed load-more keeps the rows already shown.
					if (index == 1) {
						tradeshow.setVisibility(View.VISIBLE);
						tradeshow.setText(R.string.net_exception_show);
						imv_myorder_nodata.setVisibility(View.VISIBLE);
						listView_order.setVisibility(View.GONE);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A Handler built with no arguments runs on the looper of the thread that created the
	 * fragment; msg.what selects replace (0) or append (1).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				listView_order.onRefreshComplete();
				// Clearing first makes a refresh replace every row, and setSelection(0) scrolls
				// back to the top.
				orders.clear();
				orders.addAll(result);
				listView_order.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				listView_order.setSelection(0);
				break;
			case 1:
				listView_order.onLoadComplete();
				orders.addAll(result);
				listView_order.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
}
