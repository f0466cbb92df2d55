/*
 * Binds each CourseChapter in the list to a row view. getView reuses a recycled row or inflates
 * row_chapter_info, then fills in the chapter number label, the duration formatted by
 * CourseInfoUtil, a learned or not-learned icon, and a background that alternates by position.
 */
package com.lormero.zyjxjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormero.inter.util.CourseInfoUtil;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.entity.CourseChapter;

import java.util.List;

public class CourseChapterListAdapter extends ArrayAdapter<CourseChapter> {

	/**
	 * Kept from the constructor's context so that rows inflated later do not look the inflater up
	 * again.
	 */
	private LayoutInflater inflater;
	public CourseChapterListAdapter(Context context, int textViewResourceId,
			List<CourseChapter> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 行视图可复用，每次都按当前数据重新填写
		View rowView = convertView;
		if (rowView == null) {
			// A row is inflated only when the list has no recycled view to hand over. It is
			// inflated without a parent, so layout attributes on the row's root that depend on a
			// parent are not applied.
			rowView = inflater.inflate(R.layout.row_chapter_info, null);
		}
		CourseChapter chapterInfo = getItem(position);
		TextView txtChapterName = rowView.findViewById(R.id.txt_chaptername);
		txtChapterName.setText("第"+chapterInfo.getChapterId()+"章");
		
		TextView timeLearn = rowView.findViewById(R.id.txt_timelearn);
		TextView timeAll = rowView.findViewById(R.id.txt_timeall);
		timeAll.setText("章节时长:"+CourseInfoUtil.getCrtTimeFormat(chapterInfo.getChapterLen()));
		
		ImageView userState = rowView.findViewById(R.id.user_state);
		// Both branches set an icon. A reused row would otherwise keep the icon of whatever
		// chapter it showed before.
		if(chapterInfo.isChapterLearnOver()){
			userState.setImageResource(R.drawable.cxxx);
		}else{
			userState.setImageResource(R.drawable.ksxx);
		}
		//设置间隔色
		if(position%2==0){
			// Positions 0, 2, 4 get this background and positions 1, 3, 5 get the grey one.
			// Setting it in both branches matters for the same reason as the icon: a reused row
			// carries its old background.
			rowView.setBackgroundResource(R.drawable.mm_listitem);
		}else{
			rowView.setBackgroundResource(R.drawable.mm_listitem_grey);
		}
		return rowView;
	}

}
