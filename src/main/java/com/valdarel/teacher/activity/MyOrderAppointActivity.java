/*
 * Starts a class for one order. The screen reads the order id, remarks, address and mobile from
 * the launching Intent, asks the server for the remaining hours, lets the teacher pick hours with
 * a QuantityView, and posts ClassBegin. The reply to getBeiginClassInfo sets timeLong, which caps
 * the picker and gates addCourseTime. timehasCHooose holds the chosen hours, which are sent as
 * EndHour. A Baidu LocationClient fills mCurrentAddr in the background, and if no fix has arrived
 * when appointCourse runs, an empty address is sent. When ClassBegin succeeds, the screen opens
 * MyOrderActivity and finishes.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.MyOrderClassBegin;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.utils.RequestCallBackEx;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.QuantityView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约上课activity
 */
public class MyOrderAppointActivity extends BaseActivity {

	private Dialog mDialog;
	private String Mobile;
	private QuantityView quantityViewCustom;
	private TextView mtvCoursenum;// 上课几次
	private TextView mEdtCourseAddr;// 上课地址
	private LinearLayout mLayCourseTime;
	private EditText mEdtRemark;
	private String mAddress;
	private String CourseTitle;// 课程名称
	private String UserName;
	private String orderCode;
	private String orderAddr;
	/**
	 * Lets the location listener take two fixes before it stops the client.
	 */
	private boolean map_first = true;
	private LocationClient mLocationClient;
	private double mCurrentLantitude;
	private double mCurrentLongitude;

	private String mCurrentAddr;

	private int timeLong;
	/**
	 * Starts at 1, so EndHour is 1 if the picker is never changed.
	 */
	private int timehasCHooose = 1;

	private String action;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderappoint);
		// Created hidden. appointCourse shows it, and both ClassBegin callbacks dismiss it.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.myorder_start_class);
		initTitle();
		InitView();
		initMyLocation();
	}

	private void InitView() {
		mEdtCourseAddr = (TextView) findViewById(R.id.edt_course_addr);
		TextView mEdtCourseDescription = (TextView) findViewById(R.id.edt_course_description);
		mEdtRemark = (EditText) findViewById(R.id.edt_course_remark);
		mtvCoursenum = (TextView) findViewById(R.id.tv_appoint_coursenum);
		quantityViewCustom = (QuantityView)findViewById(R.id.quantityView_custom);
		// getStringExtra returns null for a missing key. The address shown comes from the Intent,
		// but the request sends the located address instead.
		orderCode = getIntent().getStringExtra("OrderId");
		String Remarks = getIntent().getStringExtra("Remarks");
		mAddress = getIntent().getStringExtra("Address");
		Mobile = getIntent().getStringExtra("Mobile");
		mEdtCourseDescription.setText(Remarks);
		mEdtCourseAddr.setText(mAddress);

		getBeiginClassInfo();
	}

	/** ordercode 订单号，teacherID 当前登录的老师的id，post方式提交 **/
	private void getBeiginClassInfo(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("ordercode",orderCode);
		params.addBodyParameter("teacherID", XFApplication.getInstance().getCurrentUserId());
		// Asynchronous, so the picker has no limit and timeLong stays 0 until the response
		// arrives.
		mHttpUtils.send(HttpRequest.HttpMethod.POST,Constant.GetClassBeginInfo,params,requestBeiginClassInfo);
		System.out.println("已经预约上课"+Constant.GetClassBeginInfo+"&ordercode="+orderCode+"&teacherID="+XFApplication.getInstance().getCurrentUserId());
	}
	private RequestCallBackEx<MyOrderClassBegin>requestBeiginClassInfo = new RequestCallBackEx<MyOrderClassBegin>(MyOrderClassBegin.class) {
		@Override
		public void onSuccess(MyOrderClassBegin classBegin) {
			int sign = classBegin.sign;
			System.out.println(classBegin.toString());
			// Only sign 1 is acted on. For any other sign timeLong stays 0, and addCourseTime then
			// reports the course as full.
			if(sign==1) {
				MyOrderClassBegin.OrderInfo orderinfo = classBegin.orderInfo.get(0);
				// Remaining hours are ordered minus already booked, for example 10 - 6 = 4, which
				// shows "4小时" and caps the picker at 4. When the result is 0 or less, the label
				// keeps its text but the cap is still set to that value.
				timeLong = orderinfo.OrderHours - orderinfo.appointmentHours;

				if (timeLong > 0) {
					mtvCoursenum.setText(timeLong + "小时");
				}
				quantityViewCustom.setMaxQuantity(timeLong);
				quantityViewCustom.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
					@Override
					public void onQuantityChanged(int newQuantity, boolean programmatically) {
						// Values below 1 are rejected: timehasCHooose keeps its previous value and
						// a toast is shown.
						if (newQuantity > 0) {
							timehasCHooose = newQuantity;
						} else {
							Toast.makeText(MyOrderAppointActivity.this, "课时数不能小于1", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLimitReached() {

					}


				});
			}
		}

		@Override
		public void onFailure(HttpException exception, String message) {
			ToastUtil.showShortToast(MyOrderAppointActivity.this, "获取课时失败");
		}
	};

	/**
	 * On sign 1 it shows a toast and closes the screen; otherwise it shows the server's value
	 * text.
	 */
	private RequestCallBackEx<SentMessage>requestOrderInfo = new RequestCallBackEx<SentMessage>(SentMessage.class) {
		@Override
		public void onSuccess(SentMessage sentMessage) {
			int sign = sentMessage.sign;
			String value = sentMessage.getValue();
			if(sign==1){

				ToastUtil.showShortToast(MyOrderAppointActivity.this, "开始上课");
				finish();
			}else{
				ToastUtil.showShortToast(MyOrderAppointActivity.this,value);
			}

		}

		@Override
		public void onFailure(HttpException exception, String message) {
			ToastUtil.showShortToast(MyOrderAppointActivity.this, "上课失败");
		}
	};


	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_order_appoint);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/*
	 * 设置上课时间
	 */
	public void addCourseTime(View view) {
		// timeLong below 1 also covers a failed or unanswered hours request, since the field
		// starts at 0.
		if(timeLong<1){
			ToastUtil.showShortToast(this,"课程已约满");
		}else {
			Bundle bundle = new Bundle();
			bundle.putInt("timeLong", timeLong);
			// Request code 1010 must match the check in onActivityResult.
			SkipActivityUtil.startIntentForResult(MyOrderAppointActivity.this, MyOrderAppointSetTimeActivity.class, bundle, 1010);
		}
	}

	/**
	 * 设置上课时间页返回（结果码 1010）：取回总课时和所选课时。日期和钟点本页没有字段保存，ClassBegin 也不发送。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 1010. Missing extras fall back to the
		// current values, and the picker is then set to the chosen hours.
		if (requestCode == 1010 && resultCode == 1010 && data != null) {
			timeLong = data.getIntExtra("timeLong", timeLong);
			timehasCHooose = data.getIntExtra("timehasCHooose", timehasCHooose);
			quantityViewCustom.setQuantity(timehasCHooose);
		}
	}

	/**
	 * 将日期格式化为 yyyy-MM-dd
	 * 
	 * @param endDate
	 * @return
	 */
	public static String getTime(Date endDate) {
		// Builds a new formatter on each call and uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(endDate);
	}

	/*
	 * 初始化定位
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(this);
		MyLocationListener mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型

		// Asks for a fix every 1000 ms. Together with map_first, this stops the client at the
		// second callback.
		option.setScanSpan(1000);
		// Asks for full address fields, which fill mCurrentAddr and the parts logged below.
		option.setAddrType("all");
		mLocationClient.setLocOption(option);

		mLocationClient.start();

	}

	public class MyLocationListener implements BDLocationListener {
		public MyLocationListener() {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			float f = location.getRadius();

			// Each check only copies the new coordinate, so both fields always end up holding the
			// latest fix.
			if (location.getLatitude() != mCurrentLantitude) {
				mCurrentLantitude = location.getLatitude();
			}
			if (location.getLongitude() != mCurrentLongitude) {
				mCurrentLongitude = location.getLongitude();
			}

			if (location.getLatitude() != mCurrentLantitude) {
				location.getLongitude();
			}
			// The first callback only clears the flag and the second stops the client. Each
			// callback still overwrites mCurrentAddr with its own address.
			if (map_first) {
				map_first = false;

			} else {
				mLocationClient.stop();
			}
			mCurrentAddr = location.getAddrStr();
			String mCity = location.getCity();
			String mCountry = location.getCountry();
			String mProvince = location.getProvince();
			String mStreet = location.getStreet();
			String mDistrict = location.getDistrict();
			String mStreetNumber = location.getStreetNumber();
			XFLog.e("定位参数说明", "mCurrentAddr=" + mCurrentAddr+"mCity="+mCity+"mCountry="+mCountry+"mProvince="+mProvince+
					"mStreet="+mStreet+"mDistrict="+mDistrict+"mStreetNumber="+mStreetNumber);
		}
	}

	/*
	 * 确定上课
	 */
	public void appointCourse(View view) {

		// 开始上课

		mDialog.show();

		String remark = mEdtRemark.getText().toString().trim();

		// Replaces a null or empty address with "", so the body parameter is never null.
		if(StringUtil.isEmpty(mCurrentAddr)){
			mCurrentAddr ="";
		}

		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", XFApplication.getInstance().getCurrentUserId() );
		params.addBodyParameter("orderCode",orderCode);
		params.addBodyParameter("classAdress",mCurrentAddr);
		params.addBodyParameter("remark",remark);
		// Sends the chosen number of hours as a decimal string.
		params.addBodyParameter("EndHour",timehasCHooose+"");
		params.addBodyParameter("Mobile",Mobile);
		XFLog.e("上课请求",Constant.ClassBegin+"&teacherID="+XFApplication.getInstance().getCurrentUserId()+"&orderCode="+orderCode+"&classAdress="+mAddress+"&EndHour="+timehasCHooose+"&remark="+remark+"&Mobile="+Mobile);
		mHttpUtils.send(HttpRequest.HttpMethod.POST,Constant.ClassBegin,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				mDialog.dismiss();
				ToastUtil.showShortToast(MyOrderAppointActivity.this,"哎呦，约课失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				String jsonString = responseInfo.result;
				SentMessage sentMessage = JSON.parseObject(jsonString,SentMessage.class);
				int sign = sentMessage.getSign();
				System.out.println("桑科信息 ："+sentMessage.toString());
				String valueString = sentMessage.getValue();
				// On sign 1, reopens the order list and closes this screen. Any other sign shows
				// an error dialog with the server's value text and leaves the screen open.
				if(sign==1){
					ToastUtil.showShortCenterToast(MyOrderAppointActivity.this,"成功开启上课");
					SkipActivityUtil.startIntent(MyOrderAppointActivity.this,MyOrderActivity.class);
					finish();
				}else{
					new SweetAlertDialog(MyOrderAppointActivity.this, SweetAlertDialog.ERROR_TYPE)
							.setTitleText("约课失败...")
							.setContentText(valueString)
							.show();
				}
			}
		});


	}

}
