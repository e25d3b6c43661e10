/*
 * Wraps a list of HeadDataItem entries with integer sign, iOS sign and total count, all private
 * with accessors. Each HeadDataItem carries an ID, an integer index type, an add date kept as a
 * string, and an image link and a page link as strings.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class HomeHeadBean {
	
	private int sign;
	private int signIOS;
	private int totalCount;
	private List<HeadDataItem> value;
	
	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public int getSignIOS() {
		return signIOS;
	}

	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the stored list reference unchanged, which is null until setValue runs.
	 */
	public List<HeadDataItem> getValue() {
		return value;
	}

	public void setValue(List<HeadDataItem> value) {
		this.value = value;
	}

	/**
	 * Inner, not static, so a HeadDataItem can only be built through an existing HomeHeadBean, as
	 * in bean.new HeadDataItem().
	 */
	public class HeadDataItem{
		private int PKID;
		private int IndexType;
		/**
		 * The date is kept as an unparsed string, so any sorting or formatting must be done by the
		 * caller.
		 */
		private String Adddate;
		private String ImageLinkAPP;
		private String PageLinkAPP;
		public int getPKID() {
			return PKID;
		}
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getIndexType() {
			return IndexType;
		}
		public void setIndexType(int indexType) {
			IndexType = indexType;
		}
		public String getAdddate() {
			return Adddate;
		}
		public void setAdddate(String adddate) {
			Adddate = adddate;
		}
		public String getImageLinkAPP() {
			return ImageLinkAPP;
		}
		public void setImageLinkAPP(String imageLinkAPP) {
			ImageLinkAPP = imageLinkAPP;
		}
		public String getPageLinkAPP() {
			return PageLinkAPP;
		}
		public void setPageLinkAPP(String pageLinkAPP) {
			PageLinkAPP = pageLinkAPP;
		}
		@Override
		public String toString() {
			return "HeadDataItem [PKID=" + PKID + ", IndexType=" + IndexType + ", Adddate=" + Adddate
					+ ", ImageLinkAPP=" + ImageLinkAPP + ", PageLinkAPP=" + PageLinkAPP + "]";
		}
	}

}
