/*
 * Holds one course's id, name, picture address and description; the three-argument constructor
 * leaves desc null.
 */
package com.lormero.zyjxjy.entity;

/**
 * 课程信息：id、名称、图片地址、简介
 */
public class CourseInfo {
	private int id;
	private String name;
	/**
	 * CourseInfoListAdapter treats null or empty as having no picture.
	 */
	private String path;
	private String desc;

	public CourseInfo() {
	}
	public CourseInfo(String name, int id, String path) {
		this.name = name;
		this.id = id;
		this.path = path;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
