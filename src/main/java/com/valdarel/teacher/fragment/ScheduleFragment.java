/*
 * Shows a teacher's timetable as a month calendar that marks the days with lessons, plus a list of
 * the lessons on one chosen day. Each onResume re-reads the current user id and runs initMark.
 * initMark fetches the lesson dates with a GET, marks them on the calendar and, when one equals
 * today, asks initData for today's lessons. Tapping a day in the shown month, or the today button,
 * also goes through initData, a POST whose reply fills mCourseInfoList and the list adapter;
 * tapping a row opens the order with that row's id. The loading dialog is shown before each
 * request and dismissed in its callbacks, and empty or failed replies fall back to a zero count
 * with the no-data image and text.
 */
package com.valdarel.teacher.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.activity.MyOrderDetailActivity;
import com.valdarel.teacher.adapter.ScheduleCourseAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.CourseDetialsInfo;
import com.valdarel.teacher.entity.CourseDetialsInfo.CourseInfo;
import com.valdarel.teacher.entity.ScheduleDate;
import com.valdarel.teacher.entity.ScheduleDate.MyClassDate;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.KCalendar;
import com.valdarel.teacher.view.KCalendar.OnCalendarClickListener;
import com.valdarel.teacher.view.KCalendar.OnCalendarDateChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 课程表的界面

public class ScheduleFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; initView looks up every widget through it, so it must be
     * set before initView runs.
     */
    private View mView;

    private ListView mListView;
    private TextView mTvTotalCourse;
    private KCalendar mCalendar;// 日历控件
    /**
     * Lessons of the day last loaded by initData, replaced on each successful reply; row clicks
     * index into it by position, and processData builds the adapter from this same list.
     */
    private ArrayList<CourseInfo> mCourseInfoList; // 课程实例
    private TextView popupwindow_calendar_month;// 标题显示的日期
    private TextView mTvNoData_show;// 显示文字的控件
    private LinearLayout popupwindow_calendar_last_month; // 上一月
    private LinearLayout popupwindow_calendar_next_month; // 下一月
    private TextView popupwindow_calendar_now;// 定位到今日
    /**
     * Selected day as a yyyy-MM-dd string; set only by tapping a day of the displayed month, and
     * read by initView to restore the highlight when onCreateView runs again on this instance.
     */
    String mDate = null; // 选中的日期
    private RelativeLayout mIsLoginRegist; // 是否注册或者登陆,如果是提示注册或者登陆布局
    private Button mLogin, mRegister;// 登陆或者注册按钮
    private boolean mIsLogin = false;// 初始化该用户是注册还是登陆
    private String mUserId;// 获取用户的ID
    private RelativeLayout mCourseLayout;// 课程布局
    /**
     * Lesson dates from the last initMark reply, in reply order; handed whole to the calendar
     * after each addition.
     */
    private List<String> mMarkList; // 老师课程表的日期标识(有课的日期)
    /**
     * Every date string sent to the server, compared with server dates or shown in the count text
     * goes through this yyyy-MM-dd format.
     */
    private SimpleDateFormat mSimpleDateFormat;// 日期格式
    /**
     * Taken once in initParm, so "today" stays the day the fragment was created even if it is
     * resumed on a later day.
     */
    private Date mSystemDate;// 系统日期
    private ImageView mImvNoData;// 课程没有数据的时候显示的图片
    private ScheduleCourseAdapter mScheduleCourseAdapter;// 老师课程的适配器
    /**
     * Created in onCreate but not shown; each request path shows it and the matching callbacks
     * dismiss it.
     */
    private Dialog mDialog;// 加载数据对话框
    /**
     * Reset at the start of each non-empty initMark reply and set when any returned date equals
     * today; if it stays false the no-lesson text is shown at once instead of waiting for
     * initData.
     */
    private boolean isHaveCourse = false;// 获得当前日期是否有课
    /**
     * Date of the entry being examined in the initMark loop; after the loop it holds the last
     * entry's date.
     */
    private String mClassDate;// 课程的上课日期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so the formatter, dialog and mark list exist when initView
        // parses the max date and the listeners use them.
        initParm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_schedule, container, false);
        initView();

        return mView;
    }

    private void initParm() {
        mDialog = DialogFactory.lodingDialogWithoutShow(getActivity(), R.string.more);// 加载的对话框
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 默认的日期格式
        mSystemDate = new Date(System.currentTimeMillis());// 获取系统日期
        mMarkList = new ArrayList<String>();
    }


    /**
     * 实现自动刷新功能
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume rather than once in onCreate, so later requests, including day
        // taps that read mUserId, use the id of whoever is current now.
        mUserId = XFApplication.getInstance().getCurrentUserId();
        // Re-fetching the marks here is what refreshes the calendar and today's list each time the
        // screen comes back.
        initMark();
    }

    private void initView() {
        mCalendar = (KCalendar) mView.findViewById(R.id.popupwindow_calendar);
        popupwindow_calendar_month = (TextView) mView
                .findViewById(R.id.popupwindow_calendar_month);
        mListView = (ListView) mView.findViewById(R.id.alv_schedule_course);
        mTvTotalCourse = (TextView) mView.findViewById(R.id.tv_total_course);
        mTvNoData_show = (TextView) mView.findViewById(R.id.tv_nodata_show);
        mImvNoData = (ImageView) mView.findViewById(R.id.imv_nodata);

        popupwindow_calendar_last_month = (LinearLayout) mView
                .findViewById(R.id.popupwindow_calendar_last_month);
        popupwindow_calendar_next_month = (LinearLayout) mView
                .findViewById(R.id.popupwindow_calendar_next_month);
        popupwindow_calendar_now = (TextView) mView
                .findViewById(R.id.popupwindow_calendar_now);

        Date maxDate = null;
        try {
            // SimpleDateFormat accepts the one-digit month and day for the MM and dd fields; if
            // parsing throws, maxDate stays null and setMaxDay receives that null.
            maxDate = mSimpleDateFormat.parse("2116-1-1");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCalendar.setMaxDay(maxDate);// 设置可选的最大日期，即只能选定2116年1月1日之前的

        // 设置默认显示的年月
        popupwindow_calendar_month.setText(mCalendar.getCalendarYear() + "年"
                + mCalendar.getCalendarMonth() + "月");
        // Year and month are cut from the yyyy-MM-dd string: the text before the first hyphen, and
        // the text between the first and last hyphen, so a month part of 04 gives month 4.
        if (mDate != null) {// 标识选中
            int years = Integer.parseInt(mDate.substring(0, mDate.indexOf("-")));
            int month = Integer.parseInt(mDate.substring(
                    mDate.indexOf("-") + 1, mDate.lastIndexOf("-")));
            popupwindow_calendar_month.setText(years + "年" + month + "月");

            mCalendar.showCalendar(years, month);
            mCalendar.setCalendarDayBgColor(mDate,
                    R.drawable.calendar_date_focused2);
        }
        // toNow runs after the restore branch, so it acts last on whatever that branch set up.
        mCalendar.toNow();

        // Listeners are attached only after every widget above has been found, since each one uses
        // those fields.
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {

        selectionNowMonthListener();// 当月日历发生改变

        listviewItemListener();// 老师课程行item的监听

        selectionDateListener();// 选择日历日期监听

        selectionLastMonthListener(); // 上月

        selectionNextMonthListener(); // 下月

        selectionNowListener();// 今天
    }

    /**
     * 老师课程行item的监听
     */
    private void listviewItemListener() {
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes the list held at click time; processData builds the adapter
                // from that same list, so positions line up with the rows shown.
                String orderId = mCourseInfoList.get(position).getOrderID();
                SkipActivityUtil.startIntent(getActivity(),
                        MyOrderDetailActivity.class, orderId);
            }
        });

    }

    /**
     * 当月日历发生改变
     */
    private void selectionNowMonthListener() {
        mCalendar
                .setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
                    @Override
                    public void onCalendarDateChanged(int year, int month) {
                        // Only the header text follows a page change; no data is fetched for the
                        // new month.
                        popupwindow_calendar_month.setText(year + "年" + month
                                + "月");
                    }
                });
    }

    /**
     * 选择日历监听
     */
    private void selectionDateListener() {
        mCalendar
                .setOnCalendarClickListener(new OnCalendarClickListener() {
                    @Override
                    public void onCalendarClick(int row, int col, String dateFormat) {
                        // The month is the text between the first and last hyphen of the clicked
                        // yyyy-MM-dd string.
                        int month = Integer.parseInt(dateFormat.substring(
                                dateFormat.indexOf("-") + 1,
                                dateFormat.lastIndexOf("-")));

                        // A clicked day from a neighbouring month's spill-over cells pages the
                        // calendar instead of loading lessons. For the previous month, shown minus
                        // clicked is 1, or -11 at the year edge: January shown and a December cell
                        // clicked gives 1 - 12 = -11. The next-month test mirrors this: December
                        // shown and a January cell clicked gives 1 - 12 = -11.
                        if (mCalendar.getCalendarMonth() - month == 1// 跨年跳转
                                || mCalendar.getCalendarMonth() - month == -11) {
                            mCalendar.lastMonth();
                        } else if (month - mCalendar.getCalendarMonth() == 1 // 跨年跳转
                                || month - mCalendar.getCalendarMonth() == -11) {
                            mCalendar.nextMonth();
                        } else {
                            // Only a day of the shown month is loaded: the old highlight is
                            // cleared, the new one is drawn, and mDate is updated before the
                            // request so initView can restore it later.
                            mCalendar.removeAllBgColor();
                            mCalendar.setCalendarDayBgColor(dateFormat,
                                    R.drawable.calendar_date_focused2);
                            mDate = dateFormat;// 最后返回给全局 date
                            mDialog.show();
                            String url = Constant.GETCLASSORDERAPPOINTMENT;
                            // The filter fields are the same literal values in all three request
                            // builders in this class; only ClassDate differs.
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("teacherID", mUserId);
                            params.addBodyParameter("ClassDate", mDate);
                            params.addBodyParameter("TeacherAgree", "1");
                            params.addBodyParameter("StudentAgree", "1");
                            params.addBodyParameter("OrderStatus", "2");
                            params.addBodyParameter("status", "0");
                            initData(url, params, mDate);
                        }
                    }

                    @Override
                    public void onCalendarNorClick() {
                        // Shown when the calendar reports a tap on a day it will not select; the
                        // text appends the last selected date.
                        Toast.makeText(getActivity(),
                                "不可选" + mDate, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 上一个月
     */
    private void selectionLastMonthListener() {
        popupwindow_calendar_last_month.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging makes no request and leaves mDate unchanged.
                mCalendar.lastMonth();
            }
        });
    }

    /**
     * 下一个月
     */
    private void selectionNextMonthListener() {
        popupwindow_calendar_next_month.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendar.nextMonth();
            }
        });
    }

    /**
     * "今天"监听
     */
    private void selectionNowListener() {
        popupwindow_calendar_now.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike a day tap, this path does not update mDate, so a later view rebuild
                // restores the last tapped day, not today.
                mCalendar.removeAllBgColor();
                mDialog.show();
                // Today here is mSystemDate, fixed in onCreate and formatted the same way as the
                // dates compared in initMark.
                mCalendar.setCalendarDayBgColor(mSimpleDateFormat.format(mSystemDate),
                        R.drawable.calendar_date_focused2);// 标识系统当前日期
                mCalendar.toNow();

                String url = Constant.GETCLASSORDERAPPOINTMENT;
                RequestParams params = new RequestParams();
                params.addBodyParameter("teacherID", mUserId);
                params.addBodyParameter("ClassDate", mSimpleDateFormat.format(mSystemDate));
                params.addBodyParameter("TeacherAgree", "1");
                params.addBodyParameter("StudentAgree", "1");
                params.addBodyParameter("OrderStatus", "2");
                params.addBodyParameter("status", "0");
                initData(url, params, mSimpleDateFormat.format(mSystemDate));
            }
        });
    }

    /**
     * 初始化课程表日历有课的标识
     */
    private void initMark() {
        // Dismissed by the failure branch, by either no-lesson branch, or, when today has lessons,
        // by the callback of the initData request it starts.
        mDialog.show();
        // 获取老师的课程日期标识
        String url = Constant.GETCLASSOFTEACHERINFO + "&teacherID=" + mUserId + "&type="
                + 2;
        mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException exception, String msg) {
                mDialog.dismiss();
                // A failed mark request leaves earlier marks on the calendar and shows today with
                // zero lessons plus the network message.
                mTvTotalCourse.setText(mSimpleDateFormat.format(mSystemDate) + "共" + 0
                        + "节");// 显示课程的条目
                mListView.setVisibility(View.INVISIBLE);
                mTvNoData_show.setVisibility(View.VISIBLE);
                mImvNoData.setVisibility(View.VISIBLE);
                mTvNoData_show.setText(R.string.network_isnot_available);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                ScheduleDate scheduleDate = JSONObject.parseObject(json, ScheduleDate.class);
                ArrayList<MyClassDate> value = scheduleDate.getValue();
                // A reply without a value list is treated as empty and takes the else branch
                // below.
                if (value == null) {
                    value = new ArrayList<ScheduleDate.MyClassDate>();
                }

                if (value.size() > 0) {
                    // initMark runs on every onResume, so the list and the marks are cleared first
                    // to avoid adding the same dates again or keeping dropped ones.
                    mMarkList.clear();
                    mCalendar.removeAllMarks();
                    isHaveCourse = false;
                    for (int i = 0; i < value.size(); i++) {

                        mClassDate = value.get(i).getClassDate();
                        mMarkList.add(mClassDate);// 给标识赋值
                        // addMarks gets the whole list after every addition, so with n dates it is
                        // called n times with lists of 1 to n entries.
                        mCalendar.addMarks(mMarkList, 0);// 增加标识的日期

                        // This is an exact string match, so a server date must be the same
                        // zero-padded yyyy-MM-dd text as the formatted system date. Each matching
                        // entry starts its own initData request.
                        if (mClassDate.equals(mSimpleDateFormat.format(mSystemDate))) {// 当系统日期和服务器日期相等,请求数据
                            isHaveCourse = true;

                            String url = Constant.GETCLASSORDERAPPOINTMENT;
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("teacherID", mUserId);
                            params.addBodyParameter("ClassDate", mSimpleDateFormat.format(mSystemDate));
                            params.addBodyParameter("TeacherAgree", "1");
                            params.addBodyParameter("StudentAgree", "1");
                            params.addBodyParameter("OrderStatus", "2");
                            params.addBodyParameter("status", "0");
                            initData(url, params, mSimpleDateFormat.format(mSystemDate));
                        }
                    }

                    // No returned date was today, so no initData runs and the dialog has to be
                    // closed here.
                    if (!isHaveCourse) {
                        mDialog.dismiss();
                        mTvTotalCourse.setText(mSimpleDateFormat.format(mSystemDate) + "共" + 0
                                + "节");// 显示课程的条目
                        mListView.setVisibility(View.INVISIBLE);
                        mTvNoData_show.setVisibility(View.VISIBLE);
                        mImvNoData.setVisibility(View.VISIBLE);
                        mTvNoData_show.setText("今天没有课程哦！");
                    }
                } else {
                    // An empty reply clears every mark, since no lesson days came back.
                    mCalendar.removeAllMarks();
                    mDialog.dismiss();
                    mTvTotalCourse.setText(mSimpleDateFormat.format(mSystemDate) + "共" + 0
                            + "节");// 显示课程的条目
                    mListView.setVisibility(View.INVISIBLE);
                    mTvNoData_show.setVisibility(View.VISIBLE);
                    mImvNoData.setVisibility(View.VISIBLE);
                    mTvNoData_show.setText("今天没有课程哦！");
                }

            }
        });
    }

    /**
     * 初始化数据
     *
     * @param url
     */
    private void initData(String url, RequestParams params, final String date) {

        // date is used only for the count text and removeMark; the server filter comes entirely
        // from params.
        mHttpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                mDialog.dismiss();
                mTvTotalCourse.setText(date + "共" + 0 + "节");// 显示课程的条目
                mListView.setVisibility(View.INVISIBLE);
                mTvNoData_show.setVisibility(View.VISIBLE);
                mImvNoData.setVisibility(View.VISIBLE);
                mTvNoData_show.setText(R.string.network_isnot_available);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                mDialog.dismiss();

                String json = responseInfo.result;
                CourseDetialsInfo courseDetialsInfo = JSONObject.parseObject(json,
                        CourseDetialsInfo.class);
                // parseObject maps the JSON onto CourseDetialsInfo; a null list is replaced by an
                // empty one so the size check below never sees null.
                mCourseInfoList = courseDetialsInfo.getValue();

                if (mCourseInfoList == null) {
                    mCourseInfoList = new ArrayList<CourseInfo>();
                }

                // A non-empty reply shows the list and rebinds the adapter; the count text uses
                // the reply size, so three entries give the date followed by 共3节.
                if (mCourseInfoList.size() > 0) {

                    mTvTotalCourse.setText(date + "共" + mCourseInfoList.size() + "节");// 显示课程的条目
                    mListView.setVisibility(View.VISIBLE);
                    mTvNoData_show.setVisibility(View.INVISIBLE);
                    mImvNoData.setVisibility(View.INVISIBLE);
                    processData(mCourseInfoList);

                } else {
                    // A marked day whose filtered lesson list comes back empty loses its mark, so
                    // after a visit the calendar only marks days with lessons that pass this
                    // filter.
                    mCalendar.removeMark(date);
                    mTvTotalCourse.setText(date + "共" + 0 + "节");// 显示课程的条目
                    mTvNoData_show.setText("今天没有课程哦！");
                    mListView.setVisibility(View.INVISIBLE);
                    mTvNoData_show.setVisibility(View.VISIBLE);
                    mImvNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 处理老师课程的数据
    private void processData(ArrayList<CourseInfo> mCourseInfoList) {

        XFLog.e("处理日期课表courseinfo", mCourseInfoList + "");

        // A new adapter is built on every load rather than updating the old one, so the list
        // always shows exactly the reply just received.
        mScheduleCourseAdapter = new ScheduleCourseAdapter(getActivity(),
                mCourseInfoList);
        mListView.setAdapter(mScheduleCourseAdapter);
    }
}
