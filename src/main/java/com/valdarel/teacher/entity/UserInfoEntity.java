/*
 * Plain holder for the reply to a personal profile request. sign carries the outcome, and value
 * carries a list of UserInfo records with name, contact numbers, schooling, location and approval
 * state.
 */
package com.valdarel.teacher.entity;

import java.util.List;

/**
 * 个人基本资料的回执 {sign:int, value:[UserInfo]}
 */
public class UserInfoEntity {

	private int sign;

	/**
	 * Null until setValue is called.
	 */
	private List<UserInfo> value;

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public List<UserInfo> getValue() {
		return value;
	}

	public void setValue(List<UserInfo> value) {
		this.value = value;
	}

	/**
	 * IsApproval 为 2 表示已认证（姓名、学校、学历不能再改）；Sex 为 true 表示女。
	 */
	public static class UserInfo {

		/**
		 * A numeric state rather than a flag, so test for the value 2 explicitly instead of
		 * treating any non-zero value as approved.
		 */
		private int IsApproval;
		private String PhoneLink;
		private String UserName;
		private String GraduateSchool;
		private String Degree;
		/**
		 * A whole number that defaults to 0 when never set, which reads the same as a real value
		 * of 0.
		 */
		private int SchoolAge;
		private String UserQQ;
		/**
		 * Location is split into four text levels, from country down to area, and the street
		 * address is kept separately in Address.
		 */
		private String Country;
		private String Province;
		private String City;
		private String Area;
		private String Address;
		/**
		 * A primitive boolean defaults to false, so a profile whose sex was never set reads as
		 * male.
		 */
		private boolean Sex;

		public int getIsApproval() {
			return IsApproval;
		}

		public void setIsApproval(int isApproval) {
			IsApproval = isApproval;
		}

		public String getPhoneLink() {
			return PhoneLink;
		}

		public void setPhoneLink(String phoneLink) {
			PhoneLink = phoneLink;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getGraduateSchool() {
			return GraduateSchool;
		}

		public void setGraduateSchool(String graduateSchool) {
			GraduateSchool = graduateSchool;
		}

		public String getDegree() {
			return Degree;
		}

		public void setDegree(String degree) {
			Degree = degree;
		}

		public int getSchoolAge() {
			return SchoolAge;
		}

		public void setSchoolAge(int schoolAge) {
			SchoolAge = schoolAge;
		}

		public String getUserQQ() {
			return UserQQ;
		}

		public void setUserQQ(String userQQ) {
			UserQQ = userQQ;
		}

		public String getCountry() {
			return Country;
		}

		public void setCountry(String country) {
			Country = country;
		}

		public String getProvince() {
			return Province;
		}

		public void setProvince(String province) {
			Province = province;
		}

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String area) {
			Area = area;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public boolean isSex() {
			return Sex;
		}

		public void setSex(boolean sex) {
			Sex = sex;
		}

		/**
		 * Prints all thirteen fields in declaration order.
		 */
		@Override
		public String toString() {
			return "UserInfo [IsApproval=" + IsApproval + ", PhoneLink=" + PhoneLink
					+ ", UserName=" + UserName + ", GraduateSchool=" + GraduateSchool
					+ ", Degree=" + Degree + ", SchoolAge=" + SchoolAge + ", UserQQ="
					+ UserQQ + ", Country=" + Country + ", Province=" + Province
					+ ", City=" + City + ", Area=" + Area + ", Address=" + Address
					+ ", Sex=" + Sex + "]";
		}
	}
}
