/*
 * Opens the app's SQLite database through one process-wide helper and creates the user info table,
 * keyed by a text id, when the database file is first made.
 */
package com.lormero.zyjxjy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "zyjxjy.db";
	private static DbOpenHelper instance;

	private static final String USERINFO_TABLE_CREATE = "CREATE TABLE " + UserInfoDao.TABLE_NAME + " ("
			+ UserInfoDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
			+ UserInfoDao.COLUMN_NAME_REAL + " TEXT, "
			+ UserInfoDao.COLUMN_NAME_NICK + " TEXT, "
			+ UserInfoDao.COLUMN_NAME_IMG + " TEXT);";

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so two threads cannot each create a helper; using the application context keeps
	 * the singleton from holding on to an activity.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet, so existing
	 * installs keep the table they already have.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERINFO_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
