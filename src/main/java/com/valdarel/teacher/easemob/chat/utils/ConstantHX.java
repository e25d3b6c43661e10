/*
 * Holds shared string constants for the chat module: the customer-service account id, list item
 * identifiers, message attribute keys, and the base URL that avatar paths are appended to.
 */
package com.valdarel.teacher.easemob.chat.utils;

public class ConstantHX {
	/**
	 * 客服账号
	 */
	public final static String KEFU = "1036";
	
	/**
	 * 聊天系统消息
	 */
	/** 当前账号被移除时的广播事件 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	/** 新的朋友邀请消息 **/
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/** 群聊消息**/
	public static final String GROUP_USERNAME = "item_groups";
	/** 聊天室消息**/
	public static final String CHAT_ROOM = "item_chatroom";
	/** Robot消息**/
	public static final String CHAT_ROBOT = "item_robots";
	/** 语音聊天消息**/
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/** 视频聊天消息**/
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	/** 机器人聊天的格式**/
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	/**
	 * 正式环境的图片路径
	 */
	public final static String IMG_URL = "http://203.0.113.1:9997/";
	

}
