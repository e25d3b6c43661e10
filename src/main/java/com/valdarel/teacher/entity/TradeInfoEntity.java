/*
 * Carries one page of trade records together with sign, signIOS and totalCount; totalCount is a
 * separate field from the size of the value list. TradeInfo is an inner class, so its instances
 * need an enclosing TradeInfoEntity, and its fields are private and reached only through getters
 * and setters. Amounts come in two forms: BriberyMoney, UseBalance, OrderCount and LastTimeAmount
 * are doubles, while Amount is kept as a String.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class TradeInfoEntity {
	private int signIOS;
	private int sign;
	private int totalCount;
	private ArrayList<TradeInfo> value;

	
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
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * entity; it is null until setValue is called.
	 */
	public ArrayList<TradeInfo> getValue() {
		return value;
	}

	public void setValue(ArrayList<TradeInfo> value) {
		this.value = value;
	}

	/**
	 * One trade record. InOrOut is an int code and HappenDate stays as text, so no date parsing or
	 * checking happens in this class.
	 */
	public class TradeInfo {
		private int PKID;
		private double BriberyMoney;//红包
		private double UseBalance;//实付
		private double OrderCount;//订单总金额
		private double LastTimeAmount;//上次剩余
		private int UserID;
		private String payName;
		private int InOrOut;
		private String Myaccount;
		private String BankType;
		private String HappenDate;
		/**
		 * Kept as a String, unlike the double money fields above, so any arithmetic on it needs an
		 * explicit parse by the caller.
		 */
		private String Amount;
		private String Description;
		private String ClassOrderID;
		private String payeeName;		
		private String PhoneLink;//收款方手机号
		private int RowNumber;
		
		public int getPKID() {
			return PKID;
		}
		/**
		 * Field names start with a capital letter, so setters whose parameter differs only in
		 * case, such as pKID here, can assign without this.
		 */
		public void setPKID(int pKID) {
			PKID = pKID;
		}
		public int getUserID() {
			return UserID;
		}
		public void setUserID(int userID) {
			UserID = userID;
		}
		public String getPayName() {
			return payName;
		}
		public void setPayName(String payName) {
			this.payName = payName;
		}
		public int getInOrOut() {
			return InOrOut;
		}
		public void setInOrOut(int inOrOut) {
			InOrOut = inOrOut;
		}
		public String getMyaccount() {
			return Myaccount;
		}
		public void setMyaccount(String myaccount) {
			Myaccount = myaccount;
		}
		public String getBankType() {
			return BankType;
		}
		public void setBankType(String bankType) {
			BankType = bankType;
		}
		public String getHappenDate() {
			return HappenDate;
		}
		public void setHappenDate(String happenDate) {
			this.HappenDate = happenDate;
		}
		public String getAmount() {
			return Amount;
		}
		public void setAmount(String amount) {
			Amount = amount;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public String getClassOrderID() {
			return ClassOrderID;
		}
		public void setClassOrderID(String classOrderID) {
			ClassOrderID = classOrderID;
		}
		
		public String getPayeeName() {
			return payeeName;
		}
		public void setPayeeName(String payeeName) {
			this.payeeName = payeeName;
		}
		public String getPhoneLink() {
			return PhoneLink;
		}
		public void setPhoneLink(String phoneLink) {
			PhoneLink = phoneLink;
		}
	
		public int getRowNumber() {
			return RowNumber;
		}
		public void setRowNumber(int rowNumber) {
			RowNumber = rowNumber;
		}
		public double getLastTimeAmount() {
			return LastTimeAmount;
		}
		public void setLastTimeAmount(double lastTimeAmount) {
			LastTimeAmount = lastTimeAmount;
		}
		public double getBriberyMoney() {
			return BriberyMoney;
		}
		public void setBriberyMoney(double briberyMoney) {
			BriberyMoney = briberyMoney;
		}
		public double getUseBalance() {
			return UseBalance;
		}
		public void setUseBalance(double useBalance) {
			UseBalance = useBalance;
		}
		public double getOrderCount() {
			return OrderCount;
		}
		public void setOrderCount(double orderCount) {
			OrderCount = orderCount;
		}
		/**
		 * Lists every field, with the four double amounts appended at the end, in an order that
		 * differs from the declaration order.
		 */
		@Override
		public String toString() {
			return "TradeInfo [PKID=" + PKID + ", UserID=" + UserID
					+ ", payName=" + payName + ", InOrOut=" + InOrOut
					+ ", Myaccount=" + Myaccount + ", BankType=" + BankType
					+ ", HappenDate=" + HappenDate + ", Amount=" + Amount
					+ ", Description=" + Description + ", ClassOrderID="
					+ ClassOrderID + ", payeeName=" + payeeName
					+ ", PhoneLink=" + PhoneLink + ", RowNumber=" + RowNumber
					+ ", LastTimeAmount=" + LastTimeAmount + ", BriberyMoney="
					+ BriberyMoney + ", UseBalance=" + UseBalance
					+ ", OrderCount=" + OrderCount + "]";
		}
		

	}
}
