/*
 * Carries a list of banks alongside string sign, count, vercode and message fields. The nested
 * Bank carries the xUtils Table annotation with the name Bank, which gives it a database table
 * name.
 */
package com.valdarel.teacher.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

public class Banks {
	
	public String sign;
	public String totalCount;
	public String vercode;
	public String msg;
	
	public List<Bank> value;
	
	@Table(name = "Bank")
	public static class Bank{
		
		private int PKID;
		
		private String BankName;
	
		/**
		 * The getter for this flag is isIsdelete, built from the boolean is-prefix plus the field
		 * name as written.
		 */
		private boolean Isdelete;

		public int getPKID() {
			return PKID;
		}

		public void setPKID(int pKID) {
			PKID = pKID;
		}

		public String getBankName() {
			return BankName;
		}

		public void setBankName(String bankName) {
			BankName = bankName;
		}

		public boolean isIsdelete() {
			return Isdelete;
		}

		public void setIsdelete(boolean isdelete) {
			Isdelete = isdelete;
		}

		@Override
		public String toString() {
			return "Bank [PKID=" + PKID + ", BankName=" + BankName + ", Isdelete=" + Isdelete + "]";
		}
		
	}
}
