/*
 * Stores and reads member records (CTMember) in the userinfo SQLite table, keyed by the username
 * column, through the helper from DbOpenHelper.getInstance. The save methods write with replace
 * (INSERT OR REPLACE), insertMember writes with a plain insert, and getMemberList rebuilds every
 * row into a map keyed by username. Each method fetches the database from the helper on every call
 * and does nothing to it unless isOpen is true.
 */
package com.lormero.zyjxjy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lormero.info.CTMember;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户信息数据库管理类
 * 
 */
public class UserInfoDao {
    public static final String TABLE_NAME = "userinfo";
    public static final String COLUMN_NAME_IMG = "imgpath";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_REAL = "realname";
    public static final String COLUMN_NAME_NICK = "nick";

    private DbOpenHelper dbHelper;

    public UserInfoDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存好友list
     *
     * @param contactList
     */
    public void saveContactList(ArrayList contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            int len = contactList.size();
            for (int i = 0; i < len; i++) {
                // The list is raw, so every element is cast here. Any element that is not a
                // CTMember throws ClassCastException, and rows already written by earlier
                // iterations stay written.
                CTMember user = (CTMember) contactList.get(i);
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.getUserId());
                // Null fields are left out of the values instead of being stored as NULL. When
                // replace meets a conflicting row, SQLite deletes that row and inserts a new one,
                // so an omitted column takes its default rather than keeping the old value.
                if (user.getRealName() != null) {
                	values.put(COLUMN_NAME_REAL, user.getRealName());
                }
                if (user.getNickName() != null)
                    values.put(COLUMN_NAME_NICK, user.getNickName());
                if (user.getImgPath() != null)
                    values.put(COLUMN_NAME_IMG, user.getImgPath());
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 获取好友list
     */
    public HashMap getMemberList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // An empty table, or a database that is not open, yields an empty map. If two rows share a
        // username, the one read later overwrites the earlier entry.
        HashMap users = new HashMap();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_ID));
                String realName = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_REAL));
                String nickname = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_NICK));
                String imgPath = cursor.getString(cursor
                        .getColumnIndex(COLUMN_NAME_IMG));
                CTMember user = new CTMember();
                user.setUserId(username);
                user.setNickName(nickname);
                user.setImgPath(imgPath);
                user.setRealName(realName);
                users.put(username, user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * 增加单个好友user
     *
     * @param member
     */
    public void insertMember(CTMember member) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, member.getUserId());
            // Unlike the save methods, null fields are put explicitly as NULL, and insert does not
            // overwrite. If the table rejects a duplicate key, insert returns -1 and the existing
            // row is left unchanged.
            values.put(COLUMN_NAME_REAL, member.getRealName());
            values.put(COLUMN_NAME_NICK, member.getNickName());
            values.put(COLUMN_NAME_IMG, member.getImgPath());
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * 删除好友user
     *
     * @param username
     */
    public void deleteContact(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The username is bound as a parameter rather than concatenated into the clause. Every
            // row with that username is removed, and a username with no match deletes nothing.
            db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
        }
    }

    /**
     * 保存好友
     *
     * @param user
     */
    public void saveContact(CTMember user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUserId());
        if (user.getRealName() != null) {
        	values.put(COLUMN_NAME_REAL, user.getRealName());
        }
        if (user.getNickName() != null)
            values.put(COLUMN_NAME_NICK, user.getNickName());
        if (user.getImgPath() != null)
            values.put(COLUMN_NAME_IMG, user.getImgPath());
        // The values are built before the open check, so nothing is written when the database is
        // not open. Null fields are omitted the same way as in saveContactList.
        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, values);
        }
    }

}
