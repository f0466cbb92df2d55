/*
 * Stores the signed-in account's id, password, user name, user id and person id as strings in the
 * app's default SharedPreferences, and reads the chat option flags from the same store with fixed
 * fallbacks. Every save goes through one helper that commits on the calling thread, so callers get
 * the write result back. String getters return null for a key that was never saved.
 */
package com.lormero.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lormero.zyjxjy.Constant;

/**
 * 默认数据层：保存在 SharedPreferences 中
 */
public class DefaultHXSDKModel extends HXSDKModel {
	private static final String PREF_HXID = "hxid";
	private static final String PREF_PWD = "pwd";
	private final SharedPreferences sp;

	public DefaultHXSDKModel(Context context) {
		// There is one default preferences file per app, so any other code using it with the same
		// keys reads and changes these same values.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// 值为 null 时删除该键
	private boolean save(String key, String value) {
		// commit() writes on the calling thread and returns false when the write fails; every save
		// method returns that boolean.
		return sp.edit().putString(key, value).commit();
	}

	@Override
	public boolean saveHXId(String hxId) { return save(PREF_HXID, hxId); }
	@Override
	public String getHXId() { return sp.getString(PREF_HXID, null); }
	@Override
	public boolean savePassword(String pwd) { return save(PREF_PWD, pwd); }
	@Override
	public String getPwd() { return sp.getString(PREF_PWD, null); }
	/**
	 * The keys for user name, user id and person id come from Constant, so any code that reads
	 * those constants shares these entries.
	 */
	@Override
	public boolean saveUserName(String userName) { return save(Constant.SHARED_USERNAME_PREFIX, userName); }
	@Override
	public String getUserName() { return sp.getString(Constant.SHARED_USERNAME_PREFIX, null); }
	@Override
	public boolean saveUserId(String userId) { return save(Constant.SHARED_USERID_PREFIX, userId); }
	@Override
	public String getUserId() { return sp.getString(Constant.SHARED_USERID_PREFIX, null); }
	@Override
	public boolean savePersonId(String personId) { return save(Constant.SHARED_PERSONID_PREFIX, personId); }
	@Override
	public String getPersonId() { return sp.getString(Constant.SHARED_PERSONID_PREFIX, null); }

	// 聊天选项：未设置时用默认值
	@Override
	public boolean getAcceptInvitationAlways() { return sp.getBoolean("accept_invitation_always", true); }
	/**
	 * No method in this class writes these flags, so each one keeps its default until a boolean is
	 * stored under its key.
	 */
	@Override
	public boolean getUseHXRoster() { return sp.getBoolean("use_roster", false); }
	@Override
	public boolean getSettingMsgNotification() { return sp.getBoolean("msg_notification", true); }
	@Override
	public boolean getSettingMsgSound() { return sp.getBoolean("msg_sound", true); }
	@Override
	public boolean getSettingMsgVibrate() { return sp.getBoolean("msg_vibrate", true); }
	@Override
	public boolean getSettingMsgSpeaker() { return sp.getBoolean("msg_speaker", true); }
	@Override
	public boolean getRequireReadAck() { return sp.getBoolean("require_read_ack", true); }
	/**
	 * Unlike read acks, delivery acks are off when the key is absent.
	 */
	@Override
	public boolean getRequireDeliveryAck() { return sp.getBoolean("require_delivery_ack", false); }
}
