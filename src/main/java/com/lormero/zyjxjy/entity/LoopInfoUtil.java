/*
 * Turns a JSON list of items into a timed schedule of entries and works out which part of it is
 * still left at a given moment. getStuffInfoList parses the JSON into DaojsDetailPPInfo objects,
 * and generateStuffInfoList expands each one into a LoopInfo process entry plus an optional rest
 * entry. getLoopInfoList then drops entries that have already finished, shortens the current one
 * and may put a countdown entry in front. setLoopBeginIdx finally stamps each entry with its start
 * offset. main runs this chain on sample data. All times are whole seconds.
 */
package com.lormero.zyjxjy.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoopInfoUtil {
	public static int TYPE_WAIT_BEGIN = 2;
	public static int TYPE_STUFF_PROCESS = 3;//拍品人工时间
	public static int TYPE_STUFF_REST = 4;//拍品等待开拍时间
	
	/**
	 * Demo of the full chain: parse, expand, convert times to seconds, then trim against the
	 * current clock.
	 */
	public static void main(String[] args){
		String jsonStr = "{\"list\":[{\"jinpaiTime\":360,\"restTime\":300,\"stuffId\":2,\"stuffName\":\"黄地珐琅彩牡丹纹碗\"},\n"
						+"{\"jinpaiTime\":360,\"restTime\":300,\"stuffId\":3,\"stuffName\":\"青玉透雕龙形璜\"},\n"
						+"{\"jinpaiTime\":360,\"restTime\":300,\"stuffId\":4,\"stuffName\":\"青铜爵杯\"}]}";
		
		ArrayList curStuffList = getStuffInfoList(jsonStr);
		ArrayList loopinfoList = generateStuffInfoList( curStuffList );
		String beginTimeStr = "2015-1-2 22:00:00";//场次开始时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date beginTimeDate=null;
		try{
			beginTimeDate = sdf.parse( beginTimeStr );
		}catch(Exception exp){
			exp.printStackTrace();
		}
		long beginTime = beginTimeDate.getTime() / 1000 ;//场次开始时间
		Date curDate = new Date();
		long curTime = curDate.getTime()/1000;
		ArrayList finalLoopInfoList = getLoopInfoList( loopinfoList,  beginTime , curTime );
		System.out.println( finalLoopInfoList );
	}

	/**
	 * Each entry's begin index is the sum of the durations before it; for durations 260, 360, 300
	 * this gives 0, 260, 620.
	 */
	public static void setLoopBeginIdx(ArrayList loopInfoList){
		int beginIndex = 0;
		int len = loopInfoList.size();
		for(int i=0;i<len;i++){
			LoopInfo info = (LoopInfo)loopInfoList.get(i);
			if( i == 0 ){
				info.setBeginIdx(0);
				beginIndex += info.getTotalSec();
			}else{
				info.setBeginIdx(beginIndex);	
				beginIndex += info.getTotalSec();
			}			
		}
	}
	
	/**
	 * Example: with entries of 360 and 300 seconds and the current time 400 seconds after the
	 * start, the first entry is skipped, the second keeps 300-40=260 seconds, and the rest follow
	 * unchanged.
	 */
	public static ArrayList getLoopInfoList(ArrayList loopInfoList , long beginTime , long curTime){
		ArrayList list = new ArrayList();
		int curIdx=0;
		// The countdown entry appears only within 300 seconds before the start; earlier than that,
		// no countdown is added.
		if( curTime < beginTime && curTime >= beginTime - 300  ){//开场前5分钟内插入等待开场
			LoopInfo loopInfo = new LoopInfo();
			loopInfo.setName("等待开场");
			loopInfo.setTotalSec((int)(beginTime - curTime));
			loopInfo.setType(TYPE_WAIT_BEGIN);
			list.add(loopInfo);
		}		
		// Clamping to the start makes the loop below keep every entry at its full length before
		// the start.
		if( curTime < beginTime ){
			curTime = beginTime;
		}
		int i=0;
		int len = loopInfoList.size();
		for(;i<len;i++){
			LoopInfo info = (LoopInfo)loopInfoList.get(i);
			int totalSec = info.getTotalSec();
			// Each finished entry moves the start forward by its duration, so the next check is
			// relative to that entry's own start.
			if( curTime >= beginTime+totalSec ){//此条已结束,跳过
				curIdx++;
				beginTime += totalSec;
			}else if( curTime < beginTime ){//此条和之后的条件都不相同,跳出循环
				break;
			}else{
				//当前正在进行的条目,只保留剩余时间,其后的条目原样追加
				totalSec -= (curTime-beginTime);
				info.setTotalSec(totalSec);
				list.add(info);
				curIdx++;
				break;
			}			
		}
		// curIdx points past the entries already handled, so later entries are appended without
		// change; if every entry has ended, nothing is appended.
		i = curIdx;
		len = loopInfoList.size();
		for(;i<len;i++){
			list.add(loopInfoList.get(i));
		}
		setLoopBeginIdx(list);
		return list;
	}
	
	/**
	 * 
	 * 
		jinpaiTime ： 360，//每件拍品劲拍时间   
	    restTime：300,  //每件拍品休息时间
	    stuffId : 2,//拍品ID
	    stuffName:"黄地珐琅彩牡丹纹碗", //拍品名称
	 * @param stuffList
	 * @return
	 */
	public static ArrayList generateStuffInfoList(ArrayList stuffList){
		ArrayList loopInfoList = new ArrayList();
		int len = stuffList.size();
		for(int i=0;i<len;i++){
			DaojsDetailPPInfo info = (DaojsDetailPPInfo)stuffList.get(i);
			//人工实施
			LoopInfo loopInfo = new LoopInfo();
			loopInfo.setName(info.getStuffName());
			loopInfo.setTotalSec(info.getJinpaiTime());
			loopInfo.setType(TYPE_STUFF_PROCESS);
			loopInfoList.add(loopInfo);
			//插入休息时间,在拍品之间
			if( info.getRestTime() > 0 ){
				LoopInfo restInfo = new LoopInfo();
				restInfo.setName("请等待开拍");
				restInfo.setTotalSec(info.getRestTime());
				restInfo.setType(TYPE_STUFF_REST);
				loopInfoList.add(restInfo);
			}			
		}
		return loopInfoList;
	}
	
	/**
	 { "list" :
    	[
    		{
    			"stuffId": 2,
    			"stuffName": "...",
				"jinpaiTime": 360,
				"restTime": 300
    		}
    	]
	}
	 * @param jsonStr
	 * @return
	 */
	public static ArrayList getStuffInfoList(String jsonStr){
		ArrayList result = new ArrayList();
		
		// Any parse error stops the loop, and only the items read before it are returned.
		try{
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray array = jsonObj.getJSONArray("list");
			int len = array.length();
			for(int i=0;i<len;i++){
				JSONObject curObj = array.getJSONObject(i);
				DaojsDetailPPInfo info = new DaojsDetailPPInfo();
				info.setStuffId( Integer.parseInt( curObj.getString("stuffId") ) );
				info.setStuffName( curObj.getString("stuffName") );				
				info.setJinpaiTime( Integer.parseInt( curObj.getString("jinpaiTime") ) );
				info.setRestTime( Integer.parseInt( curObj.getString("restTime") ) );
				result.add(info);
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
		return result;
	}
}
