/*
 * Shows a teacher's students as a chat contact list. When the view is created, it starts a
 * chat-service login if none is active, binds the views, and posts one request for page `index` of
 * up to 100 students. The shared `callBack` parses the reply into `students` and hands that list
 * to the adapter, or shows the no-data state. Tapping a row saves the student as a local contact
 * and opens ChatActivity with its id. The service button opens a chat with the KEFU account, and
 * the teacher header toggles the list via `sign`.
 */
package com.valdarel.teacher.easemob.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.easemob.chat.utils.ConstantHX;
import com.valdarel.teacher.easemob.chat.utils.UserDao;
import com.valdarel.teacher.easemob.chat.utils.Users;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.MyStudentList;
import com.valdarel.teacher.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HXContactList extends Fragment
{
    /**
     * Whether the list is expanded; starts false and is flipped only by the teacher header click,
     * which sets the arrow icon and list visibility together.
     */
    private    boolean sign = false;

    private TextView tv_myteachers_num, tv_myteacher;

    private ImageView imv_teacher_sign, imv_myteacher_nodata;

    private ListView list_teacher;

    /**
     * Replaced by each successful response and passed to the adapter as its data, so a clicked row
     * position indexes this same list.
     */
    List<MyStudentList.Student> students = new ArrayList<MyStudentList.Student>();

    private HXMyStudentAdapter mStudentAdapter;

    /**
     * Sent as PageIndex; starts at 1 and is not changed here, so only the first page of at most
     * 100 students is requested.
     */
    private int index = 1;

    private int type = -1;


    /**
     * 每次请求完毕，处理数据
     */
    private RequestCallBack<String> callBack = new RequestCallBack<String>()
    {
        // Shows the error text and no-data image and removes the list from the layout with GONE;
        // the count label is left untouched.
        @Override
        public void onFailure(HttpException error, String msg)
        {
            Log.i("bm", msg);
            tv_myteacher.setVisibility(View.VISIBLE);
            tv_myteacher.setText("数据请求出错，请检查网络");
            imv_myteacher_nodata.setVisibility(View.VISIBLE);
            list_teacher.setVisibility(View.GONE);
        }


        @Override
        public void onSuccess(ResponseInfo<String> responseInfo)
        {
            String json = responseInfo.result;

            Action_entity action_entity = JSON.parseObject(json, Action_entity.class);

            action_entity.getValue();

            students = JsonUtils.getList(json, MyStudentList.Student.class);

            // Only a null result counts as no data; an empty list takes the else branch, showing
            // "(0)" with an empty adapter.
            if (students == null)
            {// 无数据
                tv_myteacher.setVisibility(View.VISIBLE);
                imv_myteacher_nodata.setVisibility(View.VISIBLE);
                list_teacher.setVisibility(View.GONE);
                tv_myteachers_num.setText("(" + 0 + ")");
            } else
            {// 添加数据
                // For example, 12 parsed students show "(12)"; list visibility is not changed
                // here, so it stays as the header toggle or a previous failure left it.
                tv_myteachers_num.setText("(" + students.size() + ")");
                tv_myteacher.setVisibility(View.GONE);
                imv_myteacher_nodata.setVisibility(View.GONE);
                mStudentAdapter.setData(students);
            }
        }
    };

    protected HttpUtils mHttpUtils;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_contact_list_xuef, container, false);
        // The login is asynchronous with empty callbacks, so the student request below does not
        // wait for it and a failed login is silent.
        if (!EMChat.getInstance().isLoggedIn())
        {
            // 自动登陆
            loginHX(XFApplication.getInstance().getCurrentUserId(), "1");
        }
        // Must run before getData, because the callback writes to these views and to the adapter.
        initView(view);

        getData();
        return view;
    }




    /**
     * Does nothing if either argument is empty; otherwise starts an EMChatManager login whose
     * success, progress and error callbacks ignore their results.
     */
    public void loginHX(String currentUsername, String currentPassword)
    {
        if (!TextUtils.isEmpty(currentUsername) && !TextUtils.isEmpty(currentPassword))
        {

            EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack()
            {//回调
                @Override
                public void onSuccess()
                {

                }

                @Override
                public void onProgress(int progress, String status)
                {

                }

                @Override
                public void onError(int code, final String message)
                {

                }
            });
        }
    }


    private void initView(View view)
    {
        tv_myteachers_num = (TextView) view.findViewById(R.id.tv_myteachers_num);//教师数量
        imv_teacher_sign = (ImageView) view.findViewById(R.id.imv_teacher_sign);
        tv_myteacher = (TextView) view.findViewById(R.id.tv_myteacher);// 没有数据显示文字
        imv_myteacher_nodata = (ImageView) view.findViewById(R.id.imv_myteacher_nodata);// 没有数据显示图片
        list_teacher = (ListView) view.findViewById(R.id.list_teachers);// ListView
        mStudentAdapter = new HXMyStudentAdapter(getActivity());

        list_teacher.setAdapter(mStudentAdapter);

        // Row positions map directly onto `students`, the list last given to the adapter.
        list_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MyStudentList.Student stu = students.get(position);
                int studentId = stu.UserID;// 储存学生编号
                Intent intent = new Intent(getActivity(), ChatActivity.class);

                System.out.println("找谁聊-" + studentId + "," + stu.UserName);
                // The id is passed as text, so UserID 25 becomes "25", matching the username saved
                // for the contact below.
                intent.putExtra("userId", studentId + "");

                // Stores the student as a local contact keyed by that id string, with nick and an
                // avatar URL of IMG_URL plus PhoneLink, before the chat opens.
                Users   local_user        = new Users();
                local_user.setUsername(studentId + "");
                local_user.setNick(stu.UserName);
                local_user.setHeaderurl(ConstantHX.IMG_URL + stu.PhoneLink);
                UserDao userdao       = new UserDao(getActivity());
                userdao.saveContact(local_user);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.consultKefu).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike row clicks, this chat also passes a chatType extra of 0.
                startActivity(new Intent(getActivity(), ChatActivity.class)//
                        .putExtra("userId", ConstantHX.KEFU)
                        .putExtra("chatType", 0));
            }
        });

        // 教师列表
        view.findViewById(R.id.teacher_list).setOnClickListener(new View.OnClickListener()
        {// 教师名字和头像可以点击
            @Override
            public void onClick(View v)
            {
                // Collapsing uses INVISIBLE rather than GONE, so the hidden list still keeps its
                // space in the layout.
                if (sign)
                {
                    imv_teacher_sign.setImageResource(R.drawable.imv_search_choose_gray);
                    sign = false;
                    list_teacher.setVisibility(View.INVISIBLE);
                } else
                {
                    imv_teacher_sign.setImageResource(R.drawable.imv_search_choose_red);
                    sign = true;
                    list_teacher.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds a new HttpUtils on each call; the response is handled by the shared callBack.
     */
    private void getData()
    {
        mHttpUtils = new HttpUtils();
        String url;
        {
            // For user id 7 and index 1, this gives GetStudent + "7&PageSize=100&PageIndex=1", so
            // GetStudent must end where the user id value belongs.
            url = Constant.GetStudent + XFApplication.getInstance().getCurrentUserId()+"&PageSize=100"+ "&PageIndex=" + index ;
        }
        System.out.println("联系人---url" + url);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, callBack);
    }

}
