/*
 * Shows one one-to-one chat. It resolves the peer's display name from saved contacts or the
 * in-memory contact list, loads every message of the chat SDK conversation into a list with two
 * row types, and sends typed text. Opening the page clears the conversation's unread count. The
 * static helpers findUser, getNick, showAvatar and formatTime are also used by the conversation
 * list, so both screens show names, avatars and times the same way.
 */
package com.valdarel.teacher.easemob.chat.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.SuperBaseAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.easemob.chat.utils.ConstantHX;
import com.valdarel.teacher.easemob.chat.utils.UserDao;
import com.valdarel.teacher.easemob.chat.utils.Users;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 单聊页面：extra userId 为对方的环信用户名（学生编号或客服账号）。
 * extra chatType（通知栏 1，客服 0，学生列表不传）不用区分：这里都是单聊。
 */
public class ChatActivity extends Activity
{
    /** 相邻两条消息相隔超过这个时间（毫秒）才再显示时间 */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /**
     * Peer user name from the userId extra; it keys both the conversation and the contact lookup.
     */
    private String toChatUsername;
    private EMConversation conversation;
    /**
     * Null when the peer is in neither contact source; the title then falls back to the user name
     * and the peer avatar to the default image.
     */
    private Users toChatUser;

    private ListView listView;
    private EditText mEditTextContent;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);

        toChatUsername = getIntent().getStringExtra("userId");
        toChatUser = findUser(new UserDao(this).getContactList(), toChatUsername);
        ((TextView) findViewById(R.id.name)).setText(getNick(toChatUser, toChatUsername));

        listView = (ListView) findViewById(R.id.list);
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);

        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        // Reset when the page opens, so the conversation list shows no unread badge for this chat
        // afterwards.
        conversation.resetUnreadMsgCount();
        adapter = new MessageAdapter();
        // The adapter keeps the list returned here without copying it, so later changes to that
        // list appear after notifyDataSetChanged.
        adapter.setData(conversation.getAllMessages());
        listView.setAdapter(adapter);
        // Scrolls to the last row, which is the newest message.
        listView.setSelection(adapter.getCount() - 1);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendText(mEditTextContent.getText().toString());
            }
        });
    }

    /**
     * 发送文字消息，加入会话后立即显示
     */
    private void sendText(String content)
    {
        // Whitespace-only input is ignored, but other text is sent untrimmed: for example, " hi "
        // keeps its spaces.
        if (content.trim().length() == 0)
        {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // Success needs no handling because the message is already listed; only an error is
        // reported, and the toast is posted to the UI thread with runOnUiThread.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack()
        {
            @Override
            public void onSuccess()
            {
            }

            @Override
            public void onError(int code, String error)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Toast.makeText(ChatActivity.this, R.string.send_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status)
            {
            }
        });
        // The list is refreshed and scrolled at once, without waiting for the send result, and
        // then the input is cleared.
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
        mEditTextContent.setText("");
    }

    /**
     * 返回
     */
    public void back(View view)
    {
        finish();
    }

    /**
     * 对方的资料：先查本地保存的联系人，再查内存中的好友列表，都没有返回 null
     */
    static Users findUser(Map<String, Users> savedUsers, String username)
    {
        // Saved contacts take priority; the in-memory list is read only when the saved map has no
        // entry for the user name.
        Users user = savedUsers.get(username);
        if (user == null)
        {
            Map<String, Users> contacts = XFApplication.getInstance().getContactList();
            if (contacts != null)
            {
                user = contacts.get(username);
            }
        }
        return user;
    }

    /**
     * 昵称，没有昵称时显示用户名
     */
    static String getNick(Users user, String username)
    {
        // An empty nick counts as missing, so the user name is shown instead.
        if (user != null && !TextUtils.isEmpty(user.getNick()))
        {
            return user.getNick();
        }
        return username;
    }

    /**
     * 显示头像，没有地址时显示默认头像
     */
    static void showAvatar(SimpleDraweeView view, String url)
    {
        if (TextUtils.isEmpty(url))
        {
            view.setImageURI(null);// 取消之前的加载
            view.setImageResource(R.drawable.default_avatar);
        } else
        {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * 今天的消息显示 时:分，更早的显示 月-日 时:分
     */
    static String formatTime(long time)
    {
        // Comparing the yyyyMMdd strings checks for the same calendar day in the device time zone:
        // a message from earlier today shows only HH:mm, and one from any earlier day shows MM-dd
        // HH:mm.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date date = new Date(time);
        if (day.format(date).equals(day.format(new Date())))
        {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private class MessageAdapter extends SuperBaseAdapter<EMMessage>
    {
        private static final int TYPE_SENT = 0;
        private static final int TYPE_RECEIVED = 1;

        MessageAdapter()
        {
            super(ChatActivity.this);
        }

        @Override
        public int getViewTypeCount()
        {
            // Two types, matching TYPE_SENT and TYPE_RECEIVED, so a recycled row always comes from
            // the same layout as the row it replaces.
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            return getItem(position).direct == EMMessage.Direct.SEND ? TYPE_SENT : TYPE_RECEIVED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            EMMessage message = getItem(position);
            boolean sent = getItemViewType(position) == TYPE_SENT;
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(
                        sent ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
                holder = new ViewHolder();
                holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                holder.head = (SimpleDraweeView) convertView.findViewById(R.id.iv_userhead);
                holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // 第一条消息，或距上一条超过 TIME_GAP，显示时间
            if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP)
            {
                // For example, messages at 10:00, 10:03 and 10:09 show a time on the first and
                // third rows only: 3 minutes is within the 5-minute gap, and 6 minutes is beyond
                // it.
                holder.timestamp.setText(formatTime(message.getMsgTime()));
                holder.timestamp.setVisibility(View.VISIBLE);
            } else
            {
                // The time must be hidden here because a recycled row may still have a visible
                // time from its earlier use.
                holder.timestamp.setVisibility(View.GONE);
            }

            holder.content.setText(message.getBody().getMessage());

            if (sent)
            {// 自己的头像
                String headerurl = XFApplication.getInstance().getHeaderurl();
                // Own avatar: the stored header path is appended to the image base URL, and an
                // empty path shows the default avatar.
                showAvatar(holder.head, TextUtils.isEmpty(headerurl) ? null : ConstantHX.IMG_URL + headerurl);
            } else
            {// 学生的头像
                // Peer avatar: the contact's header URL is used as stored, without the base URL
                // prefix.
                showAvatar(holder.head, toChatUser == null ? null : toChatUser.getHeaderurl());
            }
            return convertView;
        }
    }

    private static class ViewHolder
    {
        TextView timestamp, content;
        SimpleDraweeView head;
    }
}
