/*
 * Holds one mutable static base address for the course-play servlet.
 */
package com.lormero.mobile.mv;

public class Manager {
	
	public static String DOMAIN_URL = "http://hz.course.example/courseplayservlet.do";
	
}
