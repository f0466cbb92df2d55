package com.lormero.zyjxjy.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.ImageDownloadHelper;
import com.lormero.zyjxjy.utils.Tools;

/**
 * Shows a course picture, downloading it once into the local picture folder. The background step
 * saves the image under the file name taken from its URL unless that file already exists.
 * onPostExecute shows the cached file or falls back to the course_learning drawable.
 */
public class AsyncTaskSetCoursePictur extends AsyncTask<String, Void, String> {

	private ImageView courseImage;
	
	private final ImageDownloadHelper helper;
	
	public AsyncTaskSetCoursePictur(ImageView courseImage) {
		super();
		this.courseImage = courseImage;
		helper = new ImageDownloadHelper();
	}

	@Override
	protected String doInBackground(String... viewTag) {
		Tools.makePicDir();
		// The argument is the image URL itself, so execute must be given one.
		String urlPath = viewTag[0];
		String picName = Tools.getPicName(urlPath);
		String localPath = LoginMemberPicDownloadSyn.ALBUM_PATH+picName;
		if(!Tools.isPicExist(Tools.getPicName(urlPath))){
			downloadPic(urlPath, localPath);
		}
		
		// The URL is returned so onPostExecute can derive the cached file's name and path.
		return urlPath;
	}
	
	protected void onPostExecute(String picPath){
		// Checked again because the download may have failed and left no file.
		if(Tools.isPicExist(Tools.getPicName(picPath))){
			Bitmap bitmap = AvatorSelectActivity.getLoacalBitmap(Tools.getPicPathByUrl(picPath));
			courseImage.setImageBitmap(bitmap);
		}else{
			courseImage.setImageResource(R.drawable.course_learning);
		}
	}
	
	/**
	 * Exceptions are logged with the target path and not rethrown. The presence of the file then
	 * decides what is shown.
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
