/*
 * A mutable holder for one chapter's id, name, course name, a raw list of entries and a separate
 * count. It has only plain accessors and no logic.
 */
package com.lormero.inter.course.mv;

import java.util.ArrayList;

/**
 * @ClassName: CourseChapterInfo
 * @Description: 课程章节信息类
 */
public class CourseChapterInfo {
	private int chapterId;   //章节ID
	private String chapterName;  //章节名
	/**
	 * A raw ArrayList, so element types go unchecked at compile time. chapterLen is stored
	 * separately and is not kept in step with this list's size.
	 */
	private ArrayList turnList;  //章节下将转动作列表
	private int chapterLen;  //本章将转动作个数
	private String courseName;  //课程名
	
	public CourseChapterInfo() {
		super();
		// Starts as an empty list rather than null, so getTurnList returns a list until
		// setTurnList replaces it.
		this.turnList = new ArrayList();
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public ArrayList getTurnList() {
		return turnList;
	}
	/**
	 * Stores the given reference itself, so later changes the caller makes to that list show here.
	 */
	public void setTurnList(ArrayList turnList) {
		this.turnList = turnList;
	}
	public int getChapterLen() {
		return chapterLen;
	}
	public void setChapterLen(int chapterLen) {
		this.chapterLen = chapterLen;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

}
