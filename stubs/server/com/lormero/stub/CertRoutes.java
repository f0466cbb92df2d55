/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * Certificates: data.json "certs" holds each student's passed courses with their passorder ids
 * (passorders: user_id -> courseId -> passorderId) and the orders placed (one row per course);
 * pass orders added by examsubmit.do and orders placed through certapply.do are kept in memory with them.
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class CertRoutes {

	static void register(StubServer s) throws Exception {
		JSONObject certs = s.data.getJSONObject("certs");
		JSONArray orders = certs.getJSONArray("orders");
		// passed courses with no certificate order yet
		s.route("certservlet.do", req -> {
			JSONObject u = student(s, req);
			JSONArray list = new JSONArray();
			if (u != null) {
				JSONObject passed = certs.getJSONObject("passorders").optJSONObject(u.getString("user_id"));
				for (java.util.Iterator<String> it = passed == null ? null : passed.keys(); it != null && it.hasNext();) {
					String id = it.next();
					if (order(orders, u, id) == null) {
						list.put(row(s, Integer.parseInt(id), passed.getString(id)));
					}
				}
			}
			return StubServer.jsonp(answer(u, list));
		});
		// certificates applied for: D with the user's name/ID card, P with user_id alone
		s.route("certservlet2.do", req -> {
			JSONObject u = student(s, req);
			JSONArray list = new JSONArray();
			synchronized (orders) {
				for (int i = 0; u != null && i < orders.length(); i++) {
					JSONObject o = orders.getJSONObject(i);
					if (o.getString("user_id").equals(u.getString("user_id"))) {
						JSONObject r = row(s, o.getInt("courseId"), o.getString("passorderId"));
						for (String k : new String[] {"goalName", "goalAddress", "tel", "tel1"}) {
							r.put(k, o.getString(k));
						}
						list.put(r);
					}
				}
			}
			JSONObject a = answer(u, list);
			return req.params.containsKey("real_name") || req.params.containsKey("person_id") ? StubServer.jsonp(a) : a.toString();
		});
		// an order: user, course_ids and passorder_ids (comma-separated, in step), goal_name, goal_address, tel, tel1
		s.route("certapply.do", req -> {
			JSONObject u = student(s, req);
			if (u == null) {
				return StubServer.jsonp(StubServer.err(1).put("msg", "学员信息有误，请重新登录"));
			}
			if (req.get("goal_name").trim().isEmpty() || req.get("goal_address").trim().isEmpty() || req.get("tel").trim().isEmpty()) {
				return StubServer.jsonp(StubServer.err(2).put("msg", "请填写收件人、邮寄地址和联系电话"));
			}
			String[] ids = req.get("course_ids").split(","), pass = req.get("passorder_ids").split(",");
			JSONObject passed = certs.getJSONObject("passorders").optJSONObject(u.getString("user_id"));
			synchronized (orders) {
				for (int i = 0; i < ids.length; i++) {
					if (ids.length != pass.length || passed == null || !pass[i].equals(passed.optString(ids[i].trim(), null))
							|| order(orders, u, ids[i].trim()) != null) {
						return StubServer.jsonp(StubServer.err(3).put("msg", "课程 " + ids[i] + " 未通过或已申请证书，请重新选择"));
					}
				}
				for (int i = 0; i < ids.length; i++) {
					orders.put(new JSONObject().put("user_id", u.getString("user_id")).put("courseId", Integer.parseInt(ids[i].trim()))
							.put("passorderId", pass[i]).put("goalName", req.get("goal_name")).put("goalAddress", req.get("goal_address"))
							.put("tel", req.get("tel")).put("tel1", req.get("tel1")));
				}
			}
			return StubServer.jsonp(StubServer.err(0).put("msg", "证书申请已提交，共 " + ids.length + " 门课程"));
		});
	}

	/** The student of user_id, when the real_name and person_id given (if any) are his. */
	private static JSONObject student(StubServer s, StubServer.Req req) throws Exception {
		JSONObject u = s.user(req);
		for (String k : new String[] {"real_name", "person_id"}) {
			if (u != null && req.params.containsKey(k) && !u.getString(k).equals(req.get(k))) {
				return null;
			}
		}
		return u;
	}

	private static JSONObject order(JSONArray orders, JSONObject u, String courseId) throws Exception {
		synchronized (orders) {
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				if (o.getString("user_id").equals(u.getString("user_id")) && String.valueOf(o.getInt("courseId")).equals(courseId)) {
					return o;
				}
			}
		}
		return null;
	}

	private static JSONObject row(StubServer s, int courseId, String passorderId) throws Exception {
		JSONObject c = StubServer.find(s.data.getJSONArray("courses"), "courseId", courseId);
		return new JSONObject().put("courseId", courseId).put("courseName", c == null ? "" : c.getString("title")).put("passorderId", passorderId);
	}

	private static JSONObject answer(JSONObject u, JSONArray list) throws Exception {
		return StubServer.err(u == null ? 1 : 0).put("msg", u == null ? "学员信息有误，请重新登录" : "").put("cert", list);
	}
}
