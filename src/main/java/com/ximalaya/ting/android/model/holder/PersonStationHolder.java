/*
 * View-holder helper for person_station rows: getView looks up cover, name and follow once, so
 * later code can use them without searching the row again.
 */
package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;

/**
 * title：person_station.xml的holder
 *
 */
public class PersonStationHolder {
	public ImageView cover;
	public TextView name;
	public ToggleButton follow;

	/**
	 * Inflates person_station without a parent and tags the view with its holder.
	 */
	public static View getView(Context context){
		View view = View.inflate(context, R.layout.person_station, null);
		PersonStationHolder holder = new PersonStationHolder();
		holder.cover = (ImageView)view.findViewById(R.id.cover);
		holder.name = (TextView)view.findViewById(R.id.name);
		holder.follow = (ToggleButton)view.findViewById(R.id.follow);
		// The tag lets an adapter get the child views back with getTag each time the row is
		// reused.
		view.setTag(holder);
		return view;
	}
}
