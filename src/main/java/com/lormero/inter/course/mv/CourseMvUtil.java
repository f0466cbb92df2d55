/*
 * Turns one course video JSON object into a CourseMvInfo tree and defines the two progress type
 * codes and their labels. Parsing walks the chapters and then their turns in array order, filling
 * each child object as it goes.
 */
package com.lormero.inter.course.mv;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程视频信息工具类
 * coursemvservlet.do?course_id=.. 的应答(直接 JSON，无 dataHandler 包装)：
 * {"courseId":7,"courseName":"课程名",
 *  "chapters":[{"chapterId":1,"chapterName":"第一章",
 *    "turns":[{"turn":1,"mediaId":11,"mediaType":1,"turnType":1,"mediaLen":300,
 *      "mediaPath":"..","contentPath":"..","movieDir":"..","mp3Path":"..","mp4Path":"http://../1.mp4"}]}]}
 * 章节、将转按播放顺序排列；mediaLen 为秒；turns 中不带 courseId/chapterId/courseName，由外层填入。
 * 没有 courseName 的应答(如 {"errcode":1})视为无此课程。
 */
public class CourseMvUtil {

	/**
	 * MVPlayerActivity sends SAVE from its save button and PASS_COURSE after the last turn
	 * finishes.
	 */
	public static final int PROCESS_TYPE_SAVE = 1;  //保存进度
	public static final int PROCESS_TYPE_PASS_COURSE = 2;  //课程学完
	public static final String PROCESS_TYPE_SAVE_DESC = "进度保存";
	public static final String PROCESS_TYPE_PASS_DESC = "课程通过";

	public static CourseMvInfo getCourseMvByJson(JSONObject json) {
		// The only test for "no course" is a missing courseName; any object that has it is parsed,
		// even one with no chapters.
		if (json == null || !json.has("courseName")) {
			return null;
		}
		CourseMvInfo mv = new CourseMvInfo();
		// optInt gives 0 and optString(key, null) gives null for an absent field, so missing
		// fields never throw.
		mv.setCourseId(json.optInt("courseId"));
		mv.setCourseName(json.optString("courseName", null));
		JSONArray chapters = json.optJSONArray("chapters");
		// A missing chapters array leaves the list empty; entries that are not objects are
		// skipped, so list indexes can differ from JSON indexes.
		for (int i = 0; chapters != null && i < chapters.length(); i++) {
			JSONObject c = chapters.optJSONObject(i);
			if (c == null) continue;
			CourseChapterInfo chapter = new CourseChapterInfo();
			chapter.setChapterId(c.optInt("chapterId"));
			chapter.setChapterName(c.optString("chapterName", null));
			chapter.setCourseName(mv.getCourseName());
			ArrayList<CourseTurnInfo> turns = new ArrayList<CourseTurnInfo>();
			JSONArray ts = c.optJSONArray("turns");
			for (int j = 0; ts != null && j < ts.length(); j++) {
				JSONObject t = ts.optJSONObject(j);
				if (t == null) continue;
				CourseTurnInfo turn = new CourseTurnInfo();
				turn.setCourseId(mv.getCourseId());
				turn.setChapterId(chapter.getChapterId());
				turn.setCourseName(mv.getCourseName());
				turn.setTurn(t.optInt("turn"));
				turn.setMediaId(t.optInt("mediaId"));
				turn.setMediaType(t.optInt("mediaType"));
				turn.setTurnType(t.optInt("turnType"));
				turn.setMediaLen(t.optInt("mediaLen"));
				turn.setMediaPath(t.optString("mediaPath", null));
				turn.setContentPath(t.optString("contentPath", null));
				turn.setMovieDir(t.optString("movieDir", null));
				turn.setMp3Path(t.optString("mp3Path", null));
				turn.setMp4Path(t.optString("mp4Path", null));
				turns.add(turn);
			}
			chapter.setTurnList(turns);
			// Chapter length is the number of parsed turns, not a duration; the sample reply gives
			// 1.
			chapter.setChapterLen(turns.size());
			mv.getChapterList().add(chapter);
		}
		return mv;
	}
}
