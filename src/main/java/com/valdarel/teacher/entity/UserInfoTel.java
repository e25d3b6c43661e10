/*
 * Holds a list of Contact entries, each with an email, a mobile number and a pay password string,
 * together with sign, signIOS and totalCount. Contact is a static nested class whose public fields
 * are mirrored by getters and setters.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class UserInfoTel {
	public int signIOS;
	public int sign;
	public int totalCount;
	public List<Contact> value;

	@Override
	public String toString() {
		return "UserInfoTel [signIOS=" + signIOS + ", sign=" + sign
				+ ", totalCount=" + totalCount + ", value=" + value + "]";
	}

	public int getSignIOS() {
		return signIOS;
	}

	public void setSignIOS(int signIOS) {
		this.signIOS = signIOS;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the stored list itself, so edits made by the caller change this object.
	 */
	public List<Contact> getValue() {
		return value;
	}

	public void setValue(List<Contact> value) {
		this.value = value;
	}

	public static class Contact {

		public String EMail;
		public String Mobile;
		public String PayPassWord;

		public String getEMail() {
			return EMail;
		}

		public void setEMail(String EMail) {
			this.EMail = EMail;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String Mobile) {
			this.Mobile = Mobile;
		}

		public String getPayPassWord() {
			return PayPassWord;
		}

		public void setPayPassWord(String PayPassWord) {
			this.PayPassWord = PayPassWord;
		}

		/**
		 * Prints all three fields, PayPassWord included, exactly as they are stored.
		 */
		@Override
		public String toString() {
			return "Contact [EMail=" + EMail + ", Mobile=" + Mobile
					+ ", PayPassWord=" + PayPassWord + "]";
		}
	}
}
