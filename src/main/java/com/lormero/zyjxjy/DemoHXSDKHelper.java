/*
 * Plugs the SharedPreferences-backed DefaultHXSDKModel into HXSDKHelper by overriding its model
 * factory, passing the helper's appContext.
 */
package com.lormero.zyjxjy;

import com.lormero.applib.controller.HXSDKHelper;
import com.lormero.applib.model.DefaultHXSDKModel;
import com.lormero.applib.model.HXSDKModel;

/**
 * 本应用的 HXSDKHelper
 */
public class DemoHXSDKHelper extends HXSDKHelper {

	@Override
	protected HXSDKModel createModel() {
		return new DefaultHXSDKModel(appContext);
	}
}
