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
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.mobile.mv.InterDataUtil;
import com.lormero.mobile.mv.ProcessInfo;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.CertApplyActivity;
import com.lormero.zyjxjy.activity.CertApplyPropActivity;
import com.lormero.zyjxjy.activity.CertDoListActivity;
import com.lormero.zyjxjy.activity.CertUndoListActivity;
import com.lormero.zyjxjy.activity.LoginActivity;
import com.lormero.zyjxjy.entity.CertInfo;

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

	@Test
	public void j20UndoListOpensTheChoiceWithTickedCourses() {
		signIn();
		CertUndoListActivity a = Robolectric.buildActivity(CertUndoListActivity.class).setup().get();
		waitFor(() -> a.getJsonStr() != null);
		assertPage(a, "cert_undo_list.html");
		assertTrue(a.getJsonStr().contains("{\"courseId\":8,\"courseName\":\"法律法规常识\",\"passorderId\":\"HG2024080005\"}"));
		assertFalse(a.getJsonStr().contains("\"courseId\":7")); // passed, but applied for already
		JsInterface js = pageLoaded(a);
		js.javaFunction("3", "请选择要申请证书的课程");
		assertEquals("请选择要申请证书的课程", ShadowToast.getTextOfLatestToast());
		js.javaFunction("2", "3,8");
		assertEquals("3,8", nextStarted(a, CertApplyActivity.class).getStringExtra("courseIds"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void j21ChoiceGoesOnWithCoursesAndPassorderIds() throws Exception {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CertApplyActivity.class).putExtra("courseIds", "3,8");
		CertApplyActivity a = Robolectric.buildActivity(CertApplyActivity.class, in).setup().get();
		assertPage(a, "applycert_sel.html");
		assertEquals("3,8", param(a, "getCourseIds"));
		pageLoaded(a).javaFunction("2", "3,8;HG2024030017,HG2024080005");
		Intent next = nextStarted(a, CertApplyPropActivity.class);
		assertEquals("3,8", next.getStringExtra("courseIds"));
		assertEquals("HG2024030017,HG2024080005", next.getStringExtra("passOrderIds"));
	}

	@Test
	public void j22OrderPlacedThenOkOpensTheAppliedListWithIt() throws Exception {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CertApplyPropActivity.class)
				.putExtra("courseIds", "3").putExtra("passOrderIds", "HG2024030017");
		CertApplyPropActivity a = Robolectric.buildActivity(CertApplyPropActivity.class, in).setup().get();
		assertPage(a, "apply_certprop.html");
		JsInterface js = pageLoaded(a);
		js.javaFunction("2", "confirm");
		assertTrue(waitForDialogText().contains("您确定要提交订单吗？"));
		// the order as apply_certprop.html sends it
		JSONObject r = CourseInfoGetUtil.getJsonInfoByUrl(Constant.DOMAIN_URL + "certapply.do?user_id=" + param(a, "getUserId")
				+ "&real_name=" + URLEncoder.encode(param(a, "getRealName"), "UTF-8") + "&person_id=" + param(a, "getPersonId")
				+ "&course_ids=" + param(a, "getCourseIds") + "&passorder_ids=" + param(a, "getPassOrderIds")
				+ "&goal_name=" + URLEncoder.encode("张三", "UTF-8") + "&goal_address=" + URLEncoder.encode("扬州市文昌西路2号", "UTF-8")
				+ "&tel=13800000001&tel1=");
		assertEquals(0, r.getInt("errcode"));
		js.javaFunction("1", r.getString("msg"));
		assertTrue(waitForDialogText().contains("证书申请已提交"));
		click(latestDialog().getWindow().getDecorView(), "确定");
		Intent next = nextStarted(a, CertDoListActivity.class);
		CertDoListActivity d = Robolectric.buildActivity(CertDoListActivity.class, next).setup().get();
		waitFor(() -> d.getJsonStr() != null);
		assertTrue(d.getJsonStr().contains("{\"courseId\":3,\"courseName\":\"心理健康与压力管理\",\"passorderId\":\"HG2024030017\","
				+ "\"goalName\":\"张三\",\"goalAddress\":\"扬州市文昌西路2号\""));
	}

	@Test
	public void j23AppliedListAndItsBridges() {
		signIn();
		CertDoListActivity a = Robolectric.buildActivity(CertDoListActivity.class).setup().get();
		waitFor(() -> a.getJsonStr() != null);
		assertPage(a, "cert_do_list.html");
		assertTrue(a.getJsonStr().contains("{\"courseId\":7,\"courseName\":\"科学素养提升\",\"passorderId\":\"HG2024070021\""));
		JsInterface js = pageLoaded(a);
		js.javaFunction("1", "课程：科学素养提升");
		assertTrue(waitForDialogText().contains("课程：科学素养提升"));
		js.javaFunction("3", "学员信息有误，请重新登录");
		assertEquals("学员信息有误，请重新登录", ShadowToast.getTextOfLatestToast());
		js.javaFunction("2", "login");
		nextStarted(a, LoginActivity.class);
	}

	@Test
	public void certLookupsAndTheirRejectedArguments() {
		CertInfo c = CertInfoGetUtil.getCertdoList("10001").get(0);
		assertEquals(7, c.getId());
		assertEquals("科学素养提升", c.getName());
		assertEquals("HG2024070021", c.getPassorid());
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
