/*
 * Receives events from page script through javaFunction and forwards them to the registered
 * wvClientClickListener by type code; with no listener set, events are dropped.
 */
package com.lormero.inter.util;

import android.webkit.JavascriptInterface;

public class JsInterface {

	private wvClientClickListener wvEnventPro = null;
	
	public void setWvClientClickListener(wvClientClickListener wvListener){
		wvEnventPro = wvListener;
	}
	
	/**
	 * 根据type分发网页事件
	 * @param type 1代表单击事件 2代表视图改变 3代表提示信息
	 * @param obj 代表具体事件信息
	 */
	@JavascriptInterface 
	public void javaFunction(String type,String obj){
		// The type is trimmed before comparison, so " 1 " still counts as a click, and a code
		// other than 1, 2 or 3 matches no branch and does nothing.
		if (type.trim().equals("1")){
			if (wvEnventPro!=null){
				wvEnventPro.wvHasClickEnvent(obj);
			}
		}
		if (type.trim().equals("2")){
			if (wvEnventPro!=null){
				wvEnventPro.wvHasViewEnvent(obj);
			}
		}
		if (type.trim().equals("3")){
			if (wvEnventPro!=null){
				wvEnventPro.wvHasToastEnvent(obj);
			}
		}
	}
	
	public interface wvClientClickListener{
		public abstract void wvHasClickEnvent(String options);
		public abstract void wvHasViewEnvent(String type);
		public abstract void wvHasToastEnvent(String toastStr);
	}
}
