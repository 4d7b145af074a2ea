/*
 * Builds one album list row: getView inflates the album_list_item layout, binds its child views
 * into a new holder and tags the view with it, so adapters can later fetch the holder through
 * getTag instead of searching the view tree again.
 */
package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;

public class AlbumItemHolder {
	public ImageView cover;
	public TextView name;
	public TextView playCount;
	public TextView collectCount;
	public TextView updateAt;
	public ToggleButton collect;
	public ImageView complete;
	
	
	public static View getView(Context context){
		View view = View.inflate(context, R.layout.album_list_item, null);
		AlbumItemHolder holder = new AlbumItemHolder();
		holder.cover = (ImageView)view.findViewById(R.id.album_image);
		holder.name = (TextView)view.findViewById(R.id.album_name);
		holder.playCount = (TextView)view.findViewById(R.id.play_count);
		holder.collectCount = (TextView)view.findViewById(R.id.collect_count);
		holder.updateAt = (TextView)view.findViewById(R.id.update_at);
		holder.collect = (ToggleButton)view.findViewById(R.id.collect);
		holder.complete = (ImageView)view.findViewById(R.id.album_complete);
		// The holder must be set as the tag before returning, since callers recover it by casting
		// getTag().
		view.setTag(holder);
		return view;
	}
	
	
}
