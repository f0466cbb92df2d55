/*
 * Builds GET requests to servlets under Constant.DOMAIN_URL for course progress, course title
 * data, chapter data and the learning or passed course lists. Each request carries user_id, a
 * URI-encoded real_name and person_id, and each JSON reply is mapped onto entities. All requests
 * go through the two fetch helpers at the bottom; each helper opens a fresh DefaultHttpClient per
 * call, reads the body as UTF-8 and shuts the connection manager down in finally. Fetch or parse
 * failures come back as null, which callers turn into null results or a list.
 */
package com.lormero.inter.util;

import android.net.Uri;

import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.inter.course.mv.CourseMvUtil;
import com.lormero.mobile.mv.ProcessInfo;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.entity.CourseInfo;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CourseInfoGetUtil {
	/**
	 * 获取课程的进度信息
	 */
	public static ProcessInfo getProcessInfo(String userId,String courseId,String userName,String personId) {
		
		// Invalid ids return null before the request is built. userName goes through Uri.encode so
		// spaces or non-ASCII names stay inside one query value, while personId is appended as
		// given.
		if (!StringEx.isInt(userId)||!StringEx.isInt(courseId)){
			return null;
		}
		
		ProcessInfo info = new ProcessInfo();
		String httpUrl = Constant.DOMAIN_URL + "courseprocessservlet.do?user_id="
				+ userId + "&real_name="+Uri.encode(userName)+ "&person_id="+personId +"&course_id="+courseId;
		JSONObject jsonObject = getJsonInfoByUrlWithoutHandler(httpUrl);
		try {
			// An errcode of 1 or a null reply means no progress; a missing field throws from
			// getInt and is also mapped to null.
			if (jsonObject != null && jsonObject.getInt("errcode") != 1) {
				info.setUserId(jsonObject.getInt("userId"));
				info.setCourseId(jsonObject.getInt("courseId"));
				info.setChapterId(jsonObject.getInt("chapterId"));
				info.setTurn(jsonObject.getInt("turn"));
				info.setPosition(jsonObject.getInt("position"));

			} else {
				info = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	
	public static CourseInfo getCourseInfoById(String courseId,String userId,String userName,String personId) {
		CourseInfo course = new CourseInfo();
		String httpUrl = Constant.DOMAIN_URL + "titleservlet.do?courseId="
				+ courseId+"&user_id="+userId+"&real_name="+Uri.encode(userName)+"&person_id=" +personId;
		// This is the only method here that uses the wrapper-stripping fetch; a parseInt failure
		// or a null reply makes course null.
		JSONObject jsonObject = getJsonInfoByUrl(httpUrl);
		try {
			course.setId(Integer.parseInt(courseId));
			course.setName(jsonObject.getString("title"));
			course.setPath(jsonObject.getString("picPath"));
			course.setDesc(jsonObject.getString("comment"));
		} catch (Exception e) {
			e.printStackTrace();
			course = null;
		}
		return course;
	}

	/**
	 * 获取指定课程的数据信息（包括课程详细章节）
	 * @param courseId 课程id
	 */
	public static CourseMvInfo getCourseMvInfoById(String courseId,String userId,String userName,String personId) {
		CourseMvInfo courseMvInfo = null;
		courseId = courseId.trim();
		if (courseId==null||courseId.equals("")){
			return null;
		}
		String httpUrl = Constant.DOMAIN_URL + "coursemvservlet.do?course_id="
				+ courseId + "&user_id="+userId+"&real_name="+Uri.encode(userName)+
				"&person_id="+personId;

		JSONObject jsonObject = getJsonInfoByUrlWithoutHandler(httpUrl);
		if (jsonObject!=null){
			try{
				// An absent courseName throws and is only printed, so the reply still goes to
				// CourseMvUtil.getCourseMvByJson.
				String name = jsonObject.getString("courseName");
				if (name==null){
					return courseMvInfo;
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
			
			courseMvInfo = CourseMvUtil.getCourseMvByJson(jsonObject);
			
		}
		return courseMvInfo;
	}

	/**
	 * 获取课程列表，包括正在学习和已通过课程列表
	 * @param courseListStatus 为 Constant.COURSE_LIST_LEARNING 时获取正在学习课程列表，否则获取已通过课程列表
	 */
	public static ArrayList<CourseInfo> getCourseList(int courseListStatus,String userId,String userName,String personId) {
		ArrayList<CourseInfo> infoList = new ArrayList<CourseInfo>();
		String httpUrl = Constant.DOMAIN_URL + "courseservlet.do";
		// Any status other than Constant.COURSE_LIST_LEARNING selects is_pass=1, the passed-course
		// list.
		if (courseListStatus == Constant.COURSE_LIST_LEARNING){
			httpUrl += "?is_pass=0&is_mobile=1&user_id="+userId+"&real_name="+Uri.encode(userName)+"&person_id="+personId;
		}else{
			httpUrl += "?is_pass=1&is_mobile=1&user_id="+userId+"&real_name="+Uri.encode(userName)+"&person_id="+personId;
		}

		
		JSONObject jsonInfoByUrlWithoutHandler = getJsonInfoByUrlWithoutHandler(httpUrl);		
		try {
			// A null reply or a missing course array is caught, and the method returns the list as
			// filled so far, which may be empty.
			JSONArray array = jsonInfoByUrlWithoutHandler.getJSONArray("course");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject curJsonObj = (JSONObject) array.get(i);
				System.out.println(curJsonObj.toString());
				CourseInfo info = new CourseInfo();
				info.setId(curJsonObj.getInt("courseId"));
				info.setName(curJsonObj.getString("title"));
				info.setPath(curJsonObj.getString("picPath"));
				infoList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoList;
	}

	public static JSONObject getJsonInfoByUrlWithoutHandler(String httpUrl){
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(httpUrl);
		JSONObject object = null;
		try{
			HttpResponse response = client.execute(get);
			// The whole body must be one JSON object; a body wrapped in dataHandler(...) fails to
			// parse here and returns null.
			String responsestr = EntityUtils.toString(response.getEntity(), "UTF-8");
			object = new JSONObject(responsestr);

		}catch (Exception ex){
			ex.printStackTrace();
		}finally{
			// This runs even when the request fails, so every call releases its own client's
			// connections.
			client.getConnectionManager().shutdown();
		}
		return object;
	}

	//去掉响应外层的 dataHandler( ... ); 包装后再解析
	public static JSONObject getJsonInfoByUrl(String httpUrl) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(httpUrl);
		JSONObject object = null;
		try {
			HttpResponse response = client.execute(get);
			String responsestr = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			// Example: the body dataHandler({"a":1}); becomes {"a":1}. The first 12 characters are
			// dropped without being checked, and a body with no ); gives index -1, which throws
			// and returns null.
			responsestr = responsestr
					.substring("dataHandler(".length());
			int index = responsestr.lastIndexOf(");");
			responsestr = responsestr.substring(0, index);
			object = new JSONObject(responsestr);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return object;
	}
}
