package com.lormero.zyjxjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void type(LoginActivity a, String name, String personId, String userId) {
		((EditText) a.findViewById(R.id.username)).setText(name);
		((EditText) a.findViewById(R.id.password)).setText(personId);
		((EditText) a.findViewById(R.id.userid)).setText(userId);
	}

	@Test
	public void launcherOpensWithItsThreeFields() {
		LoginActivity a = open();
		assertNotNull(a.findViewById(R.id.username));
		assertNotNull(a.findViewById(R.id.password));
		assertNotNull(a.findViewById(R.id.userid));
	}

	@Test
	public void emptyAndWrongLengthFieldsAreRefused() {
		LoginActivity a = open();
		type(a, "张三", "", "10001");
		a.loginmember(null);
		assertEquals("姓名、身份证或者学员编号不能为空，请填写！", ShadowToast.getTextOfLatestToast());
		type(a, "张三", "3201021980010112", "10001");
		a.loginmember(null);
		assertEquals("身份证号码长度为15位或18位，请重新填写！", ShadowToast.getTextOfLatestToast());
	}
}
