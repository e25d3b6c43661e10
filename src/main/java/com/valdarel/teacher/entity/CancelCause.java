/*
 * Holds a list of cancel reasons, each with an ID, a name, a deleted flag and a user type.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class CancelCause {
	public int sign;
	public int signIOS;
	public int totalCount;
	
	public List<CancelCauseItem> value;
	
	public static class CancelCauseItem {
		public int PKID;
		public String CancelName;
		public boolean Isdelete;
		public int usertype;
	}
	
}
