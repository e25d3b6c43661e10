// Stand-in for the Easemob chat SDK's com.easemob.chat.EMMessage: a one-to-one text message, kept in
// memory for this process.
package com.easemob.chat;

public class EMMessage {

	public enum ChatType {
		Chat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	/** SEND for messages this user wrote, RECEIVE for the other side's. */
	public Direct direct;

	private final String from;
	private final String to;
	private final long msgTime;
	private final TextMessageBody body;

	private EMMessage(Direct direct, String from, String to, TextMessageBody body) {
		this.direct = direct;
		this.from = from;
		this.to = to;
		this.body = body;
		this.msgTime = System.currentTimeMillis();
	}

	/** A text message from the logged-in user to username, to hand to EMChatManager.sendMessage. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(Direct.SEND, EMChatManager.getInstance().getCurrentUser(), username,
				new TextMessageBody(content));
	}

	public ChatType getChatType() {
		return ChatType.Chat;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** When the message was created, in milliseconds since the epoch. */
	public long getMsgTime() {
		return msgTime;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
