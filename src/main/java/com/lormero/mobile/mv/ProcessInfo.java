/*
 * Carries one learning progress record: user, course and chapter ids, a turn number, a playback
 * position and a record type. MVPlayerActivity fills it from the current turn and passes it to
 * AsyncTaskSaveJinDu.
 */
package com.lormero.mobile.mv;

/**
 * 课程学习进度：用户、课程、章节、将转、位置(秒)，proType 为 CourseMvUtil.PROCESS_TYPE_*
 */
public class ProcessInfo {
	private int userId;
	private int courseId;
	private int chapterId;
	private int turn;
	/**
	 * Whole seconds, truncated from the player's milliseconds, so 12345 ms is stored as 12.
	 */
	private int position;
	private int proType;

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public int getChapterId() {
		return chapterId;
	}
	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}
	public int getTurn() {
		return turn;
	}
	public void setTurn(int turn) {
		this.turn = turn;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getProType() {
		return proType;
	}
	public void setProType(int proType) {
		this.proType = proType;
	}
}
