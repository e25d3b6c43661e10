/*
 * Holds a list of bank cards bound to a user, each a UserHasBindBank with bank id, card number,
 * phone and branch location. The list and every card field are public, so callers can use them
 * directly or through the getters and setters. UserHasBindBank is a static nested class and can be
 * created without an outer instance.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class UserBindBankInfo {
	
	public List<UserHasBindBank> value;

	public static class UserHasBindBank {

		/**
		 * Leaves the int fields at 0 and the String fields null until they are set.
		 */
		public UserHasBindBank() {
		}

		/**
		 * Seven String parameters sit side by side, so swapping two of them, for example Province
		 * and city, still compiles; pass them in the declared order.
		 */
		public UserHasBindBank(int PKID, int BankID, String BankNO,
				String Mobile, String Province, String city, String Area,
				String BranchBank, String BankName) {
			this.PKID = PKID;
			this.BankID = BankID;
			this.BankNO = BankNO;
			this.Mobile = Mobile;
			this.Province = Province;
			this.city = city;
			this.Area = Area;
			this.BranchBank = BranchBank;
			this.BankName = BankName;
		}

		public int PKID;
		public int BankID;

		public String BankNO;
		public String Mobile;
		public String Province;
		public String city;
		public String Area;

		public String BranchBank;
		public String BankName;

		public int getPKID() {
			return PKID;
		}

		public void setPKID(int PKID) {
			this.PKID = PKID;
		}

		public int getBankID() {
			return BankID;
		}

		public void setBankID(int bankID) {
			BankID = bankID;
		}

		public String getBankNO() {
			return BankNO;
		}

		public void setBankNO(String bankNO) {
			BankNO = bankNO;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getProvince() {
			return Province;
		}

		public void setProvince(String province) {
			Province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String area) {
			Area = area;
		}

		public String getBranchBank() {
			return BranchBank;
		}

		public void setBranchBank(String branchBank) {
			BranchBank = branchBank;
		}

		public String getBankName() {
			return BankName;
		}

		public void setBankName(String bankName) {
			BankName = bankName;
		}

		@Override
		public String toString() {
			return "UserHasBindBank [PKID=" + PKID + ", BankID=" + BankID
					+ ", BankNO=" + BankNO + ", Mobile=" + Mobile
					+ ", Province=" + Province + ", city=" + city + ", Area="
					+ Area + ", BranchBank=" + BranchBank + ", BankName="
					+ BankName + "]";
		}
	}
}
