/*
 * Holds String sign, signIOS and totalCount plus a public list of Student rows, which are read and
 * written directly without accessors.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class MyStudentList {
	public String sign;
	public String signIOS;
	public String totalCount;
	public List<Student> value;

	public static class Student {
		public String PhoneLink;
		public boolean Sex;
		public String UserName;
		public String StudentName;
		public String Mobile;
		public String Profile;
		public int UserID;
		public int TeacherID;
	}
}
