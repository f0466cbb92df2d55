/*
 * Plain holder for a certificate's course id, course name and passorid string.
 */
package com.lormero.zyjxjy.entity;

/**
 * 证书信息：课程id、课程名、通过单号
 */
public class CertInfo {
	private int id;
	private String name;
	/**
	 * Stored as text rather than a number.
	 */
	private String passorid;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassorid() {
		return passorid;
	}
	public void setPassorid(String passorid) {
		this.passorid = passorid;
	}
}
