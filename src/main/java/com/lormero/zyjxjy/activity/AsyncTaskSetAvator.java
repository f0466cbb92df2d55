/*
 * Shows a member's avatar, downloading it once into a local picture folder. The background step
 * looks up the member for a user id, saves the image under the file name taken from its URL unless
 * that file already exists, and returns the member. onPostExecute then shows the cached file, or
 * the default avatar when no file is present.
 */
package com.lormero.zyjxjy.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.lormero.info.CTMember;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.ImageDownloadHelper;
import com.lormero.zyjxjy.utils.InfoGetterUtil;
import com.lormero.zyjxjy.utils.Tools;

import java.util.ArrayList;

public class AsyncTaskSetAvator extends AsyncTask<String, Void, CTMember> {

	private ImageView faceImage;
	
	private final ImageDownloadHelper helper;
	
	public AsyncTaskSetAvator(ImageView faceImage) {
		super();
		this.faceImage = faceImage;
		helper = new ImageDownloadHelper();
	}

	@Override
	protected CTMember doInBackground(String... viewTag) {
		// The folder must exist before a download can be saved into it.
		Tools.makePicDir();
		CTMember member = null;
		String userId = viewTag[0];
		ArrayList memberList = InfoGetterUtil.getNickInfoByUrl(userId);
		// Only the first member is used. An empty list leaves member null, and onPostExecute then
		// leaves the image unchanged.
		if(memberList.size()>0){
			member = (CTMember)memberList.get(0);
		}
		if(member!=null){
			String urlPath = member.getImgPath();
			String picName = Tools.getPicName(urlPath);
			String localPath = LoginMemberPicDownloadSyn.ALBUM_PATH+picName;
			// The cache is keyed by file name alone, so a file with the same name blocks a fresh
			// download.
			if(!Tools.isPicExist(Tools.getPicName(urlPath))){
				downloadPic(urlPath, localPath);
			}
		}
		
		return member;
	}
	
	protected void onPostExecute(CTMember member){
		if(member!=null){
			// Checked again because the download may have failed.
			if(Tools.isPicExist(Tools.getPicName(member.getImgPath()))){
				Bitmap bitmap = AvatorSelectActivity.getLoacalBitmap(Tools.getPicPathByUrl(member.getImgPath()));
				faceImage.setImageBitmap(bitmap);
			}else{
				faceImage.setImageResource(R.drawable.default_avatar);
			}
		}
		
	}
	
	/**
	 * Exceptions are logged with the target path and not rethrown, so the task carries on to
	 * onPostExecute.
	 */
	void downloadPic(String netUrl,String localPath){
		Bitmap curBitMap = null;
		try {
			curBitMap = helper.loadImageFromUrl(netUrl);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("DOWNLOAD FAIL", "本地路径:"+localPath);
		}
		Tools.saveBitmap(localPath, curBitMap);
	}

}
