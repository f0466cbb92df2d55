package com.lormero.zyjxjy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lormero.inter.util.CountUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.ExamDetailActivity;
import com.lormero.zyjxjy.activity.ExamInfoActivity;
import com.lormero.zyjxjy.activity.ExamNeedTestActivity;
import com.lormero.zyjxjy.activity.ExamPayYbActivity;
import com.lormero.zyjxjy.activity.ExamReTestActivity;
import com.lormero.zyjxjy.activity.ExamScoreListActivity;
import com.lormero.zyjxjy.entity.JsObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The exam pages played through their activities' bridges against the stand-in (course 3: one failed attempt). */
public class ExamTest extends AppTest {

	@Before
	public void student() throws Exception {
		signIn();
	}

	private static <T extends Activity> T open(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in).setup().get();
	}

	private static Intent exam(Class<?> c, int courseId, int recordId) {
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("course_id", courseId).putExtra("record_id", recordId);
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	/** Presses 确定 on the dialog showing. */
	private static void ok() {
		waitForDialogText();
		click(latestDialog().getWindow().getDecorView(), "确定");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page finished loading: the activity's webviewClient hands the JSInterface2 listener on. */
	private static JsInterface bridge(WebView w) {
		pageFinished(w);
		return (JsInterface) shadowOf(w).getJavascriptInterface("JSInterface2");
	}

	@Test
	public void examsToTakeOpenTheExamOrAskForTheFee() throws Exception {
		ExamNeedTestActivity a = open(ExamNeedTestActivity.class, null);
		waitFor(() -> a.getJsonStr() != null);
		WebView w = web(a);
		assertEquals("file:///android_asset/jxjy/exam/exam_test_list.html", shadowOf(w).getLastLoadedUrl());
		JSONObject e = new JSONObject(a.getJsonStr()).getJSONArray("exam").getJSONObject(0);
		assertEquals(3, e.getInt("courseId"));
		assertEquals(1, e.getInt("times"));
		assertFalse(e.getBoolean("isYb"));
		bridge(w).javaFunction("3", "无网络连接");
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

		a.goNextPage("exam_info.html", 0, 3);
		Intent i = nextStarted(a, ExamInfoActivity.class);
		assertEquals(3, i.getIntExtra("course_id", -1));
		assertEquals(0, i.getIntExtra("record_id", -1));
		a.showDiolog(1, 3, 10001, 2, "免费考试次数已用完");
		ok();
		waitFor(() -> "javascript:goSubmit(3,10001,2)".equals(shadowOf(w).getLastLoadedUrl()));
		a.showDiolog("exam_info.html", e.getInt("recordId"), 3, "您已参加过1次考试，确定再次考试吗？");
		assertTrue(waitForDialogText().contains("您已参加过1次考试"));
		ok();
		i = nextStarted(a, ExamInfoActivity.class);
		assertEquals(3, i.getIntExtra("course_id", -1));
		assertEquals(1, i.getIntExtra("record_id", -1));
	}

	@Test
	public void anExamCountsDownAndItsResultSendsToScoresOrRetests() throws Exception {
		ExamInfoActivity a = open(ExamInfoActivity.class, exam(ExamInfoActivity.class, 3, 1));
		waitFor(() -> a.getJsonStr() != null);
		WebView w = web(a);
		assertEquals("file:///android_asset/jxjy/exam/exam_info.html", shadowOf(w).getLastLoadedUrl());
		JSONObject d = new JSONObject(a.getJsonStr());
		assertEquals(1, d.getInt("recordId"));
		assertEquals(300, d.getInt("timeLimit"));
		assertEquals(3, d.getJSONArray("questions").length());
		assertFalse(d.getJSONArray("questions").getJSONObject(0).has("answer"));

		CountUtil count = (CountUtil) shadowOf(w).getJavascriptInterface("countUtil");
		count.startService(d.getInt("timeLimit"));
		waitFor(() -> count.getCount() < 300);
		count.destroy();

		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(waitForDialogText().contains("请勿离开考试页面"));
		ok();
		assertFalse(a.isFinishing());

		JSONObject r = ask("examsubmit.do?user_id=10001&course_id=3&record_id=1&answers=AB-");
		assertEquals(0, r.getInt("score"));
		assertFalse(r.getBoolean("pass"));
		a.showDiolog(r.getString("msg"), "examReTestActivity");
		ok();
		nextStarted(a, ExamReTestActivity.class);
		r = ask("examsubmit.do?user_id=10001&course_id=3&record_id=1&answers=BAC");
		assertEquals("恭喜，考试通过！成绩：100分", r.getString("msg"));
		a.showDiolog(r.getString("msg"), "examScoreListActivity");
		ok();
		nextStarted(a, ExamScoreListActivity.class);
		assertEquals(0, ask("testexam.do?user_id=10001").getJSONArray("exam").length());
	}

	@Test
	public void aRetestAfterTheFreeAttemptsGoesToThePayPage() throws Exception {
		ask("examsubmit.do?user_id=10001&course_id=3&record_id=1&answers=CCC");
		ExamReTestActivity a = open(ExamReTestActivity.class, null);
		waitFor(() -> a.getJsonStr() != null);
		WebView w = web(a);
		assertEquals("file:///android_asset/jxjy/exam/exam_retest_list.html", shadowOf(w).getLastLoadedUrl());
		JSONObject e = new JSONObject(a.getJsonStr()).getJSONArray("exam").getJSONObject(0);
		assertEquals(2, e.getInt("times"));
		assertTrue(e.getBoolean("isYb"));
		assertEquals(2, ask("examinfodetailservelet.do?user_id=10001&course_id=3&record_id=" + e.getInt("recordId")).getInt("errcode"));
		bridge(w).javaFunction("1", "请先缴费");
		assertTrue(waitForDialogText().contains("请先缴费"));
		latestDialog().dismiss();

		a.showDiolog(1, "3", "10001", "2", "补考需缴费20元，确定补考吗？");
		ok();
		waitFor(() -> "javascript:goSubmit(3,10001,2)".equals(shadowOf(w).getLastLoadedUrl()));
		JSONObject pay = ask("ybpay.do?kind=exam&user_id=10001&course_id=3");
		a.showDiolog(pay.getInt("errcode"), 3, pay.getString("msg"));
		assertTrue(waitForDialogText().contains("支付未完成"));
		ok();
		assertEquals(3, nextStarted(a, ExamPayYbActivity.class).getIntExtra("course_id", -1));
	}

	@Test
	public void thePayPageTakesItsOrderAndBackReturnsToIt() throws Exception {
		ExamPayYbActivity a = open(ExamPayYbActivity.class, exam(ExamPayYbActivity.class, 3, 0));
		WebView w = web(a);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/learn/YbPay/exam_pay_yb.html"));
		JsObject p = (JsObject) shadowOf(w).getJavascriptInterface("parameterInfo");
		assertEquals("3", p.getCurCourseId());
		assertEquals("10001", p.getCurUserId());
		assertEquals("张三", p.getCurUserName());
		a.showDiolog(ask("ybpay.do?kind=exam&user_id=10001&course_id=3").getString("msg"));
		assertEquals("支付未完成，订单尚未付款", ShadowToast.getTextOfLatestToast());
		bridge(w).javaFunction("3", "该课程没有待补考的考试");
		assertEquals("该课程没有待补考的考试", ShadowToast.getTextOfLatestToast());

		w.loadUrl(Constant.DOMAIN_URL + "ybpay.do?kind=exam");
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("file:///android_asset/jxjy/learn/YbPay/exam_pay_yb.html", shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void scoresOpenTheDetailOfACourseWithItsAttempts() throws Exception {
		ExamScoreListActivity a = open(ExamScoreListActivity.class, null);
		waitFor(() -> a.getJsonStr() != null);
		assertEquals("file:///android_asset/jxjy/exam/score_all_list.html", shadowOf(web(a)).getLastLoadedUrl());
		JSONObject row = new JSONObject(a.getJsonStr()).getJSONArray("exam").getJSONObject(0);
		assertEquals(3, row.getInt("courseId"));
		assertEquals(33, row.getInt("best"));
		bridge(web(a)).javaFunction("3", "暂无考试成绩");
		assertEquals("暂无考试成绩", ShadowToast.getTextOfLatestToast());

		a.goNextPage(3);
		ExamDetailActivity d = open(ExamDetailActivity.class, nextStarted(a, ExamDetailActivity.class));
		waitFor(() -> d.getJsonStr() != null);
		assertEquals("file:///android_asset/jxjy/exam/exam_detail.html", shadowOf(web(d)).getLastLoadedUrl());
		assertEquals("3", d.getCourseId());
		JSONArray rows = new JSONObject(d.getJsonStr()).getJSONArray("exam"), tries = null;
		for (int i = 0; i < rows.length(); i++) {
			tries = d.getCourseId().equals(rows.getJSONObject(i).getString("courseId")) ? rows.getJSONObject(i).getJSONArray("attempts") : tries;
		}
		assertEquals(1, tries.length());
		assertEquals(33, tries.getJSONObject(0).getInt("score"));
	}
}
