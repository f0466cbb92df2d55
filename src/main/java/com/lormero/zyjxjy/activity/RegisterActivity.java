/*
 * Collects a registration form (name, ID number, employer, phones and five spinner choices),
 * checks it on the UI thread, then sends it to the server's reg.do endpoint on a background task.
 * onCreate fills each spinner with a prompt label at index 0, followed by the real choices.
 * register reads the form, rejects prompts and bad lengths, shows a progress dialog and starts
 * RegViewAsyncTask. The task turns the chosen labels into numeric codes, builds a GET URL and
 * returns either the userId from the JSON reply or "1" for failure. onPostExecute hands that
 * result to the listener set by register, which closes the progress dialog and shows a result
 * dialog.
 */
package com.lormero.zyjxjy.activity;

import com.lormero.zyjxjy.Constant;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity{
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText companyEditText;
	private EditText mobileEditText;
	private EditText telEditText;
	private boolean progressShow;
	/**
	 * These spinners hold the selected region, department, degree, title and sex. Each list's
	 * first entry is a prompt that register treats as nothing chosen.
	 */
	private Spinner spinRegion = null;
	private Spinner spinDepart = null;
	private Spinner spinDegree = null;
	private Spinner spinTech = null;
	private Spinner spinSex = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		userNameEditText = findViewById(R.id.username);
		passwordEditText = findViewById(R.id.password);
		companyEditText = findViewById(R.id.company);
		mobileEditText = findViewById(R.id.mobile);
		telEditText = findViewById(R.id.tel);
		spinRegion = super.findViewById(R.id.regionstr);
		// The prompt at index 0 must match the literal that register compares against, and each
		// real label must match the mapping in doInBackground, or the choice is not recognised.
		// For example, choosing "高邮" later becomes region code 11.
		List<String> Reginlist = new ArrayList<String>();
		Reginlist.add("请选择所在区县");
		Reginlist.add("宝应");
		Reginlist.add("高邮");
		Reginlist.add("江都");
		Reginlist.add("邗江");
		Reginlist.add("仪征");
		Reginlist.add("广陵");
		Reginlist.add("扬州市区");
		ArrayAdapter<String> QadapterRegion = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Reginlist);
		QadapterRegion
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinRegion.setAdapter(QadapterRegion);
		spinDepart = super.findViewById(R.id.departstr);
		List<String> Departlist = new ArrayList<String>();
		// This prompt ends in a space, and register compares against the same spaced text, so keep
		// both in step when editing.
		Departlist.add("请选择主管部门 ");
		Departlist.add("教育局");
		Departlist.add("体育局");
		Departlist.add("公安局");
		Departlist.add("司法局");
		Departlist.add("财政局");
		Departlist.add("审计局");
		Departlist.add("统计局");
		Departlist.add("交通运输局");
		Departlist.add("人力资源和社会保障局");
		Departlist.add("卫计委");
		Departlist.add("文化广电新闻出版(版权)局");
		Departlist.add("规划局");
		Departlist.add("国土局");
		Departlist.add("房管局");
		Departlist.add("环保局");
		Departlist.add("农委");
		Departlist.add("水利局");
		Departlist.add("食品药品监督管理局");
		Departlist.add("园林局");
		Departlist.add("市委宣传部");
		Departlist.add("经济和信息委员会");
		Departlist.add("其他");
		ArrayAdapter<String> QadapterDepart = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Departlist);
		QadapterDepart
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDepart.setAdapter(QadapterDepart);
		spinDegree = super.findViewById(R.id.degreestr);
		// Degree labels are sent to the server as URL-encoded text rather than as codes, so any
		// label added here reaches the server as written.
		List<String> Degreelist = new ArrayList<String>();
		Degreelist.add("请选择学历");
		Degreelist.add("初中");
		Degreelist.add("高中");
		Degreelist.add("中专");
		Degreelist.add("大专");
		Degreelist.add("本科");
		Degreelist.add("硕士");
		Degreelist.add("博士");
		Degreelist.add("博士后");
		ArrayAdapter<String> QadapterDegree = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Degreelist);
		QadapterDegree
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDegree.setAdapter(QadapterDegree);
		spinTech = super.findViewById(R.id.techstr);
		// The title labels after the prompt map to job codes 1 to 5 in doInBackground, in this
		// order.
		List<String> Techlist = new ArrayList<String>();
		Techlist.add("请选择职称");
		Techlist.add("正高级职称");
		Techlist.add("副高级职称");
		Techlist.add("中级职称");
		Techlist.add("初级职称");
		Techlist.add("无");
		ArrayAdapter<String> QadapterTech = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Techlist);
		QadapterTech
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinTech.setAdapter(QadapterTech);
		spinSex = super.findViewById(R.id.sexstr);
		// In doInBackground "男" maps to sex 1 and any other choice maps to 0.
		List<String> Sexlist = new ArrayList<String>();
		Sexlist.add("请选择性别");
		Sexlist.add("男");
		Sexlist.add("女");
		ArrayAdapter<String> QadapterSex = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Sexlist);
		QadapterSex
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinSex.setAdapter(QadapterSex);
	}

	/**
	 * Click handler for the register button. It checks the network first, then validates the
	 * fields in order and stops at the first failure with a toast and focus on that field, so only
	 * one error shows per tap.
	 */
	public void register(View view) {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// passwordEditText holds the ID number here, as the messages below show.
		final String username = userNameEditText.getText().toString().trim();
		final String personId = passwordEditText.getText().toString().trim();
		String company = companyEditText.getText().toString().trim();
		String mobile = mobileEditText.getText().toString().trim();
		String tel = telEditText.getText().toString().trim();
		// Each spinner has its adapter from onCreate, so there is always a selection, defaulting
		// to the prompt at index 0.
		String regionName = spinRegion.getSelectedItem().toString();
		String depart = spinDepart.getSelectedItem().toString();
		String degree = spinDegree.getSelectedItem().toString();
		String tech = spinTech.getSelectedItem().toString();
		String sex = spinSex.getSelectedItem().toString();

		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			userNameEditText.requestFocus();
		} else if (TextUtils.isEmpty(personId)) {
			Toast.makeText(this, "身份证不能为空！", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();

		} else {
			// 验证身份证个数
			if (personId.length() < 15) {
				Toast.makeText(this, "身份证号码长度为15位或18位，请重新填写!",
						Toast.LENGTH_SHORT).show();
				passwordEditText.requestFocus();
			} else {
				if (personId.length() == 16 || personId.length() == 17) {
					Toast.makeText(this, "身份证号码长度为15位或18位，请重新填写!",
							Toast.LENGTH_SHORT).show();
					passwordEditText.requestFocus();
				} else {
					if (personId.length() > 18) {
						Toast.makeText(this, "身份证号码长度为15位或18位，请重新填写!",
								Toast.LENGTH_SHORT).show();
						passwordEditText.requestFocus();
					} else {
						if (TextUtils.isEmpty(company)) {
							Toast.makeText(this, "工作单位不能为空！",
									Toast.LENGTH_SHORT).show();
							companyEditText.requestFocus();
						} else if (TextUtils.isEmpty(mobile)) {
							Toast.makeText(this, "手机号码不能为空！",
									Toast.LENGTH_SHORT).show();
							mobileEditText.requestFocus();
						} else if (mobile.length() != 11) {
							Toast.makeText(this, "手机号码长度为11位，请重新填写！",
									Toast.LENGTH_SHORT).show();
							mobileEditText.requestFocus();
						} else if (regionName == "请选择所在区县") {
							Toast.makeText(this, "请选择所在区县！", Toast.LENGTH_SHORT)
									.show();
							spinRegion.requestFocus();
						} else if (depart == "请选择主管部门 ") {
							Toast.makeText(this, "请选择主管部门！", Toast.LENGTH_SHORT)
									.show();
							spinDepart.requestFocus();
						} else if (degree == "请选择学历") {
							Toast.makeText(this, "请选择学历！", Toast.LENGTH_SHORT)
									.show();
							spinDegree.requestFocus();
						} else if (tech == "请选择职称") {
							Toast.makeText(this, "请选择职称！", Toast.LENGTH_SHORT)
									.show();
							spinTech.requestFocus();
						} else if (sex == "请选择性别") {
							Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT)
									.show();
							spinSex.requestFocus();
						} else {

							// show register progress
							final ProgressDialog pd = new ProgressDialog(this);
							pd.setCanceledOnTouchOutside(false);
							pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									progressShow = false;
								}
							});
							pd.setMessage("正在注册...");
							pd.show();

							RegViewAsyncTask regViewAsyncTask;
							try {
								regViewAsyncTask = new RegViewAsyncTask();
								regViewAsyncTask
										.setOnDataFinishedListener(new OnDataFinishedListener() {
											@Override
											public void onDataSuccessfully(
													Object data) {
												// The reply can arrive after the user has left the
												// screen; the isFinishing check skips dismissing the
												// dialog in that case.
												if (!isFinishing())
													pd.dismiss();
												// data is the userId string from the server. Tapping
												// this dialog's button closes the activity.
												new UserDefinedDialog(
														RegisterActivity.this,
														"注册成功！您的学员编号为"
																+ data
																+ "，请牢记您的学员编号并等待管理员审核，审核通过后才能进行登录!",
														new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																finish();
															}
														}, null).show();
											}

											@Override
											public void onDataFailed() {
												if (!isFinishing())
													pd.dismiss();
												new UserDefinedDialog(
														RegisterActivity.this,
														"身份证已经被注册或者注册信息有误，请检查！",
														null, null).show();
											}
										});
								// The argument order here is the order in which doInBackground
								// reads params[0] to params[9], so change both together.
								regViewAsyncTask.execute(username, personId,
										company, mobile, tel, regionName,
										depart, degree, tech, sex);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
	
	/**
	 * Runs the registration request off the UI thread. setOnDataFinishedListener must be called
	 * before execute, because onPostExecute calls the listener without a null check.
	 */
	class RegViewAsyncTask extends AsyncTask<String, Void, String> {
    	OnDataFinishedListener onDataFinishedListener;
    	public RegViewAsyncTask() {
    	}
    	public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener){
    		this.onDataFinishedListener = onDataFinishedListener;
    	}

    	/**
    	 * URL-encodes a value as UTF-8. Every Java platform must support UTF-8, so the checked
    	 * exception is rethrown as an unchecked one.
    	 */
    	private String encodeParam(String value) {
    		try {
    			return URLEncoder.encode(value, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			throw new IllegalStateException(e);
    		}
    	}
		
		@Override
		protected String doInBackground(String... params) {		
			// "1" is the failure marker that onPostExecute checks. It stays unless the server
			// reply carries errcode 0.
			String result = "1";
			String username = params[0];
			String personId = params[1];
			String company = params[2];
			String mobile = params[3];
			String tel = params[4];
			String regionName = params[5];
			String departName = params[6];
			String degree = params[7];
			String techName = params[8];
			String sexName = params[9];

			// A code stays null when its label has no match. register rejects the prompt labels
			// before this task starts.
			String region = null;
			String department = null;
			String job = null;
			String sex;
			if (sexName == "男") {
				sex = "1";
			} else {
				sex = "0";
			}
			// Region codes are not in list order; for example "仪征" gives "15" and "扬州市区" gives
			// "8".
			if (regionName == "宝应") {
				region = "9";
			} else if (regionName == "高邮") {
				region = "11";
			} else if (regionName == "江都") {
				region = "12";
			} else if (regionName == "邗江") {
				region = "13";
			} else if (regionName == "仪征") {
				region = "15";
			} else if (regionName == "广陵") {
				region = "16";
			} else if (regionName == "扬州市区") {
				region = "8";
			}

			// Department codes follow list order, except that code 2 belongs to a label that is
			// not in the spinner. So "体育局" is 3 and "其他" is 23.
			if (departName == "教育局") {
				department = "1";
			} else if (departName == "城乡建设局") {
				department = "2";
			} else if (departName == "体育局") {
				department = "3";
			} else if (departName == "公安局") {
				department = "4";
			} else if (departName == "司法局") {
				department = "5";
			} else if (departName == "财政局") {
				department = "6";
			} else if (departName == "审计局") {
				department = "7";
			} else if (departName == "统计局") {
				department = "8";
			} else if (departName == "交通运输局") {
				department = "9";
			} else if (departName == "人力资源和社会保障局") {
				department = "10";
			} else if (departName == "卫计委") {
				department = "11";
			} else if (departName == "文化广电新闻出版(版权)局") {
				department = "12";
			} else if (departName == "规划局") {
				department = "13";
			} else if (departName == "国土局") {
				department = "14";
			} else if (departName == "房管局") {
				department = "15";
			} else if (departName == "环保局") {
				department = "16";
			} else if (departName == "农委") {
				department = "17";
			} else if (departName == "水利局") {
				department = "18";
			} else if (departName == "食品药品监督管理局") {
				department = "19";
			} else if (departName == "园林局") {
				department = "20";
			} else if (departName == "市委宣传部") {
				department = "21";
			} else if (departName == "经济和信息委员会") {
				department = "22";
			} else if (departName == "其他") {
				department = "23";
			}

			if (techName == "正高级职称") {
				job = "1";
			} else if (techName == "副高级职称") {
				job = "2";
			} else if (techName == "中级职称") {
				job = "3";
			} else if (techName == "初级职称") {
				job = "4";
			} else if (techName == "无") {
				job = "5";
			}

			// Text fields are URL-encoded, while region, department, job and sex are numeric codes
			// added as they are. The random number at the end makes each request URL distinct.
			String sUrlLogin = Constant.DOMAIN_URL + "reg.do?user_id="
					+ DemoApplication.getInstance().getCurUserId() + "&real_name="
					+ encodeParam(username) + "&person_id=" + encodeParam(personId) + "&company="
					+ encodeParam(company) + "&mobile=" + encodeParam(mobile) + "&tel=" + encodeParam(tel)
					+ "" + "&region=" + region + "&department="
					+ department + "&academic=" + encodeParam(degree) + "&job=" + job
					+ "&sex=" + sex + "&" + Math.random();
			// A reply with errcode 0 yields its userId. Any other errcode, a missing key or a null
			// jsonObj ends in result "1" through the else branch or the catch.
			JSONObject jsonObj = CourseInfoGetUtil.getJsonInfoByUrl(sUrlLogin);
			try {
				if (jsonObj.getInt("errcode") == 0) {

					result = jsonObj.getString("userId");

				} else {
					result = "1";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "1";
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result){
			System.out.println(result);
			// Only the marker "1" counts as failure; any other value is passed on as the new
			// user's number.
			if (result.equalsIgnoreCase("1")) {
				onDataFinishedListener.onDataFailed();
			}else{
				onDataFinishedListener.onDataSuccessfully(result);
			}	
			
		}
		
		
    }
}
