/*
 * Immutable menu entry holding a label, an int type and an icon resource id; MainActivity sends
 * the type as the course list status for its first four entries.
 */
package com.lormero.zyjxjy.entity;

/**
 * 菜单项信息：名称、类型值、图标资源
 */
public class CommonSimpleInfo {
	private String name;
	private int type;
	private int picId;

	public CommonSimpleInfo(String name, int type, int picId) {
		this.name = name;
		this.type = type;
		this.picId = picId;
	}
	public String getName() {
		return name;
	}
	public int getType() {
		return type;
	}
	public int getPicId() {
		return picId;
	}
}
