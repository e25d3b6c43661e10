/*
 * Wraps a list of FeatureInfo records with integer sign and iOS sign values behind accessors. Each
 * FeatureInfo holds a teaching feature, a profile and an honor text as strings.
 */
package com.valdarel.teacher.entity;

import java.util.List;

public class FeatureInfoEntity {
	
	private int signIOS;
	
	private int sign;

	private List<FeatureInfo> value;
	
	/**
	 * Returns the held list itself, or null if setValue was never called.
	 */
	public List<FeatureInfo> getValue() {
		return value;
	}

	public void setValue(List<FeatureInfo> value) {
		this.value = value;
	}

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
	 * Inner, not static: creating one needs an enclosing FeatureInfoEntity instance, as in
	 * outer.new FeatureInfo().
	 */
	public class FeatureInfo{
		
		private String teachfeature;
		private String profile;
		private String GetHonor;
		
		public String getTeachfeature() {
			return teachfeature;
		}
		public void setTeachfeature(String teachfeature) {
			this.teachfeature = teachfeature;
		}
		public String getProfile() {
			return profile;
		}
		public void setProfile(String profile) {
			this.profile = profile;
		}
		public String getGetHonor() {
			return GetHonor;
		}
		public void setGetHonor(String getHonor) {
			GetHonor = getHonor;
		}
		@Override
		public String toString() {
			return "FeatureInfo [teachfeature=" + teachfeature + ", profile=" + profile + ", GetHonor=" + GetHonor
					+ "]";
		}
		
	}

}
