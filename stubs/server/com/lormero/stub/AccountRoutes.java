/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * Account: login, student number lookup, registration, profile, notice and version.
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {

	// the codes RegisterActivity and UserEditActivity send, as the names their spinners list
	static final String[] REGIONS = {"", "", "", "", "", "", "", "", "扬州市区", "宝应", "", "高邮", "江都", "邗江", "", "仪征", "广陵"};
	static final String[] DEPARTMENTS = {"", "教育局", "城乡建设局", "体育局", "公安局", "司法局", "财政局", "审计局", "统计局", "交通运输局",
			"人力资源和社会保障局", "卫计委", "文化广电新闻出版(版权)局", "规划局", "国土局", "房管局", "环保局", "农委", "水利局",
			"食品药品监督管理局", "园林局", "市委宣传部", "经济和信息委员会", "其他"};
	static final String[] JOBS = {"", "正高级职称", "副高级职称", "中级职称", "初级职称", "无"};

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

	/** Keeps the student's details from a registration or an edit (codes turned into the names). */
	private static JSONObject save(JSONObject u, StubServer.Req req, String nameKey, String idKey) throws Exception {
		return u.put("real_name", req.get(nameKey)).put("person_id", req.get(idKey)).put("company", req.get("company"))
				.put("mobile", req.get("mobile")).put("tel", req.get("tel")).put("region", name(REGIONS, req.get("region")))
				.put("department", name(DEPARTMENTS, req.get("department"))).put("academic", req.get("academic"))
				.put("job", name(JOBS, req.get("job"))).put("sex", "1".equals(req.get("sex")) ? "男" : "女");
	}

	private static String name(String[] names, String code) {
		try {
			return names[Integer.parseInt(code)];
		} catch (RuntimeException e) {
			return "";
		}
	}
}
