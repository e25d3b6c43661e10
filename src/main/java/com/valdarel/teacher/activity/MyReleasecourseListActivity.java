/*
 * Lists the courses that the current teacher has published. The list reloads on every onResume
 * with a POST to GETCOURSE that sends teacherID. Tapping a row or its edit button opens
 * MyReleasecourseActivity with that course's PKID, and the create button passes PKID 0. A delete
 * goes through a confirmation dialog and then a GET to DELETECOURSE, after which the row is
 * removed locally. mReleaseCourseInfoList is shared by all of these: adapter positions index into
 * it, and processData replaces it with the same list the adapter is given.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.CourseListAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.ReleaseCourseEntity;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的课程列表
 */
public class MyReleasecourseListActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mCourseListview;
	private String mUserId;
	private CourseListAdapter mCourseListAdapter;
	/**
	 * Starts empty. A successful load replaces it. A delete removes an entry from it and then
	 * calls notifyDataSetChanged, which relies on the adapter reading this same list.
	 */
	private List<ReleaseCourseEntity.ReleaseCourseInfo> mReleaseCourseInfoList = new ArrayList<ReleaseCourseEntity.ReleaseCourseInfo>();
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private Dialog mDialog, mDialog1;
	// 删除课程的对话框
	private Dialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once when the screen is created, and sent as teacherID on every reload.
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// 加载数据的progress
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		// 删除数据的progress
		mDialog1 = DialogFactory.lodingDialogWithoutShow(this,
				R.string.delete_dialog);
		setContentView(R.layout.activity_releasecourse_list);
		initTitle();
		initView();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_releasecourse_list);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {
		mCourseListview = (ListView) findViewById(R.id.listview_course_list);
		// The two listener fields are declared further down, but as field initializers they are
		// already set before onCreate runs, so the adapter gets non-null listeners.
		mCourseListAdapter = new CourseListAdapter(this, mDeleteViewListener,
				mEditViewListener);
		mCourseListview.setAdapter(mCourseListAdapter);
		mCourseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as an index into mReleaseCourseInfoList, so that
				// list must match what the adapter shows.
				int mPKID = mReleaseCourseInfoList.get(position).getPKID();
				String mCourseTitle = mReleaseCourseInfoList.get(position)
						.getCourseTitle();
				// 传值
				Bundle mBundle = new Bundle();
				mBundle.putInt("PKID", mPKID);
				XFLog.e("课程mPKID=====", mCourseTitle + mPKID);
				SkipActivityUtil.startIntent(MyReleasecourseListActivity.this,
						MyReleasecourseActivity.class, mBundle);
			}
		});
		findViewById(R.id.layout_release_course).setOnClickListener(this);
	}

	// 编辑View的点击事件
	private CourseListAdapter.EditViewListener mEditViewListener = new CourseListAdapter.EditViewListener() {

		@Override
		public void onEditClick(int position, View view) {
			// Does the same as a row tap: it opens the editor with this course's PKID.
			int mPKID = mReleaseCourseInfoList.get(position).getPKID();
			String mCourseTitle = mReleaseCourseInfoList.get(position)
					.getCourseTitle();
			// 传值
			Bundle mBundle = new Bundle();
			mBundle.putInt("PKID", mPKID);
			XFLog.e("课程mPKID=====", mCourseTitle + mPKID);
			SkipActivityUtil.startIntent(MyReleasecourseListActivity.this,
					MyReleasecourseActivity.class, mBundle);
		}
	};

	// 设置删除View的点击事件
	private CourseListAdapter.DeleteViewListener mDeleteViewListener = new CourseListAdapter.DeleteViewListener() {

		@Override
		public void onDeleteClick(int position, View view) {
			// Only asks for confirmation here; the server request is sent after the user confirms.
			RemoveCourse(position, view);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_release_course:
			// 点击创建课程
			Bundle mBundle = new Bundle();
			// PKID 0 marks a new course, while edits pass the real PKID of an existing one.
			mBundle.putInt("PKID", 0);
			SkipActivityUtil.startIntent(MyReleasecourseListActivity.this,
					MyReleasecourseActivity.class, mBundle);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refreshes the list after returning from
		// creating or editing a course.
		initData();
	}

	private void initData() {
		mDialog.show();
		String url = Constant.GETCOURSE;
		RequestParams params = new RequestParams();
		// teacherID goes in the POST body, not in the URL.
		params.addBodyParameter("teacherID", mUserId);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						showLongCenterToast(R.string.Network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						XFLog.e("授课科目数据", arg0.result);
						ReleaseCourseEntity mReleaseCourseInfo = JSON
								.parseObject(arg0.result,
										ReleaseCourseEntity.class);
						processData(mReleaseCourseInfo);
					}
				});
	}

	/**
	 * Here sign is a string and is compared with "1". The list field is replaced only with the
	 * list that the adapter is given.
	 */
	private void processData(ReleaseCourseEntity mReleaseCourseInfo) {
		String sign = mReleaseCourseInfo.getSign();
		XFLog.e("获取发布课程数据-------", mReleaseCourseInfo.getValue() + "");
		// Any sign other than "1" leaves the current list as it is and shows only the network
		// error toast.
		if (sign.equals("1")) {
			mReleaseCourseInfoList = mReleaseCourseInfo.getValue();
			mCourseListAdapter.setmReleaseCourseInfoList(mReleaseCourseInfoList);
		} else {
			showLongCenterToast(R.string.Network_error);
		}
	}

	// 删除课程
	private void RemoveCourse(final int position, final View view) {
		// 创建确认删除课程对话框
		DialogFactory.showMessageDialogChoose(
				MyReleasecourseListActivity.this, "删除该课程？",
				Gravity.CENTER,
				// 取消点击事件
				new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Cancel only closes the dialog, and the course stays in the list.
						sDialog.dismiss();
					}
				},
				// 确定点击事件
				new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// The confirmation dialog is closed before the delete request starts, so
						// only the progress dialog stays visible.
						sDialog.dismiss();
						commitRemoveCours(position, view);
					}
				},
				View.GONE, View.VISIBLE, "取消", "确定", 18f, "提示");
	}

	private void commitRemoveCours(final int position, View view) {
		mDialog1.show();
		// The PKID is looked up when the user confirms, using the position captured when delete
		// was tapped.
		int mPKID = mReleaseCourseInfoList.get(position).getPKID();
		// The parameter starts with "&", so DELETECOURSE must already carry a query part.
		String url = Constant.DELETECOURSE + "&PKID=" + mPKID;
		XFLog.e("删除课程url===", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog1.dismiss();
				Action_entity mActionEntity = JSON.parseObject(
						responseInfo.result, Action_entity.class);
				if (mActionEntity.getSign().equals("1")) {
					// Removes the row locally instead of reloading, using the same captured
					// position that chose the PKID.
					mReleaseCourseInfoList.remove(position);
					mCourseListAdapter.notifyDataSetChanged();
					showLongCenterToast("删除课程成功");
				} else {
					showLongCenterToast("删除课程失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog1.dismiss();
				XFLog.e("删除失败信息-----", msg);
				// A transport failure shows the "network not available" message, while a sign
				// other than "1" shows the delete failure text.
				showLongCenterToast(R.string.network_isnot_available);
			}
		});
	}

}
