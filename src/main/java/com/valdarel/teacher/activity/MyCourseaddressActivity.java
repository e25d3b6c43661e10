/*
 * Lets a teacher manage teaching addresses: it fetches the saved addresses for the current user
 * id, lists them with per-row delete, and saves a new address made of province, city, area and a
 * detail line. The province, city and area come from two sources: location fixes from
 * LocationClient, or a three-spinner picker fed by city.json, which is parsed into name-keyed
 * maps. Both sources write the shared selectedPro, selectedCity and selectedArea fields, which
 * save() sends to the server. The list is fetched again on every onResume and after each
 * successful save or delete.
 */
package com.valdarel.teacher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.CourseAddressAdapter;
import com.valdarel.teacher.adapter.CourseAddressAdapter.DeleteViewListener;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.CourseAddressEntity;
import com.valdarel.teacher.utils.DataUtils;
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

public class MyCourseaddressActivity extends BaseActivity implements OnClickListener {
  private static final String TAG = "MyCourseaddressActivity";
  private EditText mEtCourseaddress;
  private TextView mTextAreaAddress;
  private LinearLayout mLayoutAddressFrequently;
  private SmoothCheckBox mAddressFrequently;
  private IButtonView mIbvSave;
  /**
   * Cleared by the first location callback; any later callback stops the location client, so the
   * form is filled by the first fix and refilled by the next.
   */
  private boolean map_first = true;
  private String mUserId;
  private AlertDialog dialog1;
  private Dialog mAlertDialog;
  private Dialog mDialog;
  private Dialog mDialog1;
  private Dialog mDialog2;
  public MyLocationListener mMyLocationListener;
  private LocationClient mLocationClient;
  private float mCurrentAccracy;
  private double mCurrentLantitude;
  private double mCurrentLongitude;
  private ListView mListviewCourseAddress;
  private LinearLayout mLayoutCourseAddress;
  private CourseAddressAdapter mCourseAddressAdapter;
  private Spinner mProvinceSpinner, mCitySpinner, mAreaSpinner;
  private ArrayAdapter<String> mProvinceAdapter, mCityAdapter, mAreaAdapter;
  private Button btn_name_confirm, btn_name_cancel;
  private String mProvince, mCity, mDistrict;
  private boolean isAddressFrequently = false;
  /**
   * Sent as the isOfenAddress query value: 1 when the frequent-address box is checked and 0
   * otherwise. setaddressfrequently keeps it in step with isAddressFrequently.
   */
  private int isOfenAddress = 0;
  private String[] mProvinceDatas, mCitiesDatas, mAreaDatas;
  private boolean hasArea = false;
  /**
   * Province, city and area last chosen. They are written by the spinner listeners, by updateArea
   * when a city has no areas, by the location listener and by cancel. save and the confirm button
   * read them.
   */
  private String selectedPro = "", selectedCity = "", selectedArea = "";
  private String[] selectedBefore;
  private View mAreaViewSpinner;
  /**
   * Backs the adapter. processData replaces it with the server list, and delete positions from the
   * adapter index into it.
   */
  private List<CourseAddressEntity.CourseAddress> mListCourseAddress =
          new ArrayList<CourseAddressEntity.CourseAddress>();
  /**
   * Province name to its city names, and in the next field city name to its area names.
   * BeginJsonCitisData fills both once, and the spinners look them up by the displayed string.
   */
  private  Map<String, String[]> mCitiesDataMap = new HashMap<String, String[]>();
  private  Map<String, String[]> mAreaDataMap = new HashMap<String, String[]>();
  private String mCurrentAddr;
  /**
   * PKID of the address being deleted, read from the list entry at the clicked position.
   */
  private int pkid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mUserId = XFApplication.getInstance().getCurrentUserId();
    mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
    mDialog1 = DialogFactory.lodingDialogWithoutShow(this, R.string.delete_dialog);
    mDialog2 = DialogFactory.lodingDialogWithoutShow(this, R.string.save);
    setContentView(R.layout.activity_courseaddress);
    initMyLocation();
    initTitle();
    // The province array and both maps must be filled before showUserAddressDialog builds its
    // province adapter from mProvinceDatas.
    BeginJsonCitisData(DataUtils.InitData("city.json"));
    initView();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, so the list is fetched again each time; both callbacks
    // in initData dismiss this dialog.
    mDialog.show();
    initData();
  }

  private void initView() {
    mEtCourseaddress = (EditText) findViewById(R.id.et_courseaddress);
    mTextAreaAddress = (TextView) findViewById(R.id.text_area_address);
    findViewById(R.id.layout_area_address).setOnClickListener(this);
    mLayoutCourseAddress = (LinearLayout) findViewById(R.id.layout_course_address);
    mListviewCourseAddress = (ListView) findViewById(R.id.listview_courseaddress);
    mCourseAddressAdapter = new CourseAddressAdapter(this, mListCourseAddress, mDeleteViewListener);
    mCourseAddressAdapter.setmListCourseAddress(mListCourseAddress);
    mListviewCourseAddress.setAdapter(mCourseAddressAdapter);
    mIbvSave = (IButtonView) findViewById(R.id.ibv_save);
    mIbvSave.setButtonName("保存");
    mLayoutAddressFrequently = (LinearLayout) findViewById(R.id.layout_course_address_frequently);
    mAddressFrequently = (SmoothCheckBox) findViewById(R.id.ib_course_address_frequently);
    // The box only shows state. Taps on the surrounding layout toggle it through
    // setaddressfrequently, so the checkbox, isAddressFrequently and isOfenAddress change
    // together.
    mAddressFrequently.setClickable(false);
    mLayoutAddressFrequently.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setaddressfrequently();
      }
    });
    mIbvSave.setButtonOnClick(new OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    });
  }

  private void showUserAddressDialog() {
    // Each opening inflates a new view and AlertDialog and rebinds the spinner fields, so
    // updateCity and updateArea act on the spinners of the newest picker.
    final View view = getLayoutInflater().inflate(R.layout.info_user_address_dialog, null);
    showDialog(view);// 初始dialogView组件
    // The spinners below write their preselection into the selected fields at once; the cancel
    // button puts back what was chosen before the picker opened.
    selectedBefore = new String[] {selectedPro, selectedCity, selectedArea};
    btn_name_confirm = (Button) view.findViewById(R.id.btn_name_confirm);
    btn_name_cancel = (Button) view.findViewById(R.id.btn_name_cancel);
    mProvinceSpinner = (Spinner) view.findViewById(R.id.spinner_pro);
    mCitySpinner = (Spinner) view.findViewById(R.id.spinner_city);
    mAreaSpinner = (Spinner) view.findViewById(R.id.spinner_area);
    mAreaViewSpinner = view.findViewById(R.id.spinner_area_view);
    mProvinceAdapter = new ArrayAdapter<String>(MyCourseaddressActivity.this,
            android.R.layout.simple_spinner_item, mProvinceDatas);
    mProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mProvinceSpinner.setAdapter(mProvinceAdapter);
    // Preselects an entry before the listener is attached. When a selection is delivered, the
    // province listener calls updateCity, which selects a city and cascades into updateArea, so
    // all three selected fields are rewritten.
    mProvinceSpinner.setSelection(18);
    mProvinceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedPro = "";
        selectedPro = (String) parent.getSelectedItem();
        MyCourseaddressActivity.this.updateCity(selectedPro);
        Log.d(TAG, "mProvinceSpinner has excuted !selectedPro is " + selectedPro);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    mCitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedCity = "";
        selectedCity = (String) parent.getSelectedItem();
        // Each city change rebuilds the area spinner, or collapses the city into the area slot
        // when the city has no area list.
        MyCourseaddressActivity.this.updateArea(selectedCity);
        Log.d(TAG, "mCitySpinner has excuted !selectedCity is " + selectedCity);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    mAreaSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedArea = "";
        selectedArea = (String) parent.getSelectedItem();
        Log.d(TAG, "mAreaSpinner has excuted !selectedArea is " + selectedArea);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    btn_name_confirm.setOnClickListener(this);
    btn_name_cancel.setOnClickListener(this);
  }

  private void showDialog(View view) {
    dialog1 = new AlertDialog.Builder(this).create();
    dialog1.setView(view, 0, 0, 0, 0);
    dialog1.show();

    MyCourseaddressActivity.this.getApplicationContext().setTheme(
            android.R.style.Theme_Wallpaper_NoTitleBar);

    // 设置AlterDialog的宽高
    int width = (int) (MyCourseaddressActivity.this.getWindowManager().getDefaultDisplay()
            .getWidth() * 0.9f);
    // The dialog takes 90% of the display width and 40% of its height: on a 1080x1920 display that
    // is 972 by 1920 - 1152 = 768 pixels.
    int height = getWindowManager().getDefaultDisplay().getHeight();
    WindowManager.LayoutParams param = dialog1.getWindow().getAttributes();
    param.width = width;
    param.height = (int) (height - height * 0.6);
    param.gravity = Gravity.CENTER;

    dialog1.getWindow().setAttributes(param);

  }

  private void initTitle() {
    setHeadViewVisibility(View.VISIBLE);
    setCenterText(R.string.me_courseaddress);
    setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
  }

  private final OnClickListener mLeftLayoutOnClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      MyCourseaddressActivity.this.finish();
    }
  };

  private void initData() {
    // 1 请求的URL
    String url = Constant.FINDCOURSEADDRESS;
    XFLog.e("授课区域数据url===", url);
    // 2 设置请求参数
    RequestParams params = new RequestParams();
    // The saved addresses are looked up by the user id read in onCreate.
    params.addBodyParameter("teacherID", mUserId);
    // 3 设置请求方式 和通知
    mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        mDialog.dismiss();
        showLongToast(R.string.Network_error);
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        mDialog.dismiss();
        XFLog.e("授课区域数据", responseInfo.result);
        CourseAddressEntity mCourseAddressInfo =
                JSON.parseObject(responseInfo.result, CourseAddressEntity.class);
        processData(mCourseAddressInfo);
      }
    });
  }

  private void processData(CourseAddressEntity mCourseAddressInfo) {

    String sign = mCourseAddressInfo.sign;
    // The server list replaces the field itself. Delete positions later index into whichever list
    // was stored here last.
    // A sign of "1" marks a successful reply. Any other value is shown as a network error.
    if (sign.equals("1")) {
      mListCourseAddress = mCourseAddressInfo.value;
      XFLog.e("授课区域数据mListCourseAddress", mListCourseAddress + "");
      XFLog.e("授课区域数据size", mListCourseAddress.size() + "");
      // An empty list only hides the container; the adapter is not handed the empty list.
      if (mListCourseAddress.size() == 0) {
        mLayoutCourseAddress.setVisibility(View.INVISIBLE);
      } else {
        mLayoutCourseAddress.setVisibility(View.VISIBLE);
        mCourseAddressAdapter.setmListCourseAddress(mListCourseAddress);
      }
    } else {
      showLongToast(R.string.Network_error);
    }
  }


  private void updateArea(String city) {
    // 按选中的城市名取出其区县列表
    String[] strArray = mAreaDataMap.get(city);
    if (strArray != null) {
      mAreaSpinner.setVisibility(View.VISIBLE);
      mAreaAdapter =
              new ArrayAdapter<String>(MyCourseaddressActivity.this,
                      android.R.layout.simple_spinner_item, strArray);
      mAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      mAreaSpinner.setAdapter(mAreaAdapter);
      mAreaAdapter.notifyDataSetChanged();
      mAreaSpinner.setSelection(0);
    } else {
      // Without areas, the city moves into the area slot and the province into the city slot, and
      // the area spinner is hidden. For example, province P and city C become city P and area C,
      // which the confirm button then shows as PC.
      selectedArea = selectedCity;
      selectedCity = selectedPro;
      mAreaSpinner.setVisibility(View.GONE);
      mAreaViewSpinner.setVisibility(View.GONE);
    }
  }

  private void updateCity(String province) {
    // 按选中的省份名取出其城市列表
    String[] strArray = mCitiesDataMap.get(province);
    for (int i = 0; i < strArray.length; i++) {
      mCityAdapter =
              new ArrayAdapter<String>(MyCourseaddressActivity.this,
                      android.R.layout.simple_spinner_item, strArray);
      mCityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      mCitySpinner.setAdapter(mCityAdapter);
      mCityAdapter.notifyDataSetChanged();
      // Picks the third city (the last one when there are fewer), which fires the city listener
      // and fills the area spinner.
      mCitySpinner.setSelection(Math.min(2, strArray.length - 1));

    }

  }

  private void BeginJsonCitisData(String citiesJsonData) {
    JSONObject JsonData;
    try {
      // An empty or null string leaves mProvinceDatas null and both maps empty.
      if (!TextUtils.isEmpty(citiesJsonData)) {
        JsonData = new JSONObject(citiesJsonData);
        // Expected shape: a "citylist" array of provinces named by "p". Each province holds a "c"
        // array of cities named by "n", and each city holds an "a" array of areas named by "s".
        JSONArray mProvinceJsonArray = JsonData.getJSONArray("citylist");
        mProvinceDatas = new String[mProvinceJsonArray.length()];
        JSONObject mProvinceObject;
        String mProvinceStr = null;
        String mProvinceSubStr = null;
        for (int i = 0; i < mProvinceJsonArray.length(); i++) {
          mProvinceObject = mProvinceJsonArray.getJSONObject(i);
          if (mProvinceObject.has("p")) {
            mProvinceSubStr = mProvinceObject.getString("p");
            mProvinceDatas[i] = mProvinceSubStr;
            mProvinceStr = mProvinceDatas[i];
          } else {
            mProvinceDatas[i] = "unknown province";
          }
          JSONArray mCityJsonArray;
          String mCityStr = null;
          try {
            mCityJsonArray = mProvinceObject.getJSONArray("c");
            mCitiesDatas = new String[mCityJsonArray.length()];
          } catch (Exception e1) {
            e1.printStackTrace();
            // A province without a "c" array keeps its name in mProvinceDatas but gets no city map
            // entry.
            continue;
          }

          for (int j = 0; j < mCityJsonArray.length(); j++) {
            JSONObject mCityObject = mCityJsonArray.getJSONObject(j);
            if (mCityObject.has("n")) {
              mCityStr = mCityObject.getString("n");
              mCitiesDatas[j] = mCityStr;
            } else {
              mCitiesDatas[j] = "unknown city";
            }
            JSONArray mAreaJSONArray;

            try {
              mAreaJSONArray = mCityObject.getJSONArray("a");
              mAreaDatas = new String[mAreaJSONArray.length()];
            } catch (Exception e1) {
              e1.printStackTrace();
              // A city without an "a" array gets no area map entry, which is how updateArea later
              // recognises cities with no areas.
              continue;
            }

            for (int m = 0; m < mAreaJSONArray.length(); m++) {
              JSONObject mAreaObject = mAreaJSONArray.getJSONObject(m);
              if (mAreaObject.has("s")) {
                mAreaDatas[m] = mAreaObject.getString("s");
              } else {
                mAreaDatas[m] = "unknown area";
              }
              Log.e(TAG, mAreaDatas[m]);
            }
            // Entries are keyed by name, so a later city with the same name replaces the earlier
            // one's areas.
            mAreaDataMap.put(mCityStr, mAreaDatas);
          }
          mCitiesDataMap.put(mProvinceStr, mCitiesDatas);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void setaddressfrequently() {
    if (isAddressFrequently) {
      mAddressFrequently.setChecked(false, true);
      isAddressFrequently = false;
      isOfenAddress = 0;
    } else {
      mAddressFrequently.setChecked(true, true);
      isAddressFrequently = true;
      isOfenAddress = 1;
    }
  }

  private void save() {
    String mCourseaddress = mEtCourseaddress.getText().toString().trim();// 详细地址
    String mCourseAreaAddress = mTextAreaAddress.getText().toString().trim();// 授课区域
    // The area is checked before the detail address, so when both are empty only the area prompt
    // shows.
    if (StringUtil.isEmpty(mCourseAreaAddress)) {
      showLongCenterToast("请选择授课区域");
    } else if (StringUtil.isEmpty(mCourseaddress)) {
      showLongCenterToast("请输入授课详细地址");
    } else {
      mDialog2.show();
      // All values travel in the GET query, each URL-encoded. The province, city and area come
      // from the picker or the last location fix.
      String url =
              Constant.TEACHERCLASSADDRESS + mUserId + "&province=" + StringUtil.encode(selectedPro)
                      + "&city=" + StringUtil.encode(selectedCity) + "&area=" + StringUtil.encode(selectedArea)
                      + "&address=" + StringUtil.encode(mCourseaddress) + "&isOfenAddress=" + isOfenAddress;
      XFLog.e("发布课程区域的url====", url);
      mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException arg0, String arg1) {
          mDialog2.dismiss();
          showLongToast(R.string.Network_error);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
          mDialog2.dismiss();
          Action_entity mActionEntity =
                  JSON.parseObject(responseInfo.result, Action_entity.class);
          // On a "1" sign the list is fetched again, so the new address appears.
          if (mActionEntity.getSign().equals("1")) {
            showLongToast("保存成功");
            initData();
          } else {
            showLongToast(R.string.connect_failuer_toast);
          }
        }
      });
    }
  }

  private DeleteViewListener mDeleteViewListener = new DeleteViewListener() {
    @Override
    public void onDeleteClick(int position, View v) {
      RemoveCourseAddress(position, v);
    }
  };

  private void RemoveCourseAddress(final int position, final View view) {
    // Only the second listener sends the delete request; the first just closes the confirmation
    // dialog.
    DialogFactory.showMessageDialogChoose(MyCourseaddressActivity.this, "删除该授课区域",
            Gravity.CENTER, new OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
              }
            }, new OnSweetClickListener() {
              @Override
              public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                commitRemoveCourseAddress(position, view);
              }
            }, View.GONE, View.VISIBLE, "取消", "确定", 18, "提示");
  }

  /**
   * 提交删除该授课区域
   */
  private void commitRemoveCourseAddress(final int position, final View view) {
    mDialog1.show();
    // The position comes from the adapter row and is used against mListCourseAddress, so it relies
    // on the adapter showing that same list.
    pkid = mListCourseAddress.get(position).PKID;
    String url = Constant.DELETECLASSADDRESS + "&PKID=" + pkid;
    XFLog.e("删除授课区域url", url);
    mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        mDialog1.dismiss();
        Action_entity mActionEntity =
                JSON.parseObject(responseInfo.result, Action_entity.class);
        if (mActionEntity.getSign().equals("1")) {
          // The row is removed locally for an immediate update, then initData reloads the full
          // list, which replaces mListCourseAddress.
          mListCourseAddress.remove(position);
          mCourseAddressAdapter.notifyDataSetChanged();
          initData();
          showLongToast("删除授课区域成功");
        } else {
          showLongToast("删除授课区域失败");
        }
      }

      @Override
      public void onFailure(HttpException arg0, String arg1) {
        mDialog1.dismiss();
        XFLog.e("解除绑定账号url", arg1);
        showLongToast(R.string.network_isnot_available);
      }
    });
  }

  private void initMyLocation() {
    // Requests GPS, bd09ll coordinates and address details with a 1000 ms scan span; the listener
    // stops the client on its second fix.
    mLocationClient = new LocationClient(this);
    mMyLocationListener = new MyLocationListener();
    mLocationClient.registerLocationListener(mMyLocationListener);
    LocationClientOption option = new LocationClientOption();
    option.setOpenGps(true);// 打开gps
    option.setCoorType("bd09ll"); // 设置坐标类型
    option.setScanSpan(1000);
    option.setAddrType("all");// 返回的定位结果包含地址信息
    mLocationClient.setLocOption(option);
    mLocationClient.start();

  }

  public class MyLocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
      MyLocationData locData =
              new MyLocationData.Builder().accuracy(location.getRadius())
                      .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
      // The accuracy radius and coordinates are stored on each fix.
      mCurrentAccracy = location.getRadius();
      if (location.getLatitude() != mCurrentLantitude) {
        mCurrentLantitude = location.getLatitude();
      }
      if (location.getLongitude() != mCurrentLongitude) {
        mCurrentLongitude = location.getLongitude();
      }
      if (location.getLatitude() != mCurrentLantitude) {
        location.getLongitude();
      }
      // The first fix keeps the client running; any later fix stops it.
      if (map_first) {
        map_first = false;
      } else {
        mLocationClient.stop();
      }
      mCurrentAddr = location.getAddrStr();
      mCity = location.getCity();
      location.getCountry();
      mProvince = location.getProvince();
      String mStreet = location.getStreet();// 街道
      mDistrict = location.getDistrict();// 区县
      String mStreetNumber = location.getStreetNumber();// 门牌号
      // When the fix has a province, city or district, the area text and the three selected fields
      // take those values, replacing an earlier picker choice; otherwise only a hint is set.
      if (StringUtil.isEmpty(mProvince) && StringUtil.isEmpty(mCity)
              && StringUtil.isEmpty(mDistrict)) {
        mTextAreaAddress.setHint("请选择授课区域");
      } else {
        mTextAreaAddress.setText(mProvince + mCity + mDistrict);
        selectedPro = mProvince;
        selectedCity = mCity;
        selectedArea = mDistrict;
      }
      // The street and street number fill the detail field, overwriting what was typed there.
      if (TextUtils.isEmpty(mStreet) && TextUtils.isEmpty(mStreetNumber)) {
        mEtCourseaddress.setHint("请输入授课地址");
      } else {
        mEtCourseaddress.setText(mStreet + mStreetNumber);
      }
    }

    public void onReceivePoi(BDLocation poiLocation) {
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_area_address:
        showUserAddressDialog();
        break;
      case R.id.btn_name_cancel:
        // Cancel closes the picker without touching mTextAreaAddress, and puts the selection
        // fields back to what that text shows.
        dialog1.dismiss();
        selectedPro = selectedBefore[0];
        selectedCity = selectedBefore[1];
        selectedArea = selectedBefore[2];
        break;
      case R.id.btn_name_confirm:
        dialog1.dismiss();
        // Equal province and city occur after updateArea's collapse, so the name is shown only
        // once: province P with area C shows as PC.
        if (selectedPro.equals(selectedCity)) {
          mTextAreaAddress.setText(selectedPro + selectedArea);
        } else {
          mTextAreaAddress.setText(selectedPro + selectedCity + selectedArea);
        }
        break;
      default:
        break;
    }
  }
}
