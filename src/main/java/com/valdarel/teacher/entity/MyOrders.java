/*
 * MyOrders holds a String sign and vercode, a list of Order rows and a list of OrderStatus counts.
 * Order exposes its fields both publicly and through plain getters and setters, and it offers a
 * full constructor and an empty one. OrderStatus pairs a status code with a number. No method
 * validates input or derives a value, so each read returns what was last stored or the Java
 * default.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class MyOrders {
	/**
	 * Unlike the int flags in the other entities, sign and vercode here are Strings, so a check on
	 * them needs equals, not ==.
	 */
	public String sign;
	public String vercode;
	public List<Order> jsonOrderItems;
	public List<OrderStatus> jsonOrderStatus;

	/**
	 * Each accessor only mirrors its public field, so writing Orderid directly or through
	 * setOrderid has the same effect.
	 */
	public static class Order {
		public String Orderid;
		public int UserID;
		public int TeacherID;
		public String Address;
		public String AddTime;
		public int OrderStatus;
		public int ClassStaus;
		public double OrderCount;
		public String CourseTitle;
		public String PageImage;
		public String StudentName;
		public String TeacherName;
		public int CourseType;
		public int ClassType;
		public int PKID;
		public int OrderHours;
		public double HoursPrice;
		public String Remarks;
		public int stayclass;
		public String Mobile;
		private int MarkType;
		public double BriberyMoney;
		public String PhotoLink;

		public String getPhotoLink() {
			return PhotoLink;
		}

		public void setPhotoLink(String photoLink) {
			PhotoLink = photoLink;
		}

		/**
		 * orderCount and hoursPrice arrive as ints and widen into the double fields, so passing 3
		 * stores 3.0. Remarks, stayclass, Mobile, MarkType, BriberyMoney and PhotoLink are not
		 * parameters and keep their defaults, null or 0.
		 */
		public    Order(String orderid, int userID, int teacherID, String address, String addTime, int orderStatus, int classStaus, int orderCount, String courseTitle, String pageImage, String studentName, String teacherName,
				int courseType, int classType, int pKID, int orderHours, int hoursPrice) {
			super();
			Orderid = orderid;
			UserID = userID;
			TeacherID = teacherID;
			Address = address;
			AddTime = addTime;
			OrderStatus = orderStatus;
			ClassStaus = classStaus;
			OrderCount = orderCount;
			CourseTitle = courseTitle;
			PageImage = pageImage;
			StudentName = studentName;
			TeacherName = teacherName;
			CourseType = courseType;
			ClassType = classType;
			PKID = pKID;
			OrderHours = orderHours;
			HoursPrice = hoursPrice;
		}

		/**
		 * Leaves every field at its default; callers fill it through the setters or the public
		 * fields afterwards.
		 */
		public Order() {
			super();
		}

		@Override
		public String toString() {
			// The string stops at HoursPrice and does not show Remarks, stayclass, Mobile,
			// BriberyMoney or PhotoLink.
			return "Order [Orderid=" + Orderid + ", UserID=" + UserID + ", TeacherID=" + TeacherID + ", Address=" + Address + ", AddTime=" + AddTime
					+ ", OrderStatus=" + OrderStatus + ", ClassStaus=" + ClassStaus + ", OrderCount=" + OrderCount + ", CourseTitle=" + CourseTitle
					+ ", PageImage=" + PageImage + ", StudentName=" + StudentName + ", TeacherName=" + TeacherName + ", CourseType=" + CourseType
					+ ", ClassType=" + ClassType + ", PKID=" + PKID + ", OrderHours=" + OrderHours + ", HoursPrice=" + HoursPrice + "]";
		}

		public String getOrderid() {
			return Orderid;
		}

		public void setOrderid(String orderid) {
			Orderid = orderid;
		}

		public int getUserID() {
			return UserID;
		}

		public void setUserID(int userID) {
			UserID = userID;
		}

		public int getTeacherID() {
			return TeacherID;
		}

		public void setTeacherID(int teacherID) {
			TeacherID = teacherID;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String addTime) {
			AddTime = addTime;
		}

		public int getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			OrderStatus = orderStatus;
		}

		public int getClassStaus() {
			return ClassStaus;
		}

		public void setClassStaus(int classStaus) {
			ClassStaus = classStaus;
		}

		public double getOrderCount() {
			return OrderCount;
		}

		/**
		 * Takes an int although getOrderCount returns a double, so a value like 2.5 can only be
		 * stored by assigning OrderCount directly.
		 */
		public void setOrderCount(int orderCount) {
			OrderCount = orderCount;
		}

		public String getCourseTitle() {
			return CourseTitle;
		}

		public void setCourseTitle(String courseTitle) {
			CourseTitle = courseTitle;
		}

		public String getPageImage() {
			return PageImage;
		}

		public void setPageImage(String pageImage) {
			PageImage = pageImage;
		}

		public String getStudentName() {
			return StudentName;
		}

		public void setStudentName(String studentName) {
			StudentName = studentName;
		}

		public String getTeacherName() {
			return TeacherName;
		}

		public void setTeacherName(String teacherName) {
			TeacherName = teacherName;
		}

		public int getCourseType() {
			return CourseType;
		}

		public void setCourseType(int courseType) {
			CourseType = courseType;
		}

		public int getClassType() {
			return ClassType;
		}

		public void setClassType(int classType) {
			ClassType = classType;
		}

		public int getPKID() {
			return PKID;
		}

		public void setPKID(int pKID) {
			PKID = pKID;
		}

		public int getOrderHours() {
			return OrderHours;
		}

		public void setOrderHours(int orderHours) {
			OrderHours = orderHours;
		}

		public double getHoursPrice() {
			return HoursPrice;
		}

		/**
		 * Unlike setOrderCount, this setter takes a double, so fractional prices pass through
		 * unchanged.
		 */
		public void setHoursPrice(double hoursPrice) {
			HoursPrice = hoursPrice;
		}

	}

	/**
	 * Carries a status code together with num; the field OrderStatus shares its name with this
	 * class, which Java allows because a field name and a type name are resolved by context.
	 */
	public static class OrderStatus {
		public int OrderStatus;
		public int num;

		public int getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			OrderStatus = orderStatus;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

	}
}
