/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * Learning: course lists, intro, videos, chapters with progress, choosing, saved places, passing.
 * A student's courses are the "learning" and "passed" lists of his user entry; saved places live in memory.
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class LearningRoutes {

	/** "userId/courseId" -> {chapterId, turn, position}: the place last saved */
	static final Map<String, JSONObject> places = new HashMap<String, JSONObject>();

	static void register(StubServer s) throws Exception {
		JSONArray courses = s.data.getJSONArray("courses");
		s.route("courseservlet.do", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return StubServer.err(2);
			}
			JSONArray list = new JSONArray(), ids = u.getJSONArray(req.getInt("is_pass") == 1 ? "passed" : "learning");
			for (int i = 0; i < ids.length(); i++) {
				list.put(brief(req, StubServer.find(courses, "courseId", ids.get(i))));
			}
			return StubServer.err(0).put("course", list);
		});
		// course_id + user: plain, with whether he may learn it; courseId: the D form CourseInfoGetUtil reads
		s.route("titleservlet.do", req -> {
			boolean d = req.params.containsKey("courseId");
			JSONObject c = StubServer.find(courses, "courseId", req.get(d ? "courseId" : "course_id")), u = s.user(req);
			JSONObject a = c == null ? StubServer.err(1) : brief(req, c).put("comment", c.get("comment")).put("price", c.get("price"))
					.put("chosen", u != null && state(u, c.getInt("courseId")) > 0);
			return d ? StubServer.jsonp(a) : a;
		});
		s.route("coursemvservlet.do", req -> {
			JSONObject c = StubServer.find(courses, "courseId", req.get("course_id"));
			if (c == null) {
				return StubServer.err(1);
			}
			JSONArray chapters = new JSONArray(c.getJSONArray("chapters").toString());
			for (int i = 0; i < chapters.length(); i++) {
				JSONArray turns = chapters.getJSONObject(i).getJSONArray("turns");
				for (int j = 0; j < turns.length(); j++) {
					turns.getJSONObject(j).put("mp4Path", req.abs(turns.getJSONObject(j).getString("mp4Path")));
				}
			}
			return new JSONObject().put("courseId", c.get("courseId")).put("courseName", c.get("title")).put("chapters", chapters);
		});
		// chapters with the student's progress: state 2 learned, 1 where he stopped (turn, position), 0 not yet
		s.route("chapterservlet.do", req -> {
			JSONObject c = StubServer.find(courses, "courseId", req.get("course_id")), u = s.user(req);
			int st = u == null || c == null ? 0 : state(u, c.getInt("courseId"));
			if (st == 0) {
				return StubServer.err(1).put("msg", "您尚未选择该课程，请先选课！");
			}
			JSONObject place = places.get(u.get("user_id") + "/" + c.get("courseId"));
			JSONArray list = new JSONArray(), chapters = c.getJSONArray("chapters");
			int at = st == 2 ? chapters.length() : 0;
			for (int i = 0; place != null && st == 1 && i < chapters.length(); i++) {
				if (chapters.getJSONObject(i).getInt("chapterId") == place.getInt("chapterId")) {
					at = i;
				}
			}
			for (int i = 0; i < chapters.length(); i++) {
				JSONObject ch = chapters.getJSONObject(i);
				JSONArray turns = ch.getJSONArray("turns");
				int len = 0;
				for (int j = 0; j < turns.length(); j++) {
					len += turns.getJSONObject(j).getInt("mediaLen");
				}
				boolean here = i == at && place != null && st == 1;
				list.put(new JSONObject().put("chapterId", ch.get("chapterId")).put("chapterName", ch.get("chapterName")).put("turns", turns.length())
						.put("mediaLen", len).put("state", i < at ? 2 : here ? 1 : 0)
						.put("turn", here ? place.get("turn") : 1).put("position", here ? place.get("position") : 0));
			}
			return StubServer.err(0).put("userId", u.get("user_id")).put("courseId", c.get("courseId")).put("title", c.get("title")).put("chapters", list);
		});
		s.route("courseselectservlet.do", req -> {
			JSONObject u = s.user(req), cls = StubServer.find(s.data.getJSONArray("classes"), "classId", req.get("class_id"));
			if (u == null || cls == null) {
				return StubServer.jsonp(StubServer.err(u == null ? 2 : 1).put("msg", "没有这个课程分类"));
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < courses.length(); i++) {
				JSONObject c = courses.getJSONObject(i);
				if (c.getInt("classId") == cls.getInt("classId") && state(u, c.getInt("courseId")) == 0) {
					list.put(brief(req, c).put("price", c.get("price")).put("comment", c.get("comment")));
				}
			}
			return StubServer.jsonp(StubServer.err(0).put("classId", cls.get("classId")).put("className", cls.get("name")).put("course", list));
		});
		// the choose list's 选课 for a free course, and the pay page's once the billing says paid
		s.route("coursechooseservlet.do", req -> {
			JSONObject u = s.user(req), c = StubServer.find(courses, "courseId", req.get("course_id"));
			if (u == null || c == null) {
				return StubServer.jsonp(StubServer.err(2).put("msg", "请重新登录"));
			}
			synchronized (LearningRoutes.class) {
				int id = c.getInt("courseId");
				if (state(u, id) > 0) {
					return StubServer.jsonp(StubServer.err(0).put("msg", "您已选过该课程"));
				}
				if (c.getInt("price") > 0 && !BillingRoutes.isPaid("course", u.getString("user_id"), String.valueOf(id))) {
					return StubServer.jsonp(StubServer.err(1).put("msg", "该课程需付费，请先支付"));
				}
				u.getJSONArray("learning").put(id);
			}
			return StubServer.jsonp(StubServer.err(0).put("msg", "选课成功，请到正在学习课程中学习"));
		});
		s.route("courseprocessservlet.do", req -> {
			JSONObject p = places.get(req.get("user_id") + "/" + req.get("course_id"));
			return p == null ? StubServer.err(1) : StubServer.err(0).put("userId", req.getInt("user_id")).put("courseId", req.getInt("course_id"))
					.put("chapterId", p.get("chapterId")).put("turn", p.get("turn")).put("position", p.get("position"));
		});
		s.route("courseplayservlet.do", req -> save(s, req, "courseId", "chapterId", false));
		s.route("servlet/flex.video.AppSaveCourseProAction", req -> save(s, req, "course_id", "chapter_id", false));
		s.route("servlet/flex.course.CoursePassAction", req -> save(s, req, "course_id", "chapter_id", true));
	}

	/** 0 not chosen, 1 learning, 2 passed */
	static int state(JSONObject u, int courseId) throws Exception {
		return has(u.getJSONArray("passed"), courseId) ? 2 : has(u.getJSONArray("learning"), courseId) ? 1 : 0;
	}

	static boolean has(JSONArray ids, int id) throws Exception {
		for (int i = 0; i < ids.length(); i++) {
			if (ids.getInt(i) == id) {
				return true;
			}
		}
		return false;
	}

	static JSONObject brief(StubServer.Req req, JSONObject c) throws Exception {
		return new JSONObject().put("courseId", c.get("courseId")).put("title", c.get("title")).put("picPath", req.abs(c.getString("picPath")));
	}

	/** Keeps the place; pass also moves the course from learning to passed. */
	static synchronized Object save(StubServer s, StubServer.Req req, String course, String chapter, boolean pass) throws Exception {
		JSONObject u = s.user(req);
		int id = req.getInt(course);
		if (u == null || state(u, id) == 0) {
			return StubServer.err(1);
		}
		places.put(u.get("user_id") + "/" + id, new JSONObject().put("chapterId", req.getInt(chapter)).put("turn", req.getInt("turn")).put("position", req.getInt("position")));
		JSONArray learning = u.getJSONArray("learning");
		for (int i = learning.length() - 1; pass && i >= 0; i--) {
			if (learning.getInt(i) == id) {
				learning.remove(i);
				u.getJSONArray("passed").put(id);
			}
		}
		return StubServer.err(0);
	}
}
