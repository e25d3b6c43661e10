// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChatOptions: keeps the notification listeners
// the app sets (this stand-in receives no messages, so it never calls them).
package com.easemob.chat;

public class EMChatOptions {

	private OnNotificationClickListener notificationClickListener;
	private OnMessageNotifyListener messageNotifyListener;

	EMChatOptions() {
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.notificationClickListener = listener;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		this.messageNotifyListener = listener;
	}
}
