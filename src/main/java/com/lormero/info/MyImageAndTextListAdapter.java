/*
 * Builds list rows that show each NewsBean's title and an image fetched through AsyncImageLoader,
 * and keeps every row it builds in a map keyed by position. getView checks the map first, so each
 * position is inflated and bound once and the same View is returned after that. convertView is
 * never used.
 */
package com.lormero.info;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormero.zyjxjy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyImageAndTextListAdapter extends ArrayAdapter<NewsBean> {
	 
    private  AsyncImageLoader imageLoader;
    /**
     * Gains one entry for each distinct position shown and holds those Views for the adapter's
     * lifetime.
     */
    private Map<Integer,View> viewMap;
    
    public MyImageAndTextListAdapter(Activity context,List<NewsBean> objects) {
            super(context, 0,objects);
            imageLoader = new AsyncImageLoader();
            viewMap=new HashMap<Integer,View>();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    		View singleRow=viewMap.get(position);
    		if(singleRow==null){
	        // The cast depends on the adapter being built with an Activity, which the
	        // constructor's parameter type ensures.
	        Activity activity = (Activity) getContext();
	        //inflate the layout
	        LayoutInflater inflater = activity.getLayoutInflater();
	        singleRow = inflater.inflate(R.layout.activity_zhanpin_content, null);
	        
	        NewsBean news = getItem(position);
	        TextView title = singleRow.findViewById(R.id.InfoItemTitle);
	        title.setText(news.getTitle());
	        
	        final ImageView imageView = singleRow.findViewById(R.id.InfoImg);
	        // The callback captures this row's final ImageView, so the loaded drawable is set into
	        // the row built for this position.
	        imageLoader.loadDrawable(news.getImage(), new AsyncImageLoader.ImageCallback() {
	                    @Override
	                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
	                            imageView.setImageDrawable(imageDrawable);
	                    }
	            });
	        viewMap.put(position, singleRow);
    	}
        return singleRow;

    }

}
