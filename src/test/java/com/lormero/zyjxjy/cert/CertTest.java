package com.lormero.zyjxjy.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lormero.inter.util.CertInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.mobile.mv.InterDataUtil;
import com.lormero.mobile.mv.ProcessInfo;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.CertApplyActivity;
import com.lormero.zyjxjy.activity.CertApplyPropActivity;
import com.lormero.zyjxjy.activity.CertDoListActivity;
import com.lormero.zyjxjy.activity.CertUndoListActivity;
import com.lormero.zyjxjy.activity.ExamInfoActivity;
import com.lormero.zyjxjy.activity.ExamScoreListActivity;
import com.lormero.zyjxjy.activity.LoginActivity;
import com.lormero.zyjxjy.entity.CertInfo;
import com.lormero.zyjxjy.entity.JsObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLEncoder;

public class CertTest extends AppTest {

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webvieworder);
	}

	/** The page has loaded (the activity listens from onPageFinished on): its jSInterface2 bridge. */
	private static JsInterface pageLoaded(Activity a) {
		pageFinished(web(a));
		return (JsInterface) shadowOf(web(a)).getJavascriptInterface("jSInterface2");
	}

	/** What the page reads from the parameterInfo bridge. */
	private static String param(Activity a, String getter) throws Exception {
		Object o = shadowOf(web(a)).getJavascriptInterface("parameterInfo");
		Method m = o.getClass().getMethod(getter);
		m.setAccessible(true);
		return (String) m.invoke(o);
	}

	private static void assertPage(Activity a, String page) {
		assertTrue(shadowOf(web(a)).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/cert/" + page + "?"));
	}

	private static CertUndoListActivity undoList() {
		CertUndoListActivity a = Robolectric.buildActivity(CertUndoListActivity.class).setup().get();
		waitFor(() -> a.getJsonStr() != null);
		return a;
	}

	/** 张三 passes course 3's exam (one failed attempt in the data file); returns the pass order the stand-in adds. */
	private static String passCourse3() throws Exception {
		assertTrue(ask("examsubmit.do?user_id=10001&course_id=3&record_id=1&answers=BAC").getBoolean("pass"));
		return server.data.getJSONObject("certs").getJSONObject("passorders").getJSONObject("10001").getString("3");
	}

	/** A certificate order as apply_certprop.html sends it. */
	private static JSONObject apply(String userId, String realName, String personId, String courseIds, String passOrderIds) throws Exception {
		return ask("certapply.do?user_id=" + userId + "&real_name=" + URLEncoder.encode(realName, "UTF-8")
				+ "&person_id=" + personId + "&course_ids=" + courseIds + "&passorder_ids=" + passOrderIds + "&goal_name=" + URLEncoder.encode("张三", "UTF-8")
				+ "&goal_address=" + URLEncoder.encode("扬州市文昌西路2号", "UTF-8") + "&tel=13800000001&tel1=");
	}

	@Test
	public void aPassedExamPutsItsCourseInTheUndoList() throws Exception {
		signIn();
		assertFalse(undoList().getJsonStr().contains("\"courseId\":3"));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("course_id", 3).putExtra("record_id", 1);
		ExamInfoActivity e = Robolectric.buildActivity(ExamInfoActivity.class, in).setup().get();
		waitFor(() -> e.getJsonStr() != null);
		JsObject p = (JsObject) shadowOf((WebView) e.findViewById(R.id.webview)).getJavascriptInterface("parameterInfo");
		// exam_info.html's 交卷 with the right answers, then its showDiolog
		JSONObject r = ask("examsubmit.do?user_id=" + p.getCurUserId() + "&real_name="
				+ URLEncoder.encode(p.getCurUserName(), "UTF-8") + "&person_id=" + p.getCurPersonId() + "&course_id=" + p.getCurCourseId()
				+ "&record_id=" + p.getCurRecordId() + "&answers=BAC");
		e.showDiolog(r.getString("msg"), "examScoreListActivity");
		assertTrue(waitForDialogText().contains("恭喜，考试通过"));
		click(latestDialog().getWindow().getDecorView(), "确定");
		nextStarted(e, ExamScoreListActivity.class);
		String undo = undoList().getJsonStr();
		assertTrue(undo, undo.matches(".*\\{\"courseId\":3,\"courseName\":\"心理健康与压力管理\",\"passorderId\":\"HG\\d{4}03\\d{4}\"\\}.*"));
	}

	@Test
	public void undoListOpensTheChoiceWithTickedCourses() throws Exception {
		signIn();
		String passorder = passCourse3();
		CertUndoListActivity a = undoList();
		assertPage(a, "cert_undo_list.html");
		assertTrue(a.getJsonStr().contains("{\"courseId\":3,\"courseName\":\"心理健康与压力管理\",\"passorderId\":\"" + passorder + "\"}"));
		JsInterface js = pageLoaded(a);
		js.javaFunction("3", "请选择要申请证书的课程");
		assertEquals("请选择要申请证书的课程", ShadowToast.getTextOfLatestToast());
		js.javaFunction("2", "3");
		assertEquals("3", nextStarted(a, CertApplyActivity.class).getStringExtra("courseIds"));
		assertTrue(a.isFinishing());
		assertEquals(0, apply("10001", "张三", "320102198001011234", "3", passorder).getInt("errcode"));
		assertFalse(undoList().getJsonStr().contains("\"courseId\":3")); // passed, but applied for already
	}

	@Test
	public void choiceGoesOnWithCoursesAndPassorderIds() throws Exception {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CertApplyActivity.class).putExtra("courseIds", "3,8");
		CertApplyActivity a = Robolectric.buildActivity(CertApplyActivity.class, in).setup().get();
		assertPage(a, "applycert_sel.html");
		assertEquals("3,8", param(a, "getCourseIds"));
		pageLoaded(a).javaFunction("2", "3,8;HG2024030017,HG2024080005");
		Intent next = nextStarted(a, CertApplyPropActivity.class);
		assertEquals("3,8", next.getStringExtra("courseIds"));
		assertEquals("HG2024030017,HG2024080005", next.getStringExtra("passOrderIds"));
		pageLoaded(a).javaFunction("2", "3;"); // no pass order ids
		next = nextStarted(a, CertApplyPropActivity.class);
		assertEquals("3/", next.getStringExtra("courseIds") + "/" + next.getStringExtra("passOrderIds"));
	}

	@Test
	public void orderPlacedThenOkOpensTheAppliedListWithIt() throws Exception {
		signIn();
		String passorder = passCourse3();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CertApplyPropActivity.class)
				.putExtra("courseIds", "3").putExtra("passOrderIds", passorder);
		CertApplyPropActivity a = Robolectric.buildActivity(CertApplyPropActivity.class, in).setup().get();
		assertPage(a, "apply_certprop.html");
		JsInterface js = pageLoaded(a);
		js.javaFunction("2", "confirm");
		assertTrue(waitForDialogText().contains("您确定要提交订单吗？"));
		JSONObject r = apply(param(a, "getUserId"), param(a, "getRealName"), param(a, "getPersonId"), param(a, "getCourseIds"), param(a, "getPassOrderIds"));
		assertEquals(0, r.getInt("errcode"));
		js.javaFunction("1", r.getString("msg"));
		assertTrue(waitForDialogText().contains("证书申请已提交"));
		click(latestDialog().getWindow().getDecorView(), "确定");
		Intent next = nextStarted(a, CertDoListActivity.class);
		CertDoListActivity d = Robolectric.buildActivity(CertDoListActivity.class, next).setup().get();
		waitFor(() -> d.getJsonStr() != null);
		assertTrue(d.getJsonStr().contains("{\"courseId\":3,\"courseName\":\"心理健康与压力管理\",\"passorderId\":\"" + passorder + "\","
				+ "\"goalName\":\"张三\",\"goalAddress\":\"扬州市文昌西路2号\""));
	}

	@Test
	public void appliedListAndItsBridges() throws Exception {
		signIn();
		String passorder = passCourse3();
		apply("10001", "张三", "320102198001011234", "3", passorder);
		CertDoListActivity a = Robolectric.buildActivity(CertDoListActivity.class).setup().get();
		waitFor(() -> a.getJsonStr() != null);
		assertPage(a, "cert_do_list.html");
		assertTrue(a.getJsonStr().contains("{\"courseId\":3,\"courseName\":\"心理健康与压力管理\",\"passorderId\":\"" + passorder + "\""));
		JsInterface js = pageLoaded(a);
		js.javaFunction("1", "课程：科学素养提升");
		assertTrue(waitForDialogText().contains("课程：科学素养提升"));
		js.javaFunction("3", "学员信息有误，请重新登录");
		assertEquals("学员信息有误，请重新登录", ShadowToast.getTextOfLatestToast());
		js.javaFunction("2", "login");
		nextStarted(a, LoginActivity.class);
	}

	@Test
	public void certLookupsAndTheirRejectedArguments() throws Exception {
		String passorder = passCourse3();
		apply("10001", "张三", "320102198001011234", "3", passorder);
		CertInfo c = CertInfoGetUtil.getCertdoList("10001").get(0);
		assertEquals(3, c.getId());
		assertEquals("心理健康与压力管理", c.getName());
		assertEquals(passorder, c.getPassorid());
		assertEquals("科学素养提升", CertInfoGetUtil.getCourseInfoById("7").getName());
		CourseMvInfo mv = CertInfoGetUtil.getCourseMvInfoById(" 7 ");
		assertEquals(7, mv.getCourseId());
		assertEquals(2, mv.getChapterList().size());
		ProcessInfo place = new ProcessInfo();
		place.setUserId(10001);
		place.setCourseId(6);
		place.setChapterId(62);
		place.setTurn(1);
		place.setPosition(40);
		InterDataUtil.saveProcessInfo(place);
		ProcessInfo back = CertInfoGetUtil.getProcessInfo("10001", "6");
		assertEquals(62, back.getChapterId());
		assertEquals(40, back.getPosition());
		// refused before any request
		assertNull(CertInfoGetUtil.getProcessInfo("abc", "3"));
		assertNull(CertInfoGetUtil.getProcessInfo("10001", null));
		assertNull(CertInfoGetUtil.getCourseMvInfoById("  "));
	}
}
