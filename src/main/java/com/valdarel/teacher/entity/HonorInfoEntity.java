/*
 * Holds a list of honor records with public integer sign, iOS sign and count fields and a string
 * vercode. Each HonorInfo is a static nested class with private fields and accessors. It keeps an
 * ID, a user ID, an honor name and link, an integer approval value, the honor date and add date as
 * strings, a deleted flag and an integer type.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class HonorInfoEntity {
	public int sign;
	public int signIOS;
	public int totalCount;
	public String vercode;
	public List<HonorInfo> value;
	
	
	public static class HonorInfo{
		private int PKID;
		private int UserID;
		private String HonorName;
		private String HonorLink;
		/**
		 * IsApproval is an int, not a boolean, so it can hold more than two states; it reads 0
		 * when never set.
		 */
		private int IsApproval;
		private String GetHonorDate;
		private boolean Isdelete;
		private String AddDate;
		private int Type;
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getUserID() {
			return UserID;
		}
		public void setUserID(int userID) {
			UserID = userID;
		}
		public String getHonorName() {
			return HonorName;
		}
		public void setHonorName(String honorName) {
			HonorName = honorName;
		}
		public String getHonorLink() {
			return HonorLink;
		}
		public void setHonorLink(String honorLink) {
			HonorLink = honorLink;
		}
		public int getIsApproval() {
			return IsApproval;
		}
		public void setIsApproval(int isApproval) {
			IsApproval = isApproval;
		}
		public String getGetHonorDate() {
			return GetHonorDate;
		}
		public void setGetHonorDate(String getHonorDate) {
			GetHonorDate = getHonorDate;
		}
		/**
		 * The boolean getter uses the is prefix on the field name, giving isIsdelete.
		 */
		public boolean isIsdelete() {
			return Isdelete;
		}
		public void setIsdelete(boolean isdelete) {
			Isdelete = isdelete;
		}
		public String getAddDate() {
			return AddDate;
		}
		public void setAddDate(String addDate) {
			AddDate = addDate;
		}
		public int getType() {
			return Type;
		}
		public void setType(int type) {
			Type = type;
		}
		@Override
		public String toString() {
			return "HonorInfo [PKID=" + PKID + ", UserID=" + UserID + ", HonorName=" + HonorName + ", HonorLink="
					+ HonorLink + ", IsApproval=" + IsApproval + ", GetHonorDate=" + GetHonorDate + ", Isdelete="
					+ Isdelete + ", AddDate=" + AddDate + ", Type=" + Type + "]";
		}
		
	}
}
