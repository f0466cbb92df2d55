/*
 * Declares the storage contract that HXSDKHelper works against: paired save and get methods for
 * account strings, plus read-only chat option flags.
 */
package com.lormero.applib.model;

/**
 * HXSDKHelper 使用的数据层
 */
public abstract class HXSDKModel {
	/**
	 * In DefaultHXSDKModel each save returns the result of a synchronous commit, and each getter
	 * returns null when nothing was saved.
	 */
	public abstract boolean saveHXId(String hxId);
	public abstract String getHXId();
	public abstract boolean savePassword(String pwd);
	public abstract String getPwd();
	public abstract boolean saveUserName(String userName);
	public abstract String getUserName();
	public abstract boolean saveUserId(String userId);
	public abstract String getUserId();
	public abstract boolean savePersonId(String personId);
	public abstract String getPersonId();

	/**
	 * These getters have no matching setters in this contract.
	 */
	public abstract boolean getAcceptInvitationAlways();
	public abstract boolean getUseHXRoster();
	public abstract boolean getSettingMsgNotification();
	public abstract boolean getSettingMsgSound();
	public abstract boolean getSettingMsgVibrate();
	public abstract boolean getSettingMsgSpeaker();
	public abstract boolean getRequireReadAck();
	public abstract boolean getRequireDeliveryAck();
}
