/*
 * Shows the review status of four credentials (identity card, degree, teacher certificate and
 * honors) and opens a detail screen when a row is tapped. On every resume the loading dialog is
 * shown and a GET to ISAPPROVAL is sent with the user id and type=-1. The parsed response goes to
 * processData, which copies the first entry's statuses and links into fields and sets each row's
 * label and color. onClick later copies those fields into the shared mBundle, so a tap before the
 * response arrives passes the field defaults (0 or null). The identity, degree and teacher rows
 * all open IdentityActivity and are told apart by skip_flag.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.IsIdentityEntity;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.List;

public class MyCertificationActivity extends BaseActivity implements
android.view.View.OnClickListener {


	private TextView mTvIdentity;
	private TextView mTvEducation;
	private TextView mTvTeacher;
	private TextView mTvHonor;
	private LinearLayout mLayoutIdentity;
	private LinearLayout mLayoutEducation;
	private LinearLayout mLayoutTeacher;
	private RelativeLayout mLayoutHonor;
	private ImageView mIvIdentityArrow;
	private ImageView mIvEducationArrow;
	private ImageView mIvTeacherArrow;

	private String mUserId;
	/**
	 * One Bundle is created in onCreate and reused for every tap, so extras put by an earlier tap
	 * stay in it for later launches.
	 */
	private Bundle mBundle;

	/**
	 * Per the honor comment in processData, these status codes mean 0 under review, 1 rejected, 2
	 * passed and 3 not submitted. The identity, degree and teacher fields are only checked for 0,
	 * 1 and 2.
	 */
	private int isHonorOK;// 是否提交荣誉认证信息
	private int isProfessionalOK;// 是否提交专业认证
	private  int isApprovalCard;//身份认证
	private  int isApprovalDegree;//学历认证
	private  int isApprovalTC;//教师资格证认证

	private String mUserName;
	private String mIdentityCard;
	private String mIdentityCardLink;
	private String mDegreeLink;
	private String mTearcherCertificateLink;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);

		mUserId = XFApplication.getInstance().getCurrentUserId();
		mBundle = new Bundle();
		// Created hidden; onResume shows it before each request, and both callbacks dismiss it.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);

		initTitle();
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDialog.show();
		initData();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_certification);

		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {
		// 用来设置认证状况
		mTvIdentity = (TextView) findViewById(R.id.tv_user_certification_identity);
		mTvEducation = (TextView) findViewById(R.id.tv_user_certification_education);
		mTvTeacher = (TextView) findViewById(R.id.tv_user_certification_teacher);
		mTvHonor = (TextView) findViewById(R.id.tv_user_certification_honor);

		mLayoutIdentity = (LinearLayout) findViewById(R.id.layout_identity);
		mLayoutEducation = (LinearLayout) findViewById(R.id.layout_education);
		mLayoutTeacher = (LinearLayout) findViewById(R.id.layout_teacher);
		mLayoutHonor = (RelativeLayout) findViewById(R.id.layout_honor);

		mIvIdentityArrow = (ImageView) findViewById(R.id.iv_identity_arrow);
		mIvEducationArrow = (ImageView) findViewById(R.id.iv_education_arrow);
		mIvTeacherArrow = (ImageView) findViewById(R.id.iv_teacher_arrow);
	}

	private void setListener() {

		mLayoutIdentity.setOnClickListener(this);
		mLayoutEducation.setOnClickListener(this);
		mLayoutTeacher.setOnClickListener(this);
		mLayoutHonor.setOnClickListener(this);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_identity:// 身份证

			// Passes the status, name, ID number and image link loaded by processData, plus
			// skip_flag, so IdentityActivity knows which credential it is showing.
			mBundle.putInt("isApprovalCard", isApprovalCard);
			mBundle.putString("UserName", mUserName);
			mBundle.putString("IdentityCard", mIdentityCard);
			mBundle.putString("IdentityCardLink", mIdentityCardLink);
			mBundle.putString("skip_flag", "from_identity_certification");
			SkipActivityUtil.startIntent(this, IdentityActivity.class, mBundle);

			break;
		case R.id.layout_education:// 学历认证证书

			// Only the degree status and link are added here. Identity extras from an earlier tap
			// are still in mBundle.
			mBundle.putInt("isApprovalDegree", isApprovalDegree);
			mBundle.putString("DegreeLink", mDegreeLink);
			mBundle.putString("skip_flag", "from_education_certification");
			SkipActivityUtil.startIntent(this, IdentityActivity.class, mBundle);

			break;
		case R.id.layout_teacher:// 教师从业证书

			mBundle.putInt("isApprovalTC", isApprovalTC);
			mBundle.putString("TearcherCertificateLink", mTearcherCertificateLink);
			mBundle.putString("skip_flag", "from_teacher_certification");
			SkipActivityUtil.startIntent(this, IdentityActivity.class, mBundle);
			break;
		case R.id.layout_honor:// 荣誉

			// The honor row starts HonorActivity without the bundle.
			SkipActivityUtil.startIntent(this, HonorActivity.class);
			break;

		default:
			break;
		}
	}
	/**
	 * 请求资料
	 */
	private void initData() {

		// mUserId is appended directly after ISAPPROVAL, so the constant must end where the id
		// value belongs. For example, id 12 gives ISAPPROVAL + "12&type=-1".
		String url = Constant.ISAPPROVAL + mUserId + "&type=-1";
		XFLog.e("审核资料url", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						showLongToast(R.string.Network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						XFLog.e("IsIdentity --- onSuccess获取数据===",responseInfo.result);
						IsIdentityEntity IsIdentityInfo = JSON
								.parseObject(responseInfo.result,
										IsIdentityEntity.class);
						// processData runs on the callback and updates the views directly.
						processData(IsIdentityInfo);


					}


				});

	}
	/**
	 * 处理数据
	 */
	private void processData(IsIdentityEntity isIdentityInfo) {
		int sign = isIdentityInfo.sign;
		List<IsIdentityEntity.IsIdentity> mListIsIdentity = isIdentityInfo.value;
		XFLog.e("IsIdentity获取数据===", "" + mListIsIdentity);

		// Only a sign of 1 updates fields and labels; any other sign leaves the previous labels as
		// they are.
		if(sign==1){

			// Only the first entry of value is read; any further entries are ignored.
			isHonorOK = mListIsIdentity.get(0).honorOK;
			isProfessionalOK = mListIsIdentity.get(0).professionalOK;
			isApprovalCard=mListIsIdentity.get(0).IsApprovalCard;
			isApprovalDegree=mListIsIdentity.get(0).IsApprovalDegree;
			isApprovalTC=mListIsIdentity.get(0).IsApprovalTC;

			mDegreeLink=mListIsIdentity.get(0).DegreeLink;
			mIdentityCardLink=mListIsIdentity.get(0).IdentityCardLink;
			mTearcherCertificateLink=mListIsIdentity.get(0).TearcherCertificateLink;
			mUserName=mListIsIdentity.get(0).UserName;
			mIdentityCard=mListIsIdentity.get(0).IdentityCard;


			// An empty link takes priority over the status code. For example, an empty link with
			// isApprovalCard 2 still shows "未认证". A status of 2 keeps the layout's text color
			// because no color is set. Values other than 0 to 2 leave the label unchanged.
			if (StringUtil.isEmpty(mIdentityCardLink)) {// 身份证认证
				mTvIdentity.setText("未认证");
				mTvIdentity.setTextColor(getResources().getColor(R.color.main_color));
			} else if (2 == isApprovalCard) {//通过

				mTvIdentity.setText("已认证");
			} else if (1 == isApprovalCard) {
				mTvIdentity.setTextColor(getResources().getColor(R.color.main_color));
				mTvIdentity.setText("未通过");
			} else if (0 == isApprovalCard) {//审核中
				mTvIdentity.setText("审核中");
				mTvIdentity.setTextColor(getResources().getColor(R.color.main_color));
			}

			// Honors have no link check. The label comes from isHonorOK alone, where 3 means
			// nothing was submitted.
			if (3 == isHonorOK) {// 荣誉认证0 审核中 1 不通过 2 已通过  3未提交
				mTvHonor.setText("未认证");
				mTvHonor.setTextColor(getResources().getColor(R.color.main_color));
			} else if (2 == isHonorOK) {

				mTvHonor.setText("已认证");
			} else if (1 == isHonorOK) {
				mTvHonor.setTextColor(getResources().getColor(R.color.main_color));
				mTvHonor.setText("未通过");
			} else if (0 == isHonorOK) {
				mTvHonor.setText("审核中");

				mTvHonor.setTextColor(getResources().getColor(R.color.main_color));
			}

			// Uses the same rule as identity: an empty DegreeLink shows "未认证" whatever
			// isApprovalDegree holds.
			if (StringUtil.isEmpty(mDegreeLink)) {// 学历认证证书

				mTvEducation.setText("未认证");
				mTvEducation.setTextColor(getResources().getColor(R.color.main_color));

			} else if (2 == isApprovalDegree) {

				mTvEducation.setText("已认证");

			} else if (1 == isApprovalDegree) {
				mTvEducation.setTextColor(getResources().getColor(R.color.main_color));
				mTvEducation.setText("未通过");
			} else if (0 == isApprovalDegree) {

				mTvEducation.setText("审核中");
				mTvEducation.setTextColor(getResources().getColor(R.color.main_color));

			}


			// Uses the same rule again for the teacher certificate, keyed on
			// TearcherCertificateLink and isApprovalTC.
			if (StringUtil.isEmpty(mTearcherCertificateLink)) {// 教师从业证书


				mTvTeacher.setText("未认证");
				mTvTeacher.setTextColor(getResources().getColor(R.color.main_color));

			} else if (2 == isApprovalTC) {

				mTvTeacher.setText("已认证");

			} else if (1 == isApprovalTC) {
				mTvTeacher.setTextColor(getResources().getColor(R.color.main_color));
				mTvTeacher.setText("未通过");

			} else if (0 == isApprovalTC) {
				mTvTeacher.setText("审核中");

				mTvTeacher.setTextColor(getResources().getColor(R.color.main_color));
			}




		}

	}
}
