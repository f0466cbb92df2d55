/*
 * Maps numeric course and exam type codes to Chinese labels, with a default label for unknown
 * codes, and offers helpers for the current year and for minute-second formatting.
 */
package com.lormero.inter.util;

import java.util.Calendar;

public class CourseInfoUtil {
	
	public static String getCourseTypeById(int id){
		String courseTypeStr = "其他";
		switch (id){
			case 0:
				courseTypeStr = "视频文字";
				break;
		}
		return courseTypeStr;
	}
	
	public static String getExamTypeById(int id){
		String examTypeStr = "其他";
		switch (id){
			case 0:
				examTypeStr = "在线考试";
				break;
			case 2:
				examTypeStr = "通过课程";
				break;
		}
		return examTypeStr;
	}
	
	/**
	 * 获取当前年份 
	 * @return 整型数字
	 */
	public static int getCurYear(){
		Calendar ca = Calendar.getInstance();
		return ca.get(Calendar.YEAR);
	}

	/**
	 * 根据秒数获取分秒数 
	 * @param secondCount 秒数
	 * @return x分x秒
	 */
	public static String getCrtTimeFormat(int secondCount){
		// Example: 125 gives 2 and 5, so 2分5秒. Because Java division truncates toward zero, -65
		// gives -1分-5秒.
		int mCount = secondCount/60;
		int sCount = secondCount%60;
		return mCount+"分"+sCount+"秒";
	}
	
}
