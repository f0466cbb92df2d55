package com.lormero.zyjxjy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormero.stub.StubServer;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.FindnumActivity;
import com.lormero.zyjxjy.activity.LoginActivity;
import com.lormero.zyjxjy.activity.MainActivity;
import com.lormero.zyjxjy.activity.RegisterActivity;
import com.lormero.zyjxjy.activity.UserEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login, registration, finding the student number, editing the profile. */
public class AccountTest extends AppTest {

	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a showing dialog with that text and returns all its texts. */
	static String dialogWith(String part) {
		waitFor(() -> latestDialog() != null && latestDialog().isShowing() && texts(latestDialog().getWindow().getDecorView()).contains(part));
		return texts(latestDialog().getWindow().getDecorView());
	}

	static void select(Activity a, int id, String item) {
		Spinner s = a.findViewById(id);
		for (int i = 0; i < s.getCount(); i++) {
			if (item.equals(s.getItemAtPosition(i))) {
				s.setSelection(i);
			}
		}
	}

	@Test
	public void loginOpensMainSavesTheValuesOrRefusesWrongOnes() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.username, "张三");
		type(a, R.id.password, "320102198001011234");
		type(a, R.id.userid, "10001");
		click(a.getWindow().getDecorView(), "登录");
		waitFor(a::isFinishing);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity b = open(LoginActivity.class);
		assertEquals("张三", text(b, R.id.username));
		assertEquals("320102198001011234", text(b, R.id.password));
		assertEquals("10001", text(b, R.id.userid));
		type(b, R.id.userid, "10002");
		click(b.getWindow().getDecorView(), "登录");
		dialogWith("登录信息有误，请检查！");
		assertEquals(null, shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void registerGivesANewNumberOnceAndRefusesATakenId() throws Exception {
		RegisterActivity a = open(RegisterActivity.class);
		type(a, R.id.username, "王五");
		type(a, R.id.password, "32108119900101001X");
		type(a, R.id.company, "仪征市实验小学");
		type(a, R.id.mobile, "13700000003");
		select(a, R.id.regionstr, "仪征");
		select(a, R.id.departstr, "教育局");
		select(a, R.id.degreestr, "硕士");
		select(a, R.id.techstr, "中级职称");
		select(a, R.id.sexstr, "女");
		click(a.getWindow().getDecorView(), "注册");
		String msg = dialogWith("注册成功");
		String number = StubServer.find(server.data.getJSONArray("users"), "person_id", "32108119900101001X").getString("user_id");
		assertTrue(msg, msg.contains("您的学员编号为" + number + "，") && !number.equals("10001") && !number.equals("10002"));

		click(a.getWindow().getDecorView(), "注册");
		dialogWith("身份证已经被注册或者注册信息有误，请检查！");
	}

	@Test
	public void findNumberShowsItOrSaysNotFound() {
		FindnumActivity a = open(FindnumActivity.class);
		type(a, R.id.username, "张三");
		type(a, R.id.password, "320102198001011234");
		click(a.getWindow().getDecorView(), "查询学号");
		dialogWith("您的学员编号为10001，请牢记您的学员编号！");
		type(a, R.id.username, "张三");
		type(a, R.id.password, "320102198001019999");
		click(a.getWindow().getDecorView(), "查询学号");
		dialogWith("未找到您要的信息");
	}

	@Test
	public void editProfileFillsTheFormSavesAChangeAndReportsAnError() {
		DemoApplication.getInstance().setUserName("李四");
		DemoApplication.getInstance().setPersonId("321023198505050021");
		DemoApplication.getInstance().setUserId("10002");
		UserEditActivity a = open(UserEditActivity.class);
		waitFor(() -> text(a, R.id.company).length() > 0);
		assertEquals("10002|李四|321023198505050021|高邮市人民医院|13900000002|0514-84000002", text(a, R.id.userid) + "|" + text(a, R.id.username)
				+ "|" + text(a, R.id.password) + "|" + text(a, R.id.company) + "|" + text(a, R.id.mobile) + "|" + text(a, R.id.tel));
		assertEquals("高邮|卫计委|大专|初级职称|女", spinners(a));

		type(a, R.id.mobile, "13911112222");
		type(a, R.id.company, "高邮市人民医院&急诊科");
		select(a, R.id.techstr, "中级职称");
		click(a.getWindow().getDecorView(), "保存");
		dialogWith("修改信息成功");
		UserEditActivity b = open(UserEditActivity.class);
		waitFor(() -> text(b, R.id.company).length() > 0);
		assertEquals("13911112222 高邮市人民医院&急诊科 高邮|卫计委|大专|中级职称|女 李四",
				text(b, R.id.mobile) + " " + text(b, R.id.company) + " " + spinners(b) + " " + text(b, R.id.username));

		type(b, R.id.mobile, "1391111222a");
		click(b.getWindow().getDecorView(), "保存");
		dialogWith("修改信息失败");

		DemoApplication.getInstance().setUserId("99999"); // no profile for this student: a failure dialog, the form stays empty
		UserEditActivity c = open(UserEditActivity.class);
		assertTrue(waitForDialogText().length() > 0);
		assertEquals("", text(c, R.id.company));
	}

	private static String spinners(Activity a) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.regionstr, R.id.departstr, R.id.degreestr, R.id.techstr, R.id.sexstr }) {
			sb.append(sb.length() > 0 ? "|" : "").append(((Spinner) a.findViewById(id)).getSelectedItem());
		}
		return sb.toString();
	}
}
