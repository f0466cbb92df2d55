/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * Exams: data.json "exams" holds each course's paper (questions with the answer key, time limit in seconds),
 * the pass mark, the free attempts and the retest fee, and the attempt records; new attempts are kept in memory.
 * A course needs an exam when it is in the student's "passed" (learned) list with no passing attempt;
 * once the free attempts are used, a retest needs the exam fee paid (billing stand-in, ybpay.do kind=exam).
 * A passing attempt adds the course's pass order (see CertRoutes), unless the student has one for it already.
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class ExamRoutes {

	static void register(StubServer s) throws Exception {
		JSONObject ex = s.data.getJSONObject("exams");
		JSONArray records = ex.getJSONArray("records");
		// learned courses with no passing attempt (hasHistory: the student has taken any exam)
		s.route("testexam.do", req -> list(s, ex, req, false));
		// failed exams: courses with attempts and none passed
		s.route("retestexam.do", req -> list(s, ex, req, true));
		// one course's questions (no key) and time limit, for record_id (the attempt retaken, 0 for the first)
		s.route("examinfodetailservelet.do", req -> {
			JSONObject u = s.user(req), c = exam(s, ex, u, req.getInt("course_id"));
			if (c == null) {
				return StubServer.jsonp(StubServer.err(1).put("msg", "该课程没有需要参加的考试"));
			}
			if (c.getBoolean("isYb")) {
				return StubServer.jsonp(StubServer.err(2).put("msg", "免费考试次数已用完，请先缴纳补考费"));
			}
			JSONObject p = StubServer.find(ex.getJSONArray("papers"), "courseId", c.getInt("courseId"));
			JSONArray qs = new JSONArray();
			for (int i = 0; i < p.getJSONArray("questions").length(); i++) {
				JSONObject q = p.getJSONArray("questions").getJSONObject(i);
				qs.put(new JSONObject().put("title", q.getString("title")).put("options", q.getJSONArray("options")));
			}
			return StubServer.jsonp(StubServer.err(0).put("recordId", req.getInt("record_id")).put("courseId", c.getInt("courseId"))
					.put("courseName", c.getString("courseName")).put("timeLimit", p.getInt("timeLimit")).put("questions", qs));
		});
		// a submitted exam: course_id, record_id, answers (one letter a question, in order, "-" unanswered);
		// the fee is asked when the paper is fetched, so a paper fetched while free may still be handed in
		s.route("examsubmit.do", req -> {
			JSONObject u = s.user(req), c = exam(s, ex, u, req.getInt("course_id"));
			if (c == null) {
				return StubServer.jsonp(StubServer.err(1).put("msg", "该课程不能参加考试"));
			}
			JSONArray qs = StubServer.find(ex.getJSONArray("papers"), "courseId", c.getInt("courseId")).getJSONArray("questions");
			String a = req.get("answers");
			int right = 0;
			for (int i = 0; i < qs.length(); i++) {
				right += i < a.length() && qs.getJSONObject(i).getString("answer").charAt(0) == a.charAt(i) ? 1 : 0;
			}
			int score = Math.round(100f * right / qs.length());
			boolean pass = score >= ex.getInt("passScore");
			synchronized (records) {
				JSONObject r = new JSONObject().put("recordId", records.length() + 1).put("userId", u.getString("user_id"))
						.put("courseId", c.getInt("courseId")).put("score", score).put("pass", pass).put("date", java.time.LocalDate.now().toString());
				records.put(r);
				// a pass makes the course ready for a certificate: a pass order (certs.passorders) made from the record
				JSONObject passorders = s.data.getJSONObject("certs").getJSONObject("passorders"), mine = passorders.optJSONObject(u.getString("user_id"));
				String courseId = String.valueOf(c.getInt("courseId"));
				if (pass && mine == null) {
					passorders.put(u.getString("user_id"), mine = new JSONObject());
				}
				if (pass && !mine.has(courseId)) {
					mine.put(courseId, String.format("HG%s%02d%04d", r.getString("date").substring(0, 4), c.getInt("courseId"), r.getInt("recordId")));
				}
			}
			return StubServer.jsonp(StubServer.err(0).put("score", score).put("pass", pass)
					.put("msg", (pass ? "恭喜，考试通过！成绩：" : "考试未通过，成绩：") + score + "分"));
		});
		// results: each course examined, its best score and its attempts
		s.route("scorealllist.do", req -> {
			JSONObject u = s.user(req);
			JSONArray list = new JSONArray();
			synchronized (records) {
				for (int i = 0; u != null && i < records.length(); i++) {
					JSONObject r = records.getJSONObject(i);
					if (r.getString("userId").equals(u.getString("user_id"))) {
						JSONObject row = StubServer.find(list, "courseId", r.getInt("courseId"));
						if (row == null) {
							list.put(row = new JSONObject().put("courseId", r.getInt("courseId"))
									.put("courseName", StubServer.find(s.data.getJSONArray("courses"), "courseId", r.getInt("courseId")).getString("title"))
									.put("best", 0).put("pass", false).put("attempts", new JSONArray()));
						}
						row.put("best", Math.max(row.getInt("best"), r.getInt("score"))).put("pass", row.getBoolean("pass") || r.getBoolean("pass"));
						row.getJSONArray("attempts").put(r);
					}
				}
			}
			return StubServer.jsonp(answer(u, list));
		});
	}

	private static String list(StubServer s, JSONObject ex, StubServer.Req req, boolean failedOnly) throws Exception {
		JSONObject u = s.user(req);
		JSONArray list = new JSONArray(), learned = u == null ? new JSONArray() : u.getJSONArray("passed");
		for (int i = 0; i < learned.length(); i++) {
			JSONObject c = exam(s, ex, u, learned.getInt(i));
			if (c != null && (!failedOnly || c.getInt("times") > 0)) {
				list.put(c);
			}
		}
		boolean history;
		synchronized (ex.getJSONArray("records")) {
			history = u != null && StubServer.find(ex.getJSONArray("records"), "userId", u.getString("user_id")) != null;
		}
		return StubServer.jsonp(answer(u, list).put("hasHistory", history));
	}

	/** The exam of a learned course not passed yet: times tried, last attempt and score, whether a retest must be paid first. */
	private static JSONObject exam(StubServer s, JSONObject ex, JSONObject u, int courseId) throws Exception {
		if (u == null || !LearningRoutes.has(u.getJSONArray("passed"), courseId)) {
			return null;
		}
		JSONObject c = StubServer.find(s.data.getJSONArray("courses"), "courseId", courseId);
		JSONObject e = new JSONObject().put("courseId", courseId).put("courseName", c.getString("title")).put("classId", c.getInt("classId"))
				.put("times", 0).put("recordId", 0).put("lastScore", 0).put("fee", ex.getInt("fee"));
		JSONArray records = ex.getJSONArray("records");
		synchronized (records) {
			for (int i = 0; i < records.length(); i++) {
				JSONObject r = records.getJSONObject(i);
				if (r.getString("userId").equals(u.getString("user_id")) && r.getInt("courseId") == courseId) {
					if (r.getBoolean("pass")) {
						return null;
					}
					e.put("times", e.getInt("times") + 1).put("recordId", r.getInt("recordId")).put("lastScore", r.getInt("score"));
				}
			}
		}
		boolean paid = BillingRoutes.isPaid("exam", u.getString("user_id"), String.valueOf(courseId));
		return e.put("paid", paid).put("isYb", e.getInt("times") >= ex.getInt("freeTimes") && !paid);
	}

	private static JSONObject answer(JSONObject u, JSONArray list) throws Exception {
		return u == null ? StubServer.err(1).put("msg", "学员信息有误，请重新登录") : StubServer.err(0).put("exam", list);
	}
}
