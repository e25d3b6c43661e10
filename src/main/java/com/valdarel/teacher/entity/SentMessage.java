package com.valdarel.teacher.entity;

/**
 * 通用回执 {sign:int, value:String}。sign 为 1 表示成功；
 * 发送验证码时 value 就是验证码，失败时 value 是提示文字。
 */
public class SentMessage {

	public int sign;
	public String value;

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "SentMessage [sign=" + sign + ", value=" + value + "]";
	}
}
