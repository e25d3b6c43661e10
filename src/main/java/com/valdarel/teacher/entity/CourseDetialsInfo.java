/*
 * Wraps an ArrayList of CourseInfo records with string sign, iOS sign and total count values, kept
 * in private fields behind accessors. Each CourseInfo describes one class booking: order and
 * appointment IDs, a date with begin and end hours, teacher and student names and phones, course
 * and class type names with their integer codes, status values, a price per hour and an order
 * count. Accessors store and return references as they are, with no copying or validation, so a
 * list fetched through getValue is the same object the holder keeps.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

public class CourseDetialsInfo {
	private String sign;
	private String signIOS;
	private String totalCount;
	/**
	 * Declared as ArrayList rather than List, so setValue accepts only that class and callers get
	 * its methods directly.
	 */
	private ArrayList<CourseInfo> value;
	
	public String getSignIOS() {
		return signIOS;
	}
	public void setSignIOS(String signIOS) {
		this.signIOS = signIOS;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	/**
	 * Returns the held list itself, so edits made through it change this object; it is null until
	 * setValue is called.
	 */
	public ArrayList<CourseInfo> getValue() {
		return value;
	}
	public void setValue(ArrayList<CourseInfo> value) {
		this.value = value;
	}
	/**
	 * Inner, not static, class: a new CourseInfo needs an enclosing CourseDetialsInfo instance, as
	 * in outer.new CourseInfo().
	 */
	public class CourseInfo{
		/**
		 * OrderID is a String while AppointmentID is an int, so an order ID is compared with
		 * equals and an appointment ID with ==.
		 */
		private String OrderID;
		private String ClassDate;
		private int AppointmentID;
		/**
		 * BeginHours and EndHours are whole ints, so a fraction of an hour cannot be stored here.
		 */
		private int BeginHours;
		private int EndHours;
		/**
		 * Integer IDs and codes default to 0 when never set, which cannot be told apart from a
		 * real value of 0.
		 */
		private int ClassOfTeacherID;
		private int ClassNumber;
		private int CourseType;
		private int ClassType;
		private int TeacherID;
		private int OrderStatus;
		private int ClassStaus;
		/**
		 * OrderHours is an int beside the double OrderCount; nothing in this class ties either one
		 * to EndHours minus BeginHours.
		 */
		private int OrderHours;
		private String CourseCategoryName;
		private String CourseTitle;
		private String ClassTypeName;
		private String OffLineAddree;
		private String Remark;
		private String CourseTypeName;
		private String TeacherName;
		private String Mobile;
		private String StudentName;
		private String StudentMobile;
		private String PageImage;
		private String AddTime;
		private String PhotoLink;
		/**
		 * HoursPrice and OrderCount are doubles, so sums of them can carry binary rounding; for
		 * example, 0.1 + 0.2 gives 0.30000000000000004.
		 */
		private double  HoursPrice;
		private double OrderCount;
		
		public String getOrderID() {
			return OrderID;
		}
		public void setOrderID(String orderID) {
			OrderID = orderID;
		}
		public String getClassDate() {
			return ClassDate;
		}
		public void setClassDate(String classDate) {
			ClassDate = classDate;
		}
		public int getAppointmentID() {
			return AppointmentID;
		}
		public void setAppointmentID(int appointmentID) {
			AppointmentID = appointmentID;
		}
		public int getBeginHours() {
			return BeginHours;
		}
		public void setBeginHours(int beginHours) {
			BeginHours = beginHours;
		}
		public int getEndHours() {
			return EndHours;
		}
		public void setEndHours(int endHours) {
			EndHours = endHours;
		}
		public int getClassOfTeacherID() {
			return ClassOfTeacherID;
		}
		public void setClassOfTeacherID(int classOfTeacherID) {
			ClassOfTeacherID = classOfTeacherID;
		}
		public int getClassNumber() {
			return ClassNumber;
		}
		public void setClassNumber(int classNumber) {
			ClassNumber = classNumber;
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
		public int getTeacherID() {
			return TeacherID;
		}
		public void setTeacherID(int teacherID) {
			TeacherID = teacherID;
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
		public int getOrderHours() {
			return OrderHours;
		}
		public void setOrderHours(int orderHours) {
			OrderHours = orderHours;
		}
		public String getCourseCategoryName() {
			return CourseCategoryName;
		}
		public void setCourseCategoryName(String courseCategoryName) {
			CourseCategoryName = courseCategoryName;
		}
		public String getCourseTitle() {
			return CourseTitle;
		}
		public void setCourseTitle(String courseTitle) {
			CourseTitle = courseTitle;
		}
		public String getClassTypeName() {
			return ClassTypeName;
		}
		public void setClassTypeName(String classTypeName) {
			ClassTypeName = classTypeName;
		}
		public String getOffLineAddree() {
			return OffLineAddree;
		}
		public void setOffLineAddree(String offLineAddree) {
			OffLineAddree = offLineAddree;
		}
		public String getRemark() {
			return Remark;
		}
		public void setRemark(String remark) {
			Remark = remark;
		}
		public String getCourseTypeName() {
			return CourseTypeName;
		}
		public void setCourseTypeName(String courseTypeName) {
			CourseTypeName = courseTypeName;
		}
		public String getTeacherName() {
			return TeacherName;
		}
		public void setTeacherName(String teacherName) {
			TeacherName = teacherName;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public String getStudentName() {
			return StudentName;
		}
		public void setStudentName(String studentName) {
			StudentName = studentName;
		}
		public String getStudentMobile() {
			return StudentMobile;
		}
		public void setStudentMobile(String studentMobile) {
			StudentMobile = studentMobile;
		}
		public String getPageImage() {
			return PageImage;
		}
		public void setPageImage(String pageImage) {
			PageImage = pageImage;
		}
		public String getAddTime() {
			return AddTime;
		}
		public void setAddTime(String addTime) {
			AddTime = addTime;
		}
		public String getPhotoLink() {
			return PhotoLink;
		}
		public void setPhotoLink(String photoLink) {
			PhotoLink = photoLink;
		}
		/**
		 * Returns the raw double; any rounding or display formatting is left to the caller.
		 */
		public double getHoursPrice() {
			return HoursPrice;
		}
		public void setHoursPrice(double hoursPrice) {
			HoursPrice = hoursPrice;
		}
		public double getOrderCount() {
			return OrderCount;
		}
		public void setOrderCount(double orderCount) {
			OrderCount = orderCount;
		}
		/**
		 * Lists every field in declaration order. Unset strings print as null and unset numbers as
		 * 0 or 0.0. The outer holder has no toString of its own, so printing it shows Object's
		 * default text.
		 */
		@Override
		public String toString() {
			return "CourseInfo [OrderID=" + OrderID + ", ClassDate=" + ClassDate + ", AppointmentID=" + AppointmentID
					+ ", BeginHours=" + BeginHours + ", EndHours=" + EndHours + ", ClassOfTeacherID=" + ClassOfTeacherID
					+ ", ClassNumber=" + ClassNumber + ", CourseType=" + CourseType + ", ClassType=" + ClassType
					+ ", TeacherID=" + TeacherID + ", OrderStatus=" + OrderStatus + ", ClassStaus=" + ClassStaus
					+ ", OrderHours=" + OrderHours + ", CourseCategoryName=" + CourseCategoryName + ", CourseTitle="
					+ CourseTitle + ", ClassTypeName=" + ClassTypeName + ", OffLineAddree=" + OffLineAddree
					+ ", Remark=" + Remark + ", CourseTypeName=" + CourseTypeName + ", TeacherName=" + TeacherName
					+ ", Mobile=" + Mobile + ", StudentName=" + StudentName + ", StudentMobile=" + StudentMobile
					+ ", PageImage=" + PageImage + ", AddTime=" + AddTime + ", PhotoLink=" + PhotoLink + ", HoursPrice="
					+ HoursPrice + ", OrderCount=" + OrderCount + "]";
		}
		
	}
}
