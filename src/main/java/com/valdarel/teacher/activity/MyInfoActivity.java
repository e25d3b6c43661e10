/*
 * Shows the signed-in user's profile summary: each time the screen resumes it posts the user id to
 * the user-detail endpoint and, from the first record of a successful reply, loads the avatar and
 * marks four sections complete or incomplete. The reply's education and work flags are kept in
 * fields so that a later tap on those rows opens either the view screen or the edit screen. The
 * avatar path from the same reply is handed to the header editor, so taps made before a reply
 * arrives carry no path and open the editors. Fetching in onResume rather than onCreate refreshes
 * the status after any child screen returns.
 */
package com.valdarel.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.CheckInfoEntity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页面
 *
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTextUserInfo;
	private TextView mTextUserFeature;
	private TextView mTextUserEducation;
	private TextView mTextUserWork;
	private String mUserId;
	private String detailsOK;
	private String educationExperienceOK;
	private String teachfeatureOK;
	private String workExperienceOK;
	/**
	 * Both skip flags are 1 after the server reported "yes" and 0 after "no"; they start at 0, so
	 * a tap before any reply opens the edit screen.
	 */
	private int isEduSkip = 0;
	private int isWorkSkip = 0;
	/**
	 * Relative avatar path from the reply; it is appended to a fixed server prefix for display and
	 * forwarded to the header editor.
	 */
	private String phonelink;
	private SimpleDraweeView mImageUserHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// Read once at creation; every later fetch reuses this id.
		mUserId = XFApplication.getInstance().getCurrentUserId();
		initTitle();
		initView();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_info);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initView() {
		findViewById(R.id.layout_user_header).setOnClickListener(this);
		findViewById(R.id.layout_user_info).setOnClickListener(this);
		findViewById(R.id.layout_user_feature).setOnClickListener(this);
		findViewById(R.id.layout_user_education).setOnClickListener(this);
		findViewById(R.id.layout_user_work).setOnClickListener(this);

		mImageUserHeader=(SimpleDraweeView) findViewById(R.id.image_user_header);
		mTextUserInfo = (TextView) findViewById(R.id.text_user_info);
		mTextUserFeature = (TextView) findViewById(R.id.text_user_feature);
		mTextUserEducation = (TextView) findViewById(R.id.text_user_education);
		mTextUserWork = (TextView) findViewById(R.id.text_user_work);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here is what updates the labels after returning from an editor that changed
		// the profile.
		checkInfo();
	}

	private void checkInfo() {
		// logUrl is only logged. The request posts the same teacherID and type as body parameters
		// to the bare URL.
		String logUrl = Constant.GETUSERDETAIL + "&teacherID=" + mUserId + "&type=191";
		String url = Constant.GETUSERDETAIL;
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);
		params.addBodyParameter("type", "191");
		XFLog.e("审核信息数据url===", logUrl);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				showLongCenterToast(R.string.Network_error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XFLog.e("审核信息数据===", responseInfo.result);
				// Only a sign of 1 counts as data; any other sign shows the same toast as a
				// transport failure, and the labels keep their previous state.
				CheckInfoEntity mCheckInfoEntity = JSON.parseObject(responseInfo.result, CheckInfoEntity.class);
				int sign = mCheckInfoEntity.getSign();
				if (1 == sign) {
					processData(mCheckInfoEntity);
				} else {
					showLongCenterToast(R.string.Network_error);
				}
			}

		});
	}

	private void processData(CheckInfoEntity mCheckInfoEntity){
		// A missing value list becomes empty, so the size check below skips all updates instead of
		// reading a null list.
		List<CheckInfoEntity.CheckInfo> mListCheckInfo = mCheckInfoEntity.getValue();
		if (mListCheckInfo == null) {
			mListCheckInfo = new ArrayList<CheckInfoEntity.CheckInfo>();
		}
		if (mListCheckInfo != null && mListCheckInfo.size() > 0) {
			// Only the first record is used; further records in the list are ignored.
			phonelink = mListCheckInfo.get(0).getPhonelink();
			detailsOK = mListCheckInfo.get(0).getDetailsOK();
			educationExperienceOK = mListCheckInfo.get(0).getEducationExperienceOK();
			teachfeatureOK = mListCheckInfo.get(0).getTeachfeatureOK();
			workExperienceOK = mListCheckInfo.get(0).getWorkExperienceOK();


			ImageUtils.ShowSimpleDraweeView(MyInfoActivity.this, "http://203.0.113.1:9997/"+phonelink, mImageUserHeader);

			// Each flag follows one rule: "yes" gives the already-perfect text in black, "no"
			// gives the not-perfect text in the main colour, and any other value leaves the label
			// as it was.
			if (detailsOK.equals("yes")) {
				mTextUserInfo.setText(R.string.already_perfect);
				mTextUserInfo.setTextColor(getResources().getColor(R.color.tv_Black));
			} else if (detailsOK.equals("no")) {
				mTextUserInfo.setTextColor(getResources().getColor(R.color.main_color));
				mTextUserInfo.setText(R.string.not_perfect);
			}
			if (teachfeatureOK.equals("yes")) {
				mTextUserFeature.setText(R.string.already_perfect);
				mTextUserFeature.setTextColor(getResources().getColor(R.color.tv_Black));
			} else if (teachfeatureOK.equals("no")) {
				mTextUserFeature.setTextColor(getResources().getColor(R.color.main_color));
				mTextUserFeature.setText(R.string.not_perfect);
			}
			if (educationExperienceOK.equals("yes")) {
				// The education and work branches also record the flag, so "yes" here later routes
				// a tap to the view screen with second_skip.
				isEduSkip = 1;
				mTextUserEducation.setText(R.string.already_perfect);
				mTextUserEducation.setTextColor(getResources().getColor(R.color.tv_Black));
			} else if (educationExperienceOK.equals("no")) {
				isEduSkip = 0;
				mTextUserEducation.setTextColor(getResources().getColor(R.color.main_color));
				mTextUserEducation.setText(R.string.not_perfect);
			}
			if (workExperienceOK.equals("yes")) {
				isWorkSkip = 1;
				mTextUserWork.setText(R.string.already_perfect);
				mTextUserWork.setTextColor(getResources().getColor(R.color.tv_Black));
			} else if (workExperienceOK.equals("no")) {
				isWorkSkip = 0;
				mTextUserWork.setTextColor(getResources().getColor(R.color.main_color));
				mTextUserWork.setText(R.string.not_perfect);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A new bundle is built for each tap; skip_flag tells the target which screen opened it,
		// and the header editor uses "from_head_user" to reopen this screen after saving.
		Bundle mBundle = new Bundle();
		switch (v.getId()) {
			case R.id.layout_user_header:
				mBundle.putString("skip_flag", "from_head_user");
				mBundle.putString("headurl", phonelink);
				SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoHeaderActivity.class, mBundle);
				break;
			case R.id.layout_user_info:
				mBundle.putInt("ActivityID", 1);
				SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoUserInfoActivity.class, mBundle);
				break;
			case R.id.layout_user_feature:
				SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoUserFeatureActivity.class);
				break;
			case R.id.layout_user_education:
				mBundle.putString("skip_flag", "from_education");
				// When the skip flag is neither 1 nor 0 no screen opens, but the fields only ever
				// hold those two values.
				if (1 == isEduSkip) {
					mBundle.putString("skip_flag_to", "second_skip");
					SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoUserEducationAndWorkActivity.class, mBundle);
				} else if (isEduSkip == 0) {
					mBundle.putString("skip_flag_to", "first_skip");
					SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoUserEducationAndWorkEditActivity.class, mBundle);
				}
				break;
			case R.id.layout_user_work:
				mBundle.putString("skip_flag", "from_work");
				if (1 == isWorkSkip) {
					mBundle.putString("skip_flag_to", "second_skip");
					SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoUserEducationAndWorkActivity.class, mBundle);
				} else if (isWorkSkip == 0) {
					mBundle.putString("skip_flag_to", "first_skip");
					SkipActivityUtil.startIntent(MyInfoActivity.this, MyInfoUserEducationAndWorkEditActivity.class, mBundle);
				}
				break;
			default:
				break;
		}
	}
}
