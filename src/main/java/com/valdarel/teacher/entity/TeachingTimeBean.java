/*
 * Holds a teacher's time data: two status codes plus two lists, one of weekly time entries
 * (jsonTime) and one of dated appointment hours (jsonAppointTime), read and written through
 * getters and setters. The nested types are inner classes, not static ones, so creating one
 * directly needs an enclosing TeachingTimeBean instance.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class TeachingTimeBean {
	public int signIOS;
	public int sign;
	
	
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
	
	private ArrayList<jsonTime> jsontime;
	private ArrayList<jsonAppointTime> jsonappointtime;

	public ArrayList<jsonTime> getJsontime() {
		return jsontime;
	}
	public void setJsontime(ArrayList<jsonTime> jsontime) {
		this.jsontime = jsontime;
	}
	public ArrayList<jsonAppointTime> getJsonappointtime() {
		return jsonappointtime;
	}
	public void setJsonappointtime(ArrayList<jsonAppointTime> jsonappointtime) {
		this.jsonappointtime = jsonappointtime;
	}
	
	/**
	 * Prints each list through its elements' own toString; jsonAppointTime defines none, so its
	 * entries show as Object's default class-and-hash text.
	 */
	@Override
	public String toString() {
		return "TeachingTimeBean [signIOS=" + signIOS + ", sign=" + sign
				+ ", jsontime=" + jsontime + ", jsonappointtime="
				+ jsonappointtime + "]";
	}
	public class jsonTime {
		public int TeacherID;
		public int Week;
		public int OrderPrimeTime;
		public String timeStr;
		public String Remark;
		public boolean Isdelete;

		@Override
		public String toString() {
			return "jsonTime [TeacherID=" + TeacherID + ", Week=" + Week
					+ ", OrderPrimeTime=" + OrderPrimeTime + ", timeStr="
					+ timeStr + ", Remark=" + Remark + ", Isdelete=" + Isdelete
					+ "]";
		}
	}
	
	public class jsonAppointTime {
		public int BeginHours;
		public int EndHours;
		public String ClassDate;
	}
}
