/*
 * Holds a named span with its total length in seconds, a type code and a begin index. Every field
 * stays 0 or null until its setter runs.
 */
package com.lormero.zyjxjy.entity;

public class LoopInfo {
	private String name;
	// 总时长(秒)
	private int totalSec;
	/**
	 * type and beginIdx are plain ints; this class applies no range check to them.
	 */
	private int type;
	private int beginIdx;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTotalSec() {
		return totalSec;
	}
	public void setTotalSec(int totalSec) {
		this.totalSec = totalSec;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getBeginIdx() {
		return beginIdx;
	}
	public void setBeginIdx(int beginIdx) {
		this.beginIdx = beginIdx;
	}
	
}
