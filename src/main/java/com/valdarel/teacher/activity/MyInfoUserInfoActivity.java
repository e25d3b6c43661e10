/*
 * Lets a teacher view and edit their basic profile. onCreate parses the bundled city.json into
 * province, city and district lookups, builds the views, then POSTs for the current profile and
 * fills the fields from the first record returned. Row clicks open a text prompt, the degree list,
 * the header screen or the three-spinner address picker, or switch the sex boxes; results land in
 * the TextViews, and the address picker also keeps its choice in selectedPro, selectedCity and
 * selectedArea. saveUserInfo reads the TextViews back, checks them in a fixed order and sends them
 * with those selections as one GET query; only a reply whose sign is "1" opens MyInfoActivity and
 * closes this screen. isEdit, set by any click through onClick, decides whether back asks to save
 * first.
 */
package com.valdarel.teacher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.lib.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.PopWindowAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.UserInfoEntity;
import com.valdarel.teacher.inter.EditDialogCallBack;
import com.valdarel.teacher.utils.DataUtils;
import com.valdarel.teacher.utils.ImageUtils;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;
import com.valdarel.teacher.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本资料
 */
public class MyInfoUserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private SimpleDraweeView mImageHeaderView;
	private TextView mEditUserName;
	private TextView mEditUserSchoolAge;
	private TextView mEditUserAddress;
	private TextView mEditUserDetailAddress;
	private TextView mEditUserQQ;
	private TextView mEditUserShcool;
	private TextView mEditUserDegree;
	private TextView mEditUserNationality;
	private SmoothCheckBox mImageMan;
	private SmoothCheckBox mImageWomen;
	/**
	 * True means the women box is checked; saveUserInfo sends it as Sex=1, and false as Sex=0.
	 */
	private boolean mIsSex = false;
	/**
	 * One bundle is reused for every header-row click, so keys put by an earlier click stay in it.
	 */
	private Bundle mBundle;
	private String mUserId;
	private Dialog mDialog;
	/**
	 * Photo path from the loaded profile. It is shown as the header image, sent back as
	 * PhototLink, and an empty value stops saveUserInfo before any request.
	 */
	private String phoneLink;
	private LinearLayout mLayEditUserName;
	private LinearLayout mlayoutschool;
	private LinearLayout mlayoutuserdegree;
	/**
	 * Province, city and area as loaded, after StringUtil.getString; saveUserInfo falls back to
	 * these when the address picker was never used.
	 */
	private String province;
	private String city;
	private String area;
	private String address;
	private int sex;
	private Button btn_name_confirm, btn_name_cancel;
	private ArrayAdapter<String> mAreaAdapter;
	private ArrayAdapter<String> mCityAdapter;
	private ArrayAdapter<String> mProvinceAdapter;
	private boolean hasArea = false;
	/**
	 * Current picker choices. They stay "" until the address picker first runs, and saveUserInfo
	 * treats an empty province as an unused picker.
	 */
	private String selectedPro = "";
	private String selectedCity = "";
	private String selectedArea = "";
	/**
	 * Snapshot of the three selections taken when the picker opens, put back by the cancel button.
	 */
	private String[] selectedBefore;
	/**
	 * Province names in citylist order; the province spinner shows this array directly.
	 */
	private String[] mProvinceDatas;
	/**
	 * Scratch arrays filled while parsing; every province and every city gets a fresh array, which
	 * is then stored in the maps, so map values never share an array.
	 */
	private String[] mCitiesDatas;
	private String[] mAreaDatas;
	private Spinner mProvinceSpinner;
	private Spinner mCitySpinner;
	private Spinner mAreaSpinner;
	private View mAreaViewSpinner;
	private List<String> groups;
	/**
	 * dialog1 is the dialog most recently built by showDialog; the address buttons and the degree
	 * list dismiss it through this field.
	 */
	private AlertDialog dialog1, dialog;
	/**
	 * Set by every click routed through onClick, even one that changes nothing, such as cancel in
	 * the address picker.
	 */
	private boolean isEdit;
	/**
	 * key - 省 value - 市
	 */
	private Map<String, String[]> mCitiesDataMap = new HashMap<String, String[]>();

	/**
	 * key - 市 values - 区
	 */
	private Map<String, String[]> mAreaDataMap = new HashMap<String, String[]>();
	private OptionsPickerView pvOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_user_info);
		mBundle = new Bundle();
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// The same loading dialog is shown during the profile load and during saving, and each
		// request callback dismisses it.
		mDialog = DialogFactory.lodingDialog(this, R.string.save);
		XFLog.e("onCreate", "onCreate");
		// The place data is parsed before initView and initData, so the picker arrays and maps
		// exist before any row can be clicked.
		BeginJsonCitisData(DataUtils.InitData("city.json"));
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText("基本信息");
		// The title's left button always goes through the save prompt, whatever isEdit holds,
		// unlike the hardware back key.
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {
		mImageHeaderView = (SimpleDraweeView) findViewById(R.id.info_user_header);
		mEditUserName = (TextView) findViewById(R.id.info_edit_user_name);
		mImageMan = (SmoothCheckBox) findViewById(R.id.info_image_man);
		findViewById( R.id.layout_man).setOnClickListener(this);
		mImageWomen = (SmoothCheckBox) findViewById(R.id.info_image_women);
		findViewById( R.id.layout_women).setOnClickListener(this);

		// The boxes ignore touches; the man and women rows take the clicks, so onClick always
		// switches both boxes and mIsSex together.
		mImageMan.setClickable(false);
		mImageWomen.setClickable(false);
		mEditUserSchoolAge = (TextView) findViewById(R.id.info_edit_user_school_age);
		mEditUserNationality = (TextView) findViewById(R.id.info_edit_user_teach_nationality);
		mEditUserAddress = (TextView) findViewById(R.id.info_text_user_address);
		mEditUserDetailAddress = (TextView) findViewById(R.id.info_edit_user_detail_address);
		mLayEditUserName = (LinearLayout) findViewById(R.id.layout_user_name);
		mlayoutschool = (LinearLayout) findViewById(R.id.layout_user_school);
		mlayoutuserdegree = (LinearLayout) findViewById(R.id.layout_user_degree);

		findViewById( R.id.layout_user_detail_address).setOnClickListener(this);
		findViewById( R.id.layout_school_national)
				.setOnClickListener(this);
		findViewById( R.id.layout_user_QQ).setOnClickListener(
				this);
		findViewById( R.id.layout_user_school)
				.setOnClickListener(this);
		findViewById( R.id.layout_school_age)
				.setOnClickListener(this);
		findViewById( R.id.layout_user_name).setOnClickListener(
				this);
		findViewById( R.id.layout_user_address)
				.setOnClickListener(this);
		findViewById( R.id.layout_user_degree)
				.setOnClickListener(this);
		findViewById( R.id.layout_user_header).setOnClickListener(
				this);

		mEditUserShcool = (TextView) findViewById(R.id.info_edit_user_shcool);
		mEditUserDegree = (TextView) findViewById(R.id.info_edit_user_degree);
		mEditUserQQ = (TextView) findViewById(R.id.info_edit_user_qq);
		IButtonView mIButtonViewSave = (IButtonView) findViewById(R.id.ibv_save);
		mIButtonViewSave.setButtonName(R.string.save_now);
		// The save button runs the same validation and request as the save choice of the exit
		// prompt.
		mIButtonViewSave
				.setButtonOnClick(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						saveUserInfo();
					}
				});

	}

	private void initData() {
		mDialog.show();
		// logUrl is only for the log. The request itself POSTs teacherID and type in the body.
		String logUrl = Constant.GETUSERDETAIL + "&teacherID=" + mUserId+"&type=192";
		String url = Constant.GETUSERDETAIL;
		RequestParams params = new RequestParams();
		// The teacher id read in onCreate identifies the profile both here and in the save
		// request.
		params.addBodyParameter("teacherID", mUserId);
		params.addBodyParameter("type", "192");
		XFLog.e("基本信息数据url===", logUrl);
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
						String result = arg0.result;
						XFLog.e("基本信息数据===", result);
						UserInfoEntity mUserInfoEntity = JSON.parseObject(
								result, UserInfoEntity.class);
						// Only sign 1 fills the views; any other sign shows the network error
						// toast and leaves the fields as they are.
						int sign = mUserInfoEntity.getSign();
						if (1 == sign) {
							processData(mUserInfoEntity);
						} else {
							showLongCenterToast(R.string.Network_error);
						}

					}
				});
	}

	private void processData(UserInfoEntity mUserInfoEntity) {
		List<UserInfoEntity.UserInfo> jsonUserInfo = mUserInfoEntity.getValue();
		// A missing or empty value list leaves every field untouched, and of a longer list only
		// the first record is read.
		if (jsonUserInfo != null && jsonUserInfo.size() > 0) {
			// Approval state 2 locks the name, school and degree rows by making them unclickable
			// and graying their text; every other row stays editable.
			if (jsonUserInfo.get(0).getIsApproval() == 2) {
				mLayEditUserName.setClickable(false);
				mlayoutschool.setClickable(false);
				mlayoutuserdegree.setClickable(false);
				mEditUserName.setTextColor(getResources().getColor(
						R.color.gray_text));
				mEditUserShcool.setTextColor(getResources().getColor(
						R.color.gray_text));
				mEditUserDegree.setTextColor(getResources().getColor(
						R.color.gray_text));
			}
			phoneLink = jsonUserInfo.get(0).getPhoneLink();
			String userName = jsonUserInfo.get(0).getUserName();
			String graduateSchool = jsonUserInfo.get(0).getGraduateSchool();
			String degree = jsonUserInfo.get(0).getDegree();
			int schoolAge = jsonUserInfo.get(0).getSchoolAge();
			String userQQ = jsonUserInfo.get(0).getUserQQ();
			String country = jsonUserInfo.get(0).getCountry();
			province = StringUtil.getString(jsonUserInfo.get(0).getProvince());
			city = StringUtil.getString(jsonUserInfo.get(0).getCity());
			area = StringUtil.getString(jsonUserInfo.get(0).getArea());
			address = jsonUserInfo.get(0).getAddress();
			mIsSex = jsonUserInfo.get(0).isSex();

			// The displayed image comes from phoneLink appended to a fixed server base address.
			ImageUtils.ShowSimpleDraweeView(MyInfoUserInfoActivity.this, "http://203.0.113.1:9997/" + phoneLink,
					mImageHeaderView);
			
			mEditUserName.setText(userName);
			mEditUserSchoolAge.setText(schoolAge + "");
			mEditUserNationality.setText(country);
			// Equal names are shown once: province "A", city "A", area "B" gives "AB", while city
			// "C" would give "ACB". The confirm button uses the same rule.
			if (province.equals(city)) {
				mEditUserAddress.setText(province + area);
			} else {

				mEditUserAddress.setText(province + city + area);
			}
			mEditUserDetailAddress.setText(address);
			mEditUserShcool.setText(graduateSchool);
			mEditUserDegree.setText(degree);
			mEditUserQQ.setText(userQQ);
			// true checks the women box and false the man box, matching how saveUserInfo maps
			// mIsSex to Sex.
			if (mIsSex) {
				mImageMan.setChecked(false, true);
				mImageWomen.setChecked(true, true);
			} else {
				mImageWomen.setChecked(false, true);
				mImageMan.setChecked(true, true);

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every clicked view lands here, including the picker buttons, so any of them marks the
		// screen as edited.
		isEdit = true;
		switch (v.getId()) {
		case R.id.layout_user_header:
			mBundle.putString("skip_flag", "from_head_userinfo");
			// The header screen gets the current photo path under "headurl" together with a skip
			// flag.
			mBundle.putString("headurl", phoneLink);
			SkipActivityUtil.startIntent(this, MyInfoHeaderActivity.class,
					mBundle);
			break;
		case R.id.layout_user_name:
			showUserNameDialog();
			break;
		case R.id.layout_man:
			mImageWomen.setChecked(false, true);
			mImageMan.setChecked(true, true);
			mIsSex = false;
			break;
		case R.id.layout_women:
			mImageMan.setChecked(false, true);
			mImageWomen.setChecked(true, true);
			mIsSex = true;
			break;
		case R.id.layout_school_age:
			showSchoolAgeDialog();
			break;
		case R.id.layout_school_national:
			showUserNationalDialog();
			break;
		case R.id.layout_user_address:
			showUserAddressDialog();
			break;
		case R.id.layout_user_detail_address:
			showUserDetailAddressDialog();
			break;
		case R.id.layout_user_school:
			showUserSchoolDialog();
			break;

		case R.id.layout_user_degree:
			showDegreeDialog();
			break;
		case R.id.layout_user_QQ:
			showUserQQDialog();
			break;
		// Cancel restores the snapshot taken in showUserAddressDialog, undoing what the spinner
		// listeners wrote while the picker was open.
		case R.id.btn_name_cancel:
			dialog1.dismiss();
			selectedPro = selectedBefore[0];
			selectedCity = selectedBefore[1];
			selectedArea = selectedBefore[2];
			break;
		// Confirm writes the chosen place into the address field; the selections stay as they are
		// for saveUserInfo.
		case R.id.btn_name_confirm:
			dialog1.dismiss();
			if (selectedPro.equals(selectedCity)) {
				mEditUserAddress.setText(selectedPro + selectedArea);
			} else {
				mEditUserAddress.setText(selectedPro + selectedCity
						+ selectedArea);
			}
			break;
		default:
			break;
		}
	}

	private void showUserAddressDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.info_user_address_dialog, null);
		// showDialog runs before the buttons are wired, so dialog1 already refers to this picker
		// when confirm or cancel dismisses it.
		showDialog(view);
		// The spinners below write their preselection into the selected fields at once; the
		// cancel button puts back what was chosen before the picker opened.
		selectedBefore = new String[] {selectedPro, selectedCity, selectedArea};

		btn_name_confirm = (Button) view.findViewById(R.id.btn_name_confirm);
		btn_name_cancel = (Button) view.findViewById(R.id.btn_name_cancel);
		mProvinceSpinner = (Spinner) view.findViewById(R.id.spinner_pro);
		mCitySpinner = (Spinner) view.findViewById(R.id.spinner_city);
		mAreaSpinner = (Spinner) view.findViewById(R.id.spinner_area);
		mAreaViewSpinner = view.findViewById(R.id.spinner_area_view);
		mProvinceAdapter = new ArrayAdapter<String>(MyInfoUserInfoActivity.this,
				android.R.layout.simple_spinner_item, mProvinceDatas);
		mProvinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mProvinceSpinner.setAdapter(mProvinceAdapter);
		// The province spinner always starts at position 18 of mProvinceDatas, not at the
		// profile's province or at an earlier choice.
		mProvinceSpinner.setSelection(18);
		mProvinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The three listeners chain: a province change rebuilds the city adapter, and a
				// city change calls updateArea. selectedPro, selectedCity and selectedArea
				// therefore hold the spinners' current values until the cancel button puts back
				// the earlier ones, and saveUserInfo sends them.
				selectedPro = "";
				selectedPro = (String) parent.getSelectedItem();
				// selectedPro is assigned before updateCity, because the city listener and
				// updateArea read it when they run.
				updateCity(selectedPro);
				Log.d(TAG, "mProvinceSpinner has excuted !selectedPro is "
						+ selectedPro);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		mCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedCity = "";
				selectedCity = (String) parent.getSelectedItem();
				// selectedCity must be set before updateArea, whose no-district branch moves it
				// into selectedArea.
				updateArea(selectedCity);
				Log.d(TAG, "mCitySpinner has excuted !selectedCity is "
						+ selectedCity);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		mAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedArea = "";
				selectedArea = (String) parent.getSelectedItem();
				Log.d(TAG, "mAreaSpinner has excuted !selectedArea is "
						+ selectedArea);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Both buttons use the activity's onClick, which tells them apart by view id.
		btn_name_confirm.setOnClickListener(this);
		btn_name_cancel.setOnClickListener(this);

	}

	private void showUserDetailAddressDialog() {
		DialogFactory.editDialog(this, InputType.TYPE_CLASS_TEXT, "请输入详细地址",
				new EditDialogCallBack() {

					@Override
					public void result(String str) {
						// An empty answer shows a toast and reopens the same prompt, prefilled
						// with the field's trimmed text; a non-empty answer replaces the field's
						// text.
						if (str.length() == 0) {
							showLongToast("请输入详细地址");
							showUserDetailAddressDialog();
						} else {
							mEditUserDetailAddress.setText(str);
						}
					}
				}, mEditUserDetailAddress.getText().toString().trim());
	}

	private void showUserNationalDialog() {
		DialogFactory.editDialog(this, InputType.TYPE_CLASS_TEXT, "请输入国籍",
				new EditDialogCallBack() {

					@Override
					public void result(String str) {
						// Same empty-answer handling as the detail address prompt: toast, then the
						// prompt again.
						if (str.length() == 0) {
							showLongToast("请输入国籍");
							showUserNationalDialog();
						} else {
							mEditUserNationality.setText(str);
						}
					}
				}, mEditUserNationality.getText().toString().trim());
	}

	private void updateArea(String cityName) {
		// City names are map keys, so a name appearing under two provinces finds the districts of
		// the one parsed last.
		String[] areas = mAreaDataMap.get(cityName);
		// With districts the area spinner is shown and reset to its first entry. Without them the
		// names shift up a level: province P and city C with no districts give selectedArea C and
		// selectedCity P, so confirm's equal-names rule shows "PC".
		if (areas != null) {
			mAreaSpinner.setVisibility(View.VISIBLE);
			mAreaViewSpinner.setVisibility(View.VISIBLE);
			mAreaAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, areas);
			mAreaAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mAreaSpinner.setAdapter(mAreaAdapter);
			mAreaAdapter.notifyDataSetChanged();
			mAreaSpinner.setSelection(0);
		} else {
			// no district level: the chosen city becomes the area and the province the city
			selectedArea = selectedCity;
			selectedCity = selectedPro;
			mAreaSpinner.setVisibility(View.GONE);
			mAreaViewSpinner.setVisibility(View.GONE);
		}
	}

	private void updateCity(String pro) {
		// Provinces whose "c" array could not be read were never put in the map, so this lookup
		// has no entry for them.
		String[] cities = mCitiesDataMap.get(pro);
		for (int i = 0; i < cities.length; i++) {
			mCityAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, cities);
			mCityAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mCitySpinner.setAdapter(mCityAdapter);
			mCityAdapter.notifyDataSetChanged();
			// Index 2 is chosen when it exists, otherwise the last city: 5 cities select index 2,
			// and a single city selects index 0.
			mCitySpinner.setSelection(Math.min(2, cities.length - 1));
		}

	}

	private void showUserQQDialog() {
		// The phone input class brings up a numeric keypad; saveUserInfo still checks that the QQ
		// text is numeric.
		DialogFactory.editDialog(this, InputType.TYPE_CLASS_PHONE, "请输入QQ",
				new EditDialogCallBack() {

					@Override
					public void result(String str) {
						if (str.length() == 0) {
							showLongToast("请输入QQ");
							showUserQQDialog();
						} else {
							mEditUserQQ.setText(str);
						}
					}
				}, mEditUserQQ.getText().toString().trim());
	}

	private void showUserSchoolDialog() {
		DialogFactory.editDialog(this, InputType.TYPE_CLASS_TEXT, "请输入院校",
				new EditDialogCallBack() {

					@Override
					public void result(String str) {
						if (str.length() == 0) {
							showLongToast("请输入院校");
							showUserSchoolDialog();
						} else {
							mEditUserShcool.setText(str);
						}
					}
				}, mEditUserShcool.getText().toString().trim());

	}

	private void showUserNameDialog() {
		DialogFactory.editDialog(this, InputType.TYPE_CLASS_TEXT, "请输入姓名",
				new EditDialogCallBack() {

					@Override
					public void result(String str) {
						if (str.length() == 0) {
							showLongToast("请输入姓名");
							showUserNameDialog();

						} else {
							mEditUserName.setText(str);
						}
					}
				}, mEditUserName.getText().toString().trim());
	}

	private void showSchoolAgeDialog() {
		DialogFactory.editDialog(this, InputType.TYPE_CLASS_PHONE,
				"请输入教龄", new EditDialogCallBack() {

					@Override
					public void result(String str) {
						// Unlike the other prompts, an empty answer only shows the toast and
						// doesn't reopen; the field keeps its old text.
						if (str.length() == 0) {
							showLongToast("请输入教龄");
						} else {
							mEditUserSchoolAge.setText(str);
						}
					}
				}, mEditUserSchoolAge.getText().toString().trim());

	}

	private void showDegreeDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.activity_custom_popwindow_group_list, null);
		ListView lv_group = (ListView) layout.findViewById(R.id.lvGroup);
		int index = 0;
		// The degree list is built on the first call and reused afterwards, so list positions
		// always map to the same texts.
		if (groups == null) {
			groups = new ArrayList<String>();
			groups.add("博士");
			groups.add("硕士");
			groups.add("本科");
			groups.add("专科");
			groups.add("高中");
			groups.add("初中及以下");
		}
		PopWindowAdapter groupAdapter = null;
		if (index == 0) {
			groupAdapter = new PopWindowAdapter(this, groups);
		}
		lv_group.setAdapter(groupAdapter);
		// showDialog assigns dialog1, which the item click below dismisses after writing the
		// picked degree.
		showDialog(layout);
		lv_group.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (dialog1 != null && dialog1.isShowing()) {
					dialog1.dismiss();
				}
				mEditUserDegree.setText(groups.get(position));

			}
		});

	}

	private void showDialog(View view) {

		// A new dialog is built on every call, and dialog1 is replaced by it.
		dialog1 = new AlertDialog.Builder(this).create();

		dialog1.setView(view, 0, 0, 0, 0);

		dialog1.show();

		getApplicationContext().setTheme(
				android.R.style.Theme_Wallpaper_NoTitleBar);
		// Width is 90% of the display and height 40%: a 1080 by 1920 display gives 972 by 768
		// (1920 − 1152).
		int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * .9f); // 设置宽度

		int height = getWindowManager().getDefaultDisplay().getHeight(); // 设置高度

		WindowManager.LayoutParams param = dialog1.getWindow().getAttributes();

		param.width = width;

		param.height = (int) (height - height * 0.6);

		param.gravity = Gravity.CENTER;
		dialog1.getWindow().setAttributes(param);
	}

	private void saveUserInfo() {
		final String mUserName = mEditUserName.getText().toString().trim();
		final String mUserSchoolAge = mEditUserSchoolAge.getText().toString()
				.trim();
		final String mUserNationality = mEditUserNationality.getText()
				.toString().trim();
		final String mUserAddress = mEditUserAddress.getText().toString()
				.trim();
		final String mUserDetailAddress = mEditUserDetailAddress.getText()
				.toString().trim();
		final String mUserShcool = mEditUserShcool.getText().toString().trim();
		final String mUserDegree = mEditUserDegree.getText().toString().trim();
		final String mUserQQ = mEditUserQQ.getText().toString().trim();

		// The boxes are not read here; mIsSex alone decides the sent Sex value.
		if (mIsSex) {
			sex = 1;
		} else {
			sex = 0;
		}
		// Checks run in this order and the first failure shows its toast and returns, so no
		// request is sent and the loading dialog never shows.
		if (StringUtil.isEmpty(phoneLink)) {
			showLongCenterToast(R.string.info_user_head);
			return;
		}
		if (StringUtil.isEmpty(mUserName)) {
			showLongCenterToast(R.string.info_user_name);
			return;
		}
		if (StringUtil.isEmpty(mUserSchoolAge)) {
			showLongCenterToast(R.string.info_user_school_age);
			return;
		}
		// School age and QQ must be non-empty and also pass StringUtil.isNumeric.
		if (!StringUtil.isNumeric(mUserSchoolAge)) {
			showLongCenterToast(R.string.info_user_school_age_num);
			return;
		}
		if (StringUtil.isEmpty(mUserNationality)) {
			showLongCenterToast(R.string.info_user_country);
			return;
		}
		if (StringUtil.isEmpty(mUserAddress)) {
			showLongCenterToast(R.string.info_user_address);
			return;
		}
		if (StringUtil.isEmpty(mUserDetailAddress)) {
			showLongCenterToast(R.string.info_user_detail_address);
			return;
		}
		if (StringUtil.isEmpty(mUserShcool)) {
			showLongCenterToast(R.string.info_user_school);
			return;
		}
		if (StringUtil.isEmpty(mUserDegree)) {
			showLongCenterToast(R.string.info_user_degree);
			return;
		}
		if (StringUtil.isEmpty(mUserQQ)) {
			showLongCenterToast(R.string.info_user_QQ);
			return;
		}
		if (!StringUtil.isNumeric(mUserQQ)) {
			showLongCenterToast(R.string.info_user_QQ_normal);
			return;
		}

		// The dialog is shown only after every check has passed; both callbacks below dismiss it.
		mDialog.show();
		// The province, city and area sent here come from the spinner selections, not from the
		// address text field. The text field is only checked for being empty. When no address
		// was picked in the dialog, the selections are still "" and the loaded values are sent.
		if (selectedPro.equals("")) {
			selectedPro = province;
			selectedCity = city;
			selectedArea = area;
		}
		// Free-text values pass through StringUtil.encode before being put in the query; school
		// age, QQ, sex and the photo path are appended as they are.
		String url = Constant.SAVEUSERINFO + "&type=5&teacherID=" + mUserId
				+ "&UserName=" + StringUtil.encode(mUserName) + "&Sex=" + sex + "&SchoolAge="
				+ mUserSchoolAge + "&GraduateSchool=" + StringUtil.encode(mUserShcool)
				+ "&Degree=" + StringUtil.encode(mUserDegree) + "&UserQQ=" + mUserQQ + "&country="
				+ StringUtil.encode(mUserNationality) + "&province=" + StringUtil.encode(selectedPro) + "&city="
				+ StringUtil.encode(selectedCity) + "&area=" + StringUtil.encode(selectedArea) + "&address="
				+ StringUtil.encode(mUserDetailAddress) + "&PhototLink=" + phoneLink;
		XFLog.e("保存基本资料url===", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						showLongCenterToast(R.string.Network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						Action_entity action_entity = JSON.parseObject(
								arg0.result, Action_entity.class);
						// Here sign is compared as the string "1", while the load compares an int;
						// only a match leaves the screen.
						if (action_entity.getSign().equals("1")) {
							showLongCenterToast(R.string.save_onSuccess);
							SkipActivityUtil.startIntent(
									MyInfoUserInfoActivity.this,
									MyInfoActivity.class);
							MyInfoUserInfoActivity.this.finish();
						} else {
							showLongCenterToast(R.string.save_onFailure);
						}
					}
				});
	}

	// 初始化Json数据
	private void BeginJsonCitisData(String jsonArea) {
		// Null or empty text leaves the province array unset and both maps empty.
		if (TextUtils.isEmpty(jsonArea)) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonArea);
			// Expected shape: a "citylist" array of provinces with a name "p" and cities "c", each
			// city with a name "n" and districts "a", each district with a name "s".
			JSONArray jsonProvinceArray = jsonObject.getJSONArray("citylist");

			mProvinceDatas = new String[jsonProvinceArray.length()];
			String mProvinceStr = null;

			for (int i = 0; i < jsonProvinceArray.length(); i++) {
				JSONObject mProvinceObject = jsonProvinceArray.getJSONObject(i);

				// A missing name becomes a placeholder in the spinner array, while the map key
				// below is still taken from mProvinceStr.
				if (mProvinceObject.has("p")) {
					mProvinceStr = mProvinceObject.getString("p");
					mProvinceDatas[i] = mProvinceStr;
				} else {
					mProvinceDatas[i] = "unknown province";
				}
				String mCityStr = null;
				JSONArray jsonCitiesArray = null;
				// A province without a readable "c" array skips the rest of its loop body, so it
				// stays in the spinner but gets no map entry.
				try {
					jsonCitiesArray = mProvinceObject.getJSONArray("c");
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				mCitiesDatas = new String[jsonCitiesArray.length()];
				for (int j = 0; j < jsonCitiesArray.length(); j++) {
					JSONObject mCityObject = jsonCitiesArray.getJSONObject(j);
					if (mCityObject.has("n")) {
						mCityStr = mCityObject.getString("n");
						mCitiesDatas[j] = mCityStr;
					} else {
						mCitiesDatas[j] = "unknown city";
					}
					JSONArray jsonAreaArray = null;
					try {
						// A city without a readable "a" array is left out of mAreaDataMap, which
						// sends updateArea into its no-district branch.
						jsonAreaArray = mCityObject.getJSONArray("a");
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					mAreaDatas = new String[jsonAreaArray.length()];
					for (int m = 0; m < jsonAreaArray.length(); m++) {
						JSONObject areaObject = jsonAreaArray.getJSONObject(m);
						if (areaObject.has("s")) {
							mAreaDatas[m] = areaObject.getString("s");
						} else {
							mAreaDatas[m] = "unknown area";
						}
						Log.d(TAG, mAreaDatas[m]);
					}
					// A later city with the same name replaces this entry.
					mAreaDataMap.put(mCityStr, mAreaDatas);

				}
				mCitiesDataMap.put(mProvinceStr, mCitiesDatas);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onBack();
		}
	};

	private void onBack() {
		// Of the two listeners, the first dismisses the prompt and leaves without saving; the
		// second runs saveUserInfo, which closes the screen only after a successful save.
		DialogFactory.showMessageDialogChoose(this, "退出之前是否保存",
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
						saveUserInfo();
					}
				}, View.GONE, View.VISIBLE, "取消", "确定", 18.0F, "提示");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Without any recorded click the screen just closes without asking.
			if (isEdit) {
				onBack();
			} else {
				finish();
			}
			// consumed, so the default back handling doesn't close the screen under the prompt
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
