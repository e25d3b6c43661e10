/*
 * Lists the chat conversations that have a last message, newest first, each with name, avatar,
 * last text, time and unread count, and opens ChatActivity for the row that is tapped. refresh
 * rebuilds the list from the chat SDK and reloads the saved contacts; it runs on every resume and
 * whenever the fragment is shown again after being hidden. Rows get their names, avatars and times
 * from ChatActivity's static helpers, using the contacts loaded by the most recent refresh.
 */
package com.valdarel.teacher.easemob.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.SuperBaseAdapter;
import com.valdarel.teacher.easemob.chat.utils.UserDao;
import com.valdarel.teacher.easemob.chat.utils.Users;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表：每个有消息的会话一行（昵称、最后一条消息、时间、未读数），最新的在前，点击进入聊天
 */
public class ChatAllHistoryFragment extends Fragment
{
    private ListView listView;
    private ConversationAdapter adapter;

    /**
     * Saved contacts, replaced on each refresh; it starts as an empty map so findUser always has a
     * map to read.
     */
    private Map<String, Users> savedUsers = new HashMap<String, Users>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setEmptyView(view.findViewById(R.id.tv_no_data));// 没有会话显示文字
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The userId extra is the conversation's user name, which ChatActivity uses to
                // open the same conversation.
                EMConversation conversation = adapter.getItem(position);
                startActivity(new Intent(getActivity(), ChatActivity.class)
                        .putExtra("userId", conversation.getUserName()));
            }
        });
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refresh();
    }

    /**
     * MessageFragment 用 hide/show 切换标签，再次显示时也刷新
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // listView is set in onCreateView, so this check skips a refresh before the view exists,
        // when adapter is also still null.
        if (!hidden && listView != null)
        {
            refresh();
        }
    }

    /**
     * 重新读取会话和本地联系人
     */
    public void refresh()
    {
        // Contacts are reloaded before setData, because the rows rebound after setData read
        // savedUsers.
        savedUsers = new UserDao(getActivity()).getContactList();
        adapter.setData(loadConversationsWithRecentChat());
    }

    /**
     * 有消息的会话，按最后一条消息的时间从新到旧
     */
    private List<EMConversation> loadConversationsWithRecentChat()
    {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values())
        {
            // Conversations without a last message are dropped, which lets the comparator and
            // getView call getLastMessage without a null check.
            if (conversation.getLastMessage() != null)
            {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>()
        {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs)
            {
                long l = lhs.getLastMessage().getMsgTime();
                long r = rhs.getLastMessage().getMsgTime();
                // Sorts by time in descending order: a message time of 200 sorts before 100, and
                // equal times compare as 0.
                return l == r ? 0 : (l > r ? -1 : 1);
            }
        });
        return list;
    }

    private class ConversationAdapter extends SuperBaseAdapter<EMConversation>
    {
        ConversationAdapter()
        {
            super(getActivity());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.row_chat_history, parent, false);
                holder = new ViewHolder();
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.message = (TextView) convertView.findViewById(R.id.message);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            EMConversation conversation = getItem(position);
            String username = conversation.getUserName();
            Users user = ChatActivity.findUser(savedUsers, username);
            holder.name.setText(ChatActivity.getNick(user, username));
            // The avatar URL is used as stored on the contact; with no contact found, the default
            // image is shown.
            ChatActivity.showAvatar(holder.avatar, user == null ? null : user.getHeaderurl());

            EMMessage lastMessage = conversation.getLastMessage();
            holder.message.setText(lastMessage.getBody().getMessage());
            holder.time.setText(ChatActivity.formatTime(lastMessage.getMsgTime()));

            int unread = conversation.getUnreadMsgCount();
            if (unread > 0)
            {// 未读消息数
                holder.unreadLabel.setText(String.valueOf(unread));
                holder.unreadLabel.setVisibility(View.VISIBLE);
            } else
            {
                // INVISIBLE keeps the badge's space in the row, so rows with and without unread
                // messages keep the same layout.
                holder.unreadLabel.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private static class ViewHolder
    {
        SimpleDraweeView avatar;
        TextView name, message, time, unreadLabel;
    }
}
