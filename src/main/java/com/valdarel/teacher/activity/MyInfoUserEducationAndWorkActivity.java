/*
 * Shows a teacher's education or work history, depending on the "skip_flag" extra
 * ("from_education" or "from_work") read in onCreate. Each time the screen resumes, initData hides
 * every view, shows a loading dialog and POSTs the teacher ID with a type code. On success the
 * JSON is parsed with fastjson, and processData either fills the list adapter or shows a
 * mode-specific empty image. Both adding an entry and tapping an item's edit action open
 * MyInfoUserEducationAndWorkEditActivity with the same skip_flag; returning from it triggers
 * onResume and so a fresh load.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.EducationAndWorkAdapter;
import com.valdarel.teacher.adapter.EducationAndWorkAdapter.EditEducationListener;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.EducationInfoEntity;
import com.valdarel.teacher.entity.EducationInfoEntity.EducationInfo;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;

/**
 *  Description: 个人信息 教育经历 工作经历
 */

public class MyInfoUserEducationAndWorkActivity extends BaseActivity implements OnClickListener{
	
	private String mUserId;
	/**
	 * Starts empty and is later replaced, not mutated, by processData. The edit listener looks up
	 * rows in this field, so it must stay the same list the adapter was last given.
	 */
	private ArrayList<EducationInfo> mListEducationExperience = new ArrayList<EducationInfo>();
	private EducationAndWorkAdapter mEducationAdapter;
	private ListView mListView;
	private String mFromValue;
	private ImageView mImageNoEducation,mImageNoData;
	private TextView mTextShowNoData,mTextTitle;
	private Dialog mDialog;
	private String url,logUrl;// 路径
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_info_user_education_work);
    	mUserId = XFApplication.getInstance().getCurrentUserId();
    	// The caller must supply an extras bundle holding "skip_flag", since initView and the
    	// other methods call equals on the value without a null check.
    	mFromValue = this.getIntent().getExtras().getString("skip_flag");
    	// Created once but not shown here. initData shows it and both request callbacks dismiss
    	// it, so every show is paired with exactly one dismiss.
    	mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
    	initTitle();
    	initView();
    }
    
    private void initView() {
    	mImageNoEducation = (ImageView) findViewById(R.id.image_no_education);
    	mImageNoData = (ImageView) findViewById(R.id.imv_nodata);
    	mTextShowNoData = (TextView) findViewById(R.id.tv_nodata_show);
    	mTextTitle = (TextView) findViewById(R.id.text_title);
    	if (mFromValue.equals("from_education")) {// 教育经历
    		mTextTitle.setText("添加教育经历");
			setCenterText("教育经历");
		} else if (mFromValue.equals("from_work")) {//工作经历
			mTextTitle.setText("添加工作经历");
			setCenterText("工作经历");
		}
    	this.findViewById(R.id.text_add).setOnClickListener(this);
    	mListView = (ListView) findViewById(R.id.listview_user_education);
    	mEducationAdapter = new EducationAndWorkAdapter(this, mListEducationExperience,mEditEducationListener, mFromValue);
    	mListView.setAdapter(mEducationAdapter);
    	// All four result views start hidden. onResume always follows onCreate, so the first
    	// request decides which of them becomes visible.
    	mListView.setVisibility(View.GONE);
    	mImageNoEducation.setVisibility(View.GONE);
        mImageNoData.setVisibility(View.GONE);
        mTextShowNoData.setVisibility(View.GONE);
	}

	// 当从 其他界面跳回此界面时 手动刷新
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume is what brings in entries added or edited in the edit
		// activity, since nothing is passed back from it.
		initData();
	}
	
	/**
	 * 标题
	 */
	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}
	
	/**
	 * 获取教育经历/工作经历 数据
	 */
	private void initData() {
		mListView.setVisibility(View.GONE);
		mImageNoEducation.setVisibility(View.GONE);
    	mImageNoData.setVisibility(View.GONE);
    	mTextShowNoData.setVisibility(View.GONE);
		mDialog.show();
		RequestParams params = new RequestParams();
		if (mFromValue.equals("from_education")) {
			// logUrl only feeds the log below. The request itself posts teacherID and the type code
			// (194 for education, 195 for work) as body parameters to the bare GETUSERDETAIL
			// address.
			logUrl = Constant.GETUSERDETAIL+"&teacherID="+mUserId+"&type="+194;
			url = Constant.GETUSERDETAIL;
			params.addBodyParameter("teacherID", mUserId);
			params.addBodyParameter("type", 194+"");
		} else if (mFromValue.equals("from_work")) {
			logUrl = Constant.GETUSERDETAIL+"&teacherID="+mUserId+"&type="+195;
			url = Constant.GETUSERDETAIL;
			params.addBodyParameter("teacherID", mUserId);
			params.addBodyParameter("type", 195+"");
		}
		XFLog.e("信息数据url===", logUrl);
		mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {// 失败  显示一个界面
				// On a network failure the generic no-data image and network-error text are shown.
				// The mode-specific empty image stays hidden, because initData hid it before
				// sending.
				mDialog.dismiss();
				mListView.setVisibility(View.GONE);
				mImageNoData.setVisibility(View.VISIBLE);
	        	mTextShowNoData.setVisibility(View.VISIBLE);
	        	mTextShowNoData.setText(R.string.net_exception_show);
				showLongCenterToast(R.string.Network_error);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				mDialog.dismiss();
				XFLog.e("教育信息数据===", result.result);
				// A sign of 1 means success. Any other sign only shows a toast, so the views stay
				// as initData left them, all hidden.
				EducationInfoEntity mEducationInfoEntity = JSON.parseObject(result.result, EducationInfoEntity.class);
				int sign = mEducationInfoEntity.getSign();
				if (1 == sign) {// 成功
					processData(mEducationInfoEntity);
				} else {
					showLongCenterToast(R.string.Network_error);
				}
			}
		});
	}
	
	private void processData(EducationInfoEntity mEducationInfoEntity) {
		// The field is replaced by the server's list. For example, three entries make the list
		// visible and are handed to the adapter. An empty list shows the education or work
		// placeholder image instead.
		mListEducationExperience = mEducationInfoEntity.getValue();
		if (mListEducationExperience.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mImageNoEducation.setVisibility(View.GONE);
			mImageNoData.setVisibility(View.GONE);
			mTextShowNoData.setVisibility(View.GONE);
			// The adapter is given the new list so that its rows and the positions used by
			// onEditClick refer to the same data.
			mEducationAdapter.setmListEducationExperience(mListEducationExperience);
		} else if (mListEducationExperience.size() == 0) {// 如果没有 教育经历/工作经历
			mListView.setVisibility(View.GONE);
			if (mFromValue.equals("from_education")) {
				mImageNoEducation.setImageResource(R.drawable.icon_user_edit_education);
			} else if (mFromValue.equals("from_work")) {
				mImageNoEducation.setImageResource(R.drawable.icon_user_edit_work);
			}
			
			mImageNoEducation.setVisibility(View.VISIBLE);
			mImageNoData.setVisibility(View.GONE);
			mTextShowNoData.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_add:
			Bundle mBundle = new Bundle();
			// "first_skip" marks a new entry. The edit path sends "second_skip" plus the row's
			// PKID instead.
			mBundle.putString("skip_flag_to", "first_skip");
			if (mFromValue.equals("from_education")) {// 教育经历
				mBundle.putString("skip_flag", "from_education");
			} else if (mFromValue.equals("from_work")) {//工作经历
				mBundle.putString("skip_flag", "from_work");
			}
			SkipActivityUtil.startIntent(this, MyInfoUserEducationAndWorkEditActivity.class, mBundle);
			break;

		default:
			break;
		}
	}

	/**
	 *  标题左边布局点击监听事件
	 */
	private OnClickListener mLeftLayoutOnClickListener = new OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        // Closing the screen is the back button's only action. No result is returned to the
	        // caller.
	        finish();
	    }
	};
	
    // 编辑教育经历的监听器
    private EditEducationListener mEditEducationListener = new EditEducationListener() {
		
		@Override
		public void onEditClick(int position, View view) {
			// The position comes from the adapter, whose list processData set to this same field,
			// so the ID matches the tapped row.
			int id = mListEducationExperience.get(position).getID();
			Bundle mBundle = new Bundle();
			mBundle.putInt("PKID", id);
			mBundle.putString("skip_flag_to", "second_skip");
			if (mFromValue.equals("from_education")) {// 教育经历
				mBundle.putString("skip_flag", "from_education");
			} else if (mFromValue.equals("from_work")) {//工作经历
				mBundle.putString("skip_flag", "from_work");
			}
			SkipActivityUtil.startIntent(MyInfoUserEducationAndWorkActivity.this, MyInfoUserEducationAndWorkEditActivity.class, mBundle);
		}
	};
	
}
