/*
 * Holds the data for one course chapter: numeric ids, length and turn, a remark and turn list,
 * display strings, and a learned flag. It has only accessors. CourseChapterListAdapter reads
 * chapterId, chapterLen and isChapterLearnOver from it to fill each list row.
 */
package com.lormero.zyjxjy.entity;

import java.util.ArrayList;

public class CourseChapter {
	private int id;
	/**章节号*/
	private int chapterId;
	private int courseId;
	/**
	 * The adapter passes this to CourseInfoUtil.getCrtTimeFormat to build the duration text; its
	 * unit is not fixed here.
	 */
	private int chapterLen;
	private int chapterTurn;
	private String remark;
	/**
	 * A raw list, so its element type is not checked. It stays null until setTurnList is called.
	 */
	private ArrayList turnList;
	
	private String courseName;
	private String chapterName;
	/**
	 * These strings are separate from chapterLen and are not derived from it. The adapter formats
	 * chapterLen and does not read these two.
	 */
	private String timeLearn;
	private String timeAll;
	/**
	 * Defaults to false, so a chapter built without calling setChapterLearnOver shows the
	 * not-learned icon in the adapter.
	 */
	private boolean isChapterLearnOver;
	/**
	 * @param chapterId
	 * @param courseId
	 * @param chapterTurn
	 */
	public CourseChapter(int chapterId,int courseId,int chapterTurn){
		// Only these three fields are set. id, chapterLen, the strings and turnList keep their
		// defaults of 0, null or false.
		this.chapterId = chapterId;
		this.courseId = courseId;
		this.chapterTurn = chapterTurn;
	}
	/**
	 * Leaves every field at its default, for callers that fill the object through setters.
	 */
	public CourseChapter(){
		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getChapterLen() {
		return chapterLen;
	}
	public void setChapterLen(int chapterLen) {
		this.chapterLen = chapterLen;
	}
	public int getChapterTurn() {
		return chapterTurn;
	}
	public void setChapterTurn(int chapterTurn) {
		this.chapterTurn = chapterTurn;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public ArrayList getTurnList() {
		return turnList;
	}
	public void setTurnList(ArrayList turnList) {
		this.turnList = turnList;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public String getTimeLearn() {
		return timeLearn;
	}
	public void setTimeLearn(String timeLearn) {
		this.timeLearn = timeLearn;
	}
	public String getTimeAll() {
		return timeAll;
	}
	public void setTimeAll(String timeAll) {
		this.timeAll = timeAll;
	}
	public boolean isChapterLearnOver() {
		return isChapterLearnOver;
	}
	public void setChapterLearnOver(boolean isChapterLearnOver) {
		this.isChapterLearnOver = isChapterLearnOver;
	}
	
	
	
}
