/*
 * Base activity whose back handler, bound from layout XML, closes the screen.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

	/**
	 * 返回按钮 (android:onClick="back")
	 */
	public void back(View view) {
		finish();
	}
}
