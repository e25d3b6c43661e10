// Stand-in for the Easemob chat SDK's com.easemob.chat.OnMessageNotifyListener: the texts of the
// new-message notification. Kept by EMChatOptions; this stand-in receives no messages, so it posts none.
package com.easemob.chat;

public interface OnMessageNotifyListener {

	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);

	int onSetSmallIcon(EMMessage message);
}
