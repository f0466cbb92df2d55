/*
 * Lists courses the user has not chosen, in a ListView filled with five fixed entries built by
 * initSimpleInfoList. onCreate fills the list before it creates the CourseInfoListAdapter, so the
 * first draw already shows all five. Tapping any row opens the course selection list with status
 * COURSE_LIST_SELECT, whatever the row's position.
 */
package com.lormero.zyjxjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormero.zyjxjy.Constant;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.adapter.CourseInfoListAdapter;
import com.lormero.zyjxjy.entity.CourseInfo;

import java.util.ArrayList;
import java.util.List;

//未选课程页面
public class CourseUnSelectedListActivity extends BaseActivity {

	private ListView listView;

	// 搜索
	private EditText query;
	private ImageButton clearSearch;

	private boolean hidden;

	public RelativeLayout errorItem;
	public TextView errorText;

	private List<CourseInfo> courseSimInfoList;

	private CourseInfoListAdapter adapter;

	private InputMethodManager inputMethodManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With isConflict=true in the saved state, onCreate stops before setting a layout, so none
		// of the list setup below runs.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		setContentView(R.layout.activity_course_list);

		courseSimInfoList = new ArrayList<CourseInfo>();

		// Must run before the adapter is built; entries added later would only appear after
		// refresh() calls notifyDataSetChanged.
		initSimpleInfoList();

		listView = findViewById(R.id.list);
		adapter = new CourseInfoListAdapter(CourseUnSelectedListActivity.this,
				1, courseSimInfoList);

		listView.setAdapter(adapter);

		// Every row leads to the same screen; position and id are not read.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CourseUnSelectedListActivity.this,
						CourseChoListActivity.class);
				intent.putExtra(Constant.COURSE_LIST_STATUS, String.valueOf(Constant.COURSE_LIST_SELECT));
				// The status is passed as a string, so the selection list must parse it back to an
				// int.
				startActivity(intent);
			}
		});
		
		query = findViewById(R.id.query);
	}

	private void initSimpleInfoList() {
		// Each entry gets a number from 1 to 5 as its second argument, matching the number in its
		// name, and all five share one image address.
		CourseInfo cin1 = new CourseInfo("测试课程1", 1, "http://www.courseware.example/1/1.jpg");
		CourseInfo cin2 = new CourseInfo("测试课程2", 2, "http://www.courseware.example/1/1.jpg");
		CourseInfo cin3 = new CourseInfo("测试课程3", 3, "http://www.courseware.example/1/1.jpg");
		CourseInfo cin4 = new CourseInfo("测试课程4", 4, "http://www.courseware.example/1/1.jpg");
		CourseInfo cin5 = new CourseInfo("测试课程5", 5, "http://www.courseware.example/1/1.jpg");
		courseSimInfoList.add(cin1);
		courseSimInfoList.add(cin2);
		courseSimInfoList.add(cin3);
		courseSimInfoList.add(cin4);
		courseSimInfoList.add(cin5);
	}

	/** 隐藏软键盘 */
	void hideSoftKeyboard() {
		// Acts only when the soft input mode is not the hidden state and some view has focus,
		// because the focused view supplies the window token.
		if (CourseUnSelectedListActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (CourseUnSelectedListActivity.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						CourseUnSelectedListActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Long-press menus use the delete_message menu; item selection falls through to the
		// default handling.
		getMenuInflater().inflate(R.menu.delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		return super.onContextItemSelected(item);
	}

	/**
	 * Call this after changing courseSimInfoList so the ListView redraws from it.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
