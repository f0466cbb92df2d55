/*
 * Gives WebView page script a shared store of String values, through methods marked
 * @JavascriptInterface, which Android lets page script call once the object is added to a WebView.
 * It covers the current user, course and chapter navigation ids, and payment and order fields.
 * Script and Java code can set and read any of them. The constructor copies the user id, user name
 * and person id from DemoApplication; every other field is null until a setter runs. Some accessor
 * pairs share one field, so a value set under one name is read back under the other.
 */
package com.lormero.zyjxjy.entity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lormero.zyjxjy.DemoApplication;

public class JsObject {
	/**
	 * These fields are package-private, so other classes in this package can read or write them
	 * directly without going through the accessors.
	 */
	String newsId;
	String classId;
	String curUserId ;
	String isMobile;
	String curUserName;
	String curPersonId;
	String recordId;
	/**
	 * Read and written by both getCourseId/setCourseId and getCurCourseId/setCurCourseId, so the
	 * two names always hold the same value.
	 */
	String courseId;
	String courseClassId;
	String chapterId;
	String turn;
	String position;
	/**
	 * The only private field. It holds the Context passed to the constructor until setCon replaces
	 * it.
	 */
	private Context con;
	String pay_orderid;
	String pay_amount;
	String pay_cardno;
	String pay_owner;
	String pay_idcard;
	String pay_idcardtype;
	String pay_orderexpdate;
	String pay_identityid;
	String pay_identitytype;
	String pay_transtime;
	String pay_userip;
	String pay_userua;
	String pay_terminalid;
	String pay_terminaltype;
	String pay_callbackurl;
	String pay_productcatalog;
	String pay_productdesc;
	String pay_productname;
	String pay_currency ;
	String orderNo;
	String isPass;
	String orderDate;
	String orderTime;
	String orderTimeoutDate;
	String merchantRemarks;
	/**
	 * Stored as one String. The class does not split, parse or validate it.
	 */
	String courseIds;
	
	/**
	 * Like courseIds, this is returned exactly as it was last set.
	 */
	String passOrderIds;
	public JsObject(Context con){
		// The three values are copied once, at construction. A later change inside DemoApplication
		// does not show up here unless the matching setter is called.
		this.curUserId  =DemoApplication.getInstance().getCurUserId();
		this.curUserName = DemoApplication.getInstance().getUserName();
		this.curPersonId = DemoApplication.getInstance().getPersonId();
		this.con = con;
	}
	
	
	/**
	 * Reads the same field as getNewsId. Calls from page script run on a WebView background
	 * thread, not on the main thread.
	 */
	@JavascriptInterface
	public String getCurNewsId() {
		return newsId;
	}
	@JavascriptInterface
	public void setCurNewsId(String newsId) {
		this.newsId = newsId;
	}
	@JavascriptInterface
	public String getCurClassId() {
		return classId;
	}
	@JavascriptInterface
	public void setCurClassId(String classId) {
		this.classId = classId;
	}
	/**
	 * Returns the id copied in the constructor until setCurUserId replaces it.
	 */
	@JavascriptInterface
	public String getCurUserId() {
		return curUserId;
	}
	
	@JavascriptInterface
	public String getPay_transtime() {
		return pay_transtime;
	}
	@JavascriptInterface
	public void setPay_transtime(String pay_trancetime) {
		this.pay_transtime = pay_trancetime;
	}
	@JavascriptInterface
	public String getCourseId() {
		return courseId;
	}
	/**
	 * Overwrites the value that getCurCourseId returns as well.
	 */
	@JavascriptInterface
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	
	@JavascriptInterface
	public String getCourseClassId() {
		return courseClassId;
	}
	@JavascriptInterface
	public void setCourseClassId(String courseClassId) {
		this.courseClassId = courseClassId;
	}
	/**
	 * Shares recordId with getRecordId and setRecordId.
	 */
	@JavascriptInterface
	public String getCurRecordId() {
		return recordId;
	}
	@JavascriptInterface
	public void setCurRecordId(String recordId) {
		this.recordId = recordId;
	}
	@JavascriptInterface
	public String getCurCourseId() {
		return courseId;
	}
	/**
	 * Overwrites the value that getCourseId returns as well.
	 */
	@JavascriptInterface
	public void setCurCourseId(String courseId) {
		this.courseId = courseId;
	}
	/**
	 * Null until setChapterId runs; the constructor does not seed it.
	 */
	@JavascriptInterface
	public String getChapterId() {
		return chapterId;
	}
	@JavascriptInterface
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	/**
	 * turn and position are kept as strings, so script gets back exactly the text it stored, with
	 * no numeric conversion.
	 */
	@JavascriptInterface
	public String getTurn() {
		return turn;
	}
	@JavascriptInterface
	public void setTurn(String turn) {
		this.turn = turn;
	}
	@JavascriptInterface
	public String getPosition() {
		return position;
	}
	@JavascriptInterface
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * The pay_ fields only pass values through. No amount, currency or date is checked or
	 * formatted in this class.
	 */
	@JavascriptInterface
	public String getPay_currency() {
		return pay_currency;
	}
	@JavascriptInterface
	public void setPay_currency(String pay_currency) {
		this.pay_currency = pay_currency;
	}
	@JavascriptInterface
	public String getCourseIds() {
		return courseIds;
	}
	@JavascriptInterface
	public void setCourseIds(String courseIds) {
		this.courseIds = courseIds;
	}
	@JavascriptInterface
	public String getPassOrderIds() {
		return passOrderIds;
	}
	@JavascriptInterface
	public void setPassOrderIds(String passOrderIds) {
		this.passOrderIds = passOrderIds;
	}
	/**
	 * Stays null until setIsMobile is called; the constructor does not set it.
	 */
	@JavascriptInterface
	public String getIsMobile() {
		return isMobile;
	}
	/**
	 * Returns the Context given to the constructor or to setCon.
	 */
	@JavascriptInterface
	public Context getCon() {
		return con;
	}
	@JavascriptInterface
	public void setCon(Context con) {
		this.con = con;
	}
	/**
	 * Same field as getCurNewsId, so setNewsId and setCurNewsId replace each other's value.
	 */
	@JavascriptInterface
	public String getNewsId() {
		return newsId;
	}
	@JavascriptInterface
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	/**
	 * Same field as getCurClassId.
	 */
	@JavascriptInterface
	public String getClassId() {
		return classId;
	}
	@JavascriptInterface
	public void setClassId(String classId) {
		this.classId = classId;
	}
	/**
	 * Seeded from DemoApplication.getUserName in the constructor.
	 */
	@JavascriptInterface
	public String getCurUserName() {
		return curUserName;
	}
	@JavascriptInterface
	public void setCurUserName(String curUserName) {
		this.curUserName = curUserName;
	}
	/**
	 * Seeded from DemoApplication.getPersonId in the constructor.
	 */
	@JavascriptInterface
	public String getCurPersonId() {
		return curPersonId;
	}
	@JavascriptInterface
	public void setCurPersonId(String curPersonId) {
		this.curPersonId = curPersonId;
	}
	@JavascriptInterface
	public String getRecordId() {
		return recordId;
	}
	@JavascriptInterface
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	@JavascriptInterface
	public String getPay_orderid() {
		return pay_orderid;
	}
	/**
	 * Each pay_ setter replaces the previous value outright. Passing null clears it.
	 */
	@JavascriptInterface
	public void setPay_orderid(String pay_orderid) {
		this.pay_orderid = pay_orderid;
	}
	@JavascriptInterface
	public String getPay_amount() {
		return pay_amount;
	}
	@JavascriptInterface
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	@JavascriptInterface
	public String getPay_cardno() {
		return pay_cardno;
	}
	@JavascriptInterface
	public void setPay_cardno(String pay_cardno) {
		this.pay_cardno = pay_cardno;
	}
	@JavascriptInterface
	public String getPay_owner() {
		return pay_owner;
	}
	@JavascriptInterface
	public void setPay_owner(String pay_owner) {
		this.pay_owner = pay_owner;
	}
	@JavascriptInterface
	public String getPay_idcard() {
		return pay_idcard;
	}
	@JavascriptInterface
	public void setPay_idcard(String pay_idcard) {
		this.pay_idcard = pay_idcard;
	}
	
	@JavascriptInterface
	public String getPay_idcardtype() {
		return pay_idcardtype;
	}
	@JavascriptInterface
	public void setPay_idcardtype(String pay_idcardtype) {
		this.pay_idcardtype = pay_idcardtype;
	}
	@JavascriptInterface
	public String getPay_orderexpdate() {
		return pay_orderexpdate;
	}
	@JavascriptInterface
	public void setPay_orderexpdate(String pay_orderexpdate) {
		this.pay_orderexpdate = pay_orderexpdate;
	}
	@JavascriptInterface
	public String getPay_identityid() {
		return pay_identityid;
	}
	@JavascriptInterface
	public void setPay_identityid(String pay_identityid) {
		this.pay_identityid = pay_identityid;
	}
	@JavascriptInterface
	public String getPay_identitytype() {
		return pay_identitytype;
	}
	@JavascriptInterface
	public void setPay_identitytype(String pay_identitytype) {
		this.pay_identitytype = pay_identitytype;
	}
	@JavascriptInterface
	public String getPay_userip() {
		return pay_userip;
	}
	@JavascriptInterface
	public void setPay_userip(String pay_userip) {
		this.pay_userip = pay_userip;
	}
	@JavascriptInterface
	public String getPay_terminalid() {
		return pay_terminalid;
	}
	@JavascriptInterface
	public void setPay_terminalid(String pay_terminalid) {
		this.pay_terminalid = pay_terminalid;
	}
	@JavascriptInterface
	public String getPay_productcatalog() {
		return pay_productcatalog;
	}
	@JavascriptInterface
	public void setPay_productcatalog(String pay_productcatalog) {
		this.pay_productcatalog = pay_productcatalog;
	}
	@JavascriptInterface
	public String getPay_productdesc() {
		return pay_productdesc;
	}
	@JavascriptInterface
	public void setPay_productdesc(String pay_productdesc) {
		this.pay_productdesc = pay_productdesc;
	}
	@JavascriptInterface
	public String getPay_userua() {
		return pay_userua;
	}
	@JavascriptInterface
	public void setPay_userua(String pay_userua) {
		this.pay_userua = pay_userua;
	}
	@JavascriptInterface
	public String getPay_callbackurl() {
		return pay_callbackurl;
	}
	@JavascriptInterface
	public void setPay_callbackurl(String pay_callbackurl) {
		this.pay_callbackurl = pay_callbackurl;
	}

	@JavascriptInterface
	public String getPay_terminaltype() {
		return pay_terminaltype;
	}
	@JavascriptInterface
	public void setPay_terminaltype(String pay_terminaltype) {
		this.pay_terminaltype = pay_terminaltype;
	}
	/**
	 * Replaces the user id seeded from DemoApplication for this object only.
	 */
	@JavascriptInterface
	public void setCurUserId(String curUserId) {
		this.curUserId = curUserId;
	}
	@JavascriptInterface
	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}
	/**
	 * A string rather than a boolean, so a caller must compare its text to get a truth value.
	 */
	@JavascriptInterface
	public String getIsPass() {
		return isPass;
	}
	@JavascriptInterface
	public void setIsPass(String isPass) {
		this.isPass = isPass;
	}
	/**
	 * orderNo is a field separate from pay_orderid; setting one does not change the other.
	 */
	@JavascriptInterface
	public String getOrderNo() {
		return orderNo;
	}
	@JavascriptInterface
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	@JavascriptInterface
	public String getPay_productname() {
		return pay_productname;
	}
	@JavascriptInterface
	public void setPay_productname(String pay_productname) {
		this.pay_productname = pay_productname;
	}
	@JavascriptInterface
	public String getOrderDate() {
		return orderDate;
	}
	@JavascriptInterface
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	@JavascriptInterface
	public String getOrderTime() {
		return orderTime;
	}
	@JavascriptInterface
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	/**
	 * Stored as text like orderDate and orderTime; no expiry is computed or enforced here.
	 */
	@JavascriptInterface
	public String getOrderTimeoutDate() {
		return orderTimeoutDate;
	}
	@JavascriptInterface
	public void setOrderTimeoutDate(String orderTimeoutDate) {
		this.orderTimeoutDate = orderTimeoutDate;
	}
	@JavascriptInterface
	public String getMerchantRemarks() {
		return merchantRemarks;
	}
	/**
	 * The last field settable from script; like the others, it is kept only in memory for the life
	 * of this object.
	 */
	@JavascriptInterface
	public void setMerchantRemarks(String merchantRemarks) {
		this.merchantRemarks = merchantRemarks;
	}
	
	
	
	
}
