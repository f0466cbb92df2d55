/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * Account: login, student number lookup, registration, profile, notice and version.
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {

	static void register(StubServer s) throws Exception {
		JSONArray users = s.data.getJSONArray("users");
		s.route("loginservlet.do", req -> {
			JSONObject u = s.user(req);
			boolean ok = u != null && u.getString("person_id").equals(req.get("person_id")) && u.getString("real_name").equals(req.get("user_name"));
			return StubServer.err(ok ? 0 : 1);
		});
		s.route("findseq.do", req -> {
			JSONObject u = StubServer.find(users, "person_id", req.get("person_id"));
			return u != null && u.getString("real_name").equals(req.get("real_name")) ? StubServer.err(0).put("userId", u.getString("user_id")) : StubServer.err(1);
		});
		s.route("reg.do", req -> {
			synchronized (users) {
				if (req.get("real_name").isEmpty() || req.get("person_id").isEmpty() || StubServer.find(users, "person_id", req.get("person_id")) != null) {
					return StubServer.jsonp(StubServer.err(1));
				}
				int max = 10000;
				for (int i = 0; i < users.length(); i++) {
					max = Math.max(max, users.getJSONObject(i).getInt("user_id"));
				}
				JSONObject u = new JSONObject().put("user_id", String.valueOf(max + 1)).put("learning", new JSONArray()).put("passed", new JSONArray());
				users.put(save(u, req, "real_name", "person_id"));
				return StubServer.jsonp(StubServer.err(0).put("userId", u.getString("user_id")));
			}
		});
		s.route("personinfoservlet.do", req -> {
			JSONObject u = s.user(req);
			if (u == null) {
				return StubServer.jsonp(StubServer.err(1));
			}
			JSONObject p = new JSONObject().put("userId", u.get("user_id")).put("realName", u.get("real_name")).put("personId", u.get("person_id"))
					.put("company", u.get("company")).put("mobile", u.get("mobile")).put("tel", u.get("tel")).put("regionId", u.get("region"))
					.put("depId", u.get("department")).put("job", u.get("job")).put("sex", u.get("sex")).put("academic", u.get("academic"));
			return StubServer.jsonp(StubServer.err(0).put("personInfo", new JSONArray().put(p)));
		});
		s.route("userEditServlet.do", req -> {
			synchronized (users) {
				JSONObject u = s.user(req), other = StubServer.find(users, "person_id", req.get("personid"));
				// a mobile number is 11 digits; an ID card number belongs to one student
				if (u == null || !req.get("mobile").matches("\\d{11}") || req.get("personid").isEmpty() || other != null && other != u) {
					return StubServer.jsonp(StubServer.err(1));
				}
				save(u, req, "realname", "personid");
				return StubServer.jsonp(StubServer.err(0));
			}
		});
		s.route("noticeinfoservlet", req -> s.data.getJSONObject("notice"));
		s.route("getversion.do", req -> s.data.getJSONObject("version"));
	}

	/** Keeps the student's details from a registration or an edit: region, department, job and sex as the codes sent, academic as its name. */
	private static JSONObject save(JSONObject u, StubServer.Req req, String nameKey, String idKey) throws Exception {
		return u.put("real_name", req.get(nameKey)).put("person_id", req.get(idKey)).put("company", req.get("company"))
				.put("mobile", req.get("mobile")).put("tel", req.get("tel")).put("region", req.get("region"))
				.put("department", req.get("department")).put("academic", req.get("academic"))
				.put("job", req.get("job")).put("sex", req.get("sex"));
	}
}
