/*
 * Shows and saves the current teacher's teaching-feature tags, personal label and profile.
 * onCreate builds the views, then initData posts a detail request whose first record fills the tag
 * container and both text fields. Tag editing is handed to MyInfoUserFeatureEditActivity with the
 * comma-joined feature string, and the edited string comes back in onActivityResult, which
 * rebuilds the tags. isEdit is set by the text watchers and by a returned edit, and decides
 * whether leaving asks to save. saveFeature validates the fields, then saveinfo sends them and,
 * when the server returns sign "1", moves to MyInfoActivity.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import co.lujun.androidtagview.TagContainerLayout;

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
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.FeatureInfoEntity;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;

import java.util.ArrayList;
import java.util.List;

public class MyInfoUserFeatureActivity extends BaseActivity {

	private IButtonView mIButtonViewSave;
	private EditText mEditUserMark,mEditUserPrefile;
	private TagContainerLayout mTagContainerLayout1,mTagContainerLayout2;
	private String mUserId;
	/**
	 * mUserFeature holds the loaded comma-separated features; mUserFeatureEdit holds the string
	 * returned by the edit screen, which replaces mUserFeature when non-empty, both before
	 * reopening the editor and before saving.
	 */
	private String mUserFeature,mUserFeatureEdit,mUserMark,mUserPrefile;
	private Dialog mDialog;
	/**
	 * True once a field is typed in or tags come back edited; initData resets it to false after
	 * filling the fields.
	 */
	private boolean isEdit;
	private SweetAlertDialog msDialog;
	
	List<String> list1 = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_user_feature);

		mUserId =XFApplication.getInstance().getCurrentUserId();
		mDialog = DialogFactory.lodingDialog(this, R.string.more);
		initTitle();
		// initView must run before initData, because the request callback writes into the views
		// found here.
		initView();
		initData();
	}

	/**
	 * The title-bar back arrow behaves the same as the hardware back key in onKeyDown.
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isEdit) {
				onBack();
			} else {
				finish();
			}
		}
	};

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_feature_info);
		setLeftLayoutOnClickListener(this.mLeftLayoutOnClickListener);
	}

	private void initView() {
		mEditUserMark = (EditText) findViewById(R.id.edit_user_mark);
		mEditUserPrefile = (EditText) findViewById(R.id.edit_user_prefile);
		mIButtonViewSave = (IButtonView) findViewById(R.id.ibv_save);
		mIButtonViewSave.setButtonName(R.string.save_now);
		mIButtonViewSave.setButtonOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveFeature();
			}
		});
		findViewById(R.id.tv_user_edit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Preferring the edited string lets the editor reopen with the latest
						// selection rather than the loaded one.
						if(!TextUtils.isEmpty(mUserFeatureEdit)){
							mUserFeature=mUserFeatureEdit;
						}
						Bundle bundle = new Bundle();
						bundle.putString("mUserFeature", mUserFeature);
						SkipActivityUtil.startIntentForResult(
								MyInfoUserFeatureActivity.this,
								MyInfoUserFeatureEditActivity.class, bundle,
								10100);
					}
				});

		mTagContainerLayout1 = (TagContainerLayout) findViewById(R.id.tagcontainerLayout1);
		
		// This also fires when initData calls setText, which is why initData hides the button and
		// clears isEdit afterwards.
		mEditUserMark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mIButtonViewSave.setVisibility(View.VISIBLE);
				isEdit=true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mEditUserPrefile.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mIButtonViewSave.setVisibility(View.VISIBLE);
				isEdit=true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Matched on resultCode because the edit screen calls setResult(10100); leaving that
		// screen with back gives another code and only reaches super.
		switch (resultCode) {
		case 10100:
			try {
				mUserFeatureEdit = data
						.getStringExtra("UserPrefileEdit");
				System.out.println("编辑后mUserFeature="+mUserFeatureEdit);
				// A fresh list replaces the old one so that tags from the load are not kept
				// alongside the edited set.
				list1 = new ArrayList<String>();
				// An empty result shows a toast and returns, leaving the tags and isEdit as they
				// were.
				if (TextUtils.isEmpty(mUserFeatureEdit)) {
					ToastUtil.showShortToast(this,"编辑失败");
					return;
				}
				// For example "A,,B" splits into "A", "", "B"; the empty piece is skipped, leaving
				// tags A and B.
				String[] strs = mUserFeatureEdit.split(",");
				for (int i = 0; i < strs.length; i++) {
					if (!TextUtils.isEmpty(strs[i])) {
						list1.add(strs[i]);
					}
				}
				System.out.println("编辑后list1="+list1.toString());
				mTagContainerLayout1.removeAllTags();
				mTagContainerLayout1.setTags(list1);
				
				mIButtonViewSave.setVisibility(View.VISIBLE);
				isEdit=true;
			} catch (Exception e) {
				
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initData(){
		mDialog.show();
		
		// logUrl is only written to the log. The request posts type and teacherID as body
		// parameters.
		String logUrl=Constant.GETUSERDETAIL + "&type=193"+ "&teacherID=" + mUserId;
		String url=Constant.GETUSERDETAIL;
		RequestParams params=new RequestParams();
		params.addBodyParameter("type", "193");
		params.addBodyParameter("teacherID", mUserId);
		XFLog.e("获取教学特点信息url2", logUrl);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				mDialog.dismiss();
				showLongCenterToast(R.string.Network_error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				mDialog.dismiss();
				FeatureInfoEntity featureInfoEntity = JSON.parseObject(response.result,
						FeatureInfoEntity.class);
				// Only sign 1 fills the screen; any other sign shows the network-error toast.
				int sign = featureInfoEntity.getSign();
				if (1 == sign) {
					List<FeatureInfoEntity.FeatureInfo> mTeachfeature = featureInfoEntity
							.getValue();
					if (mTeachfeature == null) {
						mTeachfeature = new ArrayList<FeatureInfoEntity.FeatureInfo>();
					}
					// Only the first record is used; an empty or missing value list leaves the
					// fields blank.
					if (mTeachfeature.size() > 0) {
						String getHonor = mTeachfeature.get(0).getGetHonor();
						String profile = mTeachfeature.get(0).getProfile();
						String teachfeature = mTeachfeature.get(0)
								.getTeachfeature();
						
						mUserFeature=mTeachfeature.get(0).getTeachfeature();
						System.out.println("原数据："+mUserFeature);
						if(!TextUtils.isEmpty(mUserFeature)){
							// The string is trimmed before splitting, and empty pieces produced by
							// repeated commas get no tag.
							String[] strs = teachfeature.trim().split(",");
							for ( int i = 0 ; i < strs.length ; i++ ) {
								if(!TextUtils.isEmpty(strs[i])){
									list1.add(strs[i]);
									mTagContainerLayout1.addTag(strs[i]);
								}
							}
							list1.add(teachfeature);
						}
						mEditUserMark.setText(getHonor);
						mEditUserPrefile.setText(profile);
						// setText above triggers both text watchers, which show the button and set
						// isEdit; these lines undo that so freshly loaded data counts as unedited.
						mIButtonViewSave.setVisibility(View.GONE);
						isEdit=false;
						
					}
				} else {
					showLongCenterToast(R.string.Network_error);
				}

			}
		});
	}

	private void saveFeature() {
		if(!TextUtils.isEmpty(mUserFeatureEdit)){
			mUserFeature=mUserFeatureEdit;
		}
		mUserMark = mEditUserMark.getText().toString().trim();
		mUserPrefile = mEditUserPrefile.getText().toString().trim();
		// Checks run in order (features, then label, then profile); the first empty one shows a
		// toast and stops the save.
		if (StringUtil.isEmpty(mUserFeature)) {
			showLongCenterToast("请输入教学特点");
			return;
		}else if (StringUtil.isEmpty(mUserMark)) {
			showLongCenterToast("请输入个性标签");
			return;
		}else if (StringUtil.isEmpty(mUserPrefile)) {
			showLongCenterToast("请输入个人简介");
			return;
		} else {
			// The label splits on an ASCII comma, a full-width comma or a run of whitespace. For
			// example "细心 耐心，认真" gives three pieces of two characters each and passes; "a,,b"
			// gives an empty piece and is rejected.
			String regex = ",|，|\\s+";
			String[] sMark = mUserMark.split(regex);
			// Accepts at most three pieces, each from one to five characters long.
			if(sMark.length<=3){
				for (int i = 0; i < sMark.length; i++) {
					if (TextUtils.isEmpty(sMark[i])||sMark[i].length()>5) {
						showLongCenterToast("个性标签最多3个且每个不超过5个字");
						return;
					}
				}
			}else{
				showLongCenterToast("个性标签最多3个");
				return;
			}
			
		}
		saveinfo();
	}

	private void saveinfo() {
		mDialog.show();
		// All values go in the GET query string, each passed through StringUtil.encode.
		String url = Constant.SAVEUSERINFO + "&type=5" 
		+ "&teacherID=" + mUserId 
		+"&TeachFeature=" + StringUtil.encode(mUserFeature)
		+"&Profile=" + StringUtil.encode(mUserPrefile)
		+"&GetHonor=" + StringUtil.encode(mUserMark);
		XFLog.e("保存教学特点url===", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET,url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						showLongCenterToast(R.string.Network_error);
						Log.d("--" + error, msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						Action_entity entity = com.alibaba.fastjson.JSON
								.parseObject(responseInfo.result,
										Action_entity.class);
						// The save response's sign is compared as the string "1", whereas the load
						// response's sign is read as an int.
						if (entity.getSign().equals("1")) {
							showLongCenterToast("保存成功");
							SkipActivityUtil.startIntent(
									MyInfoUserFeatureActivity.this,
									MyInfoActivity.class);
							MyInfoUserFeatureActivity.this.finish();
						} else {
							showLongCenterToast("保存失败");
						}

					}
				});

	}
	//退出
	private void onBack() {
		// The first listener finishes without saving; the second runs saveFeature, which keeps the
		// user on this screen if validation fails.
		DialogFactory.showMessageDialogChoose(this,
				"退出之前是否保存",
				Gravity.CENTER, new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						finish();
					}
				}, new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						saveFeature();
						
					}
				},View.GONE,View.VISIBLE, "取消","确定", 18, "提示");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held-down back key acts only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (isEdit) {
				onBack();
			} else {
				finish();
			}
			// back is handled here so the default handling doesn't close the save dialog
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
