/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * Library parts: members (login.do, getallmember.do, getnick.do), server time (gettime.do), upload.do.
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LibraryRoutes {

	/** upload.do: file name -> the bytes received (in memory; tests read them). */
	public static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	static void register(StubServer s) throws Exception {
		JSONArray members = s.data.getJSONArray("members");
		s.route("login.do", req -> {
			JSONObject m = StubServer.find(members, "pid", req.get("pid"));
			if (m == null || !m.getString("pwd").equals(req.get("pwd"))) {
				return StubServer.err(1).put("msg", "用户名或密码不正确");
			}
			return new JSONObject().put("user_id", m.get("user_id")).put("real_name", m.get("real_name"))
					.put("imgpath", img(req, m)).put("hx_pwd", m.get("hx_pwd"));
		});
		s.route("getallmember.do", req -> {
			JSONArray list = new JSONArray();
			for (int i = 0; i < members.length(); i++) {
				JSONObject m = members.getJSONObject(i);
				list.put(new JSONObject().put("user_id", m.get("user_id")).put("real_name", m.get("real_name"))
						.put("img", img(req, m)).put("hx_pwd", m.get("hx_pwd")));
			}
			return new JSONObject().put("list", list);
		});
		s.route("getnick.do", req -> {
			JSONArray list = new JSONArray();
			for (String id : req.get("ids").split(",")) {
				JSONObject m = StubServer.find(members, "user_id", id.trim());
				if (m != null) {
					list.put(new JSONObject().put("user_id", m.get("user_id")).put("nick", m.get("nick")).put("img", img(req, m)));
				}
			}
			return new JSONObject().put("list", list);
		});
		s.route("gettime.do", req -> new JSONObject().put("time", String.valueOf(System.currentTimeMillis()))
				.put("errcode", s.data.getJSONObject("time").getString("errcode")));
		s.route("upload.do", req -> {
			String ct = req.contentType == null ? "" : req.contentType;
			if (!ct.contains("boundary=")) {
				return StubServer.err(1);
			}
			String body = new String(req.body, StandardCharsets.ISO_8859_1);
			int name = body.indexOf("filename=\"") + 10;
			int start = body.indexOf("\r\n\r\n", name) + 4;
			int end = body.indexOf("\r\n--" + ct.substring(ct.indexOf("boundary=") + 9), start);
			synchronized (uploads) {
				uploads.put(body.substring(name, body.indexOf('"', name)), Arrays.copyOfRange(req.body, start, end));
			}
			return StubServer.err(0);
		});
	}

	/** A member's picture as a full URL, "" when he has none. */
	private static String img(StubServer.Req req, JSONObject m) {
		String img = m.optString("img");
		return img.isEmpty() ? "" : req.abs(img);
	}
}
