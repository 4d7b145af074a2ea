/*
 * Builds one feed sound row from the soundsforfeed_list layout. getView inflates the layout, looks
 * up each child view into a fresh holder and attaches the holder as the view's tag, so an adapter
 * recycling the row can read getTag back as a SoundItemHolder and reuse the bound views.
 */
package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

public class SoundItemHolder {
	public ImageView cover;
	public TextView comment;
	public TextView commentCount;
	public TextView download;
	public TextView like;
	public TextView likeCount;
	public TextView name;
	public TextView owner;
	public ImageView play;
	public TextView playCount;
	public TextView transmitCount;
	public TextView updateAt;
	/**
	 * Left at 0 by getView; the adapter must store the row index here itself.
	 */
	public int position;
	public LinearLayout contont;
	
	public static View getView(Context context){
		View view = View.inflate(context, R.layout.soundsforfeed_list, null);
		SoundItemHolder holder = new SoundItemHolder();
		holder.cover = (ImageView)view.findViewById(R.id.sounds_image);
		holder.comment = (TextView)view.findViewById(R.id.comment_tv);
		holder.commentCount = (TextView)view.findViewById(R.id.comments_num);
		holder.download = (TextView)view.findViewById(R.id.download_tv);
		holder.like = (TextView)view.findViewById(R.id.like_tv);
		holder.likeCount = (TextView)view.findViewById(R.id.likes_num);
		holder.name = (TextView)view.findViewById(R.id.sounds_name);
		holder.owner = (TextView)view.findViewById(R.id.username);
		holder.play = (ImageView)view.findViewById(R.id.player_icon);
		holder.playCount = (TextView)view.findViewById(R.id.playtimes_num);
		holder.transmitCount = (TextView)view.findViewById(R.id.transmit_num);
		holder.updateAt = (TextView)view.findViewById(R.id.alltime_num);
		// Each cast throws ClassCastException if the layout's view under that id has a different
		// type.
		holder.contont = (LinearLayout)view.findViewById(R.id.context);
		view.setTag(holder);
		return view;
	}
}
