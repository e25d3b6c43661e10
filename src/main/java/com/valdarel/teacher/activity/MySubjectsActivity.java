/*
 * Lets a teacher build a teaching subject by picking a stage, grades and subjects from three
 * drop-down lists, save it to the server, and view or delete the subjects already saved. onCreate
 * builds fixed item lists and three popups. Picking a stage rebuilds the grade list and clears all
 * later picks, each grade tap rebuilds the subject list from the checked grades, and each tap
 * writes the checked values into the matching TextView. Those TextViews are the shared state:
 * save() reads them, rejects any that still shows a placeholder, and sends stage/grades/subjects.
 * The saved list is fetched on every resume and again after each successful save or delete.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.CourseNameAdapter;
import com.valdarel.teacher.adapter.CourseNameAdapter.DeleteViewListener;
import com.valdarel.teacher.adapter.SubjectAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.CourseNameEntity;
import com.valdarel.teacher.entity.ItemBean;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * 授课科目界面
 */
public class MySubjectsActivity extends BaseActivity implements OnClickListener {
	/** 学段 **/
	private TextView tv_stage;
	/** 年级 **/
	private TextView tv_grade;
	/** 学科 **/
	private TextView tv_subject;
	/** 保存 **/
	private IButtonView mIButtonViewSave;
	/**
	 * Adapters for the stage, grade and subject popups. The grade and subject adapters are
	 * replaced whenever the stage or the grades change, and stay null until then; onClick uses
	 * that null to refuse to open their popups.
	 */
	private SubjectAdapter adapter_stage;
	private SubjectAdapter adapter_grade;
	private SubjectAdapter adapter_course;
	/**
	 * One popup per picker, each built once in onCreate and shown below its TextView from onClick.
	 */
	private PopupWindow pw1;
	private PopupWindow pw2;
	private PopupWindow pw3;
	private ListView lv1;
	private ListView lv2;
	private ListView lv3;

	private ArrayList<ItemBean> mList_stage = new ArrayList<ItemBean>();

	/**
	 * Grade lists per stage. In the middle and high lists the fourth item is the exam year, which
	 * setCourse reads at index 3 to pick a subject list.
	 */
	private ArrayList<ItemBean> mList_primary_grade = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_middle_grade = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_grade = new ArrayList<ItemBean>();

	private ArrayList<ItemBean> mList_primary_course = new ArrayList<ItemBean>();

	/**
	 * Middle and high stages each have three subject lists: regular, exam-only, and the two
	 * concatenated. setCourse chooses among them from the checked grades.
	 */
	private ArrayList<ItemBean> mList_middle_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_middle_exam_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_middle_and_exam_course = new ArrayList<ItemBean>();

	private ArrayList<ItemBean> mList_high_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_exam_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_and_exam_course = new ArrayList<ItemBean>();

	// 判断点击的是年级还是科目（tag=1:是年级；tag=2：是科目）
	private int mTvTag;
	// 选择内容为空时决定恢复的提示文字（1:年级；2:科目）
	private int mDataToTvTag;
	/**
	 * Loading dialogs for fetching the list (mDialog), saving (mDialog2) and deleting (mDialog1).
	 * Each is dismissed in both callbacks of its request.
	 */
	private Dialog mDialog;
	private Dialog mDialog2;
	/**
	 * Current user id, sent as teacherID with every request.
	 */
	private String mUserId;
	/**
	 * Index of the picked stage (0 primary, 1 middle, 2 high), read by correlationAdapter.
	 */
	private int mTag_stage;
	/** mListView显示授课名称 **/
	private List<CourseNameEntity.CourseName> mListCourseName;
	private ListView mListviewCourseName;
	private LinearLayout mLayoutCourseName;
	private CourseNameAdapter mCourseNameAdapter;

	private Dialog mAlertDialog;
	/**
	 * PKID of a saved subject. It is set to the first row on each load, and to the row being
	 * deleted before the delete request builds its URL.
	 */
	private int pkid;
	private Dialog mDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// The three loading dialogs are created hidden and shown only while their request runs.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		mDialog1 = DialogFactory.lodingDialogWithoutShow(this, R.string.delete_dialog);
		mDialog2 = DialogFactory.lodingDialogWithoutShow(this, R.string.save);
		setContentView(R.layout.activity_subjects);
		initTitle();
		// initView must run before setListener and before any popup callback, because those use
		// the TextViews it looks up.
		initView();
		// 让所有的元素都有值
		initAllData();
		// 创建PopupWindow
		createStatePopupWIn();
		// The grade and subject popups get their adapters later, from the stage and grade tap
		// callbacks.
		createGradePopupWIn();
		createCoursePopupWIn();
		setListener();
	}

	/**
	 * Fills the fixed item lists once. ItemBean ids restart at 1 in every list, so an id
	 * identifies an item only within its own list. The selection is carried by the values, which
	 * setDataToTv joins into the TextViews.
	 */
	private void initAllData() {
		mList_stage.add(new ItemBean(0, "小学", false));
		mList_stage.add(new ItemBean(1, "初中", false));
		mList_stage.add(new ItemBean(2, "高中", false));

		mList_primary_grade.add(new ItemBean(1, "一年级", false));
		mList_primary_grade.add(new ItemBean(2, "二年级", false));
		mList_primary_grade.add(new ItemBean(3, "三年级", false));
		mList_primary_grade.add(new ItemBean(4, "四年级", false));
		mList_primary_grade.add(new ItemBean(5, "五年级", false));
		mList_primary_grade.add(new ItemBean(6, "六年级", false));

		mList_middle_grade.add(new ItemBean(1, "初一", false));
		mList_middle_grade.add(new ItemBean(2, "初二", false));
		mList_middle_grade.add(new ItemBean(3, "初三", false));
		mList_middle_grade.add(new ItemBean(4, "中考", false));

		mList_high_grade.add(new ItemBean(1, "高一", false));
		mList_high_grade.add(new ItemBean(2, "高二", false));
		mList_high_grade.add(new ItemBean(3, "高三", false));
		mList_high_grade.add(new ItemBean(4, "高考", false));

		mList_primary_course.add(new ItemBean(1, "语文", false));
		mList_primary_course.add(new ItemBean(2, "数学", false));
		mList_primary_course.add(new ItemBean(3, "英语", false));
		mList_primary_course.add(new ItemBean(4, "奥数", false));

		mList_middle_course.add(new ItemBean(1, "语文", false));
		mList_middle_course.add(new ItemBean(2, "数学", false));
		mList_middle_course.add(new ItemBean(3, "英语", false));
		mList_middle_course.add(new ItemBean(4, "物理", false));
		mList_middle_course.add(new ItemBean(5, "化学", false));
		mList_middle_course.add(new ItemBean(6, "历史", false));
		mList_middle_course.add(new ItemBean(7, "政治", false));
		mList_middle_course.add(new ItemBean(8, "地理", false));
		mList_middle_course.add(new ItemBean(9, "生物", false));
		mList_middle_course.add(new ItemBean(10, "自然科学", false));
		mList_middle_course.add(new ItemBean(11, "英文版数学", false));
		mList_middle_course.add(new ItemBean(12, "英文版物理", false));
		mList_middle_course.add(new ItemBean(13, "英文版化学", false));
		mList_middle_course.add(new ItemBean(14, "奥数", false));

		mList_middle_exam_course.add(new ItemBean(1, "中考语文", false));
		mList_middle_exam_course.add(new ItemBean(2, "中考数学", false));
		mList_middle_exam_course.add(new ItemBean(3, "中考英语", false));
		mList_middle_exam_course.add(new ItemBean(4, "中考物理", false));
		mList_middle_exam_course.add(new ItemBean(5, "中考化学", false));
		mList_middle_exam_course.add(new ItemBean(6, "中考历史", false));
		mList_middle_exam_course.add(new ItemBean(7, "中考政治", false));
		mList_middle_exam_course.add(new ItemBean(8, "中考地理", false));
		mList_middle_exam_course.add(new ItemBean(9, "中考生物", false));
		mList_middle_exam_course.add(new ItemBean(10, "中考文综", false));
		mList_middle_exam_course.add(new ItemBean(11, "中考理综", false));
		mList_middle_exam_course.add(new ItemBean(12, "中考择校", false));

		// The combined lists hold the same ItemBean objects as the two lists they are built from,
		// so checking an item in one also checks it in the other. The combined middle list has 14
		// + 12 = 26 entries, and the combined high list has 17 + 16 = 33.
		mList_middle_and_exam_course.addAll(mList_middle_course);
		mList_middle_and_exam_course.addAll(mList_middle_exam_course);

		mList_high_course.add(new ItemBean(1, "语文", false));
		mList_high_course.add(new ItemBean(2, "数学", false));
		mList_high_course.add(new ItemBean(3, "英语", false));
		mList_high_course.add(new ItemBean(4, "物理", false));
		mList_high_course.add(new ItemBean(5, "化学", false));
		mList_high_course.add(new ItemBean(6, "历史", false));
		mList_high_course.add(new ItemBean(7, "政治", false));
		mList_high_course.add(new ItemBean(8, "地理", false));
		mList_high_course.add(new ItemBean(9, "生物", false));
		mList_high_course.add(new ItemBean(10, "文综", false));
		mList_high_course.add(new ItemBean(11, "理综", false));
		mList_high_course.add(new ItemBean(12, "英文版数学", false));
		mList_high_course.add(new ItemBean(13, "英文版物理", false));
		mList_high_course.add(new ItemBean(14, "英文版化学", false));
		mList_high_course.add(new ItemBean(15, "奥数", false));
		mList_high_course.add(new ItemBean(16, "生命科学", false));
		mList_high_course.add(new ItemBean(17, "信息技术", false));

		mList_high_exam_course.add(new ItemBean(1, "高考语文", false));
		mList_high_exam_course.add(new ItemBean(2, "高考数学", false));
		mList_high_exam_course.add(new ItemBean(3, "高考英语", false));
		mList_high_exam_course.add(new ItemBean(4, "高考物理", false));
		mList_high_exam_course.add(new ItemBean(5, "高考化学", false));
		mList_high_exam_course.add(new ItemBean(6, "高考生物", false));
		mList_high_exam_course.add(new ItemBean(7, "高考历史", false));
		mList_high_exam_course.add(new ItemBean(8, "高考政治", false));
		mList_high_exam_course.add(new ItemBean(9, "高考地理", false));
		mList_high_exam_course.add(new ItemBean(10, "高考理综", false));
		mList_high_exam_course.add(new ItemBean(11, "高考文综", false));
		mList_high_exam_course.add(new ItemBean(12, "高考志愿", false));
		mList_high_exam_course.add(new ItemBean(13, "高考艺考文化课", false));
		mList_high_exam_course.add(new ItemBean(14, "高考港澳面试", false));
		mList_high_exam_course.add(new ItemBean(15, "高考心理辅导", false));
		mList_high_exam_course.add(new ItemBean(16, "影视高考", false));

		mList_high_and_exam_course.addAll(mList_high_course);
		mList_high_and_exam_course.addAll(mList_high_exam_course);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loading dialog is shown on every resume, so the saved list is refetched each time
		// the screen comes back to the foreground.
		mDialog.show();
		initData();
	}

	private void createStatePopupWIn() {
		View view = View.inflate(this, R.layout.popwindow_grade_subject, null);
		lv1 = (ListView) view.findViewById(R.id.lv_stage);
		adapter_stage = new SubjectAdapter(this, mList_stage, 1);
		lv1.setAdapter(adapter_stage);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 1.记录状态
				tv_stage.setText(adapter_stage.getListData().get(position).value);
				// Kept for correlationAdapter, which picks the subject list by stage.
				mTag_stage = position;
				// 2.教材年级
				if (position == 0) {
					adapter_grade = new SubjectAdapter(MySubjectsActivity.this, mList_primary_grade, 2);
					lv2.setAdapter(adapter_grade);
				} else if (position == 1) {
					adapter_grade = new SubjectAdapter(MySubjectsActivity.this, mList_middle_grade, 2);
					lv2.setAdapter(adapter_grade);
				} else if (position == 2) {
					adapter_grade = new SubjectAdapter(MySubjectsActivity.this, mList_high_grade, 2);
					lv2.setAdapter(adapter_grade);
				}
				// Restores the placeholder texts, because the earlier grade and subject picks
				// belong to the old stage. save() rejects these placeholders.
				tv_grade.setText("年级选择");
				tv_subject.setText("科目选择");
				// The subject list belonged to the earlier stage; a grade of this one builds it anew.
				adapter_course = null;
				// Clears check marks left on the shared grade and subject lists, so coming back to
				// a stage shows nothing checked.
				initGrade();
				initCourse();
				// 3.消失popwindow
				pw1.dismiss();
			}
		});
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup, or the back key, dismiss it.
		pw1 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pw1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw1.setOutsideTouchable(true);
		pw1.setSplitTouchEnabled(true);
		pw1.setFocusable(true);
	}

	private void createGradePopupWIn() {
		View view = View.inflate(this, R.layout.popwindow_grade_subject, null);
		lv2 = (ListView) view.findViewById(R.id.lv_stage);
		lv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 1.记录状态
				ItemBean itemBean = (ItemBean) adapter_grade.getItem(position);
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_second);
				if (itemBean.isChecked) {
					itemBean.isChecked = false;
				} else {
					itemBean.isChecked = true;
				}
				cb.setChecked(itemBean.isChecked);
				// Tells setDataToTv to restore the grade placeholder if this tap unchecked the
				// last grade.
				mDataToTvTag = 1;
				setDataToTv(tv_grade, adapter_grade.getListData());
				// 2.针对不同的年级，决定着不同的科目
				correlationAdapter(position);
			}


		});
		pw2 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pw2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw2.setOutsideTouchable(true);
		pw2.setSplitTouchEnabled(true);
		pw2.setFocusable(true);
		pw2.setContentView(view);
	}

	private void createCoursePopupWIn() {
		View view = View.inflate(this, R.layout.popwindow_grade_subject, null);
		lv3 = (ListView) view.findViewById(R.id.lv_stage);
		lv3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same toggle as in the grade popup. adapter_course is non-null here because
				// onClick opens this popup only after a grade tap has created it.
				ItemBean itemBean = (ItemBean) adapter_course.getItem(position);
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_second);
				if (itemBean.isChecked) {
					itemBean.isChecked = false;
				} else {
					itemBean.isChecked = true;
				}
				cb.setChecked(itemBean.isChecked);
				mDataToTvTag = 2;
				// 拿到数据给tv_subject
				setDataToTv(tv_subject, adapter_course.getListData());
			}
		});
		pw3 = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pw3.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw3.setOutsideTouchable(true);
		pw3.setSplitTouchEnabled(true);
		pw3.setFocusable(true);
		pw3.setContentView(view);
	}



	/**
	 * Rebuilds the subject list after each grade tap. All subject checks are cleared first, so
	 * changing the grades always discards the subject picks. Primary always uses its single list;
	 * middle and high go through setCourse.
	 */
	private void correlationAdapter(int position) {
		initCourse();
		if (mTag_stage == 0) {
			adapter_course = new SubjectAdapter(MySubjectsActivity.this, mList_primary_course, 2);
			lv3.setAdapter(adapter_course);
		} else if (mTag_stage == 1) {
			setCourse(adapter_grade, mList_middle_course, mList_middle_exam_course, mList_middle_and_exam_course);
		} else if (mTag_stage == 2) {
			setCourse(adapter_grade, mList_high_course, mList_high_exam_course, mList_high_and_exam_course);
		}
		// mTvTag is 1 when the grade popup was opened from tv_grade, so the subject text goes back
		// to its placeholder to match the cleared checks.
		if (mTvTag == 1) {
			tv_subject.setText("科目选择");
		}
	}

	/**
	 * Fetches the teacher's saved subjects and hands the parsed result to processData. Called on
	 * resume and after a successful save or delete.
	 */
	private void initData() {
		String url = Constant.GETTEACHERCLASSCOURSE;
		// logUrl is only logged. The request itself sends teacherID as a POST body parameter.
		String logUrl = Constant.GETTEACHERCLASSCOURSE + "&teacherID=" + mUserId;
		XFLog.e("授课科目数据url===", logUrl);
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);
		mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mDialog.dismiss();
				showShortCenterToast(R.string.Network_error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mDialog.dismiss();
				XFLog.e("授课科目数据", arg0.result);
				// fastjson maps the response body onto CourseNameEntity; processData then reads
				// its sign and value.
				CourseNameEntity mCourseNameInfo = JSON.parseObject(arg0.result, CourseNameEntity.class);
				// 处理数据
				processData(mCourseNameInfo);
			}
		});
	}


	private void setListener() {
		tv_stage.setOnClickListener(this);
		tv_grade.setOnClickListener(this);
		tv_subject.setOnClickListener(this);

		// The save button is a custom view with its own listener, separate from the onClick
		// switch.
		mIButtonViewSave.setButtonOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();// 保存
			}
		});
	}



	private void initView() {
		// mListCourseName is still null here. The adapter receives the loaded list from
		// processData once a load succeeds.
		mLayoutCourseName = (LinearLayout) findViewById(R.id.layout_course_name);
		mListviewCourseName = (ListView) findViewById(R.id.listview_coursename);
		mCourseNameAdapter = new CourseNameAdapter(this, mListCourseName, mDeleteViewListener);
		mCourseNameAdapter.setmListCourseName(mListCourseName);
		mListviewCourseName.setAdapter(mCourseNameAdapter);


		mIButtonViewSave = (IButtonView) findViewById(R.id.ibv_save);
		mIButtonViewSave.setButtonName("保存");
		tv_stage = (TextView) findViewById(R.id.tv_stage);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		this.setHeadViewVisibility(View.VISIBLE);
		this.setCenterText(R.string.me_subjects);
		this.setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	/**
	 * 返回键监听
	 */
	private OnClickListener mLeftLayoutOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 删除某一授课科目的接口监听
	 */
	private DeleteViewListener mDeleteViewListener = new DeleteViewListener() {

		@Override
		public void onDeleteClick(int position, View view) {
			RemoveCourseName(position, view);
		}
	};

	/**
	 * 删除授课科目前的确认对话框
	 */
	private void RemoveCourseName(final int position, final View view) {
		// Only the second listener sends the delete; the first only closes the dialog.
		DialogFactory.showMessageDialogChoose(this, "删除该授课科目？", Gravity.CENTER, new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		}, new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				commitRemoveCourseName(position, view);
			}

		}, View.GONE, View.VISIBLE, "取消", "确定", 18, "提示");
	}

	/**
	 * 删除某一授课科目的网络请求
	 */
	private void commitRemoveCourseName(final int position, View view) {

		mDialog1.show();
		// position indexes mListCourseName as last set by processData, and the PKID of that row
		// identifies the record to delete.
		pkid = mListCourseName.get(position).PKID;
		// teacherID and PKID are sent in the query string of a GET request.
		String url = Constant.DELETETEACHERCLASSCOURSE + "&teacherID=" + mUserId + "&PKID=" + pkid;
		XFLog.e("删除授课科目url", url);
		mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog1.dismiss();
				Action_entity mActionEntity = JSON.parseObject(responseInfo.result, Action_entity.class);
				// Sign "1" means success. The row is removed locally at once, and then the whole
				// list is refetched.
				if (mActionEntity.getSign().equals("1")) {                  // 成功
					mListCourseName.remove(position);
					mCourseNameAdapter.notifyDataSetChanged();
					initData();
					showShortCenterToast("删除授课科目成功");
				} else {
					showShortCenterToast("删除授课科目失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog1.dismiss();
				XFLog.e("删除授课科目url", msg);
				showShortCenterToast(R.string.network_isnot_available);
			}
		});

	}

	/**
	 * Replaces mListCourseName with the server list on every load with a sign of "1". An empty
	 * list or another sign hides the layout with INVISIBLE, which keeps its space.
	 */
	private void processData(CourseNameEntity mCourseNameInfo) {
		String sign = mCourseNameInfo.sign;
		if (sign.equals("1")) {
			mListCourseName = mCourseNameInfo.value;
			XFLog.e("授课区域数据size", mListCourseName.size() + "");
			if (mListCourseName.size() == 0) {
				mLayoutCourseName.setVisibility(View.INVISIBLE);
			} else {
				pkid = mListCourseName.get(0).PKID;
				mLayoutCourseName.setVisibility(View.VISIBLE);
				mCourseNameAdapter.setmListCourseName(mListCourseName);
			}
		} else {
			mLayoutCourseName.setVisibility(View.INVISIBLE);
			showShortCenterToast(R.string.Network_error);
		}
	}

	/**
	 * Checks the three TextViews in order and stops at the first that still shows its placeholder.
	 * Otherwise it sends all three joined by "/". For example, stage 初中, grades 初一 and 中考, and
	 * subjects 语文 and 中考语文 give CourseTypeName=初中/初一,中考/语文,中考语文.
	 */
	private void save() {
		final String mTvStage = tv_stage.getText().toString().trim();
		final String mTvGrade = tv_grade.getText().toString().trim();
		final String mTvSubject = tv_subject.getText().toString().trim();
		if (mTvStage.equals("学龄选择")) {
			showShortCenterToast("请选择学龄");
		} else if (mTvGrade.equals("年级选择")) {
			showShortCenterToast("请选择年级");
		} else if (mTvSubject.equals("科目选择")) {
			showShortCenterToast("请选择科目");
		} else {
			mDialog2.show();
			final String url = Constant.ADDTEACHERCLASSCOURSE + "&teacherID=" + mUserId + "&CourseTypeName=" + mTvStage
					+ "/" + mTvGrade + "/" + mTvSubject;
			XFLog.e("发布课程科目的url====", url);
			mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					mDialog2.dismiss();
					showShortCenterToast(R.string.Network_error);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					mDialog2.dismiss();
					Action_entity mActionEntity = JSON.parseObject(arg0.result, Action_entity.class);
					// On success the picks stay on screen; only the saved list is reloaded.
					if (mActionEntity.getSign().equals("1")) {
						showShortCenterToast("保存成功");
						initData();
					} else {
						showShortCenterToast(R.string.connect_failuer_toast);
					}
				}
			});
		}
	}

	/**
	 * Unchecks every grade of all three stages. The lists live as long as the activity and keep
	 * their flags between stage changes.
	 */
	private void initGrade() {
		for (ItemBean item : mList_primary_grade) {
			item.isChecked = false;
		}
		for (ItemBean item : mList_middle_grade) {
			item.isChecked = false;
		}
		for (ItemBean item : mList_high_grade) {
			item.isChecked = false;
		}
	}

	/**
	 * Unchecks subjects across all stages. Every combined list holds only objects from its regular
	 * and exam lists, so the lists cleared here together reach every subject object of every
	 * stage.
	 */
	private void initCourse() {
		for (ItemBean item : mList_primary_course) {
			item.isChecked = false;
		}
		for (ItemBean item : mList_middle_course) {
			item.isChecked = false;
		}
		for (ItemBean item : mList_middle_exam_course) {
			item.isChecked = false;
		}
		for (ItemBean item : mList_high_course) {
			item.isChecked = false;
		}
		for (ItemBean item : mList_high_and_exam_course) {
			item.isChecked = false;
		}
	}

	/**
	 * Joins the values of the checked items with commas and puts them in the TextView. content is
	 * longer than one character only when at least one item is checked, since each checked item
	 * adds its value and a comma. For example, 初一 and 中考 give "初一,中考," and the trailing comma is
	 * cut. With nothing checked, the placeholder chosen by mDataToTvTag is shown instead.
	 */
	private void setDataToTv(TextView textview, ArrayList<ItemBean> listData) {
		String content = "";
		for (ItemBean bean : listData) {
			if (bean.isChecked) {
				content += bean.value + ",";
			}
		}
		if (content.length() > 1) {
			content = content.substring(0, content.length() - 1);
			textview.setText(content);
		} else {
			if (1 == mDataToTvTag) {
				textview.setText("年级选择");
			} else if (2 == mDataToTvTag) {
				textview.setText("科目选择");
			}
		}
	}

	/**
	 * Chooses the subject list from the grade flags at indexes 0 to 3, so the grade list needs at
	 * least four items, as the middle and high lists have. Any of the first three with the exam
	 * grade gives mList3; any of them without it gives mList1; only the exam grade gives mList2;
	 * nothing checked gives mList3. For example, 初二 and 中考 checked select the middle combined list
	 * of 26 subjects.
	 */
	private void setCourse(SubjectAdapter adapter, ArrayList<ItemBean> mList1, ArrayList<ItemBean> mList2,
			ArrayList<ItemBean> mList3) {
		ArrayList<ItemBean> list = adapter.getListData();
		ItemBean bean1 = list.get(0);
		ItemBean bean2 = list.get(1);
		ItemBean bean3 = list.get(2);
		ItemBean bean4 = list.get(3);
		if (bean1.isChecked || bean2.isChecked || bean3.isChecked) {
			if (!bean4.isChecked) {
				adapter_course = new SubjectAdapter(MySubjectsActivity.this, mList1, 2);
			} else {
				adapter_course = new SubjectAdapter(MySubjectsActivity.this, mList3, 2);
			}
		} else {
			// In this branch the first three grades are already unchecked, so the choice depends
			// only on the exam grade.
			if (!bean1.isChecked && !bean2.isChecked && !bean3.isChecked && bean4.isChecked) {
				adapter_course = new SubjectAdapter(MySubjectsActivity.this, mList2, 2);
			} else {
				adapter_course = new SubjectAdapter(MySubjectsActivity.this, mList3, 2);
			}
		}
		lv3.setAdapter(adapter_course);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_stage:
			pw1.showAsDropDown(tv_stage);
			break;
		case R.id.tv_grade:
			// Recorded before the null check, so correlationAdapter knows the grade popup was the
			// one opened.
			mTvTag = 1;
			if (adapter_grade == null) {
				showShortCenterToast("请选择学龄");
			} else {
				pw2.showAsDropDown(tv_grade);
			}
			break;
		case R.id.tv_subject:
			mTvTag = 2;
			// adapter_course stays null until a grade row of the picked stage has been tapped.
			if (adapter_course == null) {
				showShortCenterToast("请选择年级");
			} else {
				pw3.showAsDropDown(tv_subject);
			}
			break;
		}
	}

}
