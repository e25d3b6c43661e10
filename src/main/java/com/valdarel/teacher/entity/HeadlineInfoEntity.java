/*
 * Holds a list of headlines with public integer sign, iOS sign and count fields. Each HeadlineInfo
 * keeps an ID, a news title and a news type name behind accessors.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class HeadlineInfoEntity {
	public int sign;
	public int signIOS;
	public int totalCount;
	public List<HeadlineInfo> value;
	/**
	 * Being static, a HeadlineInfo can be created without an outer HeadlineInfoEntity instance.
	 */
	public static class HeadlineInfo{
		private int PKID;
		private String NewsTitle;
		private String NewsTypeName;
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public String getNewsTitle() {
			return NewsTitle;
		}
		public void setNewsTitle(String newsTitle) {
			NewsTitle = newsTitle;
		}
		public String getNewsTypeName() {
			return NewsTypeName;
		}
		public void setNewsTypeName(String newsTypeName) {
			NewsTypeName = newsTypeName;
		}
		@Override
		public String toString() {
			return "HeadlineInfo [PKID=" + PKID + ", NewsTitle=" + NewsTitle + ", NewsTypeName=" + NewsTypeName + "]";
		}
		
	}
}
