/*
 * Builds one person station row from the person_station_big layout: getView creates a holder,
 * fills its view fields from the inflated tree and stores it as the view's tag for reuse by list
 * adapters.
 */
package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;

/**
 * title：person_station_big.xml的holder
 *
 */
public class PersionStationBigHolder {
	/**
	 * Not set by getView, so it stays 0 until the caller assigns the row position.
	 */
	public int position;
	public ImageView cover;
	public TextView name;
	public TextView describe;
	public TextView trackCounts;
	public TextView funsCounts;
	public TextView play;
	public ToggleButton follow;
	
	public static View getView(Context context){
		// Inflated with no parent, so the view is returned detached and the caller attaches it.
		View view = View.inflate(context, R.layout.person_station_big, null);
		PersionStationBigHolder holder = new PersionStationBigHolder();
		holder.cover = (ImageView)view.findViewById(R.id.cover);
		holder.name = (TextView)view.findViewById(R.id.name);
		holder.describe = (TextView)view.findViewById(R.id.describe);
		holder.trackCounts = (TextView)view.findViewById(R.id.track_counts);
		holder.funsCounts = (TextView)view.findViewById(R.id.funs_counts);
		holder.play = (TextView)view.findViewById(R.id.play);
		holder.follow = (ToggleButton)view.findViewById(R.id.follow);
		view.setTag(holder);
		return view;
	}
	
}
