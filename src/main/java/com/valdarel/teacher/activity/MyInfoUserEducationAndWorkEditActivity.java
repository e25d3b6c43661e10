/*
 * Activity for adding, editing or deleting one education or work entry of the current user. The
 * intent extra skip_flag ("from_education" or "from_work") picks the labels and the typeid that is
 * sent. The extra skip_flag_to ("first_skip" for add, "second_skip" for edit) decides whether the
 * delete control shows, whether the entry is loaded, which endpoint saves it, and how back
 * behaves. In edit mode, onResume loads the entry by PKID and fills the form and the start/end
 * year-month fields. The date dialog overwrites those fields, and save checks them and sends a GET
 * request. After a save or delete succeeds, the list activity is started with the same flag and
 * this one finishes.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.dialog.DoubleDatePickerDialog;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.EducationInfoEntity;
import com.valdarel.teacher.utils.DateUtils;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *个人中心 ：教育经历和工作经历  编辑
 */
public class MyInfoUserEducationAndWorkEditActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the school name or the company name, depending on skip_flag.
	 */
	private EditText mEditTextUserSchool;
	/**
	 * Shows the chosen range as text; save only checks that it is non-empty, and the values it
	 * sends come from the textstart/textend fields.
	 */
	private TextView mTextTime;
	private EditText mEditTextUserMajor;
	private EditText mEditTextUserDescription;
	/**
	 * Only "from_education" and "from_work" are handled; with any other value the labels stay at
	 * their layout defaults and save sends nothing.
	 */
	private String mFromValue;
	/**
	 * mDialog wraps the save request and mDialog1 wraps the load request; mExitDialog is
	 * reassigned on each onBack so that its own buttons can dismiss it.
	 */
	private Dialog mDialog,mDialog1,mDialog2,mExitDialog;
	private String mUserId;
	/**
	 * Server key of the entry, used by the load, update and delete requests; Bundle.getInt returns
	 * 0 when the extra is absent, as in add mode.
	 */
	private int mPKID;
	private TextView mTextDelete;
	/**
	 * "first_skip" means add and "second_skip" means edit; any other value makes back, load and
	 * save do nothing.
	 */
	private String mFromValueTo;


	//开始和结束的年月 以及年月的string----开始
	private int textstartYear;
	/**
	 * These months are 1-based, because the picker's 0-based month gets +1; the ints stay 0 in add
	 * mode until a range is picked.
	 */
	private int textstartMonthOfYear;
	private int textendYear;
	private int textendMonthOfYear;
	/**
	 * Year-month strings sent as startdate/enddate without zero padding, e.g. month 9 gives
	 * "<year>-9"; after a load, textEndString may hold "-1".
	 */
	private String  textStartString = "";
	private String  textEndString = "";
	//开始和结束的年月 以及年月的string----结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_user_education_work_edit);
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// The launching intent must carry extras containing skip_flag and skip_flag_to, because
		// initView and onResume call equals on them.
		mFromValue = getIntent().getExtras().getString("skip_flag");
		mFromValueTo = getIntent().getExtras().getString("skip_flag_to");
		mPKID = getIntent().getExtras().getInt("PKID");
		// The dialogs are only built here; each request shows and dismisses its own.
		mDialog = DialogFactory.lodingDialogWithoutShow(this,R.string.save);
		mDialog1 = DialogFactory.lodingDialogWithoutShow(this,R.string.more);
		mDialog2 = DialogFactory.lodingDialogWithoutShow(this,R.string.delete_dialog);
		// initView must run before onResume, which uses mTextDelete.
		initTitle();
		initView();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
		setRightLayoutText(R.string.delete_item);
		setRightLayoutButton(R.drawable.icon_delete_white);
		// The header's right button leads to the same delete confirmation as the text_delete
		// control.
		setRightLayoutOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}


	private void initView() {
		TextView view=(TextView)findViewById(R.id.text_title);
		TextView mTextPlaceName =(TextView)findViewById(R.id.text_place_name);
		mEditTextUserSchool =(EditText) findViewById(R.id.edit_user_school);
		mTextTime =(TextView) findViewById(R.id.text_time);
		TextView mTextTimeTitle =(TextView) findViewById(R.id.text_time_title);
		TextView mTextMajorTitle =(TextView) findViewById(R.id.text_major_title);
		mEditTextUserMajor =(EditText) findViewById(R.id.edit_user_major);
		TextView mTextDescription =(TextView) findViewById(R.id.text_description_title);
		mEditTextUserDescription =(EditText) findViewById(R.id.edit_user_description);
		// One layout serves both kinds of entry; only the titles and hints change.
		if(mFromValue.equals("from_education")){

			setCenterText("教育经历");
			mTextPlaceName.setText("学校名称");
			mEditTextUserSchool.setHint("请输入学校名称");
			mTextTimeTitle.setText("在校时间");
			mTextTime.setHint("请输入教育时间");
			mTextMajorTitle.setText("课程专业");
			mEditTextUserMajor.setHint("请输入课程专业");
			mTextDescription.setText("学习描述");

		}else if(mFromValue.equals("from_work")){
			setCenterText("工作经历");
			mTextPlaceName.setText("公司名称");
			mEditTextUserSchool.setHint("请输入公司名称");
			mTextTimeTitle.setText("在职时间");
			mTextTime.setHint("请输入在职时间");
			mTextMajorTitle.setText("任职岗位");
			mEditTextUserMajor.setHint("请输入任职岗位");
			mTextDescription.setText("工作描述");
		}
		mTextDelete =(TextView) findViewById(R.id.text_delete);

		// Clicks on the time text and on the delete text both go to onClick(View).
		mTextTime.setOnClickListener(this);

		mTextDelete.setOnClickListener(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so in edit mode the entry is fetched again and the server copy
		// replaces whatever is in the form.
		if(mFromValueTo.equals("first_skip")){ //添加方式过来  那就看不见删除按钮，
			mTextDelete.setVisibility(View.INVISIBLE);

		}else if(mFromValueTo.equals("second_skip")){//编辑方式过来  那就看的见删除按钮，
			mTextDelete.setVisibility(View.VISIBLE);
			initEditData();
		}
	}

	/**
	 * 编辑获取旧数据
	 */
	private void initEditData() {
		// Both callbacks dismiss this dialog, whether the request fails or succeeds.
		mDialog1.show();
		String logUrl = Constant.GetWorkInfoByID
				+"&pkid="+mPKID;
		String url = Constant.GetWorkInfoByID;
		RequestParams params = new RequestParams();
		params.addBodyParameter("pkid",mPKID+"");
		XFLog.e("编辑获取信息数据url》》》》》》》》》》",logUrl);
		// Only url with pkid as a POST body parameter is sent. The query-string logUrl is used just
		// for the log line.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog1.dismiss();
				showLongCenterToast(R.string.Network_error);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog1.dismiss();
				// A sign of 1 means success; any other sign gets the same toast as a network
				// failure.
				EducationInfoEntity mEducationInfoEntity = JSON.parseObject(arg0.result, EducationInfoEntity.class);
				int sign = mEducationInfoEntity.getSign();
				if(1==sign){
					processData(mEducationInfoEntity);
				}else{
					showLongCenterToast(R.string.Network_error);
				}
			}
		});
	}


	private void processData(EducationInfoEntity mEducationInfoEntity) {
		// A null list is treated as empty, and an empty list leaves the form untouched; only the
		// first element is used.
		ArrayList<EducationInfoEntity.EducationInfo> mListEducationInfo = mEducationInfoEntity.getValue();
		if(null == mListEducationInfo){
			mListEducationInfo  = new ArrayList<EducationInfoEntity.EducationInfo>();
		}

		if(mListEducationInfo.size() > 0){
			EducationInfoEntity.EducationInfo mEducationInfo = mListEducationInfo.get(0);
			String desctiption = mEducationInfo.getDesctiption();
			String placeName = mEducationInfo.getPlaceName();
			String endDate = mEducationInfo.getEndDate();
			String startDate = mEducationInfo.getStartDate();
			String subject = mEducationInfo.getSubject();
			// The raw strings are kept for a later save, so an end of "-1" is sent back as "-1"
			// even though the end ints below get the current year and month.
			textStartString = startDate;
			textEndString = endDate;
			mEditTextUserSchool.setText(placeName);
			mEditTextUserMajor.setText(subject);
			mEditTextUserDescription.setText(desctiption);
			// Dates are expected as "year-month" with the year before the first dash.
			textstartYear = Integer.parseInt(startDate.split("-")[0]);
			textstartMonthOfYear = Integer.parseInt(startDate.split("-")[1]);
			// An end date of "-1" is shown and validated as the current month, taken from
			// DateUtils.getCurrentTypeGTime, which is split the same way.
			if(endDate.equals("-1")){
				String nowTime = DateUtils.getCurrentTypeGTime();
				textendYear = Integer.parseInt(nowTime.split("-")[0]);
				textendMonthOfYear = Integer.parseInt(nowTime.split("-")[1]);
				mTextTime.setText(startDate.split("-")[0]+"年"
						+startDate.split("-")[1]+"月"
						+"-"+textendYear +"年"
						+textendMonthOfYear +"月");
			}else{
				mTextTime.setText(startDate.split("-")[0]+"年"
						+startDate.split("-")[1]+"月"
						+"-"+endDate.split("-")[0] +"年"
						+endDate.split("-")[1] +"月");
				textendYear = Integer.parseInt(endDate.split("-")[0]);
				textendMonthOfYear =  Integer.parseInt(endDate.split("-")[1]);
			}

		}
	}


	/**
	 * 保存数据到服务器
	 */
	public void save(View view){
		// All whitespace is removed, including spaces inside the text. The values are URL-encoded
		// when the request URL is built.
		String mTextUserSchool = mEditTextUserSchool.getText().toString().trim().replaceAll("\\s+","");
		String mTextUserMajor = mEditTextUserMajor.getText().toString().trim().replaceAll("\\s+","");
		// The time text is not stripped of spaces because only its emptiness matters.
		String mTextUserTime = mTextTime.getText().toString().trim();
		String mTextUserDescription = mEditTextUserDescription.getText().toString().trim().replaceAll("\\s+","");

		if(mFromValue.equals("from_education")){

			if(StringUtil.isEmpty(mTextUserSchool)){
				showLongCenterToast("请输入学校名称");
				return;
			}else if(StringUtil.isEmpty(mTextUserTime)){
				showLongCenterToast("请输入教育时间");
				return;
			}else if(textstartYear>textendYear || (textstartYear==textendYear && textstartMonthOfYear>=textendMonthOfYear)){
				showLongCenterToast("开始时间不能大于等于结束时间");
				return;
			}else if(StringUtil.isEmpty(mTextUserMajor)){
				showLongCenterToast("请输入课程专业");
				return;
			}else if(StringUtil.isEmpty(mTextUserDescription)){
				showLongCenterToast("请输入课程学习描述");
				return;
			}

			// The dialog is shown before the URL is built; saveUserExData's callbacks dismiss it.
			mDialog.show();

			String url = null;
			// Add sends typeid 1 (education) with teacherID; update sends only pkid and the
			// fields. The text fields are encoded, while the date strings go in as they are.
			if(mFromValueTo.equals("first_skip")) {//添加方式过来  调用添加接口
				url = Constant.SaveWrokInfo + "&typeid=1" + "&teacherID=" + mUserId
						+ "&placename=" + StringUtil.encode(mTextUserSchool)
						+ "&subject=" + StringUtil.encode(mTextUserMajor)
						+ "&startdate=" + textStartString
						+ "&enddate=" + textEndString
						+ "&desctiption=" + StringUtil.encode(mTextUserDescription);
			}else if(mFromValueTo.equals("second_skip")){//编辑方式过来  调用编辑接口
				url = Constant.UpdateWorkInfo + "&pkid=" + mPKID
						+ "&placename=" + StringUtil.encode(mTextUserSchool)
						+ "&subject=" + StringUtil.encode(mTextUserMajor)
						+ "&startdate=" + textStartString
						+ "&enddate=" + textEndString
						+ "&desctiption=" + StringUtil.encode(mTextUserDescription);
			}
			saveUserExData(url);

		}else if(mFromValue.equals("from_work")){
			if(StringUtil.isEmpty(mTextUserSchool)){
				showLongCenterToast("请输入公司名称");
				return;
			}else if(StringUtil.isEmpty(mTextUserTime)){
				showLongCenterToast("请输入在职时间");
				return;
			}else if(textstartYear>textendYear || (textstartYear==textendYear && textstartMonthOfYear>=textendMonthOfYear)){
				showLongCenterToast("开始时间不能大于等于结束时间");
				return;
			}else if(StringUtil.isEmpty(mTextUserMajor)){
				showLongCenterToast("请输入在职岗位");
				return;
			}else if(StringUtil.isEmpty(mTextUserDescription)){
				showLongCenterToast("请输入工作描述");
				return;
			}

			mDialog.show();
			String url = "";
			if(mFromValueTo.equals("first_skip")) {//添加方式过来  调用添加接口
				// Same request as the education branch, but with typeid 2 marking a work entry.
				url = Constant.SaveWrokInfo + "&typeid=2" + "&teacherID=" + mUserId
						+ "&placename=" + StringUtil.encode(mTextUserSchool)
						+ "&subject=" + StringUtil.encode(mTextUserMajor)
						+ "&startdate=" + textStartString
						+ "&enddate=" + textEndString
						+ "&desctiption=" + StringUtil.encode(mTextUserDescription);
			}else if(mFromValueTo.equals("second_skip")){//编辑方式过来  调用编辑接口
				url = Constant.UpdateWorkInfo + "&pkid=" + mPKID
						+ "&placename=" + StringUtil.encode(mTextUserSchool)
						+ "&subject=" + StringUtil.encode(mTextUserMajor)
						+ "&startdate=" + textStartString
						+ "&enddate=" + textEndString
						+ "&desctiption=" + StringUtil.encode(mTextUserDescription);
			}
			saveUserExData(url);
		}



	}

	private void saveUserExData(String url) {
		// Every parameter is already in the query string of url, so no body is sent.
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				showLongCenterToast("保存失败");
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				Action_entity action_entity =  JSON.parseObject(arg0.result, Action_entity.class);
				// Here sign is compared as the string "1", while the load response reads it as an
				// int.
				if(action_entity.getSign().equals("1")){
					showLongCenterToast("保存成功");
					if(mFromValue.equals("from_education")){
						// Starts the list screen with the same flag and then finishes this one, so
						// back does not return to the editor.
						SkipActivityUtil.startIntent(MyInfoUserEducationAndWorkEditActivity.this, MyInfoUserEducationAndWorkActivity.class,"from_education");
					}else if(mFromValue.equals("from_work")){
						SkipActivityUtil.startIntent(MyInfoUserEducationAndWorkEditActivity.this, MyInfoUserEducationAndWorkActivity.class,"from_work");
					}
					finish();
				}else{
					showLongCenterToast("保存失败");
				}
            }
        });
	}


	/**
	 * 删除
	 */
	private void delete(){
		// The key goes out as "PKID" in upper case, unlike the "pkid" used by load and update.
		String url = Constant.DeleteWorkInfo
				+"&PKID="+mPKID;
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog2.dismiss();
				showLongCenterToast("删除失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog2.dismiss();
				Action_entity mActionEntity = JSON.parseObject(arg0.result, Action_entity.class);
				// On success this follows the same navigation as a save.
				if(mActionEntity.getSign().equals("1")){
					showLongCenterToast("删除成功");
					if(mFromValue.equals("from_education")){
						SkipActivityUtil.startIntent(MyInfoUserEducationAndWorkEditActivity.this, MyInfoUserEducationAndWorkActivity.class,"from_education");
					}else if(mFromValue.equals("from_work")){
						SkipActivityUtil.startIntent(MyInfoUserEducationAndWorkEditActivity.this, MyInfoUserEducationAndWorkActivity.class,"from_work");
					}
					finish();
				}else{
					showLongCenterToast("删除失败");
				}
			}
		});

	}


	/**
	 * 取消，直接退出当前页面
	 * @param view
     */
	public void cancel(View view){
		// Leaves without the confirmation that back shows in add mode.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_time: //时间，打开时间组件
			showDateDialog();
			break;
		case R.id.text_delete:
			showDialog();
			break;

		default:
			break;
		}
	}


	/**
	 * 删除数据的dialog提示
	 */
	private void showDialog() {
		// The first listener only closes the prompt, and the second closes it and then calls
		// delete.
		DialogFactory.showMessageDialogChoose(this,
				"确定删除?", Gravity.CENTER,
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				},
				new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						delete();
					}
				}, View.GONE, View.VISIBLE,
				"取消", "确定",
				18.0F,
				"提示");
	}

	/**
	 * 选择开始和结束的年月
	 */
	private void showDateDialog() {
		// The picker opens at today's date; only the year and month of each picker are kept.
		Calendar c = Calendar.getInstance();

		DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(this,
				0, new DoubleDatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker startDatePicker, int startYear,
								  int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker,
								  int endYear, int endMonthOfYear, int endDayOfMonth) {
				textstartYear = startYear;
				// Calendar months run 0–11, so +1 gives 1–12 for the comparison in save and for
				// the server strings.
				textstartMonthOfYear = startMonthOfYear + 1;
				textendYear = endYear;
				textendMonthOfYear = endMonthOfYear + 1;
				textStartString = String.format("%d-%d",
						startYear,startMonthOfYear + 1);
				textEndString = String.format("%d-%d",
						endYear,endMonthOfYear + 1);
				// Display text only; it uses a long dash, while processData builds the same text
				// with "-".
				String textString = String.format("%d年%d月—%d年%d月",
						startYear,startMonthOfYear + 1,
						endYear,endMonthOfYear + 1);
				mTextTime.setText(textString);
			}
		}, c.get(Calendar.YEAR), // 传入年份
				c.get(Calendar.MONTH), // 传入月份
				c.get(Calendar.DAY_OF_MONTH), // 传入天数
		false);
		dialog.show();
	}

	/**
	 * 后退事件
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Add mode asks before leaving so that a new entry is not dropped by accident; edit
			// mode leaves at once.
			if(mFromValueTo.equals("first_skip")){ //添加方式过来
				onBack();
			}else if(mFromValueTo.equals("second_skip")){ //编辑方式过来
				finish();
			}
		}
	};

	/**
	 * 确认是否退出当前界面的提示
	 */
	private void onBack(){
		// Creates and shows a new prompt on every call; the confirm button dismisses it and then
		// finishes the activity.
		mExitDialog = DialogFactory.showMessageDialogNew(this,"是否确定退出当前界面",Gravity.CENTER,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExitDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mExitDialog.dismiss();
				finish();
			}
		}
				, View.GONE, View.VISIBLE, "取消", "确定"
				, 18.0F, "提示");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first key-down acts, so holding back does not open
		// several prompts.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(mFromValueTo.equals("first_skip")){ //添加方式过来
				onBack(); // 退出
			}else if(mFromValueTo.equals("second_skip")){ //编辑方式过来
				finish();
			}
			// consumed, so the default back handling doesn't close the screen under the prompt
			return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
