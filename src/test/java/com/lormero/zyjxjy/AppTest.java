package com.lormero.zyjxjy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lormero.inter.util.CourseInfoGetUtil;
import com.lormero.stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Base of the tests: the server stand-in on the domain.url port, a signed-in student, waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	private int attempts;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(java.net.URI.create(Constant.DOMAIN_URL).getPort());
		attempts = server.data.getJSONObject("exams").getJSONArray("records").length();
	}

	/** The exam attempts, pass orders and certificate orders a test adds are forgotten again (the data file has no pass orders or orders). */
	@After
	public void forgetAttemptsAndCertificates() throws Exception {
		JSONArray records = server.data.getJSONObject("exams").getJSONArray("records"), orders = server.data.getJSONObject("certs").getJSONArray("orders");
		while (records.length() > attempts) {
			records.remove(records.length() - 1);
		}
		while (orders.length() > 0) {
			orders.remove(0);
		}
		server.data.getJSONObject("certs").put("passorders", new JSONObject());
	}

	/** The data file's student, as a login saves him. */
	protected static void signIn() {
		DemoApplication.getInstance().setUserName("张三");
		DemoApplication.getInstance().setPersonId("320102198001011234");
		DemoApplication.getInstance().setUserId("10001");
	}

	/** The page answered by the stand-in, as the page itself asks it (D form). */
	protected static JSONObject ask(String path) {
		return CourseInfoGetUtil.getJsonInfoByUrl(Constant.DOMAIN_URL + path);
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a dialog that is showing and returns all its texts (or hints) joined. */
	protected static String waitForDialogText() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			sb.append(tv.getText().length() == 0 && tv.getHint() != null ? tv.getHint() : tv.getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Clicks the view showing exactly that text (a button or a clickable text). */
	protected static void click(View root, String label) {
		View v = withText(root, label);
		assertTrue("no " + label, v != null && v.performClick());
	}

	private static View withText(View v, String label) {
		if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The activity started next, which must be of that class. */
	protected static Intent nextStarted(Activity a, Class<?> c) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Plays the host telling the activity's WebViewClient that the page has loaded. */
	protected static void pageFinished(WebView w) {
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
