/*
 * Plain holder for the reply to an education or work history request. sign carries the outcome and
 * value carries the list of entries. Each entry is an EducationInfo whose start and end dates are
 * kept as text.
 */
package com.valdarel.teacher.entity;

import java.util.ArrayList;

/**
 * 教育经历/工作经历的回执 {sign:int, value:[EducationInfo]}
 */
public class EducationInfoEntity {

	private int sign;

	/**
	 * Null until setValue is called.
	 */
	private ArrayList<EducationInfo> value;

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public ArrayList<EducationInfo> getValue() {
		return value;
	}

	public void setValue(ArrayList<EducationInfo> value) {
		this.value = value;
	}

	/**
	 * 一条经历。日期如 "2015-9"（按 "-" 拆分）；EndDate 为 "-1" 表示至今。
	 * Desctiption 照服务器的拼写。
	 */
	public static class EducationInfo {

		private int ID;
		private String PlaceName;
		private String Subject;
		private String StartDate;
		/**
		 * The ongoing marker is shown to the user as the fixed label returned by
		 * DateUtils.getCurrentTypeTime.
		 */
		private String EndDate;
		private String Desctiption;

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getPlaceName() {
			return PlaceName;
		}

		public void setPlaceName(String placeName) {
			PlaceName = placeName;
		}

		public String getSubject() {
			return Subject;
		}

		public void setSubject(String subject) {
			Subject = subject;
		}

		public String getStartDate() {
			return StartDate;
		}

		public void setStartDate(String startDate) {
			StartDate = startDate;
		}

		public String getEndDate() {
			return EndDate;
		}

		public void setEndDate(String endDate) {
			EndDate = endDate;
		}

		public String getDesctiption() {
			return Desctiption;
		}

		public void setDesctiption(String desctiption) {
			Desctiption = desctiption;
		}

		/**
		 * Prints all six fields.
		 */
		@Override
		public String toString() {
			return "EducationInfo [ID=" + ID + ", PlaceName=" + PlaceName
					+ ", Subject=" + Subject + ", StartDate=" + StartDate
					+ ", EndDate=" + EndDate + ", Desctiption=" + Desctiption + "]";
		}
	}
}
