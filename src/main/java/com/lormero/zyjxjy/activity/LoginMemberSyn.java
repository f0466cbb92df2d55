/*
 * Checks a login on a background thread. The input is one string holding a user name and password
 * joined by LZY_SPLIT_STR. The lookup returns the member's user id and Hx password joined the same
 * way, or an empty string on failure. On the UI thread, an empty result shows a message through
 * the owning LoginActivity, and any other result is split back into a CTMember.
 */
package com.lormero.zyjxjy.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lormero.info.CTMember;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.utils.InfoGetterUtil;

public class LoginMemberSyn extends AsyncTask<String, String, String> {
	
	/**
	 * Held so that onPostExecute can report failures through LoginActivity.loginMsg.
	 */
	private LoginActivity curActivity;
	
	public LoginMemberSyn(LoginActivity thisActivity)
	{
		this.curActivity = thisActivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String curNameAndPwd = params[0];
		
		// The input must contain the separator; otherwise index is -1 and substring throws. With
		// "ab" + separator + "cd", index is 2 and the password starts at 2 plus the separator
		// length.
		int index = curNameAndPwd.indexOf(Constant.LZY_SPLIT_STR);
		int splitSize = Constant.LZY_SPLIT_STR.length();
		String userName = curNameAndPwd.substring(0, index);
		String password = curNameAndPwd.substring(index + splitSize);
		
		CTMember member = InfoGetterUtil.getMemberInfoByLogin(userName, password);
		
		// An empty string stands for failure: either no member was found or the member's user id
		// is blank.
		return ((member != null) && !TextUtils.isEmpty(member.getUserId()))? (member.getUserId() + Constant.LZY_SPLIT_STR + member.getHxPwd()) : "";
	}

	@Override
	protected void onPostExecute(String curUserIdAndHxPwd) {
		if(TextUtils.isEmpty(curUserIdAndHxPwd))
		{
			this.curActivity.loginMsg("用户名或者手机号不正确，请核查!");
			return;
		}
		else
		{
			// The string is split at the first separator only, so the Hx password part may itself
			// contain the separator.
			int index = curUserIdAndHxPwd.indexOf(Constant.LZY_SPLIT_STR);
			int splitSize = Constant.LZY_SPLIT_STR.length();
			String userId = curUserIdAndHxPwd.substring(0, index);
			String password = curUserIdAndHxPwd.substring(index + splitSize);
			
			CTMember member = new CTMember();
			member.setUserId(userId);
			member.setHxPwd(password);
			
		}
		
		
	}	
}
