/*
 * Shows a fixed menu list in which each row opens its own activity. It adds the settings fragment
 * once and, when a network is available, starts background checks for a new version and for
 * notices. menus and targets are parallel arrays: the row at a position shows menus[position] and
 * opens targets[position].
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.CommonSimpleInfo;
import com.lormero.zyjxjy.utils.CommonUtils;
import com.lormero.zyjxjy.utils.OnDataFinishedListener;

/**
 * 主界面：登录后显示，功能菜单列表 + 设置
 */
public class MainActivity extends Activity {

	public boolean isConflict = false;

	//菜单项与对应的页面一一对应
	private final CommonSimpleInfo[] menus = { Constant.courseLearningInfo, Constant.courseSelectInfo,
			Constant.courseSelectPublicInfo, Constant.coursePassInfo, Constant.examTestInfo, Constant.examReTestInfo,
			Constant.scoreSearchInfo, Constant.certUndoInfo, Constant.certDoInfo, new CommonSimpleInfo("新闻中心", 0, android.R.drawable.ic_dialog_info) };
	/**
	 * Must keep the same length and order as menus, since a click indexes both arrays with the
	 * same position.
	 */
	private final Class<?>[] targets = { CourseListActivity.class, CourseChoListActivity.class,
			CourseChoListActivity.class, CourseListActivity.class, ExamNeedTestActivity.class, ExamReTestActivity.class,
			ExamScoreListActivity.class, CertUndoListActivity.class, CertDoListActivity.class, NewsCenterListActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ListView list = findViewById(R.id.list);
		// Resource id 0 is never inflated, because getView is overridden and builds each row from
		// row_course_info, reusing convertView when the list passes one.
		list.setAdapter(new ArrayAdapter<CommonSimpleInfo>(this, 0, menus) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.row_course_info, parent, false);
				((TextView) row.findViewById(R.id.txt_coursename)).setText(getItem(position).getName());
				((ImageView) row.findViewById(R.id.img_course)).setImageResource(getItem(position).getPicId());
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openMenu(position);
			}
		});
		// After a recreation the framework restores existing fragments, so adding only on a fresh
		// start avoids a second settings fragment.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.settings_container, new SettingsFragment()).commit();
		}
		// Without a network neither task starts, but the menu still works.
		if (CommonUtils.isNetWorkConnected(this)) {
			new AsyncTaskAutoGetVersionInfo(this).execute();
			AsyncTaskAutoGetNoticeInfo noticeTask = new AsyncTaskAutoGetNoticeInfo(this);
			noticeTask.setOnDataFinishedListener(new OnDataFinishedListener() {
				@Override
				public void onDataSuccessfully(Object jsonObj) {
					// 通知已由任务提示，此处无需处理
				}

				@Override
				public void onDataFailed() {
				}
			});
			noticeTask.execute();
		}
	}

	/**
	 * 打开第 position 个菜单对应的页面；课程列表和选课页面带 COURSELISTSTATUS ("1" 学习中或公共课程, "2" 可选, "3" 已学完)
	 */
	void openMenu(int position) {
		Intent intent = new Intent(this, targets[position]);
		// Positions 0 to 3 are the two course list pages and the two course selection pages; each
		// passes its menu type as a string, so type 2 becomes "2".
		if (position <= 3) {
			intent.putExtra(Constant.COURSE_LIST_STATUS, String.valueOf(menus[position].getType()));
		}
		startActivity(intent);
	}
}
