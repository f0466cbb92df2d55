/*
 * Robolectric tests for the course-learning screens, each run against a stub server and signed in
 * through helpers inherited from AppTest. The list, intro, chapter and choose screens load their
 * data off the main thread, so each test waits for the screen's JSON string before it asserts. The
 * tests then check the page each WebView loaded and the Intent each screen's navigation calls
 * start. The player test also changes the stub user's learning and passed lists and restores them
 * afterwards, because other tests expect course 1 to still be in learning.
 */
package com.lormero.zyjxjy.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.inter.course.mv.CourseMvUtil;
import com.lormero.inter.course.mv.CourseTurnInfo;
import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.mobile.mv.InterDataUtil;
import com.lormero.mobile.mv.ProcessInfo;
import com.lormero.stub.StubServer;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.CourseChapterListActivity;
import com.lormero.zyjxjy.activity.CourseChoListActivity;
import com.lormero.zyjxjy.activity.CourseIntroActivity;
import com.lormero.zyjxjy.activity.CourseListActivity;
import com.lormero.zyjxjy.activity.CoursePayYbActivity;
import com.lormero.zyjxjy.activity.CourseUnSelectedListActivity;
import com.lormero.zyjxjy.activity.MVPlayerActivity;
import com.lormero.zyjxjy.activity.MainActivity;
import com.lormero.zyjxjy.entity.CourseInfo;
import com.lormero.zyjxjy.entity.JsObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

public class LearningTest extends AppTest {

	/**
	 * Passed as the person id to every CourseInfoGetUtil lookup here, and expected back from the
	 * pay page's JS object.
	 */
	private static final String PID = "320102198001011234";

	/**
	 * Signs in first, then reads extras as key/value pairs: open(X, "course_id", "2") puts
	 * course_id=2. An odd count throws at extras[i + 1]. setup() runs the activity through create,
	 * start and resume, so its loading has begun before it is returned.
	 */
	private static <T extends Activity> T open(Class<T> c, String... extras) {
		signIn();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/**
	 * The cast means webId must name a WebView; the shadow reports the last URL passed to it, or
	 * null if none was loaded.
	 */
	private static String loaded(Activity a, int webId) {
		return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
	}

	/** the courseId values of a course[] answer */
	private static List<Integer> ids(String json) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		// Throws if the answer has no "course" array; the list keeps the server's order, so "[1,
		// 6]" checks order as well as content.
		JSONArray a = new JSONObject(json).getJSONArray("course");
		for (int i = 0; i < a.length(); i++) {
			ids.add(a.getJSONObject(i).getInt("courseId"));
		}
		return ids;
	}

	/**
	 * The same ids taken from already parsed CourseInfo lists, in list order.
	 */
	private static List<Integer> ids(List<CourseInfo> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (CourseInfo c : list) {
			ids.add(c.getId());
		}
		return ids;
	}

	@Test
	public void courseListsByStatusOpenTheIntro() throws Exception {
		CourseListActivity learning = open(CourseListActivity.class, Constant.COURSE_LIST_STATUS, "1");
		CourseListActivity passed = open(CourseListActivity.class, Constant.COURSE_LIST_STATUS, "3");
		// Both lists load asynchronously, so both strings must be set before either is checked;
		// status "1" and "3" give different course sets.
		waitFor(() -> learning.getJsonStr() != null && passed.getJsonStr() != null);
		assertEquals("[1, 6]", ids(learning.getJsonStr()).toString());
		assertEquals("[3]", ids(passed.getJsonStr()).toString());
		assertTrue(loaded(learning, R.id.webview).startsWith("file:///android_asset/jxjy/learn/learn_detail_list.html"));
		// goNext starts the intro with the id as course_id and finishes the list, so back does not
		// return to it.
		learning.goNext("6");
		assertEquals("6", nextStarted(learning, CourseIntroActivity.class).getStringExtra("course_id"));
		assertTrue(learning.isFinishing());
	}

	@Test
	public void introOpensChaptersOrShowsWhyNot() throws Exception {
		CourseIntroActivity a = open(CourseIntroActivity.class, "course_id", "2");
		waitFor(() -> a.getJsonStr() != null);
		JSONObject c = new JSONObject(a.getJsonStr());
		assertEquals("专业技术人员创新能力", c.getString("title"));
		assertFalse(c.getBoolean("chosen"));
		// Loading the intro also stores the course's video info in the application as the current
		// course.
		assertEquals(2, DemoApplication.getInstance().getCurCourseMv().getCourseId());
		assertTrue(loaded(a, R.id.webview).endsWith("jxjy/learn/learn_course_info.html"));
		Thread bridge = new Thread(() -> a.showDiolog("您尚未选择该课程", 1)); // the page calls the bridge off the main thread
		bridge.start();
		bridge.join();
		// The dialog still appears although showDiolog was called off the main thread; type 1
		// opens nothing.
		assertTrue(waitForDialogText().contains("您尚未选择该课程"));
		assertNull(shadowOf(a).getNextStartedActivity());
		// Type 0 skips the dialog and goes straight to the chapter list.
		a.showDiolog("", 0);
		assertEquals("2", nextStarted(a, CourseChapterListActivity.class).getStringExtra("course_id"));
	}

	@Test
	public void chaptersOpenThePlayerAndReloadOnItsResult() throws Exception {
		CourseChapterListActivity a = open(CourseChapterListActivity.class, "course_id", "6");
		waitFor(() -> a.getJsonStr() != null);
		JSONArray chapters = new JSONObject(a.getJsonStr()).getJSONArray("chapters");
		assertEquals(2, chapters.length());
		assertEquals(62, chapters.getJSONObject(1).getInt("chapterId"));
		assertEquals(6, DemoApplication.getInstance().getCurCourseMv().getCourseId());
		// Arguments in order: user, course, chapter, turn, position; they come back one for one as
		// the extras checked below, with the screen's JSON added.
		a.goNext("10001", "6", "62", "2", "40");
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MVPlayerActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(CourseChapterListActivity.REQUSET, r.requestCode);
		String[] names = {"user_id", "course_id", "chapter_id", "turn", "position", "json_str"};
		String[] values = {"10001", "6", "62", "2", "40", a.getJsonStr()};
		for (int i = 0; i < names.length; i++) {
			assertEquals(values[i], r.intent.getStringExtra(names[i]));
		}
		// Clearing the string first means the wait below can only end on a fresh load caused by
		// the result, not on the old data.
		a.setJsonStr(null);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
		waitFor(() -> a.getJsonStr() != null);
		assertTrue(loaded(a, R.id.webview).endsWith("jxjy/learn/course_charpter_list.html"));
	}

	@Test
	public void playerPlaysFromThePlaceSavesAndPassesTheCourse() throws Exception {
		// The learning and passed arrays are saved as text because finishing course 1 below moves
		// it on the server; finally puts them back.
		JSONObject u = StubServer.find(server.data.getJSONArray("users"), "user_id", "10001");
		String learning = u.getJSONArray("learning").toString(), passed = u.getJSONArray("passed").toString();
		try {
			// The player reads the course's chapters and turns from the application's current
			// course, so that must be set before it opens.
			DemoApplication.getInstance().setCurCourseMv(CourseInfoGetUtil.getCourseMvInfoById("1", "10001", "张三", PID));
			MVPlayerActivity a = open(MVPlayerActivity.class, "user_id", "10001", "course_id", "1", "chapter_id", "11", "turn", "2",
					"position", "30", "json_str", "{}");
			VideoView video = (VideoView) a.findViewById(R.id.videoview);
			ShadowVideoView v = shadowOf(video);
			assertEquals(Constant.DOMAIN_URL + "media/1-1-2.mp4", v.getVideoPath());
			// A position of 30 seconds is applied as 30000 ms.
			assertEquals(30000, video.getCurrentPosition());
			assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
			// Completing turn 2 of the first chapter moves on to chapter 2, turn 1.
			v.getOnCompletionListener().onCompletion(null);
			assertEquals(Constant.DOMAIN_URL + "media/1-2-1.mp4", v.getVideoPath());
			video.seekTo(42000);
			// The save sends chapter 12, turn 1 and 42000 ms as 42 seconds, as read back below.
			a.findViewById(R.id.btn_savejindu).performClick();
			assertTrue(waitForDialogText().contains("进度保存成功"));
			ProcessInfo p = CourseInfoGetUtil.getProcessInfo("10001", "1", "张三", PID);
			assertEquals("12/1/42", p.getChapterId() + "/" + p.getTurn() + "/" + p.getPosition());
			v.getOnCompletionListener().onCompletion(null);
			assertEquals(Constant.DOMAIN_URL + "media/1-2-2.mp4", v.getVideoPath());
			// Completing the last turn shows the toast and reports the pass; the move into the
			// passed list is awaited because it happens asynchronously.
			v.getOnCompletionListener().onCompletion(null);
			assertEquals("本课程已学完", ShadowToast.getTextOfLatestToast());
			waitFor(() -> ids(CourseInfoGetUtil.getCourseList(Constant.COURSE_LIST_PASS, "10001", "张三", PID)).contains(1));
			assertEquals("[6]", ids(CourseInfoGetUtil.getCourseList(Constant.COURSE_LIST_LEARNING, "10001", "张三", PID)).toString());
			p = CourseInfoGetUtil.getProcessInfo("10001", "1", "张三", PID);
			assertEquals("12/2", p.getChapterId() + "/" + p.getTurn());
			StubServer.stop(); // the site can't be reached: saving says so
			// The earlier success dialog is dismissed so that the dialog checked next is the
			// failure one.
			latestDialog().dismiss();
			a.findViewById(R.id.btn_savejindu).performClick();
			assertTrue(waitForDialogText().contains("进度保存失败"));
		} finally {
			u.put("learning", new JSONArray(learning)).put("passed", new JSONArray(passed));
		}
	}

	@Test
	public void chooseListLeadsToIntroAndPay() throws Exception {
		signIn();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) m.findViewById(R.id.list);
		// Menu row 2 is the public-courses entry; clicking it starts the choose list, which is
		// built from the started Intent.
		assertEquals("继续教育公共课程", texts(menu.getAdapter().getView(2, null, menu)).trim());
		shadowOf(menu).performItemClick(2);
		CourseChoListActivity a = Robolectric.buildActivity(CourseChoListActivity.class, nextStarted(m, CourseChoListActivity.class)).setup().get();
		waitFor(() -> a.getJsonStr() != null);
		JSONObject d = new JSONObject(a.getJsonStr());
		assertEquals("继续教育公共课程", d.getString("className"));
		assertEquals("[2, 4, 5]", ids(a.getJsonStr()).toString());
		// The first course in the answer is priced 80.
		assertEquals(80, d.getJSONArray("course").getJSONObject(0).getInt("price"));
		assertTrue(loaded(a, R.id.webvieworder).startsWith("file:///android_asset/jxjy/learn/course_cho_list.html"));
		a.goIntoPage(4);
		assertEquals("4", nextStarted(a, CourseIntroActivity.class).getStringExtra("course_id"));
		// The second argument is the course id that confirming the dialog passes to the pay
		// screen, which then finishes the choose list.
		a.showDiolog("需缴费50元，确定去支付吗？", 4);
		assertTrue(waitForDialogText().contains("需缴费50元"));
		click(latestDialog().getWindow().getDecorView(), "确定");
		assertEquals("4", nextStarted(a, CoursePayYbActivity.class).getStringExtra("course_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void payPageAsksTheBillingAndGoesBack() throws Exception {
		CoursePayYbActivity a = open(CoursePayYbActivity.class, "course_id", "4");
		WebView w = (WebView) a.findViewById(R.id.webview);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/learn/YbPay/course_pay_yb.html"));
		// The page reads the course id and signed-in user through the interface registered as
		// "parameterInfo".
		JsObject o = (JsObject) shadowOf(w).getJavascriptInterface("parameterInfo");
		assertEquals("4/10001/张三/" + PID, o.getCourseId() + "/" + o.getCurUserId() + "/" + o.getCurUserName() + "/" + o.getCurPersonId());
		// the page's 支付: the billing stand-in answers unpaid, the page hands its message on
		JSONObject bill = ask("ybpay.do?kind=course&user_id=10001&course_id=4");
		assertFalse(bill.getBoolean("paid"));
		// The one-argument showDiolog shows the text as a toast rather than a dialog.
		a.showDiolog(bill.getString("msg"));
		assertEquals("支付未完成，订单尚未付款", ShadowToast.getTextOfLatestToast());
		// once the page is loaded its client hands the JSInterface2 listener on
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		((JsInterface) shadowOf(w).getJavascriptInterface("JSInterface2")).javaFunction("3", "正在提交支付");
		assertEquals("正在提交支付", ShadowToast.getTextOfLatestToast());
		// Going back reopens the choose list with status "2" and finishes the pay screen.
		a.back(null);
		assertEquals("2", nextStarted(a, CourseChoListActivity.class).getStringExtra(Constant.COURSE_LIST_STATUS));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unselectedCourseRowsOpenTheChooseList() throws Exception {
		CourseUnSelectedListActivity a = open(CourseUnSelectedListActivity.class);
		ListView list = (ListView) a.findViewById(R.id.list);
		// The unselected list has five rows; row 2 is clicked with its position as both position
		// and id.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("测试课程3", texts(row).trim());
		list.performItemClick(row, 2, 2);
		CourseChoListActivity cho = Robolectric.buildActivity(CourseChoListActivity.class, nextStarted(a, CourseChoListActivity.class)).setup().get();
		waitFor(() -> cho.getJsonStr() != null);
		// The choose list opened from that row answers errcode 0 with courses 7 and 8.
		assertEquals(0, new JSONObject(cho.getJsonStr()).getInt("errcode"));
		assertEquals("[7, 8]", ids(cho.getJsonStr()).toString());
	}

	@Test
	public void courseLookupsAndProgress() throws Exception {
		CourseInfo passed = CourseInfoGetUtil.getCourseList(Constant.COURSE_LIST_PASS, "10001", "张三", PID).get(0);
		// A name with a space and "&" still returns the same learning list as the plain name.
		assertEquals("[1, 6]", ids(CourseInfoGetUtil.getCourseList(Constant.COURSE_LIST_LEARNING, "10001", "张 三&A", PID)).toString());
		assertEquals("3 心理健康与压力管理 " + Constant.DOMAIN_URL + "pictures/course3.png", passed.getId() + " " + passed.getName() + " " + passed.getPath());
		CourseInfo c = CourseInfoGetUtil.getCourseInfoById("4", "10001", "张三", PID);
		assertEquals("信息安全基础", c.getName());
		assertTrue(c.getDesc().startsWith("《信息安全基础》"));
		// The id " 4 " with spaces still resolves; chapter index 1, turn index 1 is chapter 42,
		// turn 2, with its video path built under DOMAIN_URL.
		CourseMvInfo mv = CourseInfoGetUtil.getCourseMvInfoById(" 4 ", "10001", "张三", PID);
		CourseTurnInfo t = (CourseTurnInfo) mv.getChapterList().get(1).getTurnList().get(1);
		assertEquals("42/2/" + Constant.DOMAIN_URL + "media/4-2-2.mp4", t.getChapterId() + "/" + t.getTurn() + "/" + t.getMp4Path());
		// An unknown course id gives null, and so does parsing null JSON.
		assertNull(CourseInfoGetUtil.getCourseMvInfoById("99", "10001", "张三", PID));
		assertNull(CourseMvUtil.getCourseMvByJson(null));
		// A non-numeric course id and a course with no saved progress both give null.
		assertNull(CourseInfoGetUtil.getProcessInfo("10001", "三", "张三", PID));
		assertNull(CourseInfoGetUtil.getProcessInfo("10001", "3", "张三", PID));
		// Progress sent for course 3 reads back with the same chapter, turn and position.
		ProcessInfo p = new ProcessInfo();
		p.setUserId(10001);
		p.setCourseId(3);
		p.setChapterId(32);
		p.setTurn(2);
		p.setPosition(75);
		assertEquals(0, InterDataUtil.sendProcessInfo(p).getInt("errcode"));
		ProcessInfo back = CourseInfoGetUtil.getProcessInfo("10001", "3", "张三", PID);
		assertEquals("32/2/75", back.getChapterId() + "/" + back.getTurn() + "/" + back.getPosition());
	}
}
