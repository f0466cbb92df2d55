/*
 * Fetches JSON with a blocking HTTP GET and reads version details from it. getVersionInfoByUrl
 * passes the fixed version URL to getJsonInfoByUrl and copies versionCode and versionName into a
 * VersionInfo.
 */
package com.lorsavik.mobile.utils;

import com.lormero.zyjxjy.Constant;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InfoGetterUtil {

	/**
	 * Public and non-final, so other code can point the lookup at a different URL at runtime.
	 */
	public static String VersionInfoUrl = Constant.DOMAIN_URL + "getversion.do";
	
	public static VersionInfo getVersionInfoByUrl(){
		JSONObject jsonObject = getJsonInfoByUrl(VersionInfoUrl);
		VersionInfo vInfo = null;
		// If the fetch failed, jsonObject is null and the first read throws. The exception is
		// caught and the new VersionInfo is still returned, with only the fields set before the
		// failure.
		try {
			vInfo = new VersionInfo();
			vInfo.setVersionCode(jsonObject.getInt("versionCode"));
			vInfo.setVersionName(jsonObject.getString("versionName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vInfo;
	}
	
	public static JSONObject getJsonInfoByUrl(String httpUrl){
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(httpUrl);
		JSONObject object =null;
        // Any failure, such as a network error or a body that is not a JSON object, is printed and
        // null is returned. The connection manager is shut down on every path.
        try {
            HttpResponse response = httpClient.execute(httpGet);
            String responsestr = EntityUtils.toString(response.getEntity(),"UTF-8");
            object = new JSONObject(responsestr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
		return object;
	}
}
