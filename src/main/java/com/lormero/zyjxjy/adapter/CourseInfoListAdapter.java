/*
 * Shows course rows with a name and a picture. Each row is built once per CourseInfo object, and a
 * picture fetch starts only when that row is first built.
 */
package com.lormero.zyjxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.activity.AsyncTaskSetCoursePictur;
import com.lormero.zyjxjy.entity.CourseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表适配器：每行显示课程名和课程图片
 */
public class CourseInfoListAdapter extends ArrayAdapter<CourseInfo> {

	private LayoutInflater inflater;
	/**
	 * CourseInfo does not override equals or hashCode, so rows are matched by object identity; a
	 * new CourseInfo with the same id gets a new row.
	 */
	private Map<CourseInfo, View> viewMap = new HashMap<CourseInfo, View>();  //每门课程的行只建一次，图片只取一次

	public CourseInfoListAdapter(Context context, int textViewResourceId, List<CourseInfo> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseInfo info = getItem(position);
		View rowView = viewMap.get(info);
		// A cached row is returned as it is, so a recycled convertView is never used.
		if (rowView != null) {
			return rowView;
		}
		rowView = inflater.inflate(R.layout.row_course_info, parent, false);
		viewMap.put(info, rowView);
		((TextView) rowView.findViewById(R.id.txt_coursename)).setText(info.getName());
		ImageView img = rowView.findViewById(R.id.img_course);
		img.setImageResource(R.drawable.course_learning);
		// A null or empty path keeps the placeholder; otherwise AsyncTaskSetCoursePictur is given
		// the ImageView and the path.
		if (info.getPath() != null && info.getPath().length() > 0) {
			new AsyncTaskSetCoursePictur(img).execute(info.getPath());
		}
		return rowView;
	}
}
