/*
 * Plain holder for an item's id and name plus two counts in seconds. Its setters do no checking,
 * so zero or negative values pass through unchanged.
 */
package com.lormero.zyjxjy.entity;

/**
 * 拍品倒计时信息
 */
public class DaojsDetailPPInfo {
	private int stuffId;
	private String stuffName;
	// 劲拍时间(秒)
	private int jinpaiTime;
	// 休息时间(秒)
	private int restTime;

	public int getStuffId() {
		return stuffId;
	}
	public void setStuffId(int stuffId) {
		this.stuffId = stuffId;
	}
	public String getStuffName() {
		return stuffName;
	}
	public void setStuffName(String stuffName) {
		this.stuffName = stuffName;
	}
	public int getJinpaiTime() {
		return jinpaiTime;
	}
	public void setJinpaiTime(int jinpaiTime) {
		this.jinpaiTime = jinpaiTime;
	}
	public int getRestTime() {
		return restTime;
	}
	public void setRestTime(int restTime) {
		this.restTime = restTime;
	}
}
