// Stand-in for the Easemob chat SDK's com.easemob.chat.EMGroupManager: there are no groups.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Always an empty list. */
	public List<Object> getGroupsFromServer() {
		return new ArrayList<Object>();
	}

	public void joinGroupsAfterLogin() {
	}
}
