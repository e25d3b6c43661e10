/*
 * Lets a teacher rate a student on an order as good, middle or bad, type a comment, and send both
 * to the server with a GET request. Taps on the three row layouts act like a radio group: each tap
 * sets CommentLevel to 1, 2 or 3, checks only the matching box and updates the preview image and
 * text. comment(View) reads the typed text and the current level. It shows the loading dialog
 * built in onCreate, sends the request and dismisses the dialog in either callback. A success sign
 * opens MyOrderActivity and closes this screen.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.view.SmoothCheckBox;

/**
 * 教师评论学生
 */
public class MyOrderComment extends BaseActivity implements View.OnClickListener {
	/**
	 * Closes the screen when the header's left area is tapped; initView registers it.
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private SmoothCheckBox mCheckGood, mCheckMiddle, mCheckBad;
	private LinearLayout mLayGood, mLayMiddle, mLaybad;
	private ImageView mImvcommentshow;
	private TextView mTvcommentshow;
	private EditText edt_comment;
	private String orderId;
	private String CommentContent;
	/**
	 * Stays 0 until a row is tapped, then holds 1 for good, 2 for middle and 3 for bad; comment()
	 * turns 0 into 1 so that it matches the good box, which starts checked.
	 */
	private int CommentLevel;
	private String url;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_ordercommont);
		// Created without being shown, and reused for every submission in comment().
		mDialog = DialogFactory.lodingDialogWithoutShow(this,
				R.string.myorder_conmit_comment);
		initView();
	}

	// 初始化控件
	private void initView() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText("评论");
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);

		mImvcommentshow = (ImageView) findViewById(R.id.imv_comment_show);
		mTvcommentshow = (TextView) findViewById(R.id.tv_comment_show);

		// 拿到订单id
		Intent intent = getIntent();
		// Sent as the orderCode parameter when the comment is submitted.
		orderId = intent.getStringExtra("Orderid");

		mCheckGood = (SmoothCheckBox) findViewById(R.id.check_good);
		mCheckMiddle = (SmoothCheckBox) findViewById(R.id.check_middle);
		mCheckBad = (SmoothCheckBox) findViewById(R.id.check_bad);

		// 一开始默认赋初值
		mCheckGood.setChecked(true, true);
		mCheckMiddle.setChecked(false, true);
		mCheckBad.setChecked(false, true);

		// 复选框本身不可点击，由条目布局处理点击
		mCheckGood.setClickable(false);
		mCheckMiddle.setClickable(false);
		mCheckBad.setClickable(false);

		// 给三个条目布局添加点击事件
		mLayGood = (LinearLayout) findViewById(R.id.lay_check_good);
		mLayMiddle = (LinearLayout) findViewById(R.id.lay_check_middle);
		mLaybad = (LinearLayout) findViewById(R.id.lay_check_bad);
		mLayGood.setOnClickListener(this);
		mLayMiddle.setOnClickListener(this);
		mLaybad.setOnClickListener(this);

		edt_comment = (EditText) findViewById(R.id.edt_comment);
	}

	/**
	 * 评论
	 */
	public void comment(View view) {
		// Trimming means input made only of spaces counts as empty and is rejected with the toast
		// below.
		CommentContent = edt_comment.getText().toString().trim();
		// 如果选中布局为空，默认选择好评
		if (CommentLevel == 0) {
			CommentLevel = 1;
		}
		if (TextUtils.isEmpty(CommentContent)) {
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		} else {
			// The first parameter starts with "&", so Constant.AddTeacherOrderComment must already
			// contain a query part. The typed comment is URL-encoded.
			url = Constant.AddTeacherOrderComment + "&teacherID="
					+ XFApplication.getInstance().getCurrentUserId() + "&orderCode="
					+ orderId + "&CommentLevel=" + CommentLevel
					+ "&CommentContent=" + StringUtil.encode(CommentContent);
			try {
				// Shown before sending; both onFailure and onSuccess dismiss it, so it closes
				// whatever the outcome.
				mDialog.show();
				mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								mDialog.dismiss();
								ToastUtil.showShortToast(MyOrderComment.this,"评价失败");
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								mDialog.dismiss();
								String jsonString = responseInfo.result;
								SentMessage sentMessage = JSON
										.parseObject(jsonString,
												SentMessage.class);
								// Only sign 1 counts as success; any other value shows the failure
								// toast and stays on this screen so the teacher can resend.
								if (sentMessage.getSign() == 1) {
									Toast.makeText(MyOrderComment.this, "评价成功",
											Toast.LENGTH_SHORT).show();
									// On success this opens the order list and then finishes, so
									// Back does not return to the sent comment form.
									Intent intent = new Intent(
											MyOrderComment.this,
											MyOrderActivity.class);
									startActivity(intent);
									finish();
								} else {
									ToastUtil.showShortToast(MyOrderComment.this,"评价失败");
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 返回
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every branch sets the level, checks exactly one box and changes the preview image and
		// text together, so the four stay in step; taps on other views fall to default and change
		// nothing.
		final int type = v.getId();
		switch (type) {

		case R.id.lay_check_good:
			// 选中好评
			CommentLevel = 1;
			mCheckGood.setChecked(true, true);
			mCheckMiddle.setChecked(false, true);
			mCheckBad.setChecked(false, true);
			mImvcommentshow.setImageResource(R.drawable.comment_good_choose);
			mTvcommentshow.setText("该学生学习认真，棒棒哒~^o^~");
			break;
		case R.id.lay_check_middle:
			// 选中中评
			CommentLevel = 2;
			mCheckGood.setChecked(false, true);
			mCheckMiddle.setChecked(true, true);
			mCheckBad.setChecked(false, true);
			mImvcommentshow.setImageResource(R.drawable.comment_mid_hoose);
			mTvcommentshow.setText("该学生学习还可以，要是更加努力就完美了=^_^=");
			break;
		case R.id.lay_check_bad:
			// 选中差评
			CommentLevel = 3;
			mCheckGood.setChecked(false, true);
			mCheckMiddle.setChecked(false, true);
			mCheckBad.setChecked(true, true);
			mImvcommentshow.setImageResource(R.drawable.comment_bad_choose);
			mTvcommentshow.setText("该学生学习有待提高，好好努力吧^_^|||");
			break;

		default:
			break;
		}
	}

}
