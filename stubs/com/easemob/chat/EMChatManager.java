// Stand-in for the Easemob chat SDK's com.easemob.chat.EMChatManager. There is no chat service: login
// always succeeds, and conversations and messages are kept in memory for this process. Callbacks come
// on a background thread, as the real SDK's did.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final EMChatOptions chatOptions = new EMChatOptions();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	/** user name of the other side -> conversation, in order of creation */
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private volatile String currentUser;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public synchronized void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/**
	 * Returns at once. On a background thread, the user becomes the logged-in user, the connection
	 * listeners hear onConnected, then callback hears onSuccess.
	 */
	public void login(final String username, String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				currentUser = username;
				List<ConnectionListener> listeners;
				synchronized (EMChatManager.this) {
					listeners = new ArrayList<ConnectionListener>(connectionListeners);
				}
				for (ConnectionListener listener : listeners) {
					listener.onConnected();
				}
				callback.onSuccess();
			}
		}, "EMChatManager-login").start();
	}

	/** The logged-in user's name, or null before a login. */
	String getCurrentUser() {
		return currentUser;
	}

	/** The user names of everyone this user has a conversation with (may be empty). */
	public synchronized List<String> getContactUserNames() {
		return new ArrayList<String>(conversations.keySet());
	}

	/** The conversation with username, created empty if there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/** A copy of the user name -> conversation map, empty conversations included. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversations);
	}

	/**
	 * Adds message to the conversation with its receiver before returning; callback then hears
	 * onSuccess on a background thread.
	 */
	public void sendMessage(EMMessage message, final EMCallBack callback) {
		getConversation(message.getTo()).addMessage(message);
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		}, "EMChatManager-send").start();
	}
}
