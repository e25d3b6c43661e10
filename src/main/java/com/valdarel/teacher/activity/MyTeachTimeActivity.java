/*
 * Lets a teacher view and edit the weekly time slots they can teach, shown as a grid of seven days
 * with three slots each, plus a free-text remark. On create the views are bound, then a GET
 * request loads the saved slots and remark and ticks the matching boxes; after that, each tap on a
 * slot's row toggles that slot. Four parallel 21-entry arrays, indexed from Monday slot 1 to
 * Sunday slot 3, hold the state: the row layouts, the check box views, the checked flags and the
 * encoded slot strings such as "@3,2". Saving and leaving both go through checkTimeEmpty, which
 * joins the slot strings, refuses an empty selection, and then either posts the update or asks
 * whether to save before closing. The hasChange flag records unsaved edits and drives both the
 * save button's visibility and the leave prompt.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.entity.TeachingTimeBean;
import com.valdarel.teacher.utils.ToastUtil;
import com.valdarel.teacher.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的可授教时间
 */
public class MyTeachTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed indicator boxes: initCheckBox makes both unclickable and checks only check_hasTime,
     * and nothing later changes them.
     */
    private SmoothCheckBox check_noTime;
    private SmoothCheckBox check_hasTime;
    /**
     * One box per weekday slot, from Mon1 to Sun3. They are made unclickable, so their state
     * changes only through the row taps in onClick or through the server load.
     */
    private SmoothCheckBox Mon1;
    private SmoothCheckBox Mon2;
    /**
     * Built in the same Monday-to-Sunday, slot 1-to-3 order as mlayChecks, isChecks and hasTimes,
     * so one index names the same slot in all four: index = (week - 1) * 3 + (slot - 1). For
     * example, Thursday slot 3 is (4 - 1) * 3 + 2 = 11.
     */
    private SmoothCheckBox[] mSmoothCheckBoxs;
    private SmoothCheckBox Mon3;
    private SmoothCheckBox Tues1;
    private SmoothCheckBox Tues2;
    private SmoothCheckBox Tues3;
    private SmoothCheckBox Wed1;
    private SmoothCheckBox Wed2;
    private SmoothCheckBox Wed3;
    private SmoothCheckBox Thur1;
    private SmoothCheckBox Thur2;
    private SmoothCheckBox Thur3;
    private SmoothCheckBox Fri1;
    private SmoothCheckBox Fri2;
    private SmoothCheckBox Fri3;
    private SmoothCheckBox Sat1;
    private SmoothCheckBox Sat2;
    private SmoothCheckBox Sat3;
    private SmoothCheckBox Sun1;
    private SmoothCheckBox Sun2;
    private SmoothCheckBox Sun3;
    /**
     * Clickable rows that wrap each slot's box. Their clicks all come to this activity's onClick,
     * which tells them apart by view id.
     */
    private LinearLayout layMon1;
    private LinearLayout layMon2;
    private LinearLayout layMon3;
    private LinearLayout layTues1;
    private LinearLayout layTues2;
    private LinearLayout layTues3;
    private LinearLayout layWed1;
    private LinearLayout layWed2;
    private LinearLayout layWed3;
    private LinearLayout layThur1;
    private LinearLayout layThur2;
    private LinearLayout layThur3;
    private LinearLayout layFri1;
    private LinearLayout layFri2;
    private LinearLayout layFri3;
    private LinearLayout laySat1;
    private LinearLayout laySat2;
    private LinearLayout laySat3;
    private LinearLayout laySun1;
    private LinearLayout laySun2;
    private LinearLayout laySun3;
    private LinearLayout[] mlayChecks;

    private boolean checkMon1;
    private boolean checkMon2;
    private boolean checkMon3;
    private boolean checkTues1;
    private boolean checkTues2;
    private boolean checkTues3;
    private boolean checkWed1;
    private boolean checkWed2;
    private boolean checkWed3;
    private boolean checkThur1;
    private boolean checkThur2;
    private boolean checkThur3;
    private boolean checkFri1;
    private boolean checkFri2;
    private boolean checkFri3;
    private boolean checkSat1;
    private boolean checkSat2;
    private boolean checkSun3;
    private boolean checkSun2;
    private boolean checkSun1;

    /**
     * The joined selection sent as timeInfo. checkTimeEmpty writes it with the leading '@'
     * removed, and saveCourseTime reads it, so it must be rebuilt before every save.
     */
    private String hastimeString;

    private Dialog mDialog;
    private EditText mEdtRemark;
    /**
     * Holds the remark of the last entry read in the load loop; a later non-empty remark
     * overwrites the text set by an earlier one.
     */
    private String remark;

    /**
     * Starts empty and is replaced by the list parsed from the load response.
     */
    List<TeachingTimeBean.jsonTime> jsonTimes =new ArrayList<>();
    String[] hasTimes=new String[21];
    /**
     * Checked flag for each slot, allocated at the end of initCheckBox. onClick reads it to decide
     * which way to toggle, so it must stay in step with hasTimes and the boxes.
     */
    private boolean[] isChecks;
    private Button mBtsaveTime;
    /**
     * True once the remark or a slot has been edited since the last load or successful save. Only
     * the back path reads it, to choose between prompting and finishing at once.
     */
    private boolean hasChange =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachtime);
        // The order matters: initCheckBox creates the views, arrays and isChecks that the load
        // callback writes into, so it must run before initCheckBoxData starts the request.
        initTitle();
        initCheckBox();
        initCheckBoxData();
    }

    private void initCheckBox() {
        mEdtRemark = (EditText) findViewById(R.id.teacher_time_remark);
        mBtsaveTime = (Button) findViewById(R.id.bt_saveTime);
        // Any text change marks the page dirty and shows the save button, including changes made
        // in code by setText. That is why the load callback clears the flag again after filling in
        // the remark.
        mEdtRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hasChange =true;
                mBtsaveTime.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        check_noTime = (SmoothCheckBox) findViewById(R.id.check_notime);
        check_hasTime = (SmoothCheckBox) findViewById(R.id.check_show);
        check_noTime.setClickable(false);
        // The "has time" indicator is always shown checked and cannot be toggled by the user.
        check_hasTime.setChecked(true, true);
        check_hasTime.setClickable(false);
        Mon1 = (SmoothCheckBox) findViewById(R.id.mon1);
        Mon2 = (SmoothCheckBox) findViewById(R.id.mon2);
        Mon3 = (SmoothCheckBox) findViewById(R.id.mon3);
        Tues1 = (SmoothCheckBox) findViewById(R.id.Tues1);
        Tues2 = (SmoothCheckBox) findViewById(R.id.Tues2);
        Tues3 = (SmoothCheckBox) findViewById(R.id.Tues3);
        Wed1 = (SmoothCheckBox) findViewById(R.id.Wed1);
        Wed2 = (SmoothCheckBox) findViewById(R.id.Wed2);
        Wed3 = (SmoothCheckBox) findViewById(R.id.Wed3);
        Thur1 = (SmoothCheckBox) findViewById(R.id.Thur1);
        Thur2= (SmoothCheckBox) findViewById(R.id.Thur2);
        Thur3 = (SmoothCheckBox) findViewById(R.id.Thur3);
        Fri1 = (SmoothCheckBox) findViewById(R.id.Fri1);
        Fri2 = (SmoothCheckBox) findViewById(R.id.Fri2);
        Fri3 = (SmoothCheckBox) findViewById(R.id.Fri3);
        Sat1 = (SmoothCheckBox) findViewById(R.id.Sat1);
        Sat2 = (SmoothCheckBox) findViewById(R.id.Sat2);
        Sat3 = (SmoothCheckBox) findViewById(R.id.Sat3);
        Sun1 = (SmoothCheckBox) findViewById(R.id.Sun1);
        Sun2 = (SmoothCheckBox) findViewById(R.id.Sun2);
        Sun3 = (SmoothCheckBox) findViewById(R.id.Sun3);

        layMon1 = (LinearLayout) findViewById(R.id.laymon1);
        layMon2 = (LinearLayout) findViewById(R.id.laymon2);
        layMon3 = (LinearLayout) findViewById(R.id.laymon3);
        layTues1 = (LinearLayout) findViewById(R.id.layTues1);
        layTues2= (LinearLayout) findViewById(R.id.layTues2);
        layTues3= (LinearLayout) findViewById(R.id.layTues3);
        layWed1= (LinearLayout) findViewById(R.id.layWed1);
        layWed2= (LinearLayout) findViewById(R.id.layWed2);
        layWed3= (LinearLayout) findViewById(R.id.layWed3);
        layThur1= (LinearLayout) findViewById(R.id.layThur1);
        layThur2= (LinearLayout) findViewById(R.id.layThur2);
        layThur3= (LinearLayout) findViewById(R.id.layThur3);
        layFri1= (LinearLayout) findViewById(R.id.layFri1);
        layFri2= (LinearLayout) findViewById(R.id.layFri2);
        layFri3= (LinearLayout) findViewById(R.id.layFri3);
        laySat1= (LinearLayout) findViewById(R.id.laySat1);
        laySat2= (LinearLayout) findViewById(R.id.laySat2);
        laySat3= (LinearLayout) findViewById(R.id.laySat3);
        laySun1= (LinearLayout) findViewById(R.id.laySun1);
        laySun2= (LinearLayout) findViewById(R.id.laySun2);
        laySun3= (LinearLayout) findViewById(R.id.laySun3);


        // From here on, the per-slot code works through the arrays by index rather than through
        // the named fields.
        mSmoothCheckBoxs=new SmoothCheckBox[]{Mon1,Mon2,Mon3,Tues1,Tues2,Tues3,Wed1,Wed2,Wed3,Thur1,Thur2,Thur3,Fri1,Fri2,Fri3,Sat1,Sat2,Sat3,Sun1,Sun2,Sun3};
        mlayChecks=new LinearLayout[]{layMon1,layMon2,layMon3,layTues1, layTues2,layTues3, layWed1,layWed2,layWed3, layThur1,layThur2, layThur3, layFri1,layFri2, layFri3, laySat1, laySat2, laySat3,
                laySun1, laySun2, laySun3};
        // Every box starts unchecked, and only the server data or a row tap checks one. The boxes
        // are unclickable so that a tap reaches the surrounding row's listener, which keeps the
        // flags and strings in step with the box.
        for (int i = 0; i <mSmoothCheckBoxs.length; i++) {
            mSmoothCheckBoxs[i].setClickable(false);
            mSmoothCheckBoxs[i].setChecked(false, true);
        }
        for (int i = 0; i < mlayChecks.length; i++) {
           mlayChecks[i].setOnClickListener(this);
        }
        // A fresh array of false values, matching the all-unchecked boxes above.
        isChecks=new boolean[21];
    }

    private void initCheckBoxData() {
        System.out.println("GetTeacherClassTime=" + Constant.GetTeacherClassTime + XFApplication.getInstance().getCurrentUserId());
        // The request is asynchronous, and results arrive later in callBack. That field is set
        // when the activity is constructed, so it is already non-null here.
        mHttpUtils.send(HttpRequest.HttpMethod.GET, Constant.GetTeacherClassTime + XFApplication.getInstance().getCurrentUserId(), callBack);
    }

    /**
     * Handles the load response. On success it ticks the saved slots and fills in the remark; on
     * failure it only shows a toast, which leaves every slot unselected.
     */
    private RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException exception, String message) {
            // After a failed load hasTimes stays all null, so a later save or back press reaches
            // the empty-time warning instead of sending anything.
            ToastUtil.showShortToast(MyTeachTimeActivity.this, "数据请求失败，请稍后尝试！");
            Log.i("bm", message);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String json = responseInfo.result;
            // The response body is parsed as a TeachingTimeBean, and its jsontime list holds one
            // entry per saved slot.
            TeachingTimeBean teacherTimesInfo = JSON.parseObject(json, TeachingTimeBean.class);
            jsonTimes = teacherTimesInfo.getJsontime();
            System.out.println(jsonTimes.toString());
            // If an entry throws, the loop stops there. Entries already applied stay ticked and
            // the rest are skipped, with no message to the user.
            try {

                for (int i = 0; i < jsonTimes.size(); i++) {
                    TeachingTimeBean.jsonTime jsonTime = jsonTimes.get(i);
                    System.out.println("i="+i+"值"+jsonTime.Week+","+jsonTime.OrderPrimeTime);
                    remark = jsonTime.Remark;
                    // Entries with an empty remark leave the text field alone, so a remark from an
                    // earlier entry is kept.
                    if (!TextUtils.isEmpty(remark)) {
                        mEdtRemark.setText(remark);
                        // setText has just fired the TextWatcher, which set hasChange and showed
                        // the button; both are undone here so loaded data does not count as an
                        // unsaved edit.
                        hasChange = false;
                        mBtsaveTime.setVisibility(View.INVISIBLE);
                    }
                    // Maps Week 1..7 and OrderPrimeTime 1..3 to index (Week - 1) * 3 +
                    // (OrderPrimeTime - 1), then sets the flag, the box and the string for that
                    // index. For example, Week 5 with OrderPrimeTime 2 gives index 13, Fri2 and
                    // "@5,2". Values outside those ranges match no branch and are ignored, and a
                    // duplicate entry just sets the same slot again.
                    if (jsonTime.Week==1) {
                        if (jsonTime.OrderPrimeTime==1) {
                            isChecks[0]=true;
                            Mon1.setChecked(true,true);
                            hasTimes[0]="@1,1";
                        } else if (jsonTime.OrderPrimeTime==2) {
                            isChecks[1]=true;
                            Mon2.setChecked(true,true);
                            hasTimes[1]="@1,2";
                        }else if (jsonTime.OrderPrimeTime==3){
                            isChecks[2]=true;
                            Mon3.setChecked(true,true);
                            hasTimes[2]="@1,3";
                        }
                    }else if (jsonTime.Week==2) {
                        if (jsonTime.OrderPrimeTime==1) {
                            isChecks[3]=true;
                            Tues1.setChecked(true,true);
                            hasTimes[3]="@2,1";
                        } else if (jsonTime.OrderPrimeTime==2) {
                            isChecks[4]=true;
                            hasTimes[4]="@2,2";
                            Tues2.setChecked(true,true);
                        }else if (jsonTime.OrderPrimeTime==3){
                            isChecks[5]=true;
                            hasTimes[5]="@2,3";
                            Tues3.setChecked(true,true);
                        }
                    }else if (jsonTime.Week==3) {
                        if (jsonTime.OrderPrimeTime==1) {
                            isChecks[6]=true;
                            hasTimes[6]="@3,1";
                            Wed1.setChecked(true,true);
                        } else if (jsonTime.OrderPrimeTime==2) {
                            isChecks[7]=true;
                            hasTimes[7]="@3,2";
                            Wed2.setChecked(true,true);
                        }else if (jsonTime.OrderPrimeTime==3){
                            isChecks[8]=true;
                            hasTimes[8]="@3,3";
                            Wed3.setChecked(true,true);
                        }
                    }else if (jsonTime.Week==4) {
                        if (jsonTime.OrderPrimeTime==1) {
                            isChecks[9]=true;
                            hasTimes[9]="@4,1";
                            Thur1.setChecked(true,true);
                        } else if (jsonTime.OrderPrimeTime==2) {
                            isChecks[10]=true;
                            hasTimes[10]="@4,2";
                            Thur2.setChecked(true,true);
                        }else if (jsonTime.OrderPrimeTime==3){
                            isChecks[11]=true;
                            hasTimes[11]="@4,3";
                            Thur3.setChecked(true,true);
                        }
                    }else if (jsonTime.Week==5) {
                        if (jsonTime.OrderPrimeTime==1) {
                            hasTimes[12]="@5,1";
                            isChecks[12]=true;
                            Fri1.setChecked(true,true);
                            
                        } else if (jsonTime.OrderPrimeTime==2) {
                            hasTimes[13]="@5,2";
                            isChecks[13]=true;
                            Fri2.setChecked(true,true);
                        }else if (jsonTime.OrderPrimeTime==3){
                            hasTimes[14]="@5,3";
                            isChecks[14]=true;
                            Fri3.setChecked(true,true);
                        }
                    }else if (jsonTime.Week==6) {
                        if (jsonTime.OrderPrimeTime==1) {
                            hasTimes[15]="@6,1";
                            isChecks[15]=true;
                            Sat1.setChecked(true,true);
                        } else if (jsonTime.OrderPrimeTime==2) {
                            hasTimes[16]="@6,2";
                            isChecks[16]=true;
                            Sat2.setChecked(true,true);
                        }else if (jsonTime.OrderPrimeTime==3){
                            hasTimes[17]="@6,3";
                            isChecks[17]=true;
                            Sat3.setChecked(true,true);
                        }
                    }else if (jsonTime.Week==7) {
                        if (jsonTime.OrderPrimeTime==1) {
                            hasTimes[18]="@7,1";
                            isChecks[18]=true;
                            Sun1.setChecked(true,true);
                        } else if (jsonTime.OrderPrimeTime==2) {
                            hasTimes[19]="@7,2";
                            isChecks[19]=true;
                            Sun2.setChecked(true,true);
                        }else if (jsonTime.OrderPrimeTime==3){
                            hasTimes[20]="@7,3";
                            isChecks[20]=true;
                            Sun3.setChecked(true,true);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private void initTitle() {
        // Shows the title bar, and sends its left-hand tap through the same leave logic as the
        // hardware back key.
        setHeadViewVisibility(View.VISIBLE);
        setCenterText(R.string.me_time);
        setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
    }

    private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 2 is the leave path: it may prompt, finish, or warn that no slot is chosen.
            checkTimeEmpty(2);
        }
    };


    /**
     * 保存可授教时间
     */

    public void saveTime(View view) {
        // The signature with a single View parameter is the one Android needs for a handler named
        // in a layout's onClick attribute. Type 1 saves and keeps the page open.
        checkTimeEmpty(1);
    }

    /**
     * 上传修改授教时间
     */
    private void saveCourseTime(final boolean isFinish) {
        // Both callers reach this only after checkTimeEmpty has rebuilt a non-empty hastimeString:
        // checkTimeEmpty directly for type 1, and onBack's save choice for type 2. isFinish
        // decides whether a successful save closes the page.
        RequestParams params = new RequestParams();
        params.addBodyParameter("teacherID", XFApplication.getInstance().getCurrentUserId());
        params.addBodyParameter("remark", mEdtRemark.getText().toString());
        params.addBodyParameter("timeInfo", hastimeString);
        // Logs the update URL with the request fields appended; the fields themselves are sent as
        // POST body parameters.
        System.out.println("UpdTeacherClassTime=" + Constant.UpdTeacherClassTime + "&teacherID=" + XFApplication.getInstance().getCurrentUserId() + "&remark=" + mEdtRemark.getText().toString() + "&timeInfo=" + hastimeString);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.UpdTeacherClassTime, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException exception, String msg) {
                ToastUtil.showShortToast(MyTeachTimeActivity.this, "哎呦，保存失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                SentMessage sentMessage = JSON.parseObject(jsonString, SentMessage.class);
                // The server reports success as sign == 1; any other value counts as a failure,
                // and the accompanying value text is shown to the user.
                int sign = sentMessage.getSign();
                String valueString = sentMessage.getValue();
                System.out.println("成功了，sign=" + sign + valueString);
                if (sign == 1) {
                    // After a successful save the page is clean again, so a following back press
                    // finishes without prompting.
                    hasChange = false;
                    // When the save came from the leave prompt, the page closes. When it came from
                    // the save button, a success dialog is shown and the page stays open.
                    if (isFinish) {
                        ToastUtil.showShortCenterToast(MyTeachTimeActivity.this, "保存成功");
                        finish();

                    }else {
                        new SweetAlertDialog(MyTeachTimeActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("保存成功!")
                                .setContentText("您的学生将会看到最新设置课时Y(^_^)Y")
                                .show();
                    }
                } else {
                    //授教时间保存失败弹框
                    new SweetAlertDialog(MyTeachTimeActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("保存失败...")
                            .setContentText(valueString).show();
                }
            }
        });

    }

    /**
     * 检查是否为空
     */

    private void checkTimeEmpty(int type) {
        // Joins the selected slots in index order, Monday slot 1 first, whatever order they were
        // tapped in. For example, with Wednesday slot 2 and Monday slot 1 selected, the result is
        // "@1,1@3,2".
        StringBuffer sb=new StringBuffer();
        for (int i = 0; i < hasTimes.length; i++) {
            if (!TextUtils.isEmpty(hasTimes[i])) {
                sb.append(hasTimes[i]);
            }
        }
        hastimeString=sb.toString();
            // type 1 comes from the save button: it saves and stays on the page. type 2 comes from
            // the back arrow or the back key: it asks before leaving only when there are unsaved
            // edits, and otherwise finishes at once. With no slot selected, both paths show the
            // empty-time warning, and nothing is sent.
            if (!TextUtils.isEmpty(hastimeString)) {
                // Removes the first character, the leading '@', so that "@1,1@3,2" becomes
                // "1,1@3,2" and '@' appears only between slots. sb.length() equals the length of
                // the joined string at this point.
                hastimeString = hastimeString.substring(1, sb.length());
                if (type == 1) {
                    saveCourseTime(false);
                } else if (hasChange){
                    onBack();
                }else {
                    finish();
                }
            } else {
                showTimeEmpty(type);
            }

    }
    /**
     * Asks whether to save before leaving. The first listener closes the dialog and finishes
     * without saving. The second saves with isFinish set, so the page closes only when the server
     * returns sign 1; otherwise the error dialog appears and the user stays on the page.
     */
    private void onBack(){
        DialogFactory.showMessageDialogChoose(MyTeachTimeActivity.this, "退出之前是否保存",
                Gravity.CENTER, new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Unsaved slot and remark edits are dropped here; nothing is sent to the
                        // server.
                        finish();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // This relies on hastimeString as checkTimeEmpty left it just before
                        // calling onBack.
                        saveCourseTime(true);
                    }
                }, View.GONE, View.VISIBLE, "取消", "确定", 18, "提示");
    }

    /**
     * Cancel only closes the dialog. Confirm also closes the page, but only for type 2, the back
     * path. For the save path the user stays on the page to pick a slot.
     */
    private void showTimeEmpty( int type){
        // Warns that at least one slot must be chosen; nothing has been sent when this appears.
        new SweetAlertDialog(MyTeachTimeActivity.this,
                SweetAlertDialog.WARNING_TYPE)
                .setTitleText("请确认")
                .setContentText("您的可授课时间不可为空哦!")
                .setCancelText("取消")
                .setConfirmText("返回").showCancelButton(true)
                .setCancelClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(
                                    SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(
                                    SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Leaving with an empty selection is allowed, but only from the
                                // back path; the page closes without saving.
                                if (type==2) {
                                    finish();
                                }
                            }
                        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
         // Leaving through the back key takes the same checks as the title bar back arrow; the key
         // is consumed so that the screen only closes the way checkTimeEmpty decides.
         if((keyCode == KeyEvent.KEYCODE_BACK)){
             checkTimeEmpty(2);
             return true;
         }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View view) {
        // Every row tap marks the page dirty and shows the save button, even when it toggles a
        // slot back to its loaded state.
        hasChange =true;
        mBtsaveTime.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            // Each case flips one slot. If isChecks is false, the slot string is set, for example
            // "@1,1" for index 0, and the box is checked. If it is true, the string becomes "" so
            // that checkTimeEmpty skips it, and the box is unchecked. Each branch ends in break,
            // so no case runs into the next.
            case R.id.laymon1:
                if(!isChecks[0]){
                    hasTimes[0] ="@1,1";
                    isChecks[0]=true;
                    mSmoothCheckBoxs[0].setChecked(true,true);
                    break;
                }else {
                    hasTimes[0] ="";
                    isChecks[0] = false;
                    mSmoothCheckBoxs[0].setChecked(false,true);
                    break;
                }
            case R.id.laymon2:
                if(!isChecks[1]){
                    hasTimes[1] ="@1,2";
                    isChecks[1]=true;
                    mSmoothCheckBoxs[1].setChecked(true,true);
                    break;
                }else {
                    hasTimes[1] ="";
                    isChecks[1] = false;
                    mSmoothCheckBoxs[1].setChecked(false,true);
                    break;
                }
            case R.id.laymon3:
                if(!isChecks[2]){
                    hasTimes[2] ="@1,3";
                    isChecks[2]=true;
                    mSmoothCheckBoxs[2].setChecked(true,true);
                    break;
                }else {
                    hasTimes[2] ="";
                    isChecks[2] = false;
                    mSmoothCheckBoxs[2].setChecked(false,true);
                    break;
                }
            case R.id.layTues1:
                if(!isChecks[3]){
                    hasTimes[3] ="@2,1";
                    isChecks[3]=true;
                    mSmoothCheckBoxs[3].setChecked(true,true);
                    break;
                }else {
                    hasTimes[3] ="";
                    isChecks[3] = false;
                    mSmoothCheckBoxs[3].setChecked(false,true);
                    break;
                }
            case R.id.layTues2:
                if(!isChecks[4]){
                    isChecks[4]=true;
                    hasTimes[4] ="@2,2";
                    mSmoothCheckBoxs[4].setChecked(true,true);
                    break;
                }else {
                    hasTimes[4] ="";
                    isChecks[4] = false;
                    mSmoothCheckBoxs[4].setChecked(false,true);
                    break;
                }
            case R.id.layTues3:
                if(!isChecks[5]){
                    isChecks[5]=true;
                    hasTimes[5] ="@2,3";
                    mSmoothCheckBoxs[5].setChecked(true,true);
                    break;
                }else {
                    hasTimes[5] ="";
                    isChecks[5] = false;
                    mSmoothCheckBoxs[5].setChecked(false,true);
                    break;
                }
            case R.id.layWed1:
                if(!isChecks[6]){
                    isChecks[6]=true;
                    hasTimes[6] ="@3,1";
                    mSmoothCheckBoxs[6].setChecked(true,true);
                    break;
                }else {
                    hasTimes[6] ="";
                    isChecks[6] = false;
                    mSmoothCheckBoxs[6].setChecked(false,true);
                    break;
                }
            case R.id.layWed2:
                if(!isChecks[7]){
                    isChecks[7]=true;
                    hasTimes[7] ="@3,2";
                    mSmoothCheckBoxs[7].setChecked(true,true);
                    break;
                }else {
                    hasTimes[7] ="";
                    isChecks[7] = false;
                    mSmoothCheckBoxs[7].setChecked(false,true);
                    break;
                }
            case R.id.layWed3:
                if(!isChecks[8]){
                    isChecks[8]=true;
                    hasTimes[8] ="@3,3";
                    mSmoothCheckBoxs[8].setChecked(true,true);
                    break;
                }else {
                    hasTimes[8] ="";
                    isChecks[8] = false;
                    mSmoothCheckBoxs[8].setChecked(false,true);
                    break;
                }
            case R.id.layThur1:
                if(!isChecks[9]){
                    isChecks[9]=true;
                    hasTimes[9] ="@4,1";
                    mSmoothCheckBoxs[9].setChecked(true,true);
                    break;
                }else {
                    hasTimes[9] ="";
                    isChecks[9] = false;
                    mSmoothCheckBoxs[9].setChecked(false,true);
                    break;
                }
            case R.id.layThur2:
                if(!isChecks[10]){
                    isChecks[10]=true;
                    hasTimes[10] ="@4,2";
                    mSmoothCheckBoxs[10].setChecked(true,true);
                    break;
                }else {
                    hasTimes[10] ="";
                    isChecks[10] = false;
                    mSmoothCheckBoxs[10].setChecked(false,true);
                    break;
                }
            case R.id.layThur3:
                if(!isChecks[11]){
                    isChecks[11]=true;
                    hasTimes[11] ="@4,3";
                    mSmoothCheckBoxs[11].setChecked(true,true);
                    break;
                }else {
                    hasTimes[11] ="";
                    isChecks[11] = false;
                    mSmoothCheckBoxs[11].setChecked(false,true);
                    break;
                }
            case R.id.layFri1:
                if(!isChecks[12]){
                    mSmoothCheckBoxs[12].setChecked(true,true);
                    isChecks[12]=true;
                    hasTimes[12] ="@5,1";
                    break;
                }else {
                    hasTimes[12] ="";
                    isChecks[12] = false;
                    mSmoothCheckBoxs[12].setChecked(false,true);
                    break;
                }
            case R.id.layFri2:
                if(!isChecks[13]){
                    isChecks[13]=true;
                    hasTimes[13] ="@5,2";
                    mSmoothCheckBoxs[13].setChecked(true,true);
                    break;
                }else {
                    hasTimes[13] ="";
                    isChecks[13] = false;
                    mSmoothCheckBoxs[13].setChecked(false,true);
                    break;
                }
            case R.id.layFri3:
                if(!isChecks[14]){
                    isChecks[14]=true;
                    hasTimes[14] ="@5,3";
                    mSmoothCheckBoxs[14].setChecked(true,true);
                    break;
                }else {
                    hasTimes[14] ="";
                    isChecks[14] = false;
                    mSmoothCheckBoxs[14].setChecked(false,true);
                    break;
                }
            case R.id.laySat1:
                if(!isChecks[15]){
                    isChecks[15]=true;
                    hasTimes[15] ="@6,1";
                    mSmoothCheckBoxs[15].setChecked(true,true);
                    break;
                }else {
                    hasTimes[15] ="";
                    isChecks[15] = false;
                    mSmoothCheckBoxs[15].setChecked(false,true);
                    break;
                }
            case R.id.laySat2:
                if(!isChecks[16]){
                    isChecks[16]=true;
                    hasTimes[16] ="@6,2";
                    mSmoothCheckBoxs[16].setChecked(true,true);
                    break;
                }else {
                    hasTimes[16] ="";
                    isChecks[16] = false;
                    mSmoothCheckBoxs[16].setChecked(false,true);
                    break;
                }
            case R.id.laySat3:
                if(!isChecks[17]){
                    isChecks[17]=true;
                    hasTimes[17] ="@6,3";
                    mSmoothCheckBoxs[17].setChecked(true,true);
                    break;
                }else {
                    hasTimes[17] ="";
                    isChecks[17] = false;
                    mSmoothCheckBoxs[17].setChecked(false,true);
                    break;
                }
            case R.id.laySun1:
                if(!isChecks[18]){
                    isChecks[18]=true;
                    hasTimes[18] ="@7,1";
                    mSmoothCheckBoxs[18].setChecked(true,true);
                    break;
                }else {
                    hasTimes[18] ="";
                    isChecks[18] = false;
                    mSmoothCheckBoxs[18].setChecked(false,true);
                    break;
                }
            case R.id.laySun2:
                if(!isChecks[19]){
                    isChecks[19]=true;
                    hasTimes[19] ="@7,2";
                    mSmoothCheckBoxs[19].setChecked(true,true);
                    break;
                }else {
                    hasTimes[19] ="";
                    isChecks[19] = false;
                    mSmoothCheckBoxs[19].setChecked(false,true);
                    break;
                }
            case R.id.laySun3:
                if(!isChecks[20]){
                    isChecks[20]=true;
                    hasTimes[20] ="@7,3";
                    mSmoothCheckBoxs[20].setChecked(true,true);
                    break;
                }else {
                    hasTimes[20] ="";
                    isChecks[20] = false;
                    mSmoothCheckBoxs[20].setChecked(false,true);
                    break;
                }
            // Clicks from views outside the 21 rows change no slot, though hasChange and the save
            // button have already been set above.
            default:
                break;
        }
    }
}
