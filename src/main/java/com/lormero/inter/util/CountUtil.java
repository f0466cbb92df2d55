/*
 * Exposes a countdown to web page script. startService takes a partial wake lock and starts a
 * fresh CountService with the given seconds. getCount reads the remaining value, and destroy
 * releases the lock and stops the counter. The CountService is created with new, and its onCreate
 * and onDestroy are called directly here.
 */
package com.lormero.inter.util;

import android.content.Context;
import android.os.PowerManager;
import android.webkit.JavascriptInterface;

public class CountUtil {

	private CountService countService=null;
	
	private Context con;
	
	PowerManager.WakeLock mWakeLock = null;
	
	public CountUtil(Context con){
		this.con = con;
	}
	
	@JavascriptInterface
	public void startService(int leftTime){
		acquireWakeLock();
		// Cancels the earlier counter's timer before replacing it, so only the newest counter
		// keeps decrementing.
		if (countService != null) {
			countService.onDestroy();
		}
		countService = new CountService();
		countService.setLeftTime(leftTime);
		countService.onCreate();
	}
	
	@JavascriptInterface
	public int getCount(){
		return countService.getLeftTime();
	}
	
	@JavascriptInterface
	public void destroy(){
		releaseWakeLock();
		if (countService != null) {
			countService.stopSelf();
			countService.onDestroy();
		}
	}
	
	/** 
	 * 请求CPU执行
	 */  
	@JavascriptInterface  
	private void acquireWakeLock() {     
		// A second startService while the lock is held does not acquire again, so a single destroy
		// releases it.
		if (mWakeLock == null) {         
			PowerManager pm = (PowerManager)  con.getSystemService(Context.POWER_SERVICE); 
			/*
			 * SCREEN_DIM_WAKE_LOCK 保持CPU 运转，屏幕和键盘灯有可能关闭
		     * SCREEN_BRIGHT_WAKE_LOCK 保持CPU 运转，屏幕显示程序的高亮度，键盘灯有可能也点亮
		     * FULL_WAKE_LOCK 保持CPU 运转，屏幕显示程序的高亮度，键盘灯也点亮
		     * PARTIAL_WAKE_LOCK 保持CPU 运转，全部都在后台进行
			 * */
			mWakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
			if (mWakeLock != null) {             
				mWakeLock.acquire();         
			}     
		}  
	}   
	
	/**
	 *  释放资源
	 */
	private void releaseWakeLock() {     
		if (mWakeLock != null) {         
			mWakeLock.release();         
			mWakeLock = null;     
		} 
	} 
}
