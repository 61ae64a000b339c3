/*
 * Keeps the users who have logged in on this device in one table, with each user's remembered
 * password flag, access key, status, time and owner id, and which row is the current login. insert
 * registers a new user as the only current login. The update methods change an existing row found
 * by name, and the query methods return cursors that the caller reads and closes.
 */
package com.bravodex.tmjz.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地用户表：登录过的用户、是否记住密码、当前登录的用户
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "tmjz.db";
	private static final String TABLE = "user";

	public SQLiteHelper(Context context) {
		// Schema version 1; onUpgrade does nothing, so the table is created only when the database
		// file is new.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// username is unique, so a second row for the same name is rejected.
		db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, username text unique, userpassword text,"
				+ " remember integer, login integer, accesskey text, status integer, time integer, owner_id integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 当前登录的用户
	 */
	public Cursor queryUserName() {
		// Matches rows whose login flag is 1; insert leaves exactly one such row when it adds a
		// user.
		return getReadableDatabase().rawQuery("select username from " + TABLE + " where login=1", null);
	}

	/**
	 * 记住了密码的用户的密码
	 */
	public Cursor queryPassword(String userName) {
		// Returns no row when the name is unknown or its remember flag isn't 1.
		return getReadableDatabase().rawQuery("select userpassword from " + TABLE + " where username=? and remember=1",
				new String[] { userName });
	}

	public Cursor queryHasUserName(String userName) {
		return getReadableDatabase().rawQuery("select username from " + TABLE + " where username=?", new String[] { userName });
	}

	public Cursor queryLogin(String userName) {
		return getReadableDatabase().rawQuery("select login from " + TABLE + " where username=?", new String[] { userName });
	}

	/**
	 * Leaves the login flag and the name untouched; an unknown name updates no row.
	 */
	public void updateKeyAndRem(String userName, String password, int remember, String accesskey, int status, int time, int owner_id) {
		ContentValues values = new ContentValues();
		values.put("userpassword", password);
		values.put("remember", remember);
		values.put("accesskey", accesskey);
		values.put("status", status);
		values.put("time", time);
		values.put("owner_id", owner_id);
		getWritableDatabase().update(TABLE, values, "username=?", new String[] { userName });
	}

	public void updateLogin(String userName, int login) {
		ContentValues values = new ContentValues();
		values.put("login", login);
		getWritableDatabase().update(TABLE, values, "username=?", new String[] { userName });
	}

	/**
	 * 新用户登录：其他用户不再是当前登录的用户
	 */
	public long insert(String userName, String password, String accesskey, int remember, int owner_id, int time, int status) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues logout = new ContentValues();
		logout.put("login", 0);
		// Clears every row's login flag before the new row is added with login 1. If the name
		// already exists, the unique column makes insert return -1, and the flags stay cleared.
		db.update(TABLE, logout, null, null);
		ContentValues values = new ContentValues();
		values.put("username", userName);
		values.put("userpassword", password);
		values.put("accesskey", accesskey);
		values.put("remember", remember);
		values.put("login", 1);
		values.put("owner_id", owner_id);
		values.put("time", time);
		values.put("status", status);
		return db.insert(TABLE, null, values);
	}
}
