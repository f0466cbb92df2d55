/*
 * Holds the ids, type codes, lengths and paths of one course item as a mutable bean. Each field
 * has a plain getter and setter with no checks, defaults or derived values. Unset int fields read
 * as 0 and unset paths as null, so a reader cannot tell an unset id from an id of 0.
 */
package com.lormero.inter.course.mv;

/**
 * @ClassName: CourseTurnInfo
 * @Description: 课程将转情况信息类
 */
public class CourseTurnInfo {

	/**
	 * mediaId, courseId and chapterId are independent ints, and nothing here ties chapterId to a
	 * CourseChapterInfo.
	 */
	private int mediaId;
	private int courseId;
	private int chapterId;
	private int mediaType;   //动作数据类型
	private String mediaPath;  //动作根路径
	/**
	 * turn and turnType are stored exactly as given; no range or allowed set of values is
	 * enforced.
	 */
	private int turn;
	private int turnType;
	private int mediaLen;
	private String contentPath;
	
	private String movieDir;   //movie类型下动作目录名
	private String courseName;   //课程名
	
	/**
	 * mp3Path and mp4Path are set on their own. Nothing here builds them from mediaPath,
	 * contentPath or movieDir.
	 */
	private String mp3Path;
	private String mp4Path;
	
	
	public int getMediaId() {
		return mediaId;
	}
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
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
	public int getMediaType() {
		return mediaType;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	public String getMediaPath() {
		return mediaPath;
	}
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
	public int getTurn() {
		return turn;
	}
	public void setTurn(int turn) {
		this.turn = turn;
	}
	public int getTurnType() {
		return turnType;
	}
	public void setTurnType(int turnType) {
		this.turnType = turnType;
	}
	public int getMediaLen() {
		return mediaLen;
	}
	public void setMediaLen(int mediaLen) {
		this.mediaLen = mediaLen;
	}
	public String getContentPath() {
		return contentPath;
	}
	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}
	public String getMovieDir() {
		return movieDir;
	}
	public void setMovieDir(String movieDir) {
		this.movieDir = movieDir;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getMp3Path() {
		return mp3Path;
	}
	public void setMp3Path(String mp3Path) {
		this.mp3Path = mp3Path;
	}
	public String getMp4Path() {
		return mp4Path;
	}
	public void setMp4Path(String mp4Path) {
		this.mp4Path = mp4Path;
	}
	
	
}
