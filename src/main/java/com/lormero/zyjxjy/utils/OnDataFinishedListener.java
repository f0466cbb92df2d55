/*
 * Callback pair reporting data loaded with a result object, or failure.
 */
package com.lormero.zyjxjy.utils;

public interface OnDataFinishedListener {
	public void onDataSuccessfully(Object jsonObj);
	public void onDataFailed();
}
