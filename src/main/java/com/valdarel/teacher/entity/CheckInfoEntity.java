/*
 * Wraps a list of CheckInfo records with integer sign and iOS sign values, all kept in private
 * fields behind getters and setters. Each CheckInfo holds five strings: a photo link and four OK
 * values for details, teaching features, education and work experience.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class CheckInfoEntity {
	
	private int signIOS;
	private int sign;
	private List<CheckInfo> value;
	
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

	/**
	 * Returns the held list itself, not a copy, so a caller's changes to it show in this object;
	 * it stays null until setValue is called.
	 */
	public List<CheckInfo> getValue() {
		return value;
	}

	public void setValue(List<CheckInfo> value) {
		this.value = value;
	}

	/**
	 * CheckInfo is an inner, not static, class, so creating one with new needs an enclosing
	 * CheckInfoEntity instance, as in outer.new CheckInfo().
	 */
	public class CheckInfo{
		private String phonelink;
		private String detailsOK;
		private String teachfeatureOK;
		private String EducationExperienceOK;
		private String WorkExperienceOK;
		
		public String getPhonelink() {
			return phonelink;
		}
		public void setPhonelink(String phonelink) {
			this.phonelink = phonelink;
		}
		public String getDetailsOK() {
			return detailsOK;
		}
		public void setDetailsOK(String detailsOK) {
			this.detailsOK = detailsOK;
		}
		public String getTeachfeatureOK() {
			return teachfeatureOK;
		}
		public void setTeachfeatureOK(String teachfeatureOK) {
			this.teachfeatureOK = teachfeatureOK;
		}
		public String getEducationExperienceOK() {
			return EducationExperienceOK;
		}
		public void setEducationExperienceOK(String educationExperienceOK) {
			// The lowercase parameter differs from the capitalised field, so the assignment needs
			// no this prefix.
			EducationExperienceOK = educationExperienceOK;
		}
		public String getWorkExperienceOK() {
			return WorkExperienceOK;
		}
		public void setWorkExperienceOK(String workExperienceOK) {
			WorkExperienceOK = workExperienceOK;
		}
		@Override
		public String toString() {
			return "CheckInfo [phonelink=" + phonelink + ", detailsOK=" + detailsOK + ", teachfeatureOK="
					+ teachfeatureOK + ", EducationExperienceOK=" + EducationExperienceOK + ", WorkExperienceOK="
					+ WorkExperienceOK + "]";
		}
		
	}

}
