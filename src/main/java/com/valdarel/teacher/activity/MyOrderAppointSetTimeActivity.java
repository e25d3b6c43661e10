/*
 * Lets the user pick a lesson date, a start hour and a number of class hours, then returns them to
 * the calling activity. Two picker dialogs fill dateChoose, time and dateString and show the picks
 * in their text views, while the quantity view sets timehasCHooose up to the maximum passed in as
 * the timeLong extra. appointCourse checks these fields and calls checkDate to require a start
 * later than now. On success it sets result code 1010 with the picks and finishes.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.lib.OptionsPickerView;
import com.bigkoo.pickerview.lib.TimePickerView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.view.QuantityView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class MyOrderAppointSetTimeActivity extends BaseActivity{

	TimePickerView pvTime;
	TimePickerView pvDate;
	private String dateChoose;
	private TextView mEdtDate;
	private TextView mEdtTime;
	QuantityView quantityViewCustom2;
	
	//所选时间
	private int time = -1;
	private int timeLong;//课程总课时
	private int timehasCHooose = 1;//课程已选课时
	 /**
	  * Start time as "H:00", for example "8:00" or "15:00"; checkDate appends it to dateChoose to
	  * build the full timestamp.
	  */
	 private String dateString;
	//选项选择器
	OptionsPickerView pvOptions;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderappoint_settingtime);
		initTitle();
		InitView();
	}

	private void InitView() {
		// Falls back to -1 when the caller passes no "timeLong" extra; the value becomes the
		// quantity view's upper bound and is passed back unchanged in the result.
		timeLong = getIntent().getIntExtra("timeLong", -1);
		mEdtDate = (TextView) findViewById(R.id.mEdtDate);
		mEdtTime = (TextView) findViewById(R.id.mEdtTime);
		//时间选择器
		 pvDate = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar=Calendar.getInstance();
		// Only the current year and the next one can be chosen.
		pvDate.setRange(calendar.get(Calendar.YEAR),  calendar.get(Calendar.YEAR)+1);
		pvDate.setTime(new Date());
		pvDate.setCyclic(false);
		pvDate.setCancelable(true);
		//时间选择后回调
		pvDate.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				
				// Stored as yyyy-MM-dd text, which is the first half of the string that checkDate
				// parses.
				dateChoose = getTime(date);
				mEdtDate.setText(dateChoose);
			}
		});
		mEdtDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pvDate.show();
			}
		});
		
		pvTime = new TimePickerView(this, TimePickerView.Type.HOURS);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		//时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// getHour gives the 24-hour hour as text, so "08" becomes 8 and "15" stays 15.
				time = Integer.valueOf(getHour(date));
				dateString = time + ":00";
				// Hours 0 to 12 are labelled morning with the hour as is; 13 to 23 are labelled
				// afternoon with 12 subtracted, so 15 shows as 下午3点.
				if(time<=12){
					mEdtTime.setText("上午"+time+"点");
				}else{
					mEdtTime.setText("下午"+(time-12)+"点");
				}
			}
		});
		mEdtTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pvTime.show();
				
			}
		});
		
		

		// 自定义初始化
		quantityViewCustom2 = (QuantityView) findViewById(R.id.quantityView_custom_2);
		quantityViewCustom2.setMaxQuantity(timeLong);
		quantityViewCustom2
				.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
					@Override
					public void onQuantityChanged(int newQuantity,
							boolean programmatically) {
						
						// A value of 0 or less is not stored, so timehasCHooose keeps its last
						// positive value, which is 1 at start.
						if(newQuantity>0){
							timehasCHooose = newQuantity;
						}else{
							Toast.makeText(MyOrderAppointSetTimeActivity.this, "课时数不能小于1", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLimitReached() {

					}
				});

		
	}

	private boolean checkDate() {
		
		// 获取当前系统时间.
        Calendar now = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Joins the two picks, date text plus for example " 15:00", to match the pattern above.
        String timechoose = dateChoose + " " + dateString;
        Date d1 = null;
		try {
			d1 = sdf.parse(timechoose);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        int r= d1.compareTo(now.getTime());
        System.out.println("当前时间"+now.getTime()+"r="+r);
        // Date.compareTo gives a negative number, 0 or a positive number, so r<1 rejects a start
        // equal to or earlier than the current moment and only a strictly later time passes.
        if(r<1){
        	ToastUtil.showShortToast(this, "请检查设置上课时间是否合理，建议大于当前时间哈");
        }else{
    		return true;
        }
        return false;
		
		
	}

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

	/**
	 * 将日期格式化为 yyyy-MM-dd
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	public static String getHour(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH");
		return format.format(date);
	}
	public static String getHourMinute(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}

	/**
	 * 预约课程
	 * 
	 * @param view
	 */
	public void appointCourse(View view) {
		// Start hour plus hour count may not pass midnight: starting at 20 with 4 hours gives 24
		// and is allowed, while 5 hours gives 25 and is rejected.
		if(time+timehasCHooose > 24){
			ToastUtil.showShortToast(this, "约课结束超过当夜24点，请重新选择隔天");
		}else{
			
			if (TextUtils.isEmpty(dateChoose)) {
				ToastUtil.showShortToast(this, "请选择上课日期");
			} else if (time == -1) {
				ToastUtil.showShortToast(this, "请选择上课时间");
			} else {
				if(checkDate()){
					ToastUtil.showShortToast(this, "添加成功");
		    		Intent intent = new Intent(MyOrderAppointSetTimeActivity.this,
		    				MyOrderAppointActivity.class);
		    		intent.putExtra("date", dateChoose);
		    		intent.putExtra("time", time);
		    		intent.putExtra("timeLong", timeLong);
		    		intent.putExtra("timehasCHooose", timehasCHooose);
		    		// The caller reads date, time, timeLong and timehasCHooose from this intent
		    		// under result code 1010.
		    		setResult(1010, intent);
		    		finish();
				}
			}
		}
		
	}

}
