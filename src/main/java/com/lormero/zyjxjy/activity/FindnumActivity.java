/*
 * Lets a user recover their student number from their name and ID card number. findseq checks the
 * network and the inputs, shows a progress dialog, and runs LoginViewAsyncTask with the name and
 * ID number. The task queries findseq.do and returns the userId when errcode is 0. Otherwise it
 * returns the sentinel "1", which onPostExecute turns into onDataFailed. On success, the number is
 * shown in a dialog whose confirm button closes the screen.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;

/**
 * 找回学员编号页面
 * 
 */
public class FindnumActivity extends BaseActivity {
	public static final int REQUEST_CODE_SETNICK = 1;
	private EditText usernameEditText;
	private EditText passwordEditText;

	private boolean progressShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		usernameEditText = findViewById(R.id.username);
		passwordEditText = findViewById(R.id.password);
		
		// Any edit to the name clears the ID field, so the ID must be re-entered after the name
		// changes.
		usernameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据姓名和身份证号找回学员编号
	 * 
	 * @param view
	 */
	public void findseq(View view) {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}

		String username = usernameEditText.getText().toString();
		String personId = passwordEditText.getText().toString();

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(personId)) {
			Toast.makeText(this, "姓名或者身份证不能为空，请填写！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only lengths of 15 or 18 pass. For example, 14, 16, 17 and 19 characters are all
		// rejected and focus returns to the ID field.
		if (personId.length() < 15 || (personId.length() == 16) || (personId.length() == 17) || personId.length() > 18) {
			Toast.makeText(this, "身份证号码长度为15位或18位，请重新填写！", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
			return;
		}
		// Touching outside cannot dismiss the dialog, but cancelling it, for example with the back
		// key, only clears the flag. The task keeps running and its callbacks still fire.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在找回编号...");
		pd.show();

		try {
			LoginViewAsyncTask task = new LoginViewAsyncTask();
			task.setOnDataFinishedListener(new OnDataFinishedListener() {
				@Override
				public void onDataSuccessfully(Object data) {
					// Skipped while the activity is finishing.
					if (!isFinishing())
						pd.dismiss();
					// data is the userId string returned by the task.
					new UserDefinedDialog(FindnumActivity.this, "您的学员编号为" + data + "，请牢记您的学员编号！",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									FindnumActivity.this.finish();
								}
							}, null).show();
				}

				@Override
				public void onDataFailed() {
					if (!isFinishing())
						pd.dismiss();
					new UserDefinedDialog(FindnumActivity.this, "未找到您要的信息，可能输入有误或者未注册，请检查！", null, null)
							.show();
				}
			});
			// The name is passed first and the ID second, matching params[0] and params[1] in
			// doInBackground.
			task.execute(username, personId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	class LoginViewAsyncTask extends AsyncTask<String, Void, String> {

		OnDataFinishedListener onDataFinishedListener;

		public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
			this.onDataFinishedListener = onDataFinishedListener;
		}

		@Override
		protected String doInBackground(String... params) {
			String real_name = params[0];
			String person_id = params[1];

			// Math.random() adds a trailing query part, so each request URL differs.
			String sUrlLogin = Constant.DOMAIN_URL + "findseq.do?real_name="
					+ Uri.encode(real_name) + "&person_id=" + person_id + "&" + Math.random();
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrlWithoutHandler(sUrlLogin);
			System.out.println(jsonObj);

			// "1" marks failure. It is kept when errcode is non-zero, and restored when the
			// response is null or lacks a field, because the resulting exception is caught.
			String result = "1";
			try {
				int errcode = jsonObj.getInt("errcode");
				if (errcode == 0) {
					result = jsonObj.getString("userId");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "1";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String obj) {
			// Any result equal to "1" is reported as a failure.
			if (obj.equalsIgnoreCase("1")) {
				onDataFinishedListener.onDataFailed();
			} else {
				onDataFinishedListener.onDataSuccessfully(obj);
			}

		}
	}
}
