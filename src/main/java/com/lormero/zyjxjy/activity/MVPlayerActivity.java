/*
 * Plays a course's videos in chapter and turn order, using the course stored on DemoApplication.
 * It starts at the chapter, turn and second passed as string extras, or from the first playable
 * turn when that spot isn't found. chapterIdx and turnIdx point into the chapter list: advance
 * moves them forward, play shows and starts the turn they point at, and the completion listener
 * links the two. When no turn is left it submits a pass record; the save button submits a progress
 * record for the current turn.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lormero.inter.course.mv.CourseChapterInfo;
import com.lormero.inter.course.mv.CourseMvInfo;
import com.lormero.inter.course.mv.CourseMvUtil;
import com.lormero.inter.course.mv.CourseTurnInfo;
import com.lormero.mobile.mv.AsyncTaskSaveJinDu;
import com.lormero.mobile.mv.ProcessInfo;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;

import java.util.ArrayList;

/**
 * 课程视频播放：从进度处播放，一节播完接下一节/下一章，全部播完提交课程通过
 */
public class MVPlayerActivity extends Activity {

	private VideoView videoView;
	private TextView title;
	private int userId;
	private int courseId;
	private ArrayList<CourseChapterInfo> chapters;
	private int chapterIdx;
	/**
	 * Starts at -1 so the first advance() lands on index 0.
	 */
	private int turnIdx = -1;
	private CourseTurnInfo cur;  //正在播放的将转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mvplayer);
		videoView = findViewById(R.id.videoview);
		title = findViewById(R.id.txt_mvtitle);
		Intent in = getIntent();
		// All extras arrive as strings; a missing or non-numeric one becomes 0 through toInt.
		userId = toInt(in.getStringExtra("user_id"));
		courseId = toInt(in.getStringExtra("course_id"));
		int chapterId = toInt(in.getStringExtra("chapter_id"));
		int turn = toInt(in.getStringExtra("turn"));
		int position = toInt(in.getStringExtra("position"));
		// The course must already be parsed and stored on the application; without it the activity
		// shows a toast and plays nothing.
		CourseMvInfo mv = DemoApplication.getInstance().getCurCourseMv();
		if (mv == null) {
			Toast.makeText(this, "课程信息有误，请重试！", Toast.LENGTH_SHORT).show();
			return;
		}
		chapters = mv.getChapterList();
		// locate sets both indexes when it finds a match; when it fails they are reset below and
		// the saved position is dropped, so playback starts at second 0.
		if (!locate(chapterId, turn)) {
			//没有进度(或进度不在本课程中)时从头播放
			chapterIdx = 0;
			turnIdx = -1;
			position = 0;
			// advance() fails only when every chapter has an empty turn list, which includes
			// having no chapters at all.
			if (!advance()) {
				Toast.makeText(this, "课程信息有误，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Each finished turn calls playNext, so the course keeps playing without user input.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playNext();
			}
		});
		play(position);
	}

	/**
	 * trim() on null throws and the catch turns that into 0, like any unparsable text: " 12 "
	 * gives 12 and "abc" gives 0.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Finds the first chapter whose id equals chapterId and, inside it, the first turn whose
	 * number equals turn, and stores both list indexes. If a chapter has the right id but no
	 * matching turn, the search goes on through later chapters.
	 */
	private boolean locate(int chapterId, int turn) {
		for (int i = 0; i < chapters.size(); i++) {
			CourseChapterInfo chapter = chapters.get(i);
			if (chapter.getChapterId() != chapterId) continue;
			for (int j = 0; j < chapter.getTurnList().size(); j++) {
				if (((CourseTurnInfo) chapter.getTurnList().get(j)).getTurn() == turn) {
					chapterIdx = i;
					turnIdx = j;
					return true;
				}
			}
		}
		return false;
	}

	/** 移到下一节，本章播完则到下一章的第一节；没有下一节时返回 false */
	private boolean advance() {
		// Worked case with turn counts [2, 0, 3] at chapter 0, turn 1: turnIdx becomes 2, past
		// chapter 0, so chapter 1 is tried at turn 0 and is empty, then chapter 2 at turn 0
		// succeeds. Past the last chapter, chapterIdx equals chapters.size().
		turnIdx++;
		while (chapterIdx < chapters.size()) {
			if (turnIdx < chapters.get(chapterIdx).getTurnList().size()) return true;
			chapterIdx++;
			turnIdx = 0;
		}
		return false;
	}

	/** 播放当前将转，从 position 秒开始 */
	private void play(int position) {
		// Expects chapterIdx and turnIdx to point at an existing turn, as a successful locate or a
		// true advance() ensures.
		CourseChapterInfo chapter = chapters.get(chapterIdx);
		cur = (CourseTurnInfo) chapter.getTurnList().get(turnIdx);
		title.setText(cur.getCourseName() + " " + chapter.getChapterName() + " 第" + cur.getTurn() + "节");
		videoView.setVideoPath(cur.getMp4Path());
		// The position is in seconds while VideoView seeks in milliseconds, so 95 becomes 95000.
		videoView.seekTo(position * 1000);
		videoView.start();
	}

	void playNext() {
		if (advance()) {
			play(0);
		} else {
			// cur still holds the last turn here, so the pass record carries its chapter, its turn
			// and the player's current position.
			new AsyncTaskSaveJinDu(this).execute(process(CourseMvUtil.PROCESS_TYPE_PASS_COURSE));
			Toast.makeText(this, "本课程已学完", Toast.LENGTH_SHORT).show();
		}
	}

	private ProcessInfo process(int type) {
		ProcessInfo info = new ProcessInfo();
		info.setUserId(userId);
		info.setCourseId(courseId);
		info.setChapterId(cur.getChapterId());
		info.setTurn(cur.getTurn());
		// getCurrentPosition() is in milliseconds; integer division truncates, so 12345 ms is
		// stored as 12.
		info.setPosition(videoView.getCurrentPosition() / 1000);
		info.setProType(type);
		return info;
	}

	/** 保存进度 按钮 */
	public void saveJinDu(View view) {
		// cur stays null until play() has run, for example when the course data was missing, and
		// then the button does nothing.
		if (cur != null) {
			new AsyncTaskSaveJinDu(this).execute(process(CourseMvUtil.PROCESS_TYPE_SAVE));
		}
	}

	/** 返回：通知章节列表刷新 */
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}
}
