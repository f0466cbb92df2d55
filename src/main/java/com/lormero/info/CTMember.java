/*
 * Plain holder for a member's id, real name, nick name, image path and password string. It has no
 * logic, and every field is null until set.
 */
package com.lormero.info;

/**
 * 会员信息
 */
public class CTMember {
	private String userId;
	private String realName;
	private String nickName;
	private String imgPath;
	private String hxPwd;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getHxPwd() {
		return hxPwd;
	}
	public void setHxPwd(String hxPwd) {
		this.hxPwd = hxPwd;
	}
}
