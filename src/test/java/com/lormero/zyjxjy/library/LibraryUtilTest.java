/*
 * Robolectric tests for the chapter list adapter and for small helpers: course and exam type
 * texts, the version lookup and compare, and the JsInterface callback dispatch. The adapter is
 * driven through getView with fresh rows and with a reused row.
 */
package com.lormero.zyjxjy.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormero.inter.util.CourseInfoUtil;
import com.lormero.inter.util.JsInterface;
import com.lormero.zyjxjy.AppTest;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.adapter.CourseChapterListAdapter;
import com.lormero.zyjxjy.entity.CourseChapter;
import com.lorsavik.mobile.utils.VersionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

public class LibraryUtilTest extends AppTest {

	/**
	 * The chapter name and total-time texts of a row, joined by a space.
	 */
	private static String row(View v) {
		return ((TextView) v.findViewById(R.id.txt_chaptername)).getText() + " " + ((TextView) v.findViewById(R.id.txt_timeall)).getText();
	}

	private static int resId(android.graphics.drawable.Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void chapterRowsShowNumberDurationIconAndAlternateBackground() {
		CourseChapter one = new CourseChapter(1, 5, 1), two = new CourseChapter(2, 5, 1);
		// 3725 seconds shows as 62 min 5 s (62 × 60 = 3720); 90 shows as 1 min 30 s.
		one.setChapterLen(3725);
		one.setChapterLearnOver(true);
		two.setChapterLen(90);
		Context c = RuntimeEnvironment.getApplication();
		CourseChapterListAdapter adapter = new CourseChapterListAdapter(c, R.layout.row_chapter_info, Arrays.asList(one, two));
		View r0 = adapter.getView(0, null, null), r1 = adapter.getView(1, null, null);
		assertEquals("第1章 章节时长:62分5秒", row(r0));
		assertEquals("第2章 章节时长:1分30秒", row(r1));
		// A learned chapter shows cxxx and an unlearned one ksxx; row 0 gets the plain background
		// and row 1 the grey one.
		assertEquals(R.drawable.cxxx, resId(((ImageView) r0.findViewById(R.id.user_state)).getDrawable()));
		assertEquals(R.drawable.ksxx, resId(((ImageView) r1.findViewById(R.id.user_state)).getDrawable()));
		assertEquals(R.drawable.mm_listitem, resId(r0.getBackground()));
		assertEquals(R.drawable.mm_listitem_grey, resId(r1.getBackground()));
		two.setChapterLearnOver(true); // a row handed back for reuse shows the item's current state
		// r0 is passed as the view to reuse, so each field must be reset from item 1.
		View again = adapter.getView(1, r0, null);
		assertEquals("第2章 章节时长:1分30秒", row(again));
		assertEquals(R.drawable.cxxx, resId(((ImageView) again.findViewById(R.id.user_state)).getDrawable()));
		assertEquals(R.drawable.mm_listitem_grey, resId(again.getBackground()));
	}

	@Test
	public void smallUtilsGiveTheirTexts() {
		assertEquals("视频文字 其他", CourseInfoUtil.getCourseTypeById(0) + " " + CourseInfoUtil.getCourseTypeById(1));
		assertEquals("在线考试 通过课程 其他", CourseInfoUtil.getExamTypeById(0) + " " + CourseInfoUtil.getExamTypeById(2) + " " + CourseInfoUtil.getExamTypeById(1));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), CourseInfoUtil.getCurYear());

		Context c = RuntimeEnvironment.getApplication();
		// The stored package name gives version 0 and the app's own package gives 1; the static
		// field is restored in finally.
		assertEquals(0, VersionUtil.getVersion(c));
		String name = VersionUtil.PACKAGE_NAME;
		VersionUtil.PACKAGE_NAME = c.getPackageName();
		try {
			assertEquals(1, VersionUtil.getVersion(c));
		} finally {
			VersionUtil.PACKAGE_NAME = name;
		}
		// True only when the first version is below the second.
		assertTrue(VersionUtil.needUpdate(1, 2));
		assertFalse(VersionUtil.needUpdate(2, 2));
		assertFalse(VersionUtil.needUpdate(3, 2));

		StringBuilder got = new StringBuilder();
		JsInterface js = new JsInterface();
		js.setWvClientClickListener(new JsInterface.wvClientClickListener() {
			public void wvHasClickEnvent(String options) { got.append("click:").append(options).append(' '); }
			public void wvHasViewEnvent(String type) { got.append("view:").append(type).append(' '); }
			public void wvHasToastEnvent(String toastStr) { got.append("toast:").append(toastStr).append(' '); }
		});
		// The type is matched after trimming: 1 is a click, 2 a view, 3 a toast, and 4 calls
		// nothing.
		js.javaFunction(" 1 ", "a");
		js.javaFunction("2", "b");
		js.javaFunction("3", "c");
		js.javaFunction("4", "d");
		assertEquals("click:a view:b toast:c ", got.toString());
	}
}
