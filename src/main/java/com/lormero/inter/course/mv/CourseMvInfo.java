/*
 * Root of a parsed course video tree: a course id and name, plus chapters that each hold their
 * turns in play order.
 */
package com.lormero.inter.course.mv;

import java.util.ArrayList;

/**
 * 课程视频信息：课程id、课程名、章节列表(CourseChapterInfo，其中含 CourseTurnInfo 将转列表)
 */
public class CourseMvInfo {
	private int courseId;
	private String courseName;
	/**
	 * Created up front and never replaced. There is no setter, so callers such as CourseMvUtil add
	 * chapters through getChapterList(), which never returns null.
	 */
	private ArrayList<CourseChapterInfo> chapterList = new ArrayList<CourseChapterInfo>();

	public int getCourseId() {
		return courseId;
	}
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public ArrayList<CourseChapterInfo> getChapterList() {
		return chapterList;
	}
}
