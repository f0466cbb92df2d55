/*
 * Stand-in for the payment service behind the pay pages: it takes no money and answers unpaid.
 * Only a test's own call (markPaid) may mark an order paid.
 */
package com.lormero.stub;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class BillingRoutes {

	private static final Set<String> paid = new HashSet<String>();

	/** ybpay.do?kind=course|exam&user_id=&course_id= : D form, errcode 0 and paid true only for a marked order. */
	static void register(StubServer s) {
		s.route("ybpay.do", req -> {
			boolean isPaid = isPaid(req.get("kind"), req.get("user_id"), req.get("course_id"));
			return StubServer.jsonp(new JSONObject().put("errcode", isPaid ? 0 : 1).put("paid", isPaid)
					.put("msg", isPaid ? "支付成功" : "支付未完成，订单尚未付款"));
		});
	}

	/** For tests only. */
	public static synchronized void markPaid(String kind, String userId, String courseId) {
		paid.add(kind + "/" + userId + "/" + courseId);
	}

	public static synchronized boolean isPaid(String kind, String userId, String courseId) {
		return paid.contains(kind + "/" + userId + "/" + courseId);
	}
}
