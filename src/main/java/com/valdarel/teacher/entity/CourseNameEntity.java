/*
 * Holds a list of course names with string sign, iOS sign and count fields. Each CourseName keeps
 * two IDs, an add date, two flags and the course type name.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class CourseNameEntity {
	
	public String sign;
	public String signIOS;
	public String totalCount;
	
	public List<CourseName> value;
	
	public static class CourseName{
		public int PKID;
		public int CourseID;
		public String TeacherID;
		public String AddDate;
		public boolean IsOftenAddress;
		public boolean Isdelete;
		public String CourseTypeName;
		@Override
		public String toString() {
			return "CourseName [PKID=" + PKID + ", CourseID=" + CourseID + ", AddDate=" + AddDate + ", IsOftenAddress="
					+ IsOftenAddress + ", Isdelete=" + Isdelete + ", TeacherID=" + TeacherID + ", CourseTypeName="
					+ CourseTypeName + "]";
		}
		
	}
}
