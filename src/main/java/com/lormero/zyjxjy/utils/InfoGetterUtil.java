/*
 * Fetches lists, member data and server time from HTTP GET endpoints and parses the JSON replies.
 * Each call opens its own DefaultHttpClient and shuts it down in finally. getJsonInfoByUrl returns
 * null on any failure. Its callers then fail inside their own try blocks and return an empty list,
 * an empty string or 0. getMemberInfoByLogin is the exception and returns null on any failure.
 */
package com.lormero.zyjxjy.utils;

import com.lormero.zyjxjy.Constant;
import com.lormero.info.CTMember;
import com.lormero.info.NewsBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfoGetterUtil {
	
	public static String PaiPinListUrl = Constant.DOMAIN_URL + "changci.do?type=new";
	
	/**
	 * PERSONID and PASSWORD are placeholders that getMemberInfoByLogin replaces.
	 */
	public static String LoginInfoUrl = Constant.DOMAIN_URL + "login.do?pid=PERSONID&pwd=PASSWORD";
	
	public static String AllMemberInfoUrl = Constant.DOMAIN_URL + "getallmember.do";
	
	public static String NickInfoUrl = Constant.DOMAIN_URL + "getnick.do?ids=CTIDS";
		
	public static String TimeInfoUrl = Constant.DOMAIN_URL + "gettime.do";

	/**
	 * 网上获取拍品信息列表
	 * @param url
	 * @return
	 */
	public static ArrayList getPaiPinList(String url){
		ArrayList paipinList = new ArrayList();
		
		HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        try{
        	HttpResponse response = client.execute(get);
            String responsestr = EntityUtils.toString(response.getEntity(), "UTF-8");
            JSONObject jsonObject = new JSONObject(responsestr);
            JSONArray array = jsonObject.getJSONArray("list");
            int len = array.length();
            for(int i=0;i<len;i++){
            	// A missing key in any item stops parsing, and the beans built so far are
            	// returned.
            	JSONObject curJsonObj = (JSONObject)array.get(i);
            	NewsBean curBean = new NewsBean();
            	curBean.setId( curJsonObj.getInt("stuffId") );            	
            	curBean.setTitle( curJsonObj.getString("stuffName") );
            	curBean.setContent( curJsonObj.getString("intro") );
            	curBean.setImage( curJsonObj.getString("picPath") );
            	paipinList.add(curBean);
            }
        }catch(Exception ex){
        	ex.printStackTrace();
        }finally{
        	client.getConnectionManager().shutdown();
        }
    	return paipinList;
	}

	/**
	 * 登录后获取用户信息
	 * @param userName
	 * @param pwd
	 * @return
	 */
	public static CTMember getMemberInfoByLogin(String userName ,String pwd){
		CTMember member = null;
		try{
			// If encoding fails, the raw values are put into the URL.
			userName = URLEncoder.encode(userName, "utf-8");
			pwd = URLEncoder.encode(pwd, "utf-8");
		}catch(Exception exp){
			exp.printStackTrace();
		}
		// replaceFirst treats '$' and '\' in the replacement specially; URL encoding turns both
		// into percent escapes first.
		String httpUrl = LoginInfoUrl.replaceFirst("PERSONID", userName).replaceFirst("PASSWORD", pwd);		
		HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(httpUrl);
        try{
        	HttpResponse response = client.execute(get);
            String responsestr = EntityUtils.toString(response.getEntity(), "UTF-8");
            JSONObject jsonObject = new JSONObject(responsestr);
            member = new CTMember();
            member.setUserId( jsonObject.getString("user_id") );
            member.setRealName( jsonObject.getString("real_name") );
            member.setImgPath( jsonObject.getString("imgpath") );
            member.setHxPwd( jsonObject.getString("hx_pwd") );           
        }catch(Exception e){
        	e.printStackTrace();
        	// A missing field in the reply also yields null, not a partly filled member.
        	member = null;
        }finally{
        	client.getConnectionManager().shutdown();
        }
		return member;
	}
	
	/**
	 * 获取所有用户信息
	 * @return
	 */
	public static ArrayList getAllMemberInfo(){
		ArrayList memList = new ArrayList();
		
		JSONObject jsonInfoByUrl = getJsonInfoByUrl(AllMemberInfoUrl);
        
		try{
			JSONArray array = jsonInfoByUrl.getJSONArray("list");
	        int len = array.length();
	        for(int i=0;i<len;i++){
	        	JSONObject curJsonObj = (JSONObject)array.get(i);
	        	CTMember member = new CTMember();	   
	        	member.setUserId( curJsonObj.getString("user_id") );
	            member.setRealName( curJsonObj.getString("real_name") );
	            member.setImgPath( curJsonObj.getString("img") );
	            member.setHxPwd( curJsonObj.getString("hx_pwd") ); 
	        	memList.add(member);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
        
    	return memList;
	}
	
	/**
	 * 根据userid 获取昵称信息
	 * @param userId
	 * @return
	 */
	public static ArrayList getNickInfoByUrl(String userId){
		ArrayList memList = new ArrayList();
		// The ids are inserted without URL encoding.
		String httpUrl = NickInfoUrl.replace("CTIDS", userId);//userId 可以传递单个或者多个,多个使用逗号分割
		JSONObject jsonInfoByUrl = getJsonInfoByUrl(httpUrl);
        
		try{
			JSONArray array = jsonInfoByUrl.getJSONArray("list");
	        int len = array.length();
	        for(int i=0;i<len;i++){
	        	JSONObject curJsonObj = (JSONObject)array.get(i);
	        	System.out.println( curJsonObj.toString() );
	        	CTMember member = new CTMember();	        	
	        	member.setUserId( curJsonObj.getString("user_id") );
	            // The reply's nick value is stored in the realName field.
	            member.setRealName( curJsonObj.getString("nick") );
	            member.setImgPath( curJsonObj.getString("img") );
	        	memList.add(member);
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
        
    	return memList;
	}
	
	
	public static String getTimeStrByUrl(){
		String curTimeStr = "";
		JSONObject jsonObject = getJsonInfoByUrl(TimeInfoUrl);
		try{
			String timeLongStr  = jsonObject.getString("time");//服务器毫秒数
			String errorCode = jsonObject.getString("errcode");
			// An errcode that is empty or "1" means the time is unavailable, and an empty string
			// is returned; a missing time or errcode key ends in the catch and also gives the
			// empty string.
			if(errorCode==null||"".equals(errorCode.trim())||"1".equals(errorCode)){
				return curTimeStr;//表示无法获取时间
			}
			long timeLong = Long.parseLong(timeLongStr);
			Date curDate = new Date(timeLong);
			
			// The deprecated getters use the device's default time zone, and the parts are not
			// zero-padded, for example 8 点 5 分 3 秒.
			curTimeStr = curDate.getHours() + " 点 "+ curDate.getMinutes()+" 分 "+ curDate.getSeconds() +" 秒";
		}catch(Exception e){
			e.printStackTrace();
		}		
		return curTimeStr;
	}
	/**
	 * Returns the server time in milliseconds, or 0 when the reply is missing, flagged by errcode,
	 * or not a number.
	 */
	public static long getTimeStrByUrlLong(){
		long timeLong = 0;
		JSONObject jsonObject = getJsonInfoByUrl(TimeInfoUrl);
		try{
			String timeLongStr  = jsonObject.getString("time");//服务器毫秒数
			String errorCode = jsonObject.getString("errcode");
			if(errorCode==null||"".equals(errorCode.trim())||"1".equals(errorCode)){
				return timeLong;//表示无法获取时间
			}
			timeLong = Long.parseLong(timeLongStr);				
		}catch(Exception e){
			e.printStackTrace();
		}		
		return timeLong;
	}
	
	/**
	 * Returns null if the request, the body read or the JSON parse fails.
	 */
	public static JSONObject getJsonInfoByUrl(String httpUrl){
		HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(httpUrl);
        JSONObject object=null;
        try{
        	HttpResponse response = client.execute(get);
            String responsestr = EntityUtils.toString(response.getEntity(), "UTF-8");
            object = new JSONObject( responsestr );
        }catch(Exception ex){
        	ex.printStackTrace();
        }finally{
        	client.getConnectionManager().shutdown();
        }
        return object;
	}
}
