/*
 * Lets a teacher create a new course or edit a stored one: stage, grades and subjects are picked
 * from three drop-down popups, then title, profile, hours, up to three prices and an optional
 * cover image are filled in. Selection state lives in the isChecked flags of in-memory ItemBean
 * lists, and the grade and subject adapters are rebuilt whenever the stage or the grades change.
 * The three selector labels are what save() reads and validates, and saveCourse sends everything
 * as one GET query string. When PKID is non-zero, onResume fetches the course, and processData
 * writes it back into the lists, adapters and fields. An image goes from the camera or gallery
 * through a 250 by 250 crop, is uploaded as a string, and its resulting path is kept for the save.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.SubjectAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.ItemBean;
import com.valdarel.teacher.entity.ReleaseCourseEntity;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.PhotoManager;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 老师发布课程首页
 */
public class MyReleasecourseActivity extends BaseActivity implements OnClickListener{
	/**
	 * Current user's id from the application; sent as teacherID when adding a course and placed in
	 * front of uploaded image names.
	 */
	private String mUserId;
	/**
	 * 0 means a new course saved through ADDCOURSE; any other value is the id of the course being
	 * edited, which onResume loads and saveCourse sends to UPDATECOURSE.
	 */
	private int mPKID;
	/**
	 * Progress dialog shown while the save request runs; both request callbacks dismiss it.
	 */
	private Dialog mDialog;
	private TextView tv_stage,tv_grade,tv_subject;
	private CheckBox mCheckCourseTeacher,mCheckCourseStudent,mCheckCourseXieshang;
	private EditText mEditCourseTitle,mEditCourseProfile,mEditCourseHours,mEditCourseTeacherMoney,mEditCourseStudentMoney,mEditCourseXieshangMoney;
	private Button mButtonPreview;
	private IButtonView mIButtonViewSave;
	/**
	 * Trimmed field text captured by save(); saveCourse may replace empty prices and hours with
	 * "-1" before they go into the URL.
	 */
	private String mCourseTitle,mCourseProfile,mCourseHours,mCourseTeacherMoney,mCourseStudentMoney,mCourseXieshangMoney;
	private String mTvStage,mTvGrade,mTvSubject;
	private SubjectAdapter adapter_stage,adapter_grade,adapter_course;
	/**
	 * Index into mList_stage of the chosen stage. It stays 0 until a stage is picked or an edited
	 * course is loaded.
	 */
	private int mTag_stage;//用于标记选中的是小学、初中还是高中
	private PopupWindow pw1,pw2,pw3;
	private ListView lv1,lv2,lv3;
	/**
	 * Filled by processData from the stored course; state being non-null is what stops onResume
	 * from loading again.
	 */
	private String state,grade,course;//回显的学龄、年级和科目
	/**
	 * Mirror the three price checkboxes; row clicks toggle them, processData sets them, and save()
	 * demands a price for every flag that is true.
	 */
	private boolean isCourseSType = false,isCourseTType = false,isCourseXType = false;

	//图片上传
	private Dialog dialog;
	/**
	 * Shows the cover image, either loaded from an edited course or just uploaded.
	 */
	private SimpleDraweeView mImagePreview;
	/**
	 * Name sent with an uploaded image; the crop result sets it to the user id followed by a
	 * timestamp, and it then becomes the last part of uploadpicturepath.
	 */
	private String fileName;
	/**
	 * Server-relative image path sent as PageImage; stays empty until an upload succeeds or an
	 * edited course supplies one.
	 */
	private String uploadpicturepath = "";
	/**
	 * Where the camera writes its photo; takepicture sets it just before launching the camera.
	 */
	private File tempFile;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Option lists for the three popups; each bean's isChecked flag is the selection state of that
	 * option.
	 */
	private ArrayList<ItemBean> mList_stage = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_primary_grade = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_middle_grade = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_grade = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_primary_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_middle_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_middle_exam_course = new ArrayList<ItemBean>();
	/**
	 * The combined lists hold the very ItemBean objects of the two lists added into them, so
	 * checking or clearing a bean shows in both places.
	 */
	private ArrayList<ItemBean> mList_middle_and_exam_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_exam_course = new ArrayList<ItemBean>();
	private ArrayList<ItemBean> mList_high_and_exam_course = new ArrayList<ItemBean>();
	/**
	 * Set to 1 when the grade field is tapped and 2 when the subject field is tapped.
	 */
	private int mTvTag = 0;//用于记录点击的哪一个
	/**
	 * Tells setDataToTv which placeholder to restore when nothing is checked: 1 for grade, 2 for
	 * subject.
	 */
	private int mDataToTvTag = 0;//将Adapter中的选取的数据,传递至TextView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = DialogFactory.lodingDialogWithoutShow(this,R.string.save);
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// The starting intent must carry extras; a missing "PKID" key reads as 0, which means a
		// new course.
		mPKID = getIntent().getExtras().getInt("PKID");
		setContentView(R.layout.activity_releasecourse);
		initTitle();
		// Views are found before the popups are built because the popup listeners write to
		// tv_stage, tv_grade and tv_subject.
		initView();
		// The option lists are filled before createStatePopupWIn wraps mList_stage in its adapter.
		initAllData();
		createStatePopupWIn();
		createGradePopupWIn();
		createCoursePopupWIn();
        setListener();
	}
	/**
	 * 创建学龄选择的PopupWin
	 */
	private void createStatePopupWIn() {
		View view = View.inflate(this,R.layout.popwindow_grade_subject, null);
		lv1 = (ListView) view.findViewById(R.id.lv_stage);
		adapter_stage = new SubjectAdapter(this,mList_stage,1);
		lv1.setAdapter(adapter_stage);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				tv_stage.setText(adapter_stage.getListData().get(position).value);
				// Positions 0, 1 and 2 follow mList_stage: primary, middle and high; mTag_stage
				// later selects the subject lists in correlationAdapter.
				mTag_stage = position;
				if(position == 0){
					adapter_grade = new SubjectAdapter(MyReleasecourseActivity.this,mList_primary_grade,2);
					lv2.setAdapter(adapter_grade);
				}else if(position == 1){
					adapter_grade = new SubjectAdapter(MyReleasecourseActivity.this,mList_middle_grade,2);
					lv2.setAdapter(adapter_grade);
				}else if(position == 2){
					adapter_grade = new SubjectAdapter(MyReleasecourseActivity.this,mList_high_grade,2);
					lv2.setAdapter(adapter_grade);
				}
				// Any stage pick, even the same stage again, drops earlier grades and subjects:
				// both labels return to their placeholders and every flag is cleared.
				tv_grade.setText("年级选择");
				tv_subject.setText("科目选择");
				// The subject list belonged to the earlier stage; a grade of this one builds it anew.
				adapter_course = null;
				initGrade();
				initCourse();
				pw1.dismiss();
			}
		});
		// Full width, and only as tall as the list needs.
		pw1 = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pw1.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		pw1.setOutsideTouchable(true);//设置是否允许PopupWin的范围之外触摸,只有设置了背景才有效
		pw1.setSplitTouchEnabled(true); //设置是否允许分散触屏事件
		pw1.setFocusable(true);// 获取焦点
	}
	/**
	 * 创建年级列表
	 */
	private void createGradePopupWIn() {
		View view = View.inflate(this,R.layout.popwindow_grade_subject, null);
		lv2 = (ListView) view.findViewById(R.id.lv_stage);
		lv2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Multi-select: each tap flips the bean and the row's own checkbox directly, and
				// the popup stays open for more picks.
				ItemBean itemBean = (ItemBean) adapter_grade.getItem(position);
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_second);
				if(itemBean.isChecked){
					itemBean.isChecked = false;
				}else{
					itemBean.isChecked = true;
				}
				cb.setChecked(itemBean.isChecked);
				mDataToTvTag = 1;
				// Rewrites the grade label from all checked grades, for example "初一,初二".
				setDataToTv(tv_grade,adapter_grade.getListData());
				// Which subject list applies depends on the checked grades, so it is rebuilt after
				// every grade tap, which also clears any subject picks.
				correlationAdapter(position);
			}
		});
		pw2 = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pw2.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		pw2.setOutsideTouchable(true);//设置是否允许PopupWin的范围之外触摸,只有设置了背景才有效
		pw2.setSplitTouchEnabled(true); //设置是否允许分散触屏事件
		pw2.setFocusable(true);// 获取焦点
		pw2.setContentView(view);
	}
	/**
	 * 创建科目列表
	 */
	private void createCoursePopupWIn() {
		View view = View.inflate(this,R.layout.popwindow_grade_subject, null);
		lv3 = (ListView) view.findViewById(R.id.lv_stage);
		lv3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Same toggle as for grades; subject picks change only the subject label and feed
				// nothing else.
				ItemBean itemBean = (ItemBean) adapter_course.getItem(position);
				CheckBox cb = (CheckBox) view.findViewById(R.id.cb_second);
				if(itemBean.isChecked){
					itemBean.isChecked = false;
				}else{
					itemBean.isChecked = true;
				}
				cb.setChecked(itemBean.isChecked);
				mDataToTvTag = 2;
				setDataToTv(tv_subject,adapter_course.getListData());
			}
		});
		pw3 = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pw3.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		pw3.setOutsideTouchable(true);//设置是否允许PopupWin的范围之外触摸,只有设置了背景才有效
		pw3.setSplitTouchEnabled(true); //设置是否允许分散触屏事件
		pw3.setFocusable(true);// 获取焦点
		pw3.setContentView(view);
	}
	/**
	 * 全部资料的初始化
	 */
	private void initAllData(){
		// Display values are matched by text against the stored category name in setDataStautus,
		// so renaming an option stops saved courses from loading it.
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
		// Index 3 of the middle and high grade lists is the exam entry; setCourse and
		// setDataStautus rely on that position.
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
		// Regular subjects first, then exam subjects.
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
	/**
	 * 依赖与Adapter的联动
	 */
	private void correlationAdapter(int position){
		// Clears every subject flag before the new subject adapter is installed, so picks from the
		// earlier list do not carry over.
		initCourse();
		// Primary has no exam grade, so it gets one subject list whatever grades are checked.
		if(mTag_stage == 0){
			adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_primary_course,2);
			lv3.setAdapter(adapter_course);
		}else if(mTag_stage == 1){
			setCourse(adapter_grade,mList_middle_course,mList_middle_exam_course,mList_middle_and_exam_course);
		}else if(mTag_stage == 2){
			setCourse(adapter_grade,mList_high_course,mList_high_exam_course,mList_high_and_exam_course);
		}
		// initCourse has just cleared all subject flags, so the label goes back to its
		// placeholder.
		if(mTvTag == 1){
			tv_subject.setText("科目选择");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loads the stored course until it has been shown once (state is its echoed stage), so
		// coming back from the camera, gallery or crop screen keeps the user's edits.
		if(mPKID != 0 && state == null){
			editData();
		}
	}
	private void initView(){
		mEditCourseTitle = (EditText) findViewById(R.id.edit_course_title);//课程标题
		mEditCourseProfile = (EditText) findViewById(R.id.edit_course_profile);//课程简介
		mEditCourseHours = (EditText) findViewById(R.id.edit_course_hours);//课时
		mEditCourseTeacherMoney = (EditText) findViewById(R.id.edit_course_teacher_money);//老师名义价格
		mEditCourseStudentMoney = (EditText) findViewById(R.id.edit_course_student_money);//学生支付价格
		mEditCourseXieshangMoney = (EditText) findViewById(R.id.edit_course_xieshang_money);//协商价格
		mButtonPreview = (Button) findViewById(R.id.ibv_preview);//预览
		mImagePreview = (SimpleDraweeView) findViewById(R.id.iv_preview);//预览
		mCheckCourseTeacher = (CheckBox) findViewById(R.id.check_course_teacher_type);
		mCheckCourseStudent = (CheckBox) findViewById(R.id.check_course_student_type);
		mCheckCourseXieshang = (CheckBox) findViewById(R.id.check_course_xieshang_type);
		findViewById(R.id.layout_course_teacher_type).setOnClickListener(this);
		findViewById(R.id.layout_course_student_type).setOnClickListener(this);
		findViewById(R.id.layout_course_xieshang_type).setOnClickListener(this);
		mEditCourseTeacherMoney.setOnClickListener(this);//老师名义
		mEditCourseStudentMoney.setOnClickListener(this);//学生支付
		mEditCourseXieshangMoney.setOnClickListener(this);//协商价格
		mIButtonViewSave = (IButtonView) findViewById(R.id.ibv_save);
		mIButtonViewSave.setButtonName("保存");
		tv_stage = (TextView) findViewById(R.id.tv_stage);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_subject = (TextView) findViewById(R.id.tv_subject);
	}

	private void setListener() {
        tv_stage.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        tv_subject.setOnClickListener(this);
        mIButtonViewSave.setButtonOnClick(new OnClickListener() { //IButtonView控件监听事件
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void initTitle(){
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_releasecourse);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}
	private OnClickListener mLeftLayoutOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 初始化Grade和subject的记录
	 */
	private void initGrade(){
		// All three grade lists are cleared, not only the current stage's, so switching stage
		// leaves no hidden checked grades behind.
		for(ItemBean value : mList_primary_grade){
			value.isChecked = false;
		}
		for(ItemBean value : mList_middle_grade){
			value.isChecked = false;
		}
		for(ItemBean value : mList_high_grade){
			value.isChecked = false;
		}
	}
	/**
	 * High exam beans are cleared through mList_high_and_exam_course, which holds the same
	 * objects; middle exam beans are cleared through their own list.
	 */
	private void initCourse(){
		for(ItemBean value : mList_primary_course){
			value.isChecked = false;
		}
		for(ItemBean value : mList_middle_course){
			value.isChecked = false;
		}
		for(ItemBean value : mList_middle_exam_course){
			value.isChecked = false;
		}
		for(ItemBean value : mList_high_course){
			value.isChecked = false;
		}
		for(ItemBean value : mList_high_and_exam_course){
			value.isChecked = false;
		}
	}
	/**
	 * Joins checked values with commas and drops the trailing one: 语文 and 数学 give "语文,数学," and
	 * then "语文,数学". With nothing checked the string stays empty and the placeholder selected by
	 * mDataToTvTag returns, which is the text save() rejects.
	 */
	private void setDataToTv(TextView textview,ArrayList<ItemBean> listData){
		String vaule = "";
		for(ItemBean bean : listData){
			if(bean.isChecked){
				vaule += bean.value + ",";
			}
		}
		if(vaule.length() > 1){
			vaule = vaule.substring(0,vaule.length()-1);
			textview.setText(vaule);
		}else{
			if(1 == mDataToTvTag){
				textview.setText("年级选择");
			}else if(2 == mDataToTvTag){
				textview.setText("科目选择");
			}
		}
	}
	/**
	 * 上传图片点击事件
	 * @param view
	 */
	public void loadpicture(View view){
		// The chooser dialog is built on the first call only and reused afterwards.
		if(dialog == null){
			dialog = new Dialog(this,R.style.custom_dialog);
			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			LayoutParams params = new LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
			// Window offsets for the dialog, as the existing comment on the next line notes.
			params.x = 120;
			params.y = 100;// 这里可以调整Dialog盒子的位置
			win.setAttributes(params);
			dialog.setContentView(R.layout.up_custom_dialog);
			// All four views send their clicks to this activity's onClick.
			dialog.findViewById(R.id.dialog_take_picture).setOnClickListener(this);
			dialog.findViewById(R.id.dialog_get_picture).setOnClickListener(this);
			dialog.findViewById(R.id.dialig_btn_cacel).setOnClickListener(this);
			dialog.findViewById(R.id.dialog_layout).setOnClickListener(this);
		}
		dialog.show();
	}
	/**
	 * 当PKID != 0的时候,回显数据
	 */
	private void editData(){
		// logUrl only goes to the log; the request itself is a POST with pkid in the body.
		String logUrl = Constant.GETCOURSEBYID + "&pkid=" +mPKID;
		String url = Constant.GETCOURSEBYID;
		RequestParams params = new RequestParams();
		params.addBodyParameter("pkid", mPKID + "");
		XFLog.e("编辑查询课程URL====",logUrl);
		mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				showLongCenterToast(R.string.Network_error);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 返回Json结果
				String jsonString = responseInfo.result;
				ReleaseCourseEntity mReleaseCourseInfo = JSON.parseObject(
						jsonString, ReleaseCourseEntity.class);
				processData(mReleaseCourseInfo);
			}
        });
	}

	private void processData(ReleaseCourseEntity mReleaseCourseInfo) {
		// Sign "1" means success, and only the first entry of the value list is used; any other
		// sign shows the network error toast.
		String sign = mReleaseCourseInfo.getSign();
		List<ReleaseCourseEntity.ReleaseCourseInfo> mReleaseCourseInfoList = mReleaseCourseInfo.getValue();
		if(sign.equals("1")){
			ReleaseCourseEntity.ReleaseCourseInfo releaseCourseInfo=  mReleaseCourseInfoList.get(0);
			// The category name holds the three parts saveCourse joins with "/", for example
			// "初中/初一,中考/数学,中考数学", giving stage, grade list and subject list.
			String[] mCategoryName = StringUtil.split(releaseCourseInfo.getCourseCategoryName(), "/");
			for(int i = 0; i < mCategoryName.length; i++){
				XFLog.e("返回课程数据====courseCategoryName", mCategoryName[i]+ "");
				state = mCategoryName[0];
				grade = mCategoryName[1];
				course = mCategoryName[2];
				tv_stage.setText(state);
				tv_grade.setText(grade);
				tv_subject.setText(course);
				// Rebuilds the checked flags and both adapters so the grade and subject popups
				// open with the stored choices.
				setDataStautus(mCategoryName);
			}
			String courseTitle = releaseCourseInfo.getCourseTitle();
			String remark = releaseCourseInfo.getRemark();
			int classNumber = releaseCourseInfo.getClassNumber();
			String pageImage = releaseCourseInfo.getPageImage();
			int consensusAddPrice = releaseCourseInfo.getConsensusAddPrice();
			int courseNowPrice = releaseCourseInfo.getCourseNowPrice();
			int courseOldPrice = releaseCourseInfo.getCourseOldPrice();
			mEditCourseTitle.setText(courseTitle);//课程标题
			mEditCourseProfile.setText(remark);//课程简介

			// -1 is what saveCourse sends for empty hours, so it shows as an empty field.
			if(-1 == classNumber){//课时
				mEditCourseHours.setText("");
			}else{
				mEditCourseHours.setText(classNumber + "");
			}
			// Keeping the stored path means saving without a new upload keeps the current cover
			// image.
			uploadpicturepath = pageImage;
			ImageUtils.ShowSimpleDraweeView(this, "http://203.0.113.10:9997/"+ pageImage, mImagePreview); //课程图片

			// For each price, -1 means not offered: checkbox off and field empty; otherwise the
			// checkbox and its flag are turned on, so save() insists on a value.
			if(-1 == consensusAddPrice){//协商价格
				mCheckCourseXieshang.setChecked(false);
				mEditCourseXieshangMoney.setText("");
			}else{
				mCheckCourseXieshang.setChecked(true);
				mEditCourseXieshangMoney.setText(consensusAddPrice + "");
				isCourseXType = true;
			}
			if (-1 == courseNowPrice) {//老师名义
				mCheckCourseTeacher.setChecked(false);
				mEditCourseTeacherMoney.setText("");
			} else {
				mCheckCourseTeacher.setChecked(true);
				mEditCourseTeacherMoney.setText(courseNowPrice + "");
				isCourseTType = true;
			}
			if(-1 == courseOldPrice){//学生支付
				mCheckCourseStudent.setChecked(false);
				mEditCourseStudentMoney.setText("");
			}else{
				mCheckCourseStudent.setChecked(true);
				mEditCourseStudentMoney.setText(courseOldPrice+"");
				isCourseSType = true;
			}
		}else{
			showLongCenterToast(R.string.Network_error);
		}

	}
	private void setDataStautus(String[] categoryName){
		// The name must split into at least three parts; fewer would fail on the index reads
		// below.
		if (categoryName != null && categoryName.length > 0) {
			String stage = categoryName[0];
			String[] grade = categoryName[1].split(",");
			String[] subject = categoryName[2].split(",");
			// Stage, grade and subject texts are matched against the option values; a stage
			// matching none of the three leaves mTag_stage and both adapters unchanged.
			if(stage.equals(mList_stage.get(0).value)){
				mTag_stage = 0;
				for(int i = 0; i < grade.length; i++){
					for(ItemBean value : mList_primary_grade){
						if(value.value.equals(grade[i])){
							value.isChecked = true;
						}
					}
				}
				adapter_grade = new SubjectAdapter(MyReleasecourseActivity.this,mList_primary_grade,2);
				lv2.setAdapter(adapter_grade);
				for(int i = 0; i < subject.length; i++){
					for(ItemBean value : mList_primary_course){
						if(value.value.equals(subject[i])){
							value.isChecked = true;
						}
					}
				}
				adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_primary_course,2);
				lv3.setAdapter(adapter_course);
			}else if(stage.equals(mList_stage.get(1).value)){
				mTag_stage = 1;
				for(int i = 0; i < grade.length; i++){
					for(ItemBean value : mList_middle_grade){
						if(value.value.equals(grade[i])){
							value.isChecked = true;
						}
					}
				}
				adapter_grade = new SubjectAdapter(MyReleasecourseActivity.this,mList_middle_grade,2);
				lv2.setAdapter(adapter_grade);
				// Same choice as setCourse: only regular grades give the regular list, only the
				// exam grade gives the exam list, any other mix the combined list. Grades 初一 and
				// 中考 select the combined list, and since it shares beans, checking there also
				// checks the originals.
				if((mList_middle_grade.get(0).isChecked || mList_middle_grade.get(1).isChecked || mList_middle_grade.get(2).isChecked) && !mList_middle_grade.get(3).isChecked){
					for(int i = 0; i < subject.length; i++){
						for(ItemBean value : mList_middle_course){
							if(value.value.equals(subject[i])){
								value.isChecked = true;
							}
						}
					}

					adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_middle_course,2);
					lv3.setAdapter(adapter_course);
				}else if(!mList_middle_grade.get(0).isChecked && !mList_middle_grade.get(1).isChecked && !mList_middle_grade.get(2).isChecked && mList_middle_grade.get(3).isChecked){
					for(int i = 0; i < subject.length; i++){
						for(ItemBean value : mList_middle_exam_course){
							if(value.value.equals(subject[i])){
								value.isChecked = true;
							}
						}
					}
					adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_middle_exam_course,2);
					lv3.setAdapter(adapter_course);
				}else{
					for(int i = 0; i < subject.length; i++){
						for(ItemBean value : mList_middle_and_exam_course){
							if(value.value.equals(subject[i])){
								value.isChecked = true;
							}
						}
					}
					adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_middle_and_exam_course,2);
					lv3.setAdapter(adapter_course);
				}
			}else if(stage.equals(mList_stage.get(2).value)){
				mTag_stage = 2;
				for(int i = 0; i < grade.length; i++){
					for(ItemBean value : mList_high_grade){
						if(value.value.equals(grade[i])){
							value.isChecked = true;
						}
					}
				}
				adapter_grade = new SubjectAdapter(MyReleasecourseActivity.this,mList_high_grade,2);
				lv2.setAdapter(adapter_grade);
				if((mList_high_grade.get(0).isChecked || mList_high_grade.get(1).isChecked || mList_high_grade.get(2).isChecked) && !mList_high_grade.get(3).isChecked){
					for(int i = 0; i < subject.length; i++){
						for(ItemBean value : mList_high_course){
							if(value.value.equals(subject[i])){
								value.isChecked = true;
							}
						}
					}
					adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_high_course,2);
					lv3.setAdapter(adapter_course);
				}else if(!mList_high_grade.get(0).isChecked && !mList_high_grade.get(1).isChecked && !mList_high_grade.get(2).isChecked && mList_high_grade.get(3).isChecked){
					for(int i = 0; i < subject.length; i++){
						for(ItemBean value : mList_high_exam_course){
							if(value.value.equals(subject[i])){
								value.isChecked = true;
							}
						}
					}
					adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_high_exam_course,2);
					lv3.setAdapter(adapter_course);
				}else{
					for(int i = 0; i < subject.length; i++){
						for(ItemBean value : mList_high_and_exam_course){
							if(value.value.equals(subject[i])){
								value.isChecked = true;
							}
						}
					}
					adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList_high_and_exam_course,2);
					lv3.setAdapter(adapter_course);
				}
			}
		}
	}
	/**
	 * 课程兼容处理
	 */
	private void setCourse(SubjectAdapter adapter2,ArrayList<ItemBean> mList1,ArrayList<ItemBean> mList2,ArrayList<ItemBean> mList3){
		// The grade list must have at least four entries with the exam grade at index 3. 初一 and 初二
		// give mList1, 中考 alone gives mList2, 初三 with 中考 gives mList3, and no grade checked also
		// falls to mList3.
		ArrayList<ItemBean> list = adapter2.getListData();
		ItemBean bean1 = list.get(0);
		ItemBean bean2 = list.get(1);
		ItemBean bean3 = list.get(2);
		ItemBean bean4 = list.get(3);
		if((bean1.isChecked||bean2.isChecked||bean3.isChecked) && !bean4.isChecked){
			adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList1,2);
		}else if(!bean1.isChecked && !bean2.isChecked && !bean3.isChecked && bean4.isChecked){
			adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList2,2);
		}else{
			adapter_course = new SubjectAdapter(MyReleasecourseActivity.this,mList3,2);
		}
		lv3.setAdapter(adapter_course);
	}
	/**
	 * 发布课程
	 */
	private void save() {
		// Checks run in order and the first failure shows its toast and stops; saveCourse runs
		// only when every check passes.
		mCourseTitle = StringUtil.getString(mEditCourseTitle.getText().toString().trim());
		mCourseProfile = mEditCourseProfile.getText().toString().trim();
		mCourseHours = mEditCourseHours.getText().toString().trim();
		mCourseTeacherMoney = mEditCourseTeacherMoney.getText().toString().trim();
		mCourseStudentMoney = mEditCourseStudentMoney.getText().toString().trim();
		mCourseXieshangMoney =mEditCourseXieshangMoney.getText().toString().trim();
		mTvStage = tv_stage.getText().toString().trim();
		mTvGrade = tv_grade.getText().toString().trim();
		mTvSubject = tv_subject.getText().toString().trim();
		// The labels are compared with their placeholder texts, which remain while nothing is
		// picked.
		if (mTvStage.equals("学龄选择")){
			showShortCenterToast("请选择学龄");
		} else if (mTvGrade.equals("年级选择")) {
			showShortCenterToast("请选择年级");
		} else if (mTvSubject.equals("科目选择")) {
			showShortCenterToast("请选择科目");
		} else if (StringUtil.isEmpty(mCourseTitle)) {
			showShortCenterToast("请输入课程标题");
		} else if(mCourseHours.equals("0")){
			showShortCenterToast("课时数必须大于0");
		} else if (StringUtil.isEmpty(mCourseProfile)) {
			showShortCenterToast("请输入课程简介");
		} else if (StringUtil.isEmpty(mCourseTeacherMoney)&& StringUtil.isEmpty(mCourseStudentMoney) && StringUtil.isEmpty(mCourseXieshangMoney)) {
			showShortCenterToast("请输入上课费用");
		} else if(!StringUtil.isEmpty(mCourseTeacherMoney) && Integer.parseInt(mCourseTeacherMoney) <= 0){
			showShortCenterToast("上课费用不能小于等于0");
		} else if(!StringUtil.isEmpty(mCourseStudentMoney) && Integer.parseInt(mCourseStudentMoney) <= 0){
			showShortCenterToast("上课费用不能小于等于0");
		} else if(!StringUtil.isEmpty(mCourseXieshangMoney) && Integer.parseInt(mCourseXieshangMoney) <=0){
			showShortCenterToast("上课费用不能小于等于0");
		} else if((isCourseSType&& StringUtil.isEmpty(mCourseStudentMoney))){
			showShortCenterToast("请输入上课费用");
		} else if(isCourseTType && StringUtil.isEmpty(mCourseTeacherMoney)){
			showShortCenterToast("请输入上课费用");
		} else if(isCourseXType && StringUtil.isEmpty(mCourseXieshangMoney)){
			showShortCenterToast("请输入上课费用");
		} else {
			saveCourse();
		}
	}
	private String url;
	private void saveCourse(){
		// Empty prices become "-1", the value processData reads back as not offered.
		isMoneyEmpty();
		mDialog.show();
		// A new course is sent with teacherID; an edit is sent with pkid instead.
		if(mPKID == 0){
			if(StringUtil.isEmpty(mCourseHours)){
				mCourseHours = "-1";
			}
			// Every field goes URL-encoded into the query string; the category name is the three
			// labels joined by "/", which processData splits apart again.
			url = Constant.ADDCOURSE + "&teacherID=" +encodeParam(mUserId)+ "&CourseCategoryName=" + encodeParam(mTvStage+ "/" +mTvGrade+ "/" +mTvSubject)+ "&CourseTitle=" + encodeParam(mCourseTitle) + "&Remark=" + encodeParam(mCourseProfile)+ "&ClassNumber=" +encodeParam(mCourseHours)+ "&PageImage=" +encodeParam(uploadpicturepath)+ "&CourseNowPrice=" +encodeParam(mCourseTeacherMoney)
					+ "&CourseOldPrice=" +encodeParam(mCourseStudentMoney)+ "&ConsensusAddPrice=" +encodeParam(mCourseXieshangMoney);
		}else{
			// On edit, the text "不限时数" is also sent as -1.
			if(mCourseHours.equals("不限时数") || StringUtil.isEmpty(mCourseHours)){
				mCourseHours = "-1";
			}
			url = Constant.UPDATECOURSE + "&pkid=" +mPKID+ "&CourseCategoryName=" +encodeParam(mTvStage+ "/" +mTvGrade+ "/" +mTvSubject)+ "&CourseTitle=" + encodeParam(mCourseTitle) + "&Remark=" + encodeParam(mCourseProfile)+ "&ClassNumber=" +encodeParam(mCourseHours)+
					"&PageImage=" +encodeParam(uploadpicturepath)+ "&CourseNowPrice=" +encodeParam(mCourseTeacherMoney)+ "&CourseOldPrice=" +encodeParam(mCourseStudentMoney)+ "&ConsensusAddPrice=" +encodeParam(mCourseXieshangMoney);
		}
		XFLog.e("保存课程url====", url);
		mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {//返回失败
				mDialog.dismiss();
				showLongCenterToast(R.string.Network_error);//网络错误
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				mDialog.dismiss();
				// 返回Json结果
				String jsonString = responseInfo.result;
				Action_entity action_entity = JSON.parseObject(jsonString, Action_entity.class);
				// On sign "1" the list screen opens and this one closes; other signs keep the form
				// for another try.
				if(action_entity.getSign().equals("1")){
					showLongCenterToast("保存成功");
					SkipActivityUtil.startIntent(MyReleasecourseActivity.this,MyReleasecourseListActivity.class);
					finish();
				}else {
					showLongCenterToast("保存失败");
				}
			}
        });
	}
	/**
	 * UTF-8 URL encoding through StringUtil.encode; null becomes an empty string.
	 */
	private static String encodeParam(String value) {
		return StringUtil.encode(value);
	}
	private void isMoneyEmpty(){
		if (StringUtil.isEmpty(mCourseTeacherMoney)) {
			mCourseTeacherMoney = "-1";
		}
		if (StringUtil.isEmpty(mCourseStudentMoney)) {
			mCourseStudentMoney = "-1";
		}
		if (StringUtil.isEmpty(mCourseXieshangMoney)) {
			mCourseXieshangMoney = "-1";
		}
	}

	@Override
	public void onClick(View v) {
		// Grades need adapter_grade, set by a stage pick or a loaded course; subjects need
		// adapter_course, nulled on each stage pick and set again by a grade tap or a loaded
		// course.
		switch (v.getId()) {
		case R.id.tv_stage://阶段
			pw1.showAsDropDown(tv_stage);
			break;
		case R.id.tv_grade://年级
			mTvTag = 1;
			if(adapter_grade == null){
				showShortCenterToast("请选择学龄");
			}else{
				pw2.showAsDropDown(tv_grade);
			}
			break;
		case R.id.tv_subject://科目
			mTvTag = 2;
			if(adapter_course == null){
				showShortCenterToast("请选择年级");
			}else{
				pw3.showAsDropDown(tv_subject);
			}
			break;
		// Row clicks flip the flag and its checkbox together, so the two stay in step.
		case R.id.layout_course_teacher_type://老师名义
			if(isCourseTType){
				mCheckCourseTeacher.setChecked(false);
				isCourseTType = false;
			}else{
				mCheckCourseTeacher.setChecked(true);
				isCourseTType = true;
			}
			break;
		case R.id.layout_course_student_type://学生支付
			if(isCourseSType){
				mCheckCourseStudent.setChecked(false);
				isCourseSType = false;
			}else{
				mCheckCourseStudent.setChecked(true);
				isCourseSType = true;
			}
			break;
		case R.id.layout_course_xieshang_type://协商价格
			if(isCourseXType){
				mCheckCourseXieshang.setChecked(false);
				isCourseXType = false;
			}else{
				mCheckCourseXieshang.setChecked(true);
				isCourseXType = true;
			}
			break;
		case R.id.dialog_layout:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.dialog_take_picture://拍摄照片
			takepicture();
			break;
		case R.id.dialog_get_picture://本地相册
			getpicture();
			break;
		case R.id.dialig_btn_cacel:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}

	}
	/**
	  * 拍照
	  */
	private void takepicture(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// With EXTRA_OUTPUT the camera app writes the full picture to tempFile instead of
		// returning a small thumbnail.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tempFile = getOutputFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));// output指定存储的路径
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}
	@SuppressLint("SimpleDateFormat")
	public File getOutputFile(){
		// Names the file with a 14-digit timestamp under xuef/files/student in external storage;
		// mkdirs creates any missing folders.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); //当前时间命名文件
		String dateString = df.format(new Date(System.currentTimeMillis()));
		// This fileName is replaced when the crop result arrives.
		fileName = dateString+".png";//  yyyyMMddHHmmss.png
		File imgFile = new File(Environment.getExternalStorageDirectory(),"xuef" + File.separator + "files" + File.separator + "student" +File.separator+dateString+".png");
		imgFile.getParentFile().mkdirs();
	    return imgFile;
	}
	/**
	  * 从相册中选取 
	  */
	private void getpicture(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		 // ACTION_PICK with an image type lets the user choose from the gallery; the choice
		 // returns with PHOTO_REQUEST_GALLERY.
		 Intent intent = new Intent(Intent.ACTION_PICK);
		 intent.setType("image/*");
		 startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	switch (requestCode) {
		case PHOTO_REQUEST_CAMERA:// 拍照返回后调用图片截取
			// The camera wrote the full-size picture to tempFile, which takepicture set before
			// launching. The crop output is 250 by 250. A cancelled camera wrote nothing, and an
			// activity recreated while the camera ran no longer knows tempFile: nothing to crop.
			if (resultCode != RESULT_OK || tempFile == null) {
				break;
			}
			if (hasSdcard()) {
				PhotoManager.cropImageUri(this, Uri.fromFile(tempFile), 250, 250, PHOTO_REQUEST_CUT);
			} else {
				showLongToast("未找到存储卡，无法存储照片！");
			}
			break;
		case PHOTO_REQUEST_GALLERY:// 当选择从相册中选取时调用图片截取
			// data is null when picking is cancelled, and then no crop starts.
			if (data != null) {
				Uri uri = data.getData();
				PhotoManager.cropImageUri(this, uri, 250, 250, PHOTO_REQUEST_CUT);
			}
			break;
		case PHOTO_REQUEST_CUT:// 图片截取完成
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); //当前时间命名文件
			String dateString=df.format(new Date(System.currentTimeMillis()));
			// The upload name is the user id followed by the timestamp, replacing the camera
			// file's name.
			fileName = mUserId + dateString+".png";// <user id>yyyyMMddHHmmss.png
			if (data != null) {
                // Reads the cropped bitmap from the "data" extra, compresses it, turns it into a
                // string and uploads it.
                Bitmap bmpzip = ImageUtils.compressionBigBitmap(data.<Bitmap> getParcelableExtra("data"),false); // 压缩
                String mBytesString = ImageUtils.convertIconToString(bmpzip); // 获取Bitmap 转String
                uploadpicture(mBytesString);
			}
			break;
	}
	// The parent handler runs after this activity's own cases.
	super.onActivityResult(requestCode, resultCode, data);
	}
	private void uploadpicture(String mBytesString) {
		// Logs the path from before this upload.
		XFLog.e("上传图片url--=====","http://203.0.113.10:9997/"+ uploadpicturepath);
		RequestParams params = new RequestParams(); // 直接使用RequestParams进行传值
		params.addBodyParameter("fileName",fileName); // 图片名称
		params.addBodyParameter("str_bytes", mBytesString); // Base64后的图片字符串
		// The "PhoneLink" folder matches the path that onSuccess builds.
		params.addBodyParameter("savepath", "PhoneLink");// 上传到网站上的路径
		mHttpUtils.send(HttpMethod.POST, "http://203.0.113.10:9997/upLoadFiles.asmx/upLoadOneChunkForIOS?", params,
				new RequestCallBack<String>() {  
			@Override  
			public void onFailure(HttpException arg0, String arg1) {  
               showLongToast("头像上传失败");  
          }  
  
          @Override  
          public void onSuccess(ResponseInfo<String> arg0) {
        	// Only a successful upload updates the path and the preview; after a failure the
        	// earlier path, or an empty one, is what a save sends.
        	uploadpicturepath = "files/PhoneLink/"+fileName;
  			XFLog.e("上传图片url--=====","http://203.0.113.10:9997/"+ uploadpicturepath);
  			ImageUtils.ShowSimpleDraweeView(MyReleasecourseActivity.this, "http://203.0.113.10:9997/"+ uploadpicturepath, mImagePreview);
          }
    	});
	}
	/**
	  * 判断是否有SD卡
	  */
	 private boolean hasSdcard() {
	  // Only MEDIA_MOUNTED counts as available; read-only or removed storage returns false.
	  String state = Environment.getExternalStorageState();
	  if (state.equals(Environment.MEDIA_MOUNTED)) {
	   return true;
	  } else {
	   return false;
	  }
	 }

}
