/*
 * Binds a teacher's order list to rows showing the course image, student, price, order number and
 * time, and maps each order's status code (0 to 10) to a status label and one action button.
 * Depending on the status, the action button opens MyOrderAppointActivity with the order's
 * details, opens the comment screen, or asks for refund confirmation and posts it. A phone button
 * on every row asks to start a free call through the server. The current order and row holder live
 * in shared fields that each getView call overwrites, so click handlers re-read the order from the
 * list by the row's captured position.
 */
package com.valdarel.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.MyOrderActivity;
import com.valdarel.teacher.activity.MyOrderAppointActivity;
import com.valdarel.teacher.activity.MyOrderComment;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.CallTeacher;
import com.valdarel.teacher.entity.MyOrders.Order;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.List;

/** 我的订单 Adapter类 */
@SuppressLint("InflateParams")
public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Backing list, read by position in getView and in every click handler; getCount is its size.
	 */
	private List<Order> list;
	private Context mContext;
	/**
	 * Caches a row's views. It is stored as the row view's tag when the row is first inflated, so
	 * recycled rows skip the findViewById lookups.
	 */
	private final class ViewHolder {
		private TextView mTvOrderId;// 订单号
		private ImageView mIv_trade_header;// 头像
		private TextView mTvOrderStatus;// 订单状态
		private TextView mtvStudentName;// 学生名字
		private TextView mtvCourseTitle;// 课程名称
		private TextView mTvHoursPrice;// 课酬
		private TextView mTvOrderCount;// 总价格
		private TextView mTvAddTime;// 添加时间
		private Button mBtaction;// 操作
		private Button mbtPhone;// 电话
	}

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mBitmapDisplayConfig;
	/**
	 * Last order bound or clicked. Each getView call and each click overwrites it, so it holds the
	 * right order only during one of those calls.
	 */
	private Order order;
	/**
	 * Holder of the row currently being bound, replaced on every getView call.
	 */
	private ViewHolder viewHolder;
	private int i = -1;
	/**
	 * One HttpUtils instance sends both the call request and the refund confirmation.
	 */
	private HttpUtils mHttpUtils;
	private int OrderHours;
	private String orderId;
	private int PKID;
	private String imgUrl;
	private int teacherId;
	private int CourseType;
	private Dialog dialog;

	public MyOrderAdapter(Context context, List<Order> list) {
		this.list = list;
		mContext = context;
		mHttpUtils = new HttpUtils();
		mBitmapUtils = new BitmapUtils(context);
		mBitmapDisplayConfig = new BitmapDisplayConfig();
		// The same course drawable is shown while an image loads and when loading fails. getView
		// also sets it directly for orders with no image, so all three cases look alike.
		Drawable courseDrawable = context.getResources().getDrawable(R.drawable.course);// 图片加载失败显示的图片
		mBitmapDisplayConfig.setLoadingDrawable(courseDrawable);
		mBitmapDisplayConfig.setLoadFailedDrawable(courseDrawable);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; the click handlers read orders from list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// cached in a new holder; otherwise the holder kept in its tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_myorder_detail, null);
			viewHolder.mTvOrderId = (TextView) convertView.findViewById(R.id.tv_myorder_id);
			viewHolder.mIv_trade_header = (ImageView) convertView.findViewById(R.id.imv_trade_imageview);
			viewHolder.mTvOrderStatus = (TextView) convertView.findViewById(R.id.tv_trade_coursestate);
			viewHolder.mtvStudentName = (TextView) convertView.findViewById(R.id.tv_trade_coursename);
			viewHolder.mtvCourseTitle = (TextView) convertView.findViewById(R.id.tv_trade_CourseTitle);
			viewHolder.mTvHoursPrice = (TextView) convertView.findViewById(R.id.tv_trade_coursecount);
			viewHolder.mTvOrderCount = (TextView) convertView.findViewById(R.id.tv_trade_money);
			viewHolder.mTvAddTime = (TextView) convertView.findViewById(R.id.tv_trade_add_time);
			viewHolder.mBtaction = (Button) convertView.findViewById(R.id.bt_action);
			viewHolder.mbtPhone = (Button) convertView.findViewById(R.id.bt_phone_chat);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		order = list.get(position);
		viewHolder.mBtaction.setTag(position);
		viewHolder.mbtPhone.setTag(position);
		imgUrl = "http://203.0.113.10:9997/" + order.PageImage;
		// The course image is requested only when PageImage is non-null and non-empty. Otherwise the
		// course placeholder replaces whatever a recycled row showed before.
		if (null != order.PageImage && !"".equals(order.PageImage)) {
			mBitmapUtils.display(viewHolder.mIv_trade_header, imgUrl, mBitmapDisplayConfig);// 图片
		} else {
			viewHolder.mIv_trade_header.setImageResource(R.drawable.course);
		}
		viewHolder.mtvStudentName.setText(order.StudentName);
		viewHolder.mtvCourseTitle.setText(order.CourseTitle);
		// Hourly pay and total price are concatenated as they are, e.g. HoursPrice 80 gives
		// 课酬：80元/小时 and OrderCount 160 gives ¥160.
		viewHolder.mTvHoursPrice.setText("课酬：" + order.HoursPrice + "元/小时");
		viewHolder.mTvOrderCount.setText("¥" + order.OrderCount);
		teacherId = order.TeacherID;
		PKID = order.PKID;
		CourseType = order.CourseType;
		viewHolder.mTvOrderId.setText("编号：" + order.Orderid);
		viewHolder.mTvAddTime.setText("时间：" + order.AddTime);
		/***---电话---***/
		viewHolder.mbtPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order is re-read by the captured position because the shared order field may
				// by now hold whichever row was bound last.
				order = list.get(position);
				callPhone(order.UserID);
			}
		});
		// Each status sets the label and the action button's visibility. Statuses outside 0 to 10
		// match no case, so a recycled row keeps the label, button and listener from the order it
		// showed before.
		switch (order.OrderStatus) {
		case 0:// 未付款
			viewHolder.mTvOrderStatus.setText(R.string.myorder_student_unpaid);
			// INVISIBLE rather than GONE keeps the button's space in the layout for unpaid orders.
			viewHolder.mBtaction.setVisibility(View.INVISIBLE);
			break;
		case 1:// 未上课
			viewHolder.mBtaction.setVisibility(View.VISIBLE);
			// stayclass 0 shows the start-class text and 1 the continue text; any other value
			// leaves whatever text the recycled row had.
			if (order.stayclass == 0) {
				viewHolder.mBtaction.setText(R.string.myorder_shangke);
			} else if (order.stayclass == 1) {
				viewHolder.mBtaction.setText(R.string.myorder_goon);
			}
			viewHolder.mTvOrderStatus.setText(R.string.myorder_yuyue);
			viewHolder.mBtaction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					order = list.get(position);
					Bundle bundle = new Bundle();
					// A remark that StringUtil.isEmpty reports as empty is replaced with a
					// placeholder, so the appointment screen always receives some remark.
					if (StringUtil.isEmpty(order.Remarks)) {
						bundle.putString("Remarks", "暂无");
					} else {
						bundle.putString("Remarks", order.Remarks);
					}
					// The appointment screen receives the order number, phone, hours under
					// timeLong, stayclass and address.
					bundle.putString("OrderId", order.Orderid);
					bundle.putString("Mobile", order.Mobile);
					bundle.putInt("timeLong", order.OrderHours);
					bundle.putInt("stayclass", order.stayclass);
					bundle.putString("Address", order.Address);
					XFLog.e("地址 +备注===1==", order.Remarks + "-----" + order.Address);
					SkipActivityUtil.startIntent(mContext, MyOrderAppointActivity.class, bundle);
				}
			});
			break;
		case 2:// 已接单
			viewHolder.mTvOrderStatus.setText(R.string.myorder_conmit_class_student);
			// The button is hidden for accepted orders, but its text and edit listener are still
			// set. That listener opens the same appointment screen in edit mode (action
			// EditCourseAppointment, isAlert true) and sends CourseTitle instead of stayclass.
			viewHolder.mBtaction.setVisibility(View.GONE);// 隐藏修改按钮
			viewHolder.mBtaction.setText(R.string.myorder_change_class);
			viewHolder.mBtaction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					order = list.get(position);
					Bundle bundle = new Bundle();
					if (StringUtil.isEmpty(order.Remarks)) {
						bundle.putString("Remarks", "暂无");
					} else {
						bundle.putString("Remarks", order.Remarks);
					}
					bundle.putString("OrderId", order.Orderid);
					bundle.putInt("timeLong", order.OrderHours);
					bundle.putString("Address", order.Address);
					bundle.putString("Mobile", order.Mobile);
					bundle.putString("CourseTitle", order.CourseTitle);
					bundle.putString("action", Constant.EditCourseAppointment);
					bundle.putBoolean("isAlert", true);// 预约信息修改/保存
					XFLog.e("地址 +备注==2===", order.Remarks + "-----" + order.Address);
					SkipActivityUtil.startIntent(mContext, MyOrderAppointActivity.class, bundle);
				}
			});
			break;
		case 3: // 上完课没评价
			viewHolder.mTvOrderStatus.setText(R.string.myorder_finish_uncomment);
			viewHolder.mBtaction.setVisibility(View.VISIBLE);
			viewHolder.mBtaction.setText(R.string.myorder_now_comment);
			// Statuses 3 and 4 share this action: opening the comment screen for the row's order.
			viewHolder.mBtaction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderComment(position);
				}
			});
			break;
		case 4: // 被学生评论
			viewHolder.mTvOrderStatus.setText(R.string.myorder_finish_student_commented);
			viewHolder.mBtaction.setVisibility(View.VISIBLE);
			viewHolder.mBtaction.setText(R.string.myorder_now_comment);
			viewHolder.mBtaction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderComment(position);
				}
			});
			break;
		case 5:// 已经完成评论
			viewHolder.mTvOrderStatus.setText(R.string.myorder_teacher_commented);
			viewHolder.mBtaction.setVisibility(View.GONE);
			break;
		case 6:// 已被评论
			viewHolder.mTvOrderStatus.setText(R.string.myorder_finish_commented);
			viewHolder.mBtaction.setVisibility(View.GONE);
			break;
		case 7: // 已取消
			viewHolder.mTvOrderStatus.setText(R.string.myorder_cancel);
			viewHolder.mBtaction.setVisibility(View.GONE);
			break;
		case 8: // 待老师同意退款
			viewHolder.mTvOrderStatus.setText(R.string.myorder_refunds_waiting_teacher);
			viewHolder.mBtaction.setVisibility(View.VISIBLE);
			viewHolder.mBtaction.setText(R.string.myorder_now_comit);
			viewHolder.mBtaction.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only status 8 offers the refund confirmation; the dialog and the POST are
					// handled in makeSureOrder.
					makeSureOrder(position, Constant.CallMe);
				}
			});
			break;
		case 9: // 待学生处理
			viewHolder.mTvOrderStatus.setText(R.string.myorder_refunds_waiting_student);
			viewHolder.mBtaction.setVisibility(View.GONE);
			break;
		case 10: // 退款成功
			viewHolder.mTvOrderStatus.setText(R.string.myorder_refunds_finish);
			viewHolder.mBtaction.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	/**---电话---**/
	private void callPhone(final int userID) {
		// Cancel only dismisses the warning dialog. Confirm sends a GET request to the call
		// service for the current user and the given userID, then reuses the same dialog to show
		// the result.
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("确认通话").setContentText("欢迎使用示例网平台免费电话└(^o^)┘").setCancelText("取消").setConfirmText("确认").showCancelButton(true).setCancelClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		}).setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(final SweetAlertDialog sDialog) {
				// The current user's id is appended right after Constant.CallMe and the callee
				// goes in ToUserID, e.g. current user 12 and userID 34 give CallMe +
				// "12&ToUserID=34".
				String url = Constant.CallMe + XFApplication.getInstance().getCurrentUserId() + "&ToUserID=" + userID;
				mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						// The reply is parsed as CallTeacher. Sign 1 turns the dialog into a
						// success notice; any other sign turns it into an error showing the
						// server's value text. Both clear the button listeners and hide cancel.
						CallTeacher action_entity = JSON.parseObject(jsonString, CallTeacher.class);
						int sign = action_entity.getSign();
						String value = action_entity.getValue();
						if (sign == 1) {
							sDialog.setTitleText("通话中...").setContentText("请耐心稍后，请在努力连接中").setConfirmText("OK").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
						} else {
							sDialog.setTitleText("通话失败").setContentText(value).setConfirmText("OK").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only shows a toast, and the dialog stays as it was.
						Toast.makeText(mContext, "拨打失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}
				});

			}
		}).show();
	}

	/** 订单评论 */
	private void OrderComment(final int position) {
		// Only the order number is passed to MyOrderComment, under the key Orderid.
		order = list.get(position);
		/** OrderStatus * 3 上完课没评价 4 被学生评论 */
		Intent i = new Intent(mContext, MyOrderComment.class);
		i.putExtra("Orderid", order.Orderid);
		mContext.startActivity(i);
	}

	/** 确认退款 */
	private void makeSureOrder(final int position, final String url) {
		// Cancel does not dismiss the dialog; it turns it into an error notice saying the student
		// will not get the refund. Confirm posts the refund confirmation.
		new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText("确认退款").setContentText("确认将会把钱退还给学生!").setCancelText("取消").setConfirmText("确认").showCancelButton(true).setCancelClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.setTitleText("已取消").setContentText("您的学生将不会收到该退款").setConfirmText("OK").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
			}
		}).setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(final SweetAlertDialog sDialog) {
				// The order is read by position when confirm is pressed, not when the dialog
				// opens.
				order = list.get(position);
				String orderCode = order.Orderid;
				RequestParams params = new RequestParams();
				// The form body carries the current user's id as teacherID and the order number as
				// ordercode, and is posted to Constant.ConfirmOrderCancel.
				params.addBodyParameter("teacherID", XFApplication.getInstance().getCurrentUserId());
				params.addBodyParameter("ordercode", orderCode);
				mHttpUtils.send(HttpMethod.POST, Constant.ConfirmOrderCancel, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "确认退款失败，请稍后重试！", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						SentMessage sentMessage = JSON.parseObject(jsonString, SentMessage.class);
						// Only sign 1 changes the dialog. Other signs and network failures (the
						// latter with a toast) leave it showing the confirmation prompt.
						if (sentMessage.getSign() == 1) {
							sDialog.setTitleText("确认!").setContentText("您的学生将会收到该退款").setConfirmText("OK").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
							// MyOrderActivity is started right after the dialog switches to
							// success, without waiting for OK.
							SkipActivityUtil.startIntent(mContext, MyOrderActivity.class);
						}
					}
				});
			}
		}).show();
	}
}
