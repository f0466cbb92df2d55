package com.lorsavik.mobile.utils;

/**
 * 服务器上的版本信息
 */
public class VersionInfo {
	private int versionCode;
	private String versionName;

	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
