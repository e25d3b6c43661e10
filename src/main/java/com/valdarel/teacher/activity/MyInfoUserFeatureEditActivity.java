/*
 * Lets the user choose up to four teaching-feature tags, either from ten presets or by typing new
 * ones, and returns them as one comma-joined string. initListdata splits the incoming
 * "mUserFeature" extra into the chosen list and removes those entries from the presets. Tag clicks
 * move text between the chosen and offered containers, updating the backing lists at the same
 * time. editOk joins the chosen list and returns it as extra "UserPrefileEdit" with result code
 * 10100, while the back arrow finishes with no result.
 */
package com.valdarel.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.valdarel.teacher.R;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.view.IButtonView;

import java.util.ArrayList;
import java.util.List;

public class MyInfoUserFeatureEditActivity extends BaseActivity {

	private String mUserFeature;
	private TagContainerLayout mTagContainerLayout1, mTagContainerLayout2;
	private LinearLayout layChoose;
	private IButtonView mIButtonViewSave;
	/**
	 * list1 mirrors the top (chosen) container and list2 the bottom (offered) one; each click
	 * updates a list and its container together so the two stay in step.
	 */
	List<String> list1 = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_user_feature_edit);
		
		initTitle();
		initView();
		initListdata();
	}

	private void initListdata() {

		list2.add("因材施教");
		list2.add("幽默风趣");
		list2.add("兴趣教学");
		list2.add("善于总结");
		list2.add("重点明确");
		list2.add("气氛活跃");
		list2.add("循循善诱");
		list2.add("教态得体");
		list2.add("板书优美");
		list2.add("条理清楚");
		
		mUserFeature = getIntent().getStringExtra("mUserFeature");
		System.out.println("MyInfoUserFeatureEditActivity编辑之前"+mUserFeature);
		if (TextUtils.isEmpty(mUserFeature)) {
			list1.clear();
		} else {
			// For example "幽默风趣,自定" puts both pieces into list1 and removes "幽默风趣" from the
			// presets, leaving nine; "自定" is not a preset, so removing it changes nothing.
			String[] strs = mUserFeature.trim().split(",");
			for (int i = 0; i < strs.length; i++) {
				if(!TextUtils.isEmpty(strs[i])){
					list1.add(strs[i]);
					list2.remove(strs[i]);
				}
			}
		}
		mTagContainerLayout1.setTags(list1);
		mTagContainerLayout2.setTags(list2);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void initTitle() {
		this.setHeadViewVisibility(View.VISIBLE);
		this.setCenterText(R.string.me_feature_info);
		this.setLeftLayoutOnClickListener(this.mLeftLayoutOnClickListener);

	}

	private void initView() {
		layChoose = (LinearLayout) findViewById(R.id.layChoose);
		mTagContainerLayout1 = (TagContainerLayout) findViewById(R.id.tagcontainerLayout1);
		mTagContainerLayout2 = (TagContainerLayout) findViewById(R.id.tagcontainerLayout2);
		mTagContainerLayout1
				.setOnTagClickListener(new TagView.OnTagClickListener() {
					@Override
					public void onTagClick(int position, String text) {
						// The container removes the tag by position and the list by text, so the
						// two stay aligned only while list and container hold the same order.
						list1.remove(text);
						list2.add(text);
						mTagContainerLayout1.removeTag(position);
						mTagContainerLayout2.addTag(text);
						// The choice section reappears whenever a tag is returned to the offered
						// set.
						layChoose.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTagLongClick(int position, String text) {
					}
				});
		mTagContainerLayout2
				.setOnTagClickListener(new TagView.OnTagClickListener() {

					@Override
					public void onTagLongClick(int position, String text) {
					}

					@Override
					public void onTagClick(int position, String text) {
						// A size above 3 means four tags are already chosen, so a fifth is
						// refused.
						if (list1.size() > 3) {
							ToastUtil.showShortCenterToast(MyInfoUserFeatureEditActivity.this,
									"最多只能4个标签");
						} else {
							list2.remove(text);
							list1.add(text);
							mTagContainerLayout1.addTag(text);
							mTagContainerLayout2.removeTag(position);
							// The choice section is hidden once every offered tag has been taken.
							if (list2.size() == 0) {
								layChoose.setVisibility(View.GONE);
							}

						}

					}
				});
		final EditText text = (EditText) findViewById(R.id.text_tag);
		Button btnAddTag = (Button) findViewById(R.id.btn_add_tag);
		btnAddTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String string = text.getText().toString().trim();
				// After trimming, a typed tag must be 3 to 5 characters long.
				if (!TextUtils.isEmpty(string)&&string.length()<6&&string.length()>2) {
					if (list1.size() > 3) {
						ToastUtil.showShortCenterToast(MyInfoUserFeatureEditActivity.this,
								"最多只能4个标签");
					} else if (!list1.contains(string) && !list2.contains(string)) {
						// a tag already chosen, or a preset still offered, is not added a second time
						mTagContainerLayout1.addTag(string);
						list1.add(string);
					}
				}else{
					ToastUtil.showShortToast(MyInfoUserFeatureEditActivity.this,
							"请输入3-5个字为宜");
				}
			}
		});

	}

	public void editOk(View view) {
		if (list1.size() == 0) {
			ToastUtil.showShortToast(this, "请选择教学特点");
		} else {
			// The toString value is overwritten by the loop; for example ["A","B","C"] becomes
			// "A,B,C".
			mUserFeature = list1.toString();
			for (int i = 0; i < list1.size(); i++) {
				if (i == 0) {
					mUserFeature = list1.get(0);
				} else {
					mUserFeature = mUserFeature + "," + list1.get(i);
				}
			}
			// With a non-empty list, this triggers only if the joined text is empty.
			if (TextUtils.isEmpty(mUserFeature)) {
				ToastUtil.showShortToast(this, "请填写个人教学特点");
				return;
			}
			Intent intent = new Intent(MyInfoUserFeatureEditActivity.this,
					MyInfoUserFeatureActivity.class);
			System.out.println("MyInfoUserFeatureEditActivity，"+"mUserPrefile编辑后="+mUserFeature);
			intent.putExtra("UserPrefileEdit", mUserFeature);
			// 10100 is the result code that the caller's onActivityResult switches on.
			setResult(10100, intent);
			finish();
		}
	}

}
