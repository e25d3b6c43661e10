/*
 * Plain holder for one chat contact as stored by UserDao: the user name is the table key, and nick
 * and header URL fill the other two columns.
 */
package com.valdarel.teacher.easemob.chat.utils;

/**
 * 聊天联系人：环信用户名（学生编号）、昵称、头像地址
 */
public class Users {

	private String username;
	private String nick;
	private String headerurl;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeaderurl() {
		return headerurl;
	}

	public void setHeaderurl(String headerurl) {
		this.headerurl = headerurl;
	}
}
