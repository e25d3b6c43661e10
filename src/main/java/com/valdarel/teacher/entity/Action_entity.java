/*
 * Mutable holder for four string values (a sign, an iOS sign, a total count and a value), each
 * read and written through plain accessors with no checks or conversion.
 */
package com.valdarel.teacher.entity;

public class Action_entity {
	private String signIOS;
	private String sign;
	private String totalCount;
	private String value;
	/**
	 * Leaves every field null, for callers that fill the object through the setters afterwards.
	 */
	public Action_entity(){
		
	}
	
	public Action_entity(String signIOS,String sign,String totalCount,String value){
		// The super call only reaches Object's constructor and has no effect on the fields.
		super();
		this.signIOS = signIOS;
		this.sign = sign;
		this.totalCount = totalCount;
		this.value = value;
	}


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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	

}
