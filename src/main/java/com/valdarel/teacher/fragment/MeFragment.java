/*
 * Shows a teacher's profile page. onCreateView inflates the layout and wires its rows, and every
 * onResume posts a request for the current user's details, so the page refreshes each time it
 * comes back into view. The reply is parsed into a MeCheckInfoEntity, and when its sign is 1,
 * processData fills the header, counters and balance from the first entry and marks each setup row
 * as done or not done. That entry also pushes the approval flag, balance and lucky money count
 * into XFApplication. Row clicks open the matching activity, some with extras in a shared Bundle.
 */
package com.valdarel.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.MyCertificationActivity;
import com.valdarel.teacher.activity.MyCourseaddressActivity;
import com.valdarel.teacher.activity.MyInfoActivity;
import com.valdarel.teacher.activity.MyInfoHeaderActivity;
import com.valdarel.teacher.activity.MyOrderActivity;
import com.valdarel.teacher.activity.MyReleasecourseListActivity;
import com.valdarel.teacher.activity.MySubjectsActivity;
import com.valdarel.teacher.activity.MyTeachTimeActivity;
import com.valdarel.teacher.activity.MyWalletActivity;
import com.valdarel.teacher.activity.SettingActivity;
import com.valdarel.teacher.activity.WebViewActivity;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.MeCheckInfoEntity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view kept after inflation so initView can look up the children that processData later
	 * writes to.
	 */
	private View view;
	private SimpleDraweeView mImageHeadView;
	private TextView mTextUserName,mTextCommentRate,mTextCourseCount, 
					mTextStudentCount,mTextMoney,mTextMarkCourseAddress,
					mTextMarkInfo,mTextMarkCertification,mTextMarkReleasecourse,
					mTextMarkSubjects,mTextMarkTime;
	
	/**
	 * phoneLink holds the avatar path from the last processed reply; onClick forwards it, so it
	 * stays null until a reply with at least one entry has arrived.
	 */
	private String mUserId,phoneLink;
	private boolean hasPass;
	/**
	 * A single Bundle is reused across clicks, so keys put by one click stay in it: after a header
	 * click, "headurl" is still present when the schedule row opens its screen, while "skip_flag"
	 * is overwritten.
	 */
	private Bundle mBundle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mBundle = new Bundle();
		// The user id is read once at creation, and initData sends this same value on every
		// refresh.
		mUserId = XFApplication.getInstance().getCurrentUserId();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_me, container, false);

		initView();

		return view;
	}

	/**
	 * Registers this fragment as the click listener on the title-bar button and on ten rows, then
	 * caches the text and image views that processData fills in.
	 */
	private void initView() {
		
		view.findViewById(R.id.title_bar_left_back_btn).setOnClickListener(this);
		view.findViewById(R.id.layout_wallet).setOnClickListener(this);
		view.findViewById(R.id.layout_user_header).setOnClickListener(this);
		view.findViewById(R.id.layout_order).setOnClickListener(this);
		view.findViewById(R.id.layout_schedule).setOnClickListener(this);
		view.findViewById(R.id.layout_courseaddress).setOnClickListener(this);
		view.findViewById(R.id.layout_info).setOnClickListener(this);
		view.findViewById(R.id.layout_certification).setOnClickListener(this);
		view.findViewById(R.id.layout_releasecourse).setOnClickListener(this);
		view.findViewById(R.id.layout_subjects).setOnClickListener(this);
		view.findViewById(R.id.layout_time).setOnClickListener(this);
		
		mTextMoney = (TextView) view.findViewById(R.id.me_text_money);
		mTextMarkCourseAddress = (TextView) view.findViewById(R.id.me_text_course_address);
		mTextMarkCertification = (TextView) view.findViewById(R.id.me_text_user_certification);
		mTextMarkInfo = (TextView) view.findViewById(R.id.me_text_user_info);
		mTextMarkReleasecourse = (TextView) view.findViewById(R.id.me_text_user_releasecourse);
		mTextMarkSubjects = (TextView) view.findViewById(R.id.me_text_user_subjects);
		mTextMarkTime = (TextView) view.findViewById(R.id.me_text_user_time);
		mImageHeadView = (SimpleDraweeView) view.findViewById(R.id.me_image_user_header);
		mTextCommentRate = (TextView) view.findViewById(R.id.me_tv_comment_rate);
		mTextCourseCount = (TextView) view.findViewById(R.id.me_tv_course_count);
		mTextStudentCount = (TextView) view.findViewById(R.id.me_tv_student_count);
		mTextUserName = (TextView) view.findViewById(R.id.me_tv_user_login);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Loading here rather than in onCreateView re-fetches the details whenever the user
		// returns from a screen opened by onClick.
		initData();
	}

	private void initData() {

		String url2 = Constant.GETUSERDETAIL+"&type=21&teacherID="+mUserId;
		String url = Constant.GETUSERDETAIL;
		// Type 21 and the teacher id go to the server as POST body fields, not in the query
		// string.
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "21");
		params.addBodyParameter("teacherID", mUserId);
		XFLog.e("获取我的页面url2", url2);

		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The page may have been left before the answer came.
						if (!isAdded()) {
							return;
						}
						showLongCenterToast(R.string.Network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						XFLog.e("获取我的页面数据", arg0.result);
						// Returns early once the fragment is detached, because processData needs
						// the activity and its resources.
						if (!isAdded()) {
							return;
						}
						MeCheckInfoEntity mMeCheckInfoEntity = JSON.parseObject(
								arg0.result,MeCheckInfoEntity.class);

						// Any sign other than 1 is reported with the same network error toast as a
						// failed request.
						int sign = mMeCheckInfoEntity.getSign();

						if (1 == sign) {
							processData(mMeCheckInfoEntity);
						} else {
							showLongCenterToast(R.string.Network_error);
						}
					}
				});
	}

	/**
	 * Uses only the first entry of value. A null list is replaced by an empty one, so a missing or
	 * empty value leaves every view as it was.
	 */
	private void processData(MeCheckInfoEntity mMeCheckInfoEntity) {
		
		List<MeCheckInfoEntity.MeCheckInfo> mListMeCheckInfo = mMeCheckInfoEntity.getValue();
		
		if (mListMeCheckInfo == null) {
			mListMeCheckInfo = new ArrayList<>();
		}
		
		if (mListMeCheckInfo.size() > 0) {
			
			phoneLink = mListMeCheckInfo.get(0).getPhoneLink();
			String userName = mListMeCheckInfo.get(0).getUserName();
			int courseCount = mListMeCheckInfo.get(0).getCourseCount();
			double commpercent = mListMeCheckInfo.get(0).getCommpercent();
			int stuCount = mListMeCheckInfo.get(0).getStuCount();
			// The approval flag is stored application-wide before any view is updated.
			XFApplication.getInstance().setIsApprovalOK(mListMeCheckInfo.get(0).getIsApprovalOK());
			double balance = mListMeCheckInfo.get(0).getBalance();
			String courseAddress = mListMeCheckInfo.get(0).getCourseAddress();
			String classCourseOK = mListMeCheckInfo.get(0).getClassCourseOK();
			String classOfTeacherOK = mListMeCheckInfo.get(0).getClassOfTeacherOK();
			String classTimeOK = mListMeCheckInfo.get(0).getClassTimeOK();
			String materialOK = mListMeCheckInfo.get(0).getMaterialOK();
			String detailsOK = mListMeCheckInfo.get(0).getDetailsOK();
			int luckyMoneyCount = mListMeCheckInfo.get(0).getLuckyMoneyCount();
			XFLog.e("获取我的页面数据", courseAddress);
			
			// The avatar URL is a fixed server prefix followed by phoneLink.
			ImageUtils.ShowSimpleDraweeView(getActivity(), "http://203.0.113.10:9997/" + phoneLink , mImageHeadView);
			
			mTextUserName.setText(userName);
			// commpercent is a double, so concatenation always shows a decimal: 100 becomes
			// "100.0%" after the label.
			mTextCommentRate.setText("好评率："+commpercent+"%");
			mTextCourseCount.setText("课程："+courseCount);
			mTextStudentCount.setText("学生："+stuCount);
			// A balance of 20 displays as "20.0", and the same string is stored in XFApplication
			// below.
			mTextMoney.setText(balance+"");
			XFApplication.getInstance().setBalance(String.valueOf(balance));
			XFApplication.getInstance().setLuckyMoneyCount(String.valueOf(luckyMoneyCount));
			
			// Each flag is compared only with "yes" and "no". "yes" shows the done text in gray,
			// "no" shows the not-done text in the main color, and any other value leaves the row's
			// text and color unchanged.
			if (courseAddress.equals("yes")) {
				mTextMarkCourseAddress.setText(R.string.already_setting);
				mTextMarkCourseAddress.setTextColor(getResources().getColor(R.color.me_gray_text));
			} else if ((courseAddress.equals("no"))) {
				mTextMarkCourseAddress.setText(R.string.not_setting);
				mTextMarkCourseAddress.setTextColor(getResources().getColor(R.color.main_color));
			}
			
			// The profile-details row follows detailsOK.
			if (detailsOK.equals("yes")) {
				mTextMarkInfo.setText(R.string.already_perfect);
				mTextMarkInfo.setTextColor(getResources().getColor(R.color.me_gray_text));
			} else if ((detailsOK.equals("no"))) {
				mTextMarkInfo.setText(R.string.not_perfect);
				mTextMarkInfo.setTextColor(getResources().getColor(R.color.main_color));
			}
			
			// The certification row follows materialOK.
			if (materialOK.equals("yes")) {
				mTextMarkCertification.setText(R.string.already_certificate);
				mTextMarkCertification.setTextColor(getResources().getColor(R.color.me_gray_text));
			} else if ((materialOK.equals("no"))) {
				mTextMarkCertification.setText(R.string.not_certificate);
				mTextMarkCertification.setTextColor(getResources().getColor(R.color.main_color));
			}
			
			// The published-course row follows classOfTeacherOK.
			if (classOfTeacherOK.equals("yes")) {
				mTextMarkReleasecourse.setText(R.string.already_release_course);
				mTextMarkReleasecourse.setTextColor(getResources().getColor(R.color.me_gray_text));
			} else if ((classOfTeacherOK.equals("no"))) {
				mTextMarkReleasecourse.setText(R.string.not_release_course);
				mTextMarkReleasecourse.setTextColor(getResources().getColor(R.color.main_color));
			}
			
			// The subjects row follows classCourseOK and reuses the same set/not-set strings as
			// the address row.
			if (classCourseOK.equals("yes")) {
				mTextMarkSubjects.setText(R.string.already_setting);
				mTextMarkSubjects.setTextColor(getResources().getColor(R.color.me_gray_text));
			} else if ((classCourseOK.equals("no"))) {
				mTextMarkSubjects.setText(R.string.not_setting);
				mTextMarkSubjects.setTextColor(getResources().getColor(R.color.main_color));
			}
			
			// The teaching-time row follows classTimeOK.
			if (classTimeOK.equals("yes")) {
				mTextMarkTime.setText(R.string.already_setting);
				mTextMarkTime.setTextColor(getResources().getColor(R.color.me_gray_text));
			} else if ((classTimeOK.equals("no"))) {
				mTextMarkTime.setText(R.string.not_setting);
				mTextMarkTime.setTextColor(getResources().getColor(R.color.main_color));
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Each row id maps to one target activity. Only the header and schedule rows pass mBundle.
		switch (v.getId()) {
		case R.id.layout_user_header:
			// If no reply has been processed yet, phoneLink is null here.
			mBundle.putString("headurl", phoneLink);
			mBundle.putString("skip_flag", "from_head_me");
			SkipActivityUtil.startIntent(getActivity(), MyInfoHeaderActivity.class,mBundle);
			break;
		case R.id.title_bar_left_back_btn://设置
			SkipActivityUtil.startIntent(getActivity(), SettingActivity.class);
			break;
		case R.id.layout_wallet://我的钱包
			SkipActivityUtil.startIntent(getActivity(), MyWalletActivity.class);
			break;
		case R.id.layout_order://我的订单
			SkipActivityUtil.startIntent(getActivity(), MyOrderActivity.class);
			break;
		case R.id.layout_schedule:
			// The web view is opened with skip_flag "from_help".
			mBundle.putString("skip_flag", "from_help");
			SkipActivityUtil.startIntent(getActivity(), WebViewActivity.class, mBundle);
			break;
		case R.id.layout_courseaddress://课程地址
			SkipActivityUtil.startIntent(getActivity(), MyCourseaddressActivity.class);
			break;
		case R.id.layout_info:// 完善资料
			SkipActivityUtil.startIntent(getActivity(), MyInfoActivity.class);
			break;
		case R.id.layout_certification://证书上传
			SkipActivityUtil.startIntent(getActivity(), MyCertificationActivity.class);
			break;
		case R.id.layout_releasecourse://课程资料
			SkipActivityUtil.startIntent(getActivity(), MyReleasecourseListActivity.class);
			break;
		case R.id.layout_subjects://授课科目
			SkipActivityUtil.startIntent(getActivity(), MySubjectsActivity.class);
			break;
		case R.id.layout_time://时间表设置
			SkipActivityUtil.startIntent(getActivity(), MyTeachTimeActivity.class);
			break;
		default:
			break;
		}
	}
}
