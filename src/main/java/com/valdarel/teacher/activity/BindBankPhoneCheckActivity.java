/*
 * Checks the user's bound phone number by SMS code before a bank card is added. On creation it
 * reads the skip_flag extra, wires the two buttons, sets up the title and requests the teacher's
 * contact details to show the phone number. The resend button asks the server to text a code to
 * that number. On success the returned value becomes the expected code, and a 60-second countdown
 * disables the button. The confirm button compares the typed code with that value, opens
 * AddBankCardActivity for the two known flags and closes this screen.
 */
package com.valdarel.teacher.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.entity.UserInfoTel;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.ToastUtil;

/**
 * 绑定银行卡的时候 验证绑定的手机号 发验证码的界面
 */
public class BindBankPhoneCheckActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView mTextPhone;
    private EditText mEditIdentifyingCode;
    private Button mBtnResendCode;
    private Button mBtnIdentifyingCode;
    private TimeCount time;
    private String mFromValue;
    private String mPhoneNum;
    /**
     * Stays empty until a send succeeds, and next() rejects empty input before comparing, so no
     * entry can match before a code arrives.
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's content frame, so super.onCreate must already have
        // run; the launching intent must also carry extras with skip_flag.
        setContentView(R.layout.activity_bind_bank_check_phone);
        // 跳转的值
        mFromValue = getIntent().getExtras().getString("skip_flag");

        initView();
        initTitle();
        initData();

    }

    private void initData() {
        // The teacher id and type=3 are appended to the detail URL, and requestUserTelInfo handles
        // the reply and fills mPhoneNum.
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GETUSERDETAIL
                        + "&teacherID=" + XFApplication.getInstance().getCurrentUserId() + "&type=3",
                requestUserTelInfo);
        System.out.println(Constant.GETUSERDETAIL + "&teacherID="
                + XFApplication.getInstance().getCurrentUserId() + "&type=3");
    }

    /**
     * @Tag: 初始化View
     */
    private void initView() {

        mTextPhone = (TextView) findViewById(R.id.text_phone);
        findViewById(R.id.btn_identifying_code).setOnClickListener(this);
        mBtnResendCode = (Button) findViewById(R.id.btn_resend_code);
        findViewById(R.id.btn_resend_code).setOnClickListener(this);

        mEditIdentifyingCode = (EditText) findViewById(R.id.edt_identifying_code);

    }

    /**
     * @Tag: 初始化Title
     */
    private void initTitle() {
        // 设置标题显示
        setHeadViewVisibility(View.VISIBLE);

        setCenterText(R.string.me_wallet_bind_bank_phone);

        // A non-null listener makes the base class show the left section, which is used here as a
        // back button.
        setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);

    }

    private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * This callback is the only place mPhoneNum is set, and sendCode refuses to send until it
     * holds a number.
     */
    private RequestCallBack<String> requestUserTelInfo = new RequestCallBack<String>() {
        @Override
        public void onFailure(HttpException error, String msg) {
            Log.i("requestUserInfo", msg);
        }

        @Override
        public void onSuccess(ResponseInfo<String> response) {
            String json = response.result;
            System.out.println("请求个人信息请求个人信息" + json);
            UserInfoTel userInfoTel = JSON.parseObject(json, UserInfoTel.class);
            // A sign of 1 means success; only the first contact is read, and an empty Mobile shows
            // a prompt and leaves mPhoneNum empty.
            if (userInfoTel.sign == 1) {
                UserInfoTel.Contact contact = userInfoTel.value.get(0);
                mPhoneNum = contact.Mobile;
                if (TextUtils.isEmpty(mPhoneNum)) {
                    mTextPhone.setText("请先绑定手机号");
                } else {
                    mTextPhone.setText(mPhoneNum);
                }
            } else
                ToastUtil.showLongToast(BindBankPhoneCheckActivity.this, "请检查是否绑定手机号");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_resend_code: // 重新发送验证码

                sendCode();

                break;

            case R.id.btn_identifying_code: // 确定验证码

                next();

                break;
        }
    }

    /***
     * @Tag: 下一步
     */
    private void next() {
        String mIdentifyingCode = mEditIdentifyingCode.getText().toString()
                .trim();

        if (TextUtils.isEmpty(mIdentifyingCode)) {
            mEditIdentifyingCode.setError("验证码不能为空！");
            mEditIdentifyingCode.requestFocus();

        } else if (!code.equals(mIdentifyingCode)) {
            // A mismatch keeps the user on this screen; the comparison is exact after trimming, so
            // " 1234 " matches "1234".
            mEditIdentifyingCode.setError("验证码出错！");
            mEditIdentifyingCode.requestFocus();

        } else {
            // Only these two flag values navigate, and each passes its own flag on; any other
            // value passes the check but keeps the screen open.
            if (mFromValue.equals("from_balance_cash")) {
                SkipActivityUtil.startIntent(this, AddBankCardActivity.class,
                        "from_balance_cash");
                finish();
            } else if (mFromValue.equals("from_mybank_card")) {
                SkipActivityUtil.startIntent(this, AddBankCardActivity.class,
                        "from_mybank_card");
                finish();
            }
        }

    }

    /***
     * @Tag: 发送验证码
     */
    private void sendCode() {
        // A new timer is created on every tap, but it only starts once the server confirms the
        // send.
        time = new TimeCount(60000, 1000);
        if (!AppModel.isConnected(this)) {
            ToastUtil.showLongToast(this, "请检查网络");
        } else if (TextUtils.isEmpty(mPhoneNum)) {
            ToastUtil.showLongToast(this, "请先绑定手机号");
        } else {
            // The number loaded earlier and type=8 are appended to the SMS endpoint URL.
            String url = Constant.MESSSAGE_REGISTER_GET
                    + "&mobile="
                    + mPhoneNum + "&type=8";
            System.out.println(url);
            mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String jsonString = responseInfo.result;
                            SentMessage sentMessage = JSON.parseObject(
                                    jsonString, SentMessage.class);
                            int sign = sentMessage.getSign();
                            String value = sentMessage.getValue();
                            // With sign 1, value is kept as the expected code; otherwise value is
                            // treated as a message and shown to the user.
                            if (sign == 1) {
                                // Starts a 60000 ms countdown that ticks every 1000 ms and keeps
                                // the resend button disabled until onFinish.
                                time.start();
                                showLongCenterToast("发送成功，请查看验证码");
                                code = value;

                            } else {
                                showLongCenterToast(value);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showLongCenterToast("获取验证码失败，请检查网络！");
                        }

                    });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer from the latest tap so its callbacks stop touching this activity's
        // views after it is destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    /***
     * @Tag: 发送验证码倒计时
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs when the 60 seconds run out, restoring the label, the enabled state and the
            // blue background.
            mBtnResendCode.setText("重发验证码");
            mBtnResendCode.setEnabled(true);
            mBtnResendCode.setBackgroundColor(getResources().getColor(
                    R.color.blue));

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mBtnResendCode.setEnabled(false);
            mBtnResendCode.setBackgroundColor(getResources().getColor(
                    R.color.gray_dark));
            // Integer division drops the fraction, so 42500 ms left shows "(42秒后)重发验证码".
            mBtnResendCode.setText("("
                    + millisUntilFinished
                    / 1000
                    + "秒后)重发验证码"
            );
        }
    }

}
