/*
 * Builds GET request URLs from a ProcessInfo and sends them to the server under
 * Constant.DOMAIN_URL. Each method opens its own DefaultHttpClient and shuts its connection
 * manager down in finally, so no client outlives a call. Only getJsonInfoByUrl reads the response
 * body. The save and pass requests ignore the body and report at most whether execute threw.
 */
package com.lormero.mobile.mv;

import com.lormero.zyjxjy.Constant;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InterDataUtil {

	// Send Process Info to Server
	public static JSONObject sendProcessInfo(ProcessInfo process) {
		// code and code_res are fixed values sent with every request.
		String httpUrl = Constant.DOMAIN_URL + "courseplayservlet.do?"
				+ "user_id=" + process.getUserId() + "&courseId="
				+ process.getCourseId() + "&chapterId="
				+ process.getChapterId() + "&turn=" + process.getTurn()
				+ "&position=" + process.getPosition() + "&code=" + "1"
				+ "&code_res=" + "12454787";

		return getJsonInfoByUrl(httpUrl);
	}

	// Get JSON Information From URL
	public static JSONObject getJsonInfoByUrl(String httpUrl) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(httpUrl);
		JSONObject object = null;
		try {
			HttpResponse response = client.execute(get);

			String responsestr = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			// The body must be a JSON object. An array or plain text throws here and yields null.
			object = new JSONObject(responsestr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return object;
	}

	// Save Process Information; false when the request fails
	public static boolean saveProcessInfo(ProcessInfo process) {
		// Parameters are concatenated as they are, so the values are expected to be URL-safe
		// already.
		String httpUrl = Constant.DOMAIN_URL + "servlet/flex.video.AppSaveCourseProAction"
				+ "?user_id="
				+ process.getUserId()
				+ "&course_id="
				+ process.getCourseId()
				+ "&chapter_id="
				+ process.getChapterId()
				+ "&turn="
				+ process.getTurn()
				+ "&position=" + process.getPosition();

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(httpUrl);
		try {
			// The response and its status are not inspected. Any reply without an exception counts
			// as saved.
			client.execute(get);
		} catch (Exception e) {
			e.printStackTrace();
			// The return in catch still runs finally, so the client is shut down on failure too.
			return false;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return true;
	}

	// Course Pass Information
	public static void coursePassProcessInfo(ProcessInfo process) {
		// Same query as saveProcessInfo plus is_mobile=1. It returns nothing, and errors are only
		// printed.
		String httpUrl = Constant.DOMAIN_URL + "servlet/flex.course.CoursePassAction"
				+ "?user_id="
				+ process.getUserId()
				+ "&course_id="
				+ process.getCourseId()
				+ "&chapter_id="
				+ process.getChapterId()
				+ "&turn="
				+ process.getTurn()
				+ "&position="
				+ process.getPosition() + "&is_mobile=1";

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(httpUrl);
		try {
			client.execute(get);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
