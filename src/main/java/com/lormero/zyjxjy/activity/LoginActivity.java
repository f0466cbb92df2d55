/*
 * Runs the login screen. The user enters a name, an ID-card number and a student number, and the
 * values are checked locally. A background request then goes to the login servlet. An errcode of 0
 * saves the three values in the DemoApplication singleton and opens MainActivity; any other result
 * shows an error dialog. onResume fills the fields back in from the singleton. Editing the name
 * clears the other two fields.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

/**
 * 登陆页面
 * 
 */
public class LoginActivity extends BaseActivity{

	public static final int REQUEST_CODE_SETNICK = 1;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private EditText useridEditText;	
	private boolean progressShow;
	private boolean autoLogin = false;
	private String jmBeginTime; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);

		usernameEditText = findViewById(R.id.username);
		passwordEditText = findViewById(R.id.password);
		useridEditText = findViewById(R.id.userid);
		
		// Every change to the name field clears the ID-card and student-number fields, including
		// programmatic setText. This is why onResume must set the name before the other two
		// fields, or they would be wiped.
		usernameEditText.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwordEditText.setText(null);
				useridEditText.setText(null);
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}			
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}

	/**
	 * 登录
	 * 
	 * @param view
	 */
	public void loginmember(View view) 
	{
		if (!CommonUtils.isNetWorkConnected(this)) 
		{
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

		String userName = usernameEditText.getText().toString();
		String personId = passwordEditText.getText().toString();
		String userId = useridEditText.getText().toString();
		// All three fields are required. An empty one stops the login before any length or network
		// work.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(personId) || TextUtils.isEmpty(userId) ) 
		{
			Toast.makeText(this, "姓名、身份证或者学员编号不能为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}else if(personId.length()<15 || personId.length()==16 ||  personId.length()==17 || personId.length()>18)
		{
			// Reached whenever the ID-card length is not 15 or 18. For example, 17 characters
			// fails here while 15 or 18 pass, and focus returns to the ID-card field.
			Toast.makeText(this, "身份证号码长度为15位或18位，请重新填写！", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return;
		}
		
		Toast.makeText(this, "正在登陆...", Toast.LENGTH_SHORT).show();
		
		try 
		{
			LoginViewAsyncTask task = new LoginViewAsyncTask();
			// The listener is called from onPostExecute, so both callbacks run on the UI thread
			// and may touch views.
			task.setOnDataFinishedListener(new OnDataFinishedListener() {
	
				@Override
				public void onDataSuccessfully(Object object) 
				{
					Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
					// userName, personId and userId are the values read when the button was
					// pressed. Storing them lets onResume refill the form later.
					DemoApplication.getInstance().setUserName(userName);
					DemoApplication.getInstance().setPersonId(personId);	
					DemoApplication.getInstance().setUserId(userId);
					
					// 进入主页面
					Intent intent = new Intent(LoginActivity.this,MainActivity.class);
					startActivity(intent);
					finish();
				}
	
				@Override
				public void onDataFailed() 
				{
					new UserDefinedDialog(LoginActivity.this, "登录信息有误，请检查！",null,null).show();
				}
			});
			// Argument order is part of the contract: doInBackground reads index 0 as the student
			// number, 1 as the ID-card number and 2 as the name.
			task.execute(userId, personId, userName);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 登陆结果消息提示
	 * @param msg
	 */
	public void loginMsg(String msg)
	{
		// Shows an arbitrary result message in a dialog; LoginMemberSyn reports its lookup failure
		// through this method.
		new UserDefinedDialog(LoginActivity.this, msg,null,null).show();
	}

	/**
	 * 登陆问题求助
	 * @param view
	 */
	public void loginQue(View view) 
	{
		new UserDefinedDialog(LoginActivity.this, "若有登录问题，请致电0000-00000000",null,null).show();
	}
		
	/**
	 * 注册 :进入注册页面
	 * 
	 * @param view
	 */
	public void register(View view) 
	{
		startActivityForResult(new Intent(this, RegisterActivity.class), 0);
	}
	/**
	 * 查询学号
	 * @param view
	 */
	public void findseq(View view)
	{
		startActivityForResult(new Intent(this, FindnumActivity.class), 0);
	}

	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// autoLogin starts false and is not assigned elsewhere in this class, so the refill below
		// runs on each resume.
		if (autoLogin) 
		{
			return;
		}
		if(DemoApplication.getInstance().getUserName() != null)
		{
			usernameEditText.setText(DemoApplication.getInstance().getUserName());
			passwordEditText.setText(DemoApplication.getInstance().getPersonId());	
			useridEditText.setText(DemoApplication.getInstance().getCurUserId());
		}
	}
	
	/**
	 * 登陆验证异步任务
	 *
	 */
	class LoginViewAsyncTask extends AsyncTask<String, Void, String>
	{
		OnDataFinishedListener onDataFinishedListener;

		public LoginViewAsyncTask() {		}

		public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) 
		{
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params) {
			
			String userId = params[0];
			String personId = params[1];
			String realName = params[2];	
			// Only the real name is URI-encoded. The appended Math.random() value makes every
			// request URL distinct, so a cached response is not reused.
			String sUrlLogin = Constant.DOMAIN_URL + "loginservlet.do?login_name="+userId+"&person_id="+personId+"&user_name="+Uri.encode(realName)+"&"+Math.random();
		    
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(sUrlLogin);
			
		    // Result starts as "1" (failure) and becomes "0" only when the response has errcode 0.
		    // A null response or a missing key throws, is caught, and keeps "1".
		    String result = "1";
		    
			try
			{
				if(jsonObj.getInt("errcode")==0)
				{
					result = "0";
				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
				result = "1";
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			// "0" means success. onDataFinishedListener must be set before execute(), otherwise
			// this line throws NullPointerException.
			if(result.equalsIgnoreCase("0"))
			{
				onDataFinishedListener.onDataSuccessfully(result);
			}else
			{
				onDataFinishedListener.onDataFailed();
			}
		}
	}

}
