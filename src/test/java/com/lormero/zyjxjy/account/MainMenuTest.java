package com.lormero.zyjxjy.account;

import static com.lormero.zyjxjy.account.AccountTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.*;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main menu, settings and the notice and version tasks MainActivity starts. */
public class MainMenuTest extends AppTest {

	@After
	public void resetServer() throws Exception {
		server.data.put("notice", new JSONObject().put("status", 0).put("message", ""));
		server.data.put("version", new JSONObject().put("versionCode", 1).put("versionName", "1.0"));
	}

	private MainActivity openMain() {
		signIn();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void everyMenuRowOpensItsScreenAndANoticeAndANewVersionAreShown() throws Exception {
		server.data.getJSONObject("notice").put("status", 1).put("message", "本周六系统维护");
		server.data.getJSONObject("version").put("versionCode", 2);
		MainActivity a = openMain();
		waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
		String shown = "";
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			shown += texts(d.getWindow().getDecorView());
		}
		assertTrue(shown, shown.contains("本周六系统维护") && shown.contains("发现新版本，是否更新？"));

		Class<?>[] screens = { CourseListActivity.class, CourseChoListActivity.class, CourseChoListActivity.class, CourseListActivity.class,
				ExamNeedTestActivity.class, ExamReTestActivity.class, ExamScoreListActivity.class, CertUndoListActivity.class, CertDoListActivity.class,
				NewsCenterListActivity.class };
		String[] status = { "1", "2", "1", "3", null, null, null, null, null, null };
		ListView list = a.findViewById(R.id.list);
		assertEquals(screens.length, list.getCount());
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(status[i], next.getStringExtra(Constant.COURSE_LIST_STATUS));
		}
	}

	@Test
	public void settingsShowNameAndVersionCheckUpdateEditAndLogout() throws Exception {
		MainActivity a = openMain();
		android.view.View settings = a.findViewById(R.id.settings_container);
		assertEquals("版本号:1.0 真实姓名:张三", ((android.widget.TextView) a.findViewById(R.id.versionInfo)).getText() + " "
				+ ((android.widget.TextView) a.findViewById(R.id.realName)).getText());
		click(settings, "检查更新");
		dialogWith("当前版本(1)已是最新版本");
		server.data.getJSONObject("version").put("versionCode", 2);
		click(settings, "检查更新");
		dialogWith("发现新版本，是否更新？");

		click(settings, "修改个人信息");
		assertEquals(UserEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		DemoApplication.hxSDKHelper.setPassword("hx20001");
		click(settings, "退出登录");
		assertNull(DemoApplication.getInstance().getPassword()); // the chat session is logged out
		assertTrue(a.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noticeOfStatusTwoShowsItsMessageAndAnEqualVersionShowsNothing() throws Exception {
		signIn();
		server.data.getJSONObject("notice").put("status", 2).put("message", "本版本已停用，请安装新版本");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
		boolean[] called = { false };
		AsyncTaskAutoGetNoticeInfo notice = new AsyncTaskAutoGetNoticeInfo(a);
		notice.setOnDataFinishedListener(new OnDataFinishedListener() {
			public void onDataSuccessfully(Object o) {
				called[0] = true;
			}

			public void onDataFailed() {
				called[0] = true;
			}
		});
		notice.execute();
		dialogWith("本版本已停用，请安装新版本");
		assertTrue("listener not called", !called[0]);

		ShadowDialog.reset();
		AsyncTaskAutoGetVersionInfo version = new AsyncTaskAutoGetVersionInfo(a);
		version.execute();
		waitFor(() -> version.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
