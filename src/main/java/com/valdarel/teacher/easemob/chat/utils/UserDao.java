/*
 * Reads and writes contact rows (user name, nick, avatar URL) in the table created by
 * DbOpenHelper, mapping each row to and from a Users object. Both methods get the database from
 * the shared helper, so every UserDao instance works on the same file.
 */
package com.valdarel.teacher.easemob.chat.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存聊天联系人（学生编号 -> 昵称、头像），聊天页面据此显示对方
 */
public class UserDao {
	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 获取本地保存的联系人，key 为用户名
	 */
	public Map<String, Users> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, Users> users = new HashMap<String, Users>();
		// All columns with no filter or order, so every stored contact is read.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Users user = new Users();
				user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
				user.setHeaderurl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
				// Keyed by user name, which is the table's primary key, so no row overwrites
				// another in the map.
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	/**
	 * 保存一个联系人，同一用户名已有则替换
	 */
	public void saveContact(Users user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, user.getUsername());
		values.put(COLUMN_NAME_NICK, user.getNick());
		values.put(COLUMN_NAME_AVATAR, user.getHeaderurl());
		// replace runs INSERT OR REPLACE: a row with the same user name is deleted and the new
		// values are inserted.
		db.replace(TABLE_NAME, null, values);
	}
}
