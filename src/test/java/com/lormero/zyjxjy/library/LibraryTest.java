/*
 * Robolectric tests for the member, picture, time, timeline, upload and chat-helper code, run
 * against the stub server. The member test follows data from the server lookups into the login
 * task and then into the UserInfoDao database, which is edited and read back. The AsyncTask-based
 * tests start a task and then poll until its status is FINISHED before they check the views or the
 * stub's records. Tests that change shared state, such as the stub's time answer or static fields,
 * restore it in finally blocks.
 */
package com.lormero.zyjxjy.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormero.applib.model.DefaultHXSDKModel;
import com.lormero.info.CTMember;
import com.lormero.stub.LibraryRoutes;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.DemoHXSDKHelper;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.*;
import com.lormero.zyjxjy.db.UserInfoDao;
import com.lormero.zyjxjy.entity.LoopInfo;
import com.lormero.zyjxjy.entity.LoopInfoUtil;
import com.lormero.zyjxjy.task.UploadFileTask;
import com.lormero.zyjxjy.utils.InfoGetterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LibraryTest extends AppTest {

	/**
	 * Polls the task's status rather than calling get(), so the wait also covers onPostExecute,
	 * which sets the views checked afterwards.
	 */
	private static void done(AsyncTask<?, ?, ?> t) {
		waitFor(() -> t.getStatus() == AsyncTask.Status.FINISHED);
	}

	/**
	 * The utilities return raw lists and maps of Object, so their members are cast back here.
	 */
	private static CTMember member(Object m) {
		return (CTMember) m;
	}

	@Test
	public void membersAreReadFromTheServerAndKeptInTheStore() {
		CTMember m = InfoGetterUtil.getMemberInfoByLogin("13900000001", "111111");
		assertEquals("20001 王芳 hx20001 " + Constant.DOMAIN_URL + "pictures/member1.png",
				m.getUserId() + " " + m.getRealName() + " " + m.getHxPwd() + " " + m.getImgPath());
		// A wrong password gives null rather than a member.
		assertNull(InfoGetterUtil.getMemberInfoByLogin("13900000001", "000000"));
		assertEquals(4, InfoGetterUtil.getAllMemberInfo().size());
		// Comma-separated ids come back as members in the order they were asked for.
		ArrayList nicks = InfoGetterUtil.getNickInfoByUrl("20002,20003");
		assertEquals("强哥 敏敏", member(nicks.get(0)).getRealName() + " " + member(nicks.get(1)).getRealName());

		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The task takes phone and password joined by LZY_SPLIT_STR; the wrong password ends in
		// the error dialog.
		new LoginMemberSyn(a).execute("13900000001" + Constant.LZY_SPLIT_STR + "000000");
		assertTrue(waitForDialogText().contains("用户名或者手机号不正确，请核查!"));

		UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
		done(new LoginMemberPicDownloadSyn().execute());
		assertEquals(4, dao.getMemberList().size()); // kept in the database with no storage card too
		// With storage mounted the task runs again, and the store still holds four members, not
		// eight.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		done(new LoginMemberPicDownloadSyn().execute());
		HashMap saved = dao.getMemberList();
		assertEquals(4, saved.size());
		assertEquals("李强", member(saved.get("20002")).getRealName());

		CTMember nick = new CTMember();
		nick.setUserId("20002");
		nick.setNickName("强哥");
		// saveContact changes the nickname of an existing member, insertMember adds 20009, and
		// deleteContact removes 20001; the TreeSet sorts the keys so the string is stable.
		dao.saveContact(nick);
		CTMember added = new CTMember();
		added.setUserId("20009");
		added.setRealName("新会员");
		dao.insertMember(added);
		dao.deleteContact("20001");
		saved = dao.getMemberList();
		assertEquals("[20002, 20003, 20004, 20009]", new java.util.TreeSet(saved.keySet()).toString());
		assertEquals("强哥", member(saved.get("20002")).getNickName());
		assertEquals("新会员", member(saved.get("20009")).getRealName());
	}

	@Test
	public void picturesAreDownloadedIntoTheAlbumOrFallBack() {
		Context c = RuntimeEnvironment.getApplication();
		// The cached files are deleted so that the files checked below must have been written by
		// these downloads.
		new File(LoginMemberPicDownloadSyn.ALBUM_PATH + "member1.png").delete();
		new File(LoginMemberPicDownloadSyn.ALBUM_PATH + "course2.png").delete();
		ImageView avatar = new ImageView(c), noAvatar = new ImageView(c), course = new ImageView(c), noCourse = new ImageView(c);
		done(new AsyncTaskSetAvator(avatar).execute("20001"));
		done(new AsyncTaskSetAvator(noAvatar).execute("20004"));
		done(new AsyncTaskSetCoursePictur(course).execute(Constant.DOMAIN_URL + "pictures/course2.png"));
		done(new AsyncTaskSetCoursePictur(noCourse).execute(Constant.DOMAIN_URL + "pictures/none.png"));
		assertTrue(new File(LoginMemberPicDownloadSyn.ALBUM_PATH + "member1.png").isFile());
		assertTrue(new File(LoginMemberPicDownloadSyn.ALBUM_PATH + "course2.png").isFile());
		assertEquals(32, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
		assertEquals(32, ((BitmapDrawable) course.getDrawable()).getBitmap().getWidth());
		// Member 20004 and a missing course picture fall back to the default avatar and to
		// course_learning.
		assertEquals(R.drawable.default_avatar, shadowOf(noAvatar.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.course_learning, shadowOf(noCourse.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void serverTimeIsShownOrBlankOnError() throws Exception {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		long t0 = System.currentTimeMillis();
		done(new AsyncTaskChatTopTime(tv).execute());
		long t1 = System.currentTimeMillis();
		boolean shown = false;
		// The shown time is one whole second between t0 and t1, so each is tried: t0 = 9999 ms and
		// t1 = 10001 ms check seconds 9 and 10.
		for (long s = t0 / 1000; s <= t1 / 1000; s++) {
			shown |= tv.getText().toString().equals(new SimpleDateFormat("H 点 m 分 s 秒").format(new Date(s * 1000)));
		}
		assertTrue(tv.getText().toString(), shown);
		// With errcode "1" in the stub's time answer the text is blank; finally restores "0" for
		// the other tests.
		server.data.getJSONObject("time").put("errcode", "1");
		try {
			done(new AsyncTaskChatTopTime(tv).execute());
			assertEquals("", tv.getText().toString());
		} finally {
			server.data.getJSONObject("time").put("errcode", "0");
		}
	}

	/**
	 * Builds the timeline of two items, the second with restTime 0, and prints each entry as
	 * name/seconds/type@start.
	 */
	private static String timeline(long beginTime, long curTime) {
		ArrayList stuff = LoopInfoUtil.getStuffInfoList("{\"list\":[{\"jinpaiTime\":360,\"restTime\":300,\"stuffId\":2,\"stuffName\":\"碗\"},"
				+ "{\"jinpaiTime\":200,\"restTime\":0,\"stuffId\":3,\"stuffName\":\"璜\"}]}");
		StringBuilder sb = new StringBuilder();
		for (Object o : LoopInfoUtil.getLoopInfoList(LoopInfoUtil.generateStuffInfoList(stuff), beginTime, curTime)) {
			LoopInfo i = (LoopInfo) o;
			sb.append(i.getName()).append('/').append(i.getTotalSec()).append('/').append(i.getType()).append('@').append(i.getBeginIdx()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void auctionTimelineIsCutToNow() {
		assertEquals("碗/360/3@0 请等待开拍/300/4@360 璜/200/3@660", timeline(10000, 9000));
		// At 9820 a 180-second wait comes first (10000 − 9820), and every later start shifts by
		// 180.
		assertEquals("等待开场/180/2@0 碗/360/3@180 请等待开拍/300/4@540 璜/200/3@840", timeline(10000, 9820));
		// At 10400, 400 seconds in: the first item (0 to 360) is over and its rest runs to 660,
		// leaving 260; the second item then starts at 260.
		assertEquals("请等待开拍/260/4@0 璜/200/3@260", timeline(10000, 10400));
		// Past the end of the 860 seconds the timeline is empty.
		assertEquals("", timeline(10000, 20000));
		// Called only to check that it runs without throwing.
		LoopInfoUtil.main(new String[0]);
	}

	@Test
	public void uploadSendsTheFileToTheServer() throws Exception {
		signIn();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		File f = File.createTempFile("face", ".jpg");
		byte[] bytes = new byte[3000];
		// i * 7 wraps through byte values, so the upload is compared byte for byte rather than by
		// length.
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 7);
		}
		Files.write(f.toPath(), bytes);
		// The static URL is pointed at the stub's upload route, which records each upload under
		// the file's name.
		UploadFileTask.requestURL = Constant.DOMAIN_URL + "upload.do";
		done(new UploadFileTask(a).execute(f.getPath()));
		assertArrayEquals(bytes, LibraryRoutes.uploads.get(f.getName()));
		assertEquals("上传成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chatHelperKeepsItsFieldsAndLogoutClearsThePassword() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(DemoApplication.hxSDKHelper.getModel() instanceof DefaultHXSDKModel);
		DemoHXSDKHelper h = new DemoHXSDKHelper();
		// A second helper reads back what the first one set, so these values outlive the instance
		// that set them.
		assertTrue(h.onInit(app));
		h.setUserName("张三");
		h.setPersonId("320102198001011234");
		h.setUserId("10001");
		h.setHXId("10001");
		h.setPassword("hx10001");
		DemoHXSDKHelper h2 = new DemoHXSDKHelper();
		h2.onInit(app);
		assertEquals("张三 320102198001011234 10001 hx10001", h2.getUsername() + " " + h2.getPersonId() + " " + h2.getUserId() + " " + h2.getPassword());
		assertTrue(h2.isLogined());
		boolean[] ok = new boolean[1];
		h2.logout(new com.easemob.EMCallBack() {
			public void onSuccess() { ok[0] = true; }
			public void onError(int code, String message) { }
			public void onProgress(int progress, String status) { }
		});
		// The callback ran before logout returned, and the password and login state are cleared.
		assertTrue(ok[0]);
		assertNull(h2.getPassword());
		assertFalse(h2.isLogined());
	}
}
