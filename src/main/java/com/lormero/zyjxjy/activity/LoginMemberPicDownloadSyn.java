/*
 * Runs a background task that fetches every member's information and saves it through the
 * application object. When external storage is present, it also makes sure the local picture
 * directory exists. downloadPic separately loads one image URL and writes the bitmap to a given
 * local path.
 */
package com.lormero.zyjxjy.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.utils.ImageDownloadHelper;
import com.lormero.zyjxjy.utils.InfoGetterUtil;
import com.lormero.zyjxjy.utils.Tools;

import java.io.File;
import java.util.ArrayList;

/**
 * 本类异步获取所有会员信息并保存，同时准备本地图片目录
 */
public class LoginMemberPicDownloadSyn extends AsyncTask<Void, Void, Void> {

	/**
	 * Computed once when the class loads: the external storage root plus PIC_DIR. The trailing
	 * slash lets callers append a file name directly.
	 */
	public static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/"+Constant.PIC_DIR+"/";
	private final ImageDownloadHelper helper = new ImageDownloadHelper();
    
	
	@Override
	protected Void doInBackground(Void... params) 
	{	    
	    ArrayList memberList = InfoGetterUtil.getAllMemberInfo();
	    // 会员信息存入数据库，与存储卡无关
        DemoApplication.getInstance().saveMemberList(memberList);
	    
        if (!Tools.hasSdcard())
        {
            Log.d("TestFile","SD card is not avaiable/writeable right now.");
            return null;
        }
        
        File albumPathDir = new File(ALBUM_PATH);
        if(!albumPathDir.exists())
        {
            // mkdir creates only the last path level, and its boolean result is ignored.
            albumPathDir.mkdir();
        }
        
		return null;
	}

	void downloadPic(String netUrl, String localPath) 
	{
		Bitmap curBitMap = null;
        try
        {
        	curBitMap = helper.loadImageFromUrl(netUrl);
        } catch (Exception e) 
        {
        	e.printStackTrace();
        	Log.d("DOWNLOAD FAIL", "本地路径:"+localPath);
        }
        // saveBitmap is called even after a failed load, in which case curBitMap is still null.
        Tools.saveBitmap(localPath, curBitMap);
	}
}
