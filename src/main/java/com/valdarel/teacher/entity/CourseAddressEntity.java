/*
 * Holds a list of course addresses next to string sign, iOS sign and count fields. Each
 * CourseAddress keeps a province, city, area, street address and teacher ID, plus two flags.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class CourseAddressEntity {
	
	public String sign;
	public String signIOS;
	public String totalCount;
	
	public List<CourseAddress> value;
	
	public static class CourseAddress{
		public int PKID;
		public String TeacherID;
		public boolean IsOftenAddress;
		public String Area;
		public String Address;
		public String City;
		public String Province;
		public boolean Isdelete;
		@Override
		public String toString() {
			return "CourseAddress [PKID=" + PKID + ", Province=" + Province + ", City=" + City + ", Area=" + Area
					+ ", Address=" + Address + ", IsOftenAddress=" + IsOftenAddress + ", Isdelete=" + Isdelete
					+ ", TeacherID=" + TeacherID + "]";
		}
		
		
	}
}
