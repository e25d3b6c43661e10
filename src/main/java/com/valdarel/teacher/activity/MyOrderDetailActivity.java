/*
 * Shows one order's details to a teacher: on open it asks the server for the refund-reason names
 * and for the order selected in the previous screen, then fills the student, course, booked-lesson
 * and refund sections from the order reply. The order status from that reply decides the status
 * label and which action buttons appear; their click handlers read the shared mOrderInfo and
 * mUserInfo, open other order screens or send refund-confirm and call requests. The two requests
 * run in parallel and can return in either order, so both callbacks fill the refund section from
 * the shared cancelInfo and cancelInfoList. SureCourse and callPhone wrap their requests in a
 * confirm dialog that is then reused to show the result.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.AppointInfo;
import com.valdarel.teacher.entity.CallTeacher;
import com.valdarel.teacher.entity.CancelCause;
import com.valdarel.teacher.entity.MyOrderDetails;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.RequestCallBackEx;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.CircleImageView;

/**
 * 订单详情
 */

public class MyOrderDetailActivity extends BaseActivity {

    /**
     * 学生个人信息
     */
    private TextView mtvStudentName, mTvstudentphone, mTvstudentaddr;
    /**
     * Student record taken from the first element of the reply's userInfo list; click handlers
     * later read its Mobile, so it must be set by a successful detail reply before any button is
     * used.
     */
    public MyOrderDetails.UserInfo mUserInfo;
    private CircleImageView mImvStudentHeader;

    /**
     * 填充预约课栏的容器，
     */
    private LinearLayout mContainerView;
    // 都到手的课程数据
    public AppointInfo mAppointInfo;
    /**
     * Outer section for booked lessons; hidden before parsing and shown only when the reply lists
     * at least one lesson.
     */
    private LinearLayout mlayOrderAppoint;


    /**
     * 基本信息
     */
    private TextView mTvAddress, mTvremark, mTvCourseTitle, mTvcoursestate, mTvorderId, mTvadd_time, mTvcoursecount, mTvcoursenum, mTvmoney;
    /**
     * First element of the reply's orderInfo list, set in onSuccess and read by every button
     * handler, SureCourse and callPhone; it stays null until a reply with sign 1 arrives.
     */
    private MyOrderDetails.OrderInfo mOrderInfo;
    /**
     * mBtAction is the main status button and mBtAction2 the secondary one; their text, visibility
     * and listener are reset per order status in onSuccess.
     */
    private Button mBtAction, mBtAction2, mBtPhone;


    /**
     * Created in initData only when the device is online, which is also the only path that sends
     * the request whose reply uses it to load the student photo.
     */
    private BitmapUtils mBitmapUtils;
    private BitmapDisplayConfig mBitmapDisplayConfig;

    /**
     * Loading dialog created in initData and dismissed by either outcome of the order-detail
     * request.
     */
    private Dialog mDialog;

    /**
     * Order of calls matters: initView must bind the views before either callback can touch them,
     * and getCancelInfo is sent before initData so the reason names have a head start on the order
     * reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        initView();
        // Sent without the connectivity check that initData does; if it fails, the built-in reason
        // names in cancelInfoList stay in use.
        getCancelInfo();
        initData();
    }


    /**
     * Binds every view the callbacks write to, including the refund section; the header's left
     * area closes the screen through mLeftLayoutOnClickListener.
     */
    private void initView() {
        setHeadViewVisibility(View.VISIBLE);
        setCenterText("订单详情");
        setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
        mtvStudentName = (TextView) findViewById(R.id.tv_order_studentName);
        mTvstudentphone = (TextView) findViewById(R.id.tv_order_studentphone);
        mTvstudentaddr = (TextView) findViewById(R.id.tv_order_studentaddr);
        mImvStudentHeader = (CircleImageView) findViewById(R.id.imv_myorder__detail_header);
        mContainerView = (LinearLayout) findViewById(R.id.lay_order_appoint_add);
        mlayOrderAppoint = (LinearLayout) findViewById(R.id.lay_order_appoint);


        mTvcoursestate = (TextView) findViewById(R.id.tv_trade_coursestate);
        mTvCourseTitle = (TextView) findViewById(R.id.tv_trade_CourseTitle);
        mTvcoursecount = (TextView) findViewById(R.id.tv_trade_coursecount);
        mTvcoursenum = (TextView) findViewById(R.id.tv_trade_coursenum);
        mTvorderId = (TextView) findViewById(R.id.tv_myorder_id);
        mTvadd_time = (TextView) findViewById(R.id.tv_trade_add_time);
        mTvremark = (TextView) findViewById(R.id.tv_trade_remark);
        mTvAddress = (TextView) findViewById(R.id.tv_trade_address);
        mTvmoney = (TextView) findViewById(R.id.tv_trade_money);

        /**
         * 退款
         */
        mLaycancelInfo = (LinearLayout) findViewById(R.id.lay_cancelInfo);
        mTVCancelMoney = (TextView) findViewById(R.id.mTvbackmoney);
        mTVCancelCause = (TextView) findViewById(R.id.mTvCancelCause);
        mTVCancelDesc = (TextView) findViewById(R.id.mTvCauseDesc);
        // The buttons get no listener here; onSuccess assigns one per order status.
        mBtAction = (Button) findViewById(R.id.bt_action);
        mBtAction2 = (Button) findViewById(R.id.bt_action2);
        mBtPhone = (Button) findViewById(R.id.bt_phone_chat);
    }

    /**
     * Sends nothing when offline and only shows a toast, so mDialog and mBitmapUtils stay null in
     * that case.
     */
    private void initData() {
        if (AppModel.isConnected(this)) {
            mDialog = DialogFactory.lodingDialog(this, 0);
            // The order code arrives in the "skip_flag" extra of the launching intent; it is sent
            // as "ordercode".
            String orderCode = getIntent().getStringExtra("skip_flag");

            mBitmapUtils = new BitmapUtils(this);
            mBitmapDisplayConfig = new BitmapDisplayConfig();
            // The same drawable serves as the loading placeholder and the failure image, so a
            // missing photo looks the same as one still loading.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_login_header);
            mBitmapDisplayConfig.setLoadingDrawable(drawable);
            mBitmapDisplayConfig.setLoadFailedDrawable(drawable);
            RequestParams params = new RequestParams();
            params.addBodyParameter("teacherID", XFApplication.getInstance().getCurrentUserId());
            params.addBodyParameter("ordercode", orderCode);
            // POST with teacherID and ordercode; the reply is parsed into MyOrderDetails and
            // handled by requestOrderInfo.
            mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.GetOrderItemDetail, params, requestOrderInfo);
            // Logs the endpoint with the parameters appended in query form for debugging; the
            // request itself sends them as a POST body.
            XFLog.e("订单详情url===", Constant.GetOrderItemDetail + "&teacherID="
                    + XFApplication.getInstance().getCurrentUserId() + "&ordercode=" + orderCode);

        } else {
            ToastUtil.showLongToast(this, R.string.net_exception_show);
        }
    }

    // 退款数据
    public MyOrderDetails.CancelInfo cancelInfo;

    /**
     * Reason names indexed by cause number minus one: cause 1 maps to index 0 and cause 15 to
     * index 14. The 15 entries match the 1–15 range checked in showBackMoneyLay, and
     * requestCancelInfo overwrites them position by position with the server's names.
     */
    private String[] cancelInfoList = {"上课不准时", "上课不满时", "上课内容不满意", "上课态度不满意", "教课方式不满意", "没有原因", "交通不方便", "不想学了"
            , "信息填写错误", "没有达到预期效果", "没时间上课", "", "临时有事", "课程调整", "其它"};

    /**
     * Handles the order-detail reply: fills the student and order views, adds one row per booked
     * lesson, shows the refund section if present, then configures the buttons according to
     * OrderStatus.
     */
    private RequestCallBackEx<MyOrderDetails> requestOrderInfo = new RequestCallBackEx<MyOrderDetails>(MyOrderDetails.class) {
        @Override
        public void onSuccess(final MyOrderDetails myOrderDetails) {  /**
         * 总接口
         */
            int sign = myOrderDetails.sign;
            System.out.println(myOrderDetails.toString());
            // Any sign other than 1 only shows a failure toast; none of the views are filled.
            if (sign == 1) {

                // Only the first order and first user entries are used; an empty list here throws
                // before mDialog is dismissed.
                mOrderInfo = myOrderDetails.orderInfo.get(0);
                mUserInfo = myOrderDetails.userInfo.get(0);

                mtvStudentName.setText("姓名：" + mUserInfo.UserName);
                mTvstudentphone.setText("手机：" + mUserInfo.Mobile);
                mTvstudentaddr.setText("地址：" + mUserInfo.addr);

                // With no photo path the default header image is shown; otherwise the path is
                // appended to the server base and loaded through mBitmapUtils with the placeholder
                // config.
                if (TextUtils.isEmpty(mUserInfo.PhoneLink)) {
                    mImvStudentHeader.setImageResource(R.drawable.ic_login_header);
                } else {
                    mBitmapUtils.display(mImvStudentHeader, "http://203.0.113.10:9997/" + mUserInfo.PhoneLink, mBitmapDisplayConfig);
                }

                mTvCourseTitle.setText(mOrderInfo.CourseTitle);
                mTvcoursecount.setText("课酬：" + mOrderInfo.HoursPrice + "元/小时");
                mTvcoursenum.setText("x" + mOrderInfo.OrderHours);
                mTvorderId.setText("编号：" + mOrderInfo.Orderid);
                mTvadd_time.setText("时间：" + mOrderInfo.AddTime);
                mTvAddress.setText("地址：" + mOrderInfo.Address);
                // An empty remark is shown as a placeholder text; the same rule is repeated when
                // the remark is passed on to the appointment screen.
                if (StringUtil.isEmpty(mOrderInfo.Remarks)) {
                    mTvremark.setText("暂无");
                } else {
                    mTvremark.setText(mOrderInfo.Remarks);
                }

                // OrderCount is shown as the total price with a currency sign; the same value is
                // passed as "price" to the refund screens.
                mTvmoney.setText("¥" + mOrderInfo.OrderCount);


                try {
                    /**
                     * 预约课程填充到布局中
                     */
                    System.out.println("myOrderDetails.appointInfo.size()：" + myOrderDetails.appointInfo.size());
                    // Hidden first so an order without lessons shows no empty section; a null
                    // appointInfo list throws, is caught below and only printed.
                    mlayOrderAppoint.setVisibility(View.GONE);
                    if (myOrderDetails.appointInfo.size() > 0) {
                        mlayOrderAppoint.setVisibility(View.VISIBLE);
                        // Each lesson goes through showAppointLay, which inserts at the top of the
                        // container, so the rows appear in reverse list order.
                        for (int i = 0; i < myOrderDetails.appointInfo.size(); i++) {
                            System.out.println("i：" + i);

                            MyOrderDetails.AppointDeatailInfo appointInfo = myOrderDetails.appointInfo.get(i);

                            showAppointLay(true, appointInfo);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("数据异常：" + e);
                }

                try {
                    // A null or empty cancelInfo list leaves the refund section as the layout
                    // defines it; the empty catch swallows the null case.
                    if (myOrderDetails.cancelInfo.size() > 0) {
                        cancelInfo = myOrderDetails.cancelInfo.get(0);
                        showBackMoneyLay(true);
                    }
                } catch (Exception e) {
                }

                // StayClass only matters for status 1, where it picks the main button's text.
                int orderStatus = mOrderInfo.OrderStatus;
                int stayClass = mOrderInfo.StayClass;

                // 0（未支付）
                if (orderStatus == 0) {
                    // Status 0 (unpaid): label only, no main button.
                    mTvcoursestate.setText(R.string.myorder_unpaid);
                    mBtAction.setVisibility(View.GONE);
                }
                // 1（已支付，教完）
                else if (orderStatus == 1) {
                    // Status 1 (paid): the main button opens the appointment screen to book or
                    // continue lessons.
                    mBtAction.setVisibility(View.VISIBLE);
                    // StayClass 0 and 1 choose between two button texts; any other value keeps
                    // whatever text the button already had.
                    if (stayClass == 0) {
                        mBtAction.setText(R.string.myorder_shangke);
                    } else if (stayClass == 1) {
                        mBtAction.setText(R.string.myorder_goon);
                    }
                    mTvcoursestate.setText(R.string.myorder_paied_finish_class);
                    // Passes the order's remark, id, hours, address, the student's mobile and
                    // course title to MyOrderAppointActivity, with action EditCourseAppointment
                    // telling that screen which endpoint to use.
                    mBtAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Same placeholder rule as the remark view above, so the next screen
                            // gets text even when the remark is empty.
                            if (StringUtil.isEmpty(mOrderInfo.Remarks)) {
                                bundle.putString("Remarks", "暂无");
                            } else {
                                bundle.putString("Remarks", mOrderInfo.Remarks);
                            }

                            bundle.putString("OrderId", mOrderInfo.Orderid);
                            bundle.putInt("timeLong", mOrderInfo.OrderHours);
                            bundle.putString("Address", mOrderInfo.Address);

                            bundle.putString("Mobile", mUserInfo.Mobile);
                            bundle.putString("CourseTitle", mOrderInfo.CourseTitle);
                            // Constant.EditCourseAppointment is passed as the action for the next
                            // screen to call.
                            bundle.putString("action", Constant.EditCourseAppointment);
                            XFLog.e("地址 +备注==详情===", mOrderInfo.Remarks + "-----" + mOrderInfo.Address);
                            SkipActivityUtil.startIntent(MyOrderDetailActivity.this, MyOrderAppointActivity.class, bundle);
                        }
                    });

                    // For status 1 the secondary button is kept hidden, though its cancel-lesson
                    // text and listener are still set.
                    mBtAction2.setVisibility(View.GONE);
                    mBtAction2.setText(R.string.myorder_cancel_class);
                    mBtAction2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Price, order code, red-packet amount and the action are what
                            // MyOrderCancelMoney receives; OrderCancel creates a new refund
                            // request.
                            bundle.putDouble("price", mOrderInfo.OrderCount);
                            bundle.putString("OrderCode", mOrderInfo.Orderid);
                            bundle.putDouble("BriberyMoney", mOrderInfo.BriberyMoney);
                            bundle.putString("action", Constant.OrderCancel);
                            SkipActivityUtil.startIntent(MyOrderDetailActivity.this, MyOrderCancelMoney.class, bundle);
                        }
                    });

                }
                // 2（已支付未教完）
                else if (orderStatus == 2) {
                    // Status 2: both buttons hidden; the secondary one gets the submit-refund text
                    // and listener but stays hidden.
                    mTvcoursestate.setText(R.string.myorder_conmit_class_student);
                    mBtAction.setVisibility(View.GONE);

                    mBtAction2.setVisibility(View.GONE);
                    mBtAction2.setText(R.string.myorder_refunds_conmit);
                    // 提交申请
                    mBtAction2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("price", mOrderInfo.OrderCount);
                            bundle.putString("OrderCode", mOrderInfo.Orderid);
                            bundle.putDouble("BriberyMoney", mOrderInfo.BriberyMoney);
                            System.out.println("mOrderInfo.BriberyMoney=" + mOrderInfo.BriberyMoney);
                            bundle.putString("action", Constant.OrderCancel);
                            SkipActivityUtil.startIntent(MyOrderDetailActivity.this, MyOrderCancelMoney.class, bundle);
                        }
                    });
                }
                // 3（学生完上完课未点评论）
                else if (orderStatus == 3) {
                    // Status 3 (student finished, no review yet): the main button opens
                    // MyOrderComment for this order id.
                    mTvcoursestate.setText(R.string.myorder_finish_uncomment);

                    mBtAction.setVisibility(View.VISIBLE);
                    mBtAction.setText(R.string.myorder_now_comment);

                    // MyOrderComment receives the order id under the key "Orderid".
                    mBtAction.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyOrderDetailActivity.this,
                                    MyOrderComment.class);
                            intent.putExtra("Orderid", mOrderInfo.Orderid);
                            startActivity(intent);
                        }
                    });
                }
                // 4（老师完上完课未点评论)
                else if (orderStatus == 4) {
                    // Status 4 gets the same comment button and target as status 3, differing only
                    // in the label.
                    mTvcoursestate.setText(R.string.myorder_finish_student_commented);

                    mBtAction.setVisibility(View.VISIBLE);
                    mBtAction.setText(R.string.myorder_now_comment);
                    mBtAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyOrderDetailActivity.this, MyOrderComment.class);
                            intent.putExtra("Orderid", mOrderInfo.Orderid);
                            startActivity(intent);
                        }
                    });
                }
                else if (orderStatus == 5) {
                    // Statuses 5 and 6 are label-only; the main button is hidden.
                    mTvcoursestate.setText(R.string.myorder_finish_teacher_commented);
                    mBtAction.setVisibility(View.GONE);

                }
                else if (orderStatus == 6) {
                    mTvcoursestate.setText(R.string.myorder_finish_commented);
                    mBtAction.setVisibility(View.GONE);

                }
                // '7（已退款）
                else if (orderStatus == 7) {
                    // Status 7 (refunded): label only.
                    mTvcoursestate.setText(R.string.myorder_cancel);
                    mBtAction.setVisibility(View.GONE);

                }
                // '8(申请退款,查看退款),点击就弹出
                else if (orderStatus == 8) {
                    // Status 8 (refund requested): the main button confirms the refund and the
                    // secondary one edits the request.
                    mTvcoursestate.setText(R.string.myorder_refunds_waiting_teacher);

                    // SureCourse asks for confirmation before any request is sent.
                    mBtAction.setVisibility(View.VISIBLE);
                    mBtAction.setText(R.string.myorder_now_comit);
                    // 确认退款
                    mBtAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SureCourse();
                        }
                    });

                    // Unlike statuses 1 and 2, the secondary button is visible here.
                    mBtAction2.setVisibility(View.VISIBLE);
                    mBtAction2.setText(R.string.myorder_refunds_change);
                    // 修改退款申请
                    mBtAction2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("price", mOrderInfo.OrderCount);
                            bundle.putString("OrderCode", mOrderInfo.Orderid);
                            bundle.putDouble("BriberyMoney", mOrderInfo.BriberyMoney);
                            // ResetCancelOrder tells MyOrderCancelMoney to change the existing
                            // refund request instead of creating one, which is the only difference
                            // from the status 1 and 2 handlers.
                            bundle.putString("action", Constant.ResetCancelOrder);
                            SkipActivityUtil.startIntent(MyOrderDetailActivity.this, MyOrderCancelMoney.class, bundle);
                        }
                    });
                }
                else if (orderStatus == 9) {
                    // Statuses 9 and 10 are label-only. Any status above 10 leaves the label and
                    // buttons as the layout defines them.
                    mTvcoursestate.setText(R.string.myorder_refunds_waiting_student);
                    mBtAction.setVisibility(View.GONE);
                }
                else if (orderStatus == 10) {
                    mTvcoursestate.setText(R.string.myorder_refunds_finish);
                    mBtAction.setVisibility(View.GONE);

                }
            } else {
                // A sign other than 1 reaches here; the dialog is still dismissed below.
                ToastUtil.showShortCenterToast(MyOrderDetailActivity.this, "请求失败");
            }

            // Dismissed after the views are filled; reached for both sign values, but only if
            // nothing above threw.
            mDialog.dismiss();
        }

        // A network failure dismisses the loading dialog and shows a toast; no view is changed.
        @Override
        public void onFailure(HttpException error, String msg) {  /**
         * 总接口
         */
            mDialog.dismiss();
            Log.d("请求出错", msg);
            System.out.println("请求出错" + error + "," + msg);
            Toast.makeText(MyOrderDetailActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Replaces the built-in reason names with the server's; a failure is ignored and the built-in
     * names remain.
     */
    private RequestCallBackEx<CancelCause> requestCancelInfo = new RequestCallBackEx<CancelCause>(CancelCause.class) {
        @Override
        public void onSuccess(CancelCause obj) {
            // Copies each returned name into the same position, so the server's first entry
            // becomes cause 1.
            for (int i = 0; i < obj.value.size(); i++) {
                CancelCause.CancelCauseItem cancelItem = obj.value.get(i);
                cancelInfoList[i] = cancelItem.CancelName;
            }
            // 退款信息若已先显示，用后台的原因名称重新显示
            if (cancelInfo != null) {
                // Covers the case where the order reply arrived first and the refund section was
                // filled with the built-in names.
                showBackMoneyLay(true);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {

        }
    };

    /**
     * getCancelInfo fetches the reason names that replace cancelInfoList. It runs when the screen
     * opens; a refund section already shown is shown again with the new names.
     */
    public void getCancelInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "-1");
        mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.GetCancelCause, params, requestCancelInfo);
    }


    /**
     * 左边按钮的点击事件
     */
    private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

        // Closes this screen, returning to whatever opened it.
        @Override
        public void onClick(View v) {
            MyOrderDetailActivity.this.finish();
        }
    };

    /**
     * Inflating with a null parent is intended here: the row is attached to mContainerView by
     * addView just after.
     */
    @SuppressLint("InflateParams")
    private void showAppointLay(boolean ishow, final MyOrderDetails.AppointDeatailInfo mAppointInfo) {
        if (!ishow) {
            mlayOrderAppoint.setVisibility(View.GONE);
        } else {
            mlayOrderAppoint.setVisibility(View.VISIBLE);
            View itemView = getLayoutInflater().inflate(R.layout.item_oreder_beginclass, null);
            // Index 0 inserts at the top: lessons A, B, C in the reply show as C, B, A.
            mContainerView.addView(itemView, 0);
            final TextView mTvhasTime = (TextView) itemView.findViewById(R.id.tv_appoint_dates);
            final TextView mTvhasTimecount = (TextView) itemView.findViewById(R.id.tv_appoint_timeLongs);
            final TextView mTvhasState = (TextView) itemView.findViewById(R.id.tv_appoint_remark);
            // BeginHours is a whole hour; for BeginHours 9 the row reads the class date followed
            // by "9:00:00".
            mTvhasTime.setText(mAppointInfo.ClassDate + " " + mAppointInfo.BeginHours + ":00:00");
            // EndHours is shown as a duration in hours; 0 or less leaves the layout's default
            // text.
            if (mAppointInfo.EndHours > 0) {
                mTvhasTimecount.setText(mAppointInfo.EndHours + "小时");

            }
            // An empty lesson remark is shown as a placeholder text.
            if (TextUtils.isEmpty(mAppointInfo.Remark)) {
                mTvhasState.setText("无");
            } else {
                mTvhasState.setText(mAppointInfo.Remark);

            }
        }
    }

    /**
     * Refund section and its three text views, bound in initView and filled by showBackMoneyLay.
     */
    private LinearLayout mLaycancelInfo;
    private TextView mTVCancelMoney, mTVCancelDesc, mTVCancelCause;

    /**
     * Reads the shared cancelInfo, so it may only be called with true after cancelInfo is set;
     * both callbacks check that first.
     */
    private void showBackMoneyLay(boolean ishow) {
        if (!ishow) {
            mLaycancelInfo.setVisibility(View.GONE);
        } else {
            mLaycancelInfo.setVisibility(View.VISIBLE);
            mTVCancelMoney.setText(cancelInfo.CancelPrice + "元");
            mTVCancelDesc.setText(cancelInfo.CauseDesc);
            // 退款原因编号从 1 开始
            if (cancelInfo.CancelCause > 0 && cancelInfo.CancelCause < 16) {
                // Cause 3 selects index 2, the third name. A cause outside 1–15 leaves the reason
                // text unchanged.
                mTVCancelCause.setText(cancelInfoList[(cancelInfo.CancelCause - 1)]);
            }
        }
    }

    /**
     * 评论事件
     *
     * @param view
     */
    public void comment(View view) {
        // Confirms a review with a toast, opens the order list and closes this screen.
        Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 返回事件
     *
     * @param view
     */
    public void back(View view) {
        // Closes this screen without any other action.
        finish();
    }

    /**
     * Only offered in status 8; needs mOrderInfo from the detail reply for the order code.
     */
    public void SureCourse() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确认退款")
                .setContentText("确认将会把钱退还给学生!")
                .setCancelText("取消")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    // Cancelling sends nothing: the same dialog turns into an error-style notice
                    // and its listeners are cleared so the next click just closes it.
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.setTitleText("已取消")
                                .setContentText("您的学生将不会收到该退款=^_^=")
                                .setConfirmText("OK")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.ERROR_TYPE);

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // Sent with the current teacher id, like the detail request.
                        String orderCode = mOrderInfo.Orderid;
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("teacherID", XFApplication.getInstance().getCurrentUserId());
                        params.addBodyParameter("ordercode", orderCode);
                        // The refund is confirmed for this teacher and the current order code. A
                        // failed request only shows a toast.
                        mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.ConfirmOrderCancel, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(MyOrderDetailActivity.this, "确认退款失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The reply is parsed with fastjson; a sign other than 1 changes
                                // nothing, so the confirm dialog stays as it is.
                                String jsonString = responseInfo.result;
                                SentMessage sentMessage = JSON.parseObject(jsonString, SentMessage.class);
                                if (sentMessage.getSign() == 1) {
                                    sDialog.setTitleText("确认")
                                            .setContentText("您的学生将会收到该退款=^_^=")
                                            .setConfirmText("OK")
                                            .showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                    // After a confirmed refund the order list is opened, with the
                                    // success dialog shown over this screen.
                                    SkipActivityUtil.startIntent(MyOrderDetailActivity.this, MyOrderActivity.class);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Needs mOrderInfo from the detail reply, as the callee is the order's UserID.
     */
    public void callPhone(View view) {

        // The current user id is appended directly after Constant.CallMe, then the student id is
        // added as ToUserID; the URL is built before the dialog so the confirm handler can use it.
        final String url = Constant.CallMe + XFApplication.getInstance().getCurrentUserId() + "&ToUserID=" + mOrderInfo.UserID;
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确认通话")
                .setContentText("欢迎使用示例平台免费电话└(^o^)┘")
                .setCancelText("取消")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Declining only closes the dialog; no request is sent.
                        sDialog.dismiss();

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        // GET to the built URL; the reply's sign and value decide the dialog's new
                        // look.
                        mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String jsonString = responseInfo.result;
                                CallTeacher callTeacher = JSON.parseObject(jsonString, CallTeacher.class);
                                int sign = callTeacher.getSign();
                                String value = callTeacher.getValue();

                                // Sign 1 turns the dialog into a success notice; any other sign
                                // shows the server's value text as the failure reason.
                                if (sign == 1) {
                                    sDialog.setTitleText("通话中...")
                                            .setContentText("请耐心稍后，请在努力连接中")
                                            .setConfirmText("OK")
                                            .showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                } else {
                                    // The dialog's listeners are cleared so the next click only
                                    // closes it.
                                    sDialog.setTitleText("通话失败")
                                            .setContentText(value)
                                            .setConfirmText("OK")
                                            .showCancelButton(false)
                                            .setCancelClickListener(null)
                                            .setConfirmClickListener(null)
                                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A network failure shows a toast and leaves the confirm dialog as
                                // it is.
                                Toast.makeText(MyOrderDetailActivity.this, "拨打失败，请稍后重试！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .show();
    }
}
