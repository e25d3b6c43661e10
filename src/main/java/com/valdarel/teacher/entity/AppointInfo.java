/*
 * Holds a list of appointments together with integer sign, iOS sign and total-count fields. Each
 * Appoint keeps one booking's ID, order ID, date, begin and end hours, frequency, remark and
 * address as public fields.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class AppointInfo {
	public int sign;
	public int signIOS;
	public int totalCount;
	public List<Appoint> value;
	@Override
	public String toString() {
		// The list's text comes from each Appoint's own toString, and a null list prints as null.
		return "AppointInfo [sign=" + sign + ", signIOS=" + signIOS + ", totalCount=" + totalCount + ", value=" + value
				+ "]";
	}
	public static class Appoint{
		public int AppointmentID;
		public String OrderID;
		public String ClassDate;
		public int BeginHours;
		public int EndHours;
		public int Frequency;
		public String FrequencyName;
		public String Remark;
		public String ClassAddress;
		@Override
		public String toString() {
			return "Appoint [AppointmentID=" + AppointmentID + ", OrderID=" + OrderID + ", ClassDate=" + ClassDate
					+ ", BeginHours=" + BeginHours + ", EndHours=" + EndHours + ", Frequency=" + Frequency
					+ ", FrequencyName=" + FrequencyName + ", Remark=" + Remark + ", ClassAddress=" + ClassAddress + "]";
		}
	}
}
