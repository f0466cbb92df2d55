/*
 * Robolectric tests that drive the news screens, the lot list and the lot page against the data
 * that the base test class's `server` exposes. Each news test signs in and builds its activity. It
 * then reads from the WebView's shadow the asset page that was loaded and the JavaScript bridges
 * that were registered. It calls a bridge or activity method as the page would, and checks the
 * Intent of the next started activity. The lot tests do without sign-in: one fetches the lot page
 * over its URL, the other renders list rows and waits for their pictures.
 */
package com.lormero.zyjxjy.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormero.info.MyImageAndTextListAdapter;
import com.lormero.info.NewsBean;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.NewsCenterListActivity;
import com.lormero.zyjxjy.activity.NewsDetailActivity;
import com.lormero.zyjxjy.activity.NewsInfoActivity;
import com.lormero.zyjxjy.activity.NewsListDetailActivity;
import com.lormero.zyjxjy.activity.ZhanPinDetailActivity;
import com.lormero.zyjxjy.entity.JsObject;
import com.lormero.zyjxjy.utils.InfoGetterUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** News centre, news items, news of a class, lot page and lot rows. */
public class NewsTest extends AppTest {

	private static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}

	private static String newsIdOf(WebView w) {
		// The activity must have registered a JsObject under "parameterInfo"; if it did not, the
		// call to getNewsId fails with a NullPointerException.
		return ((JsObject) shadowOf(w).getJavascriptInterface("parameterInfo")).getNewsId();
	}

	/** A link to a page outside the app opens in the browser, not in the view that holds the page's bridges. */
	private static void remoteLinkOpensOutside(Activity a, WebView w) {
		// The page loaded before the tap is kept so the test can show it is still the last loaded
		// URL afterwards, and the link is built on DOMAIN_URL so it counts as remote.
		String page = shadowOf(w).getLastLoadedUrl(), link = Constant.DOMAIN_URL + "news/2.html";
		// True means the WebView client took the link itself instead of letting the WebView load
		// it.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link));
		assertEquals(page, shadowOf(w).getLastLoadedUrl());
		Intent view = shadowOf(a).getNextStartedActivity();
		// Action and data are joined into one string so a single assertion reports both; if no
		// activity was started, `view` is null and this line throws.
		assertEquals(Intent.ACTION_VIEW + " " + link, view.getAction() + " " + view.getDataString());
	}

	@Test
	public void newsCentreOpensTheTappedItemWithItsId() {
		signIn();
		NewsCenterListActivity list = Robolectric.buildActivity(NewsCenterListActivity.class).setup().get();
		WebView w = web(list, R.id.webviewnews);
		// Only the asset page is checked, not its query string.
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/info/news_list.html?"));
		remoteLinkOpensOutside(list, w);
		// The bridge is called only after the page has finished, as the page itself would call it.
		pageFinished(w);
		((JsInterface) shadowOf(w).getJavascriptInterface("jSInterface2")).javaFunction("2", "2");
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());

		// Building from the captured Intent hands its extras to the detail screen as a real launch
		// would.
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
		WebView dw = web(detail, R.id.newsinfowebview);
		assertTrue(shadowOf(dw).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/info/news_info.html?"));
		// The "2" passed as javaFunction's first argument on the list page is the id that reaches
		// the detail page's parameterInfo bridge.
		assertEquals("2", newsIdOf(dw));
		remoteLinkOpensOutside(detail, dw);
	}

	@Test
	public void newsItemScreensLoadTheItemPage() {
		signIn();
		NewsInfoActivity info = Robolectric.buildActivity(NewsInfoActivity.class,
				new Intent().putExtra("news_id", "3")).setup().get();
		WebView w = web(info, R.id.webview);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/info/news_info.html?"));
		assertEquals("3", newsIdOf(w));
		// the page's message (type "1") reaches the dialog once the page has finished
		pageFinished(w);
		((JsInterface) shadowOf(w).getJavascriptInterface("JSInterface2")).javaFunction("1", "未找到该新闻");
		// The dialog may appear later than the bridge call, so the test waits for its text.
		assertTrue(waitForDialogText().contains("未找到该新闻"));
		remoteLinkOpensOutside(info, w);
	}

	@Test
	public void newsOfAClassComeFromTheServerAndOpenTheChosenItem() throws Exception {
		signIn();
		NewsListDetailActivity a = Robolectric.buildActivity(NewsListDetailActivity.class,
				new Intent().putExtra("classId", "1")).setup().get();
		WebView w = web(a, R.id.newsinfowebview);
		// The page URL is set only after setup returns, so the test polls until one is loaded.
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("file:///android_asset/jxjy/info/news_list_detail.html?"));
		JSONArray news = new JSONObject(a.getJsonStr()).getJSONArray("news");
		// getJsonStr holds the answer for class "1"; its news count must equal the stub data's
		// whole "news" array.
		assertEquals(server.data.getJSONArray("news").length(), news.length());
		assertEquals("关于2026年度继续教育学时登记的通知", news.getJSONObject(0).getString("title"));
		assertEquals("1", a.getClassId());

		((JsObject) shadowOf(w).getJavascriptInterface("parameterInfo")).setNewsId("2");
		a.gotoDetailInfo();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("news_id"));
		remoteLinkOpensOutside(a, w);
	}

	@Test
	public void lotPageIsTheServersPageOfLot22() throws Exception {
		// No sign-in is needed, and the page is loaded straight from the server, not from the
		// assets.
		ZhanPinDetailActivity a = Robolectric.buildActivity(ZhanPinDetailActivity.class).setup().get();
		String url = shadowOf(web(a, R.id.webview)).getLastLoadedUrl();
		assertEquals(Constant.DOMAIN_URL + "stuffinfo.do?id=22", url);
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("青花缠枝莲纹瓶") && page.contains("拍品编号：22"));
		}
	}

	@Test
	public void lotRowsShowTitlesAndDownloadedPictures() {
		// The first lot's id 22 is the lot that the lot-page test opens.
		ArrayList<NewsBean> lots = InfoGetterUtil.getPaiPinList(InfoGetterUtil.PaiPinListUrl);
		assertEquals(3, lots.size());
		assertEquals(22, lots.get(0).getId());
		assertEquals(Constant.DOMAIN_URL + "pictures/lot1.png", lots.get(0).getImage());

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MyImageAndTextListAdapter adapter = new MyImageAndTextListAdapter(host, lots);
		ListView parent = new ListView(host);
		for (int i = 0; i < lots.size(); i++) {
			// A null convertView makes the adapter build each row afresh.
			View row = adapter.getView(i, null, parent);
			assertEquals(lots.get(i).getTitle(), ((TextView) row.findViewById(R.id.InfoItemTitle)).getText().toString());
			ImageView img = (ImageView) row.findViewById(R.id.InfoImg);
			// Pictures arrive after getView returns, so each row is polled until its drawable is
			// set, and the 32-pixel width shows the downloaded bitmap was decoded into it.
			waitFor(() -> img.getDrawable() != null);
			assertEquals(32, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		}
		assertEquals("紫砂提梁壶", lots.get(2).getTitle());
	}
}
