// Stand-in for the Easemob chat SDK's com.easemob.chat.OnNotificationClickListener: the Intent a tap on a
// new-message notification opens. Kept by EMChatOptions; this stand-in receives no messages, so it posts none.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {

	Intent onNotificationClick(EMMessage message);
}
