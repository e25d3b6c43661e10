/*
 * Holds two int flags and two public lists, one of order hour totals and one of booked class
 * dates, with toString methods that print the whole tree for logging.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class MyOrderClassBegin {
	public int sign;
	public int signIOS;

	@Override
	public String toString() {
		return "MyOrderClassBegin [sign=" + sign + ", signIOS=" + signIOS + ", orderInfo=" + orderInfo + ", appointInfo="
				+ appointInfo + "]";
	}

	/**
	 * Both lists are null until assigned, and toString then prints "null" for them; otherwise each
	 * element shows through its own toString inside square brackets.
	 */
	public List<OrderInfo> orderInfo;
	public List<AppointDeatailInfo> appointInfo;

	public static class OrderInfo {
		public int OrderHours;// 总的课时数
		public int appointmentHours;// 已经预约了的课时数
		public String ClassAddress;// 上课地点

		@Override
		public String toString() {
			return "OrderInfo [ClassAddress=" + ClassAddress + ", OrderHours=" + OrderHours + ", appointmentHours=" + appointmentHours + "]";
		}

	}

	public static class AppointDeatailInfo {
		public String Remark;// 上课的班级的情况
		public String ClassDate;// 上课日期
		public int EndHours;
 
		@Override
		public String toString() {
			return "AppointDeatailInfo [EndHours=" + EndHours + ", ClassDate=" + ClassDate + ", Remark=" + Remark + "]";
		}
	}
}
