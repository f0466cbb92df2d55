/*
 * Fetches a user's course progress, a course's title data, a course's chapter data and a user's
 * certificate list from servlets under Constant.DOMAIN_URL, and maps each JSON reply onto an
 * entity. Every HTTP request and raw parse goes through CourseInfoGetUtil. The titleservlet reply
 * is read through the wrapper-stripping getJsonInfoByUrl, and the others through
 * getJsonInfoByUrlWithoutHandler. No state is kept between calls, and failures are printed and
 * returned as null or as a possibly empty list.
 */
package com.lormero.inter.util;

import com.lormero.zyjxjy.Constant;
import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.inter.course.mv.CourseMvUtil;
import com.lormero.mobile.mv.ProcessInfo;
import com.lormero.zyjxjy.entity.CertInfo;
import com.lormero.zyjxjy.entity.CourseInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertInfoGetUtil {

	public static ProcessInfo getProcessInfo(String userId,String courseId) {
		
		// Both ids must pass StringEx.isInt, otherwise null comes back before any request is
		// built.
		if (!StringEx.isInt(userId)||!StringEx.isInt(courseId)){
			return null;
		}
		
		ProcessInfo info = new ProcessInfo();
		String httpUrl = Constant.DOMAIN_URL + "courseprocessservlet.do?user_id="
				+ userId + "&course_id=" + courseId;
		JSONObject jsonObject = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(httpUrl);
		try {
			// An errcode of 1 or a null reply means there is no progress record; a missing or
			// non-integer field throws from getInt and is also mapped to null.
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
	
	public static CourseInfo getCourseInfoById(String courseId) {
		CourseInfo course = new CourseInfo();
		String httpUrl = Constant.DOMAIN_URL + "titleservlet.do?courseId="
				+ courseId;
		JSONObject jsonObject = CourseInfoGetUtil.getJsonInfoByUrl(httpUrl);
		try {
			// A non-numeric courseId or a null reply from getJsonInfoByUrl ends in the catch, so
			// the whole result becomes null rather than a half-filled CourseInfo.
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
	public static CourseMvInfo getCourseMvInfoById(String courseId) {
		CourseMvInfo courseMvInfo = null;
		courseId = courseId.trim();
		if (courseId==null||courseId.equals("")){
			return null;
		}
		String httpUrl = Constant.DOMAIN_URL + "coursemvservlet.do?course_id="
				+ courseId;
		JSONObject jsonObject = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(httpUrl);
		if (jsonObject!=null){
			try{
				// A missing courseName throws here; the catch only prints it, so the reply is
				// still handed to CourseMvUtil.getCourseMvByJson.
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
	 * 获取证书列表
	 */
	public static ArrayList<CertInfo> getCertdoList(String userId) {
		ArrayList<CertInfo> infoList = new ArrayList<CertInfo>();
		String httpUrl = Constant.DOMAIN_URL + "certservlet2.do?user_id=" + userId;
		JSONObject jsonInfoByUrlWithoutHandler = CourseInfoGetUtil
				.getJsonInfoByUrlWithoutHandler(httpUrl);
		try {
			// A null reply or a missing cert array is caught; entries added before a failing
			// element stay in the list, so a partial list can be returned.
			JSONArray array = jsonInfoByUrlWithoutHandler.getJSONArray("cert");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject curJsonObj = (JSONObject) array.get(i);
				CertInfo info = new CertInfo();
				info.setId(curJsonObj.getInt("courseId"));
				info.setName(curJsonObj.getString("courseName"));
				info.setPassorid(curJsonObj.getString("passorderId"));
				infoList.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoList;
	}
}
