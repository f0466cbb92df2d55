/*
 * Stand-in for the site's server: the paths of one area (see StubServer).
 * News: newsAppList.do. Auction lots: changci.do (list), stuffinfo.do (a lot's page).
 */
package com.lormero.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsRoutes {

	static void register(StubServer s) {
		// D: {errcode, news:[{id,title,date,content,classId}]}, only the class or the item asked for when given
		s.route("newsAppList.do", req -> {
			JSONArray all = s.data.getJSONArray("news"), news = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject n = all.getJSONObject(i);
				if ((req.get("class_id").isEmpty() || req.getInt("class_id") == n.getInt("classId"))
						&& (req.get("news_id").isEmpty() || req.getInt("news_id") == n.getInt("id"))) {
					news.put(n);
				}
			}
			return StubServer.jsonp(StubServer.err(0).put("news", news));
		});
		// P: {list:[{stuffId, stuffName, intro, picPath}]} with full picture URLs
		s.route("changci.do", req -> {
			JSONArray lots = s.data.getJSONArray("lots"), list = new JSONArray();
			for (int i = 0; i < lots.length(); i++) {
				JSONObject l = new JSONObject(lots.getJSONObject(i).toString());
				list.put(l.put("picPath", req.abs(l.getString("picPath"))));
			}
			return new JSONObject().put("list", list).toString();
		});
		s.route("stuffinfo.do", req -> {
			JSONObject l = StubServer.find(s.data.getJSONArray("lots"), "stuffId", req.getInt("id"));
			return l == null ? "<html><body><p>没有该拍品</p></body></html>"
					: "<html><head><meta charset=\"utf-8\"><title>" + l.getString("stuffName") + "</title></head><body><h3>"
					+ l.getString("stuffName") + "</h3><p>拍品编号：" + l.getInt("stuffId") + "</p><img src=\""
					+ req.abs(l.getString("picPath")) + "\" width=\"200\"><p>" + l.getString("intro") + "</p></body></html>";
		});
	}
}
