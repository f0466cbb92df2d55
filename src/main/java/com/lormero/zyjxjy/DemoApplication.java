/*
 * Application object that, once created, publishes itself through static fields and initializes
 * the shared DemoHXSDKHelper. Identity accessors for user name, person id, user id and password
 * pass through to that helper. The course video currently being played is kept here in memory for
 * other screens.
 */
package com.lormero.zyjxjy;

import android.app.Application;
import android.content.Context;

import com.easemob.EMCallBack;
import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.zyjxjy.db.UserInfoDao;
import com.lormero.zyjxjy.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemoApplication extends Application {

	/**
	 * Kept only in this object, so it is gone when the process ends.
	 */
	private CourseMvInfo curCourseMv;

	public static Context applicationContext;
	private static DemoApplication instance;
	// login user name
	public final String PREF_USERNAME = "username";

	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	/**
	 * Created at class load, but onCreate initializes it with the context, so helper calls depend
	 * on onCreate having run.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	/**
	 * 官客竞拍列表
	 */
	public static ArrayList paipinList = new ArrayList();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before onInit so the helper and any static users see the application context.
		applicationContext = this;
		instance = this;
		hxSDKHelper.onInit(applicationContext);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static DemoApplication getInstance() {
		return instance;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return null;
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
	}

	public HashMap getUserMap() {
		return null;
	}

	/***
	 * 设置getmemberlist
	 * 
	 * @param userMap
	 */
	public void setUserMap(HashMap userMap) {
	}

	public void saveMemberList(ArrayList memberList) {
		// A fresh UserInfoDao is built with the application context for each save.
		new UserInfoDao(applicationContext).saveContactList(memberList);
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setUserName(username);
	}

	public String getUserName() {
		return hxSDKHelper.getUsername();
	}

	/**
	 * 设置身份证
	 * 
	 * @param personId
	 */
	public void setPersonId(String personId) {
		hxSDKHelper.setPersonId(personId);
	}

	public String getPersonId() {
		return hxSDKHelper.getPersonId();
	}

	/**
	 * 设置用户id
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		hxSDKHelper.setUserId(userId);
	}

	public String getCurUserId() {
		return hxSDKHelper.getUserId();
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
	}

	/**
	 * 设置登陆用户名
	 * 
	 * @param userId
	 */
	public void setLoginName(String userId) {
	}

	/**
	 * 退出登录
	 */
	public void logout(EMCallBack emCallBack) {
		// The callback is passed straight to the helper, which reports when logout completes.
		hxSDKHelper.logout(emCallBack);
	}

	public CourseMvInfo getCurCourseMv() {
		return curCourseMv;
	}

	public void setCurCourseMv(CourseMvInfo curCourseMv) {
		this.curCourseMv = curCourseMv;
	}
}
