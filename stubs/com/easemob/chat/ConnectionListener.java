// Stand-in for the Easemob chat SDK's com.easemob.chat.ConnectionListener: told about the connection to
// the chat service (here only onConnected, after a login).
package com.easemob.chat;

public interface ConnectionListener {

	void onConnected();

	void onConnecting(String progress);

	void onDisConnected(String errorString);

	void onReConnected();

	void onReConnecting();
}
