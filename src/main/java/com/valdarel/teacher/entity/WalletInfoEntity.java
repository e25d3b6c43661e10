/*
 * Holds wallet entries, each a balance kept as a String and a lucky-money count, along with sign,
 * signIOS and totalCount. WalletInfo is an inner class, so creating one needs an enclosing
 * WalletInfoEntity.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class WalletInfoEntity {
	private int signIOS;
	private int sign;
	private int totalCount;
	private ArrayList<WalletInfo> value;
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
	public ArrayList<WalletInfo> getValue() {
		return value;
	}
	public void setValue(ArrayList<WalletInfo> value) {
		this.value = value;
	}
	public class WalletInfo{
		/**
		 * A String, not a number, so it is shown or compared as text unless the caller parses it.
		 */
		private String balance;
		private int LuckyMoneyCount;
		public String getBalance() {
			return balance;
		}
		public void setBalance(String balance) {
			this.balance = balance;
		}
		public int getLuckyMoneyCount() {
			return LuckyMoneyCount;
		}
		public void setLuckyMoneyCount(int luckyMoneyCount) {
			LuckyMoneyCount = luckyMoneyCount;
		}
		@Override
		public String toString() {
			return "WalletInfo [balance=" + balance + ", LuckyMoneyCount="
					+ LuckyMoneyCount + "]";
		}
		
	}
	
	
}
