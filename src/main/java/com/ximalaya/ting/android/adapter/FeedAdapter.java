/*
 * Builds each feed row from the feed_item layout, finding its views on every bind without a
 * holder. Avatar and nickname share this adapter as their click listener. Each bind stores the row
 * position on them under a key, and onClick maps it back to the FeedModel and opens
 * OtherSpaceFragment with its uid through MainTabActivity2, so the activity passed in must be one.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.feed.FeedData;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * Rows of the follow feed: who, the sound they put up (its first entry in datas), whether it is
 * playing. The author's avatar or name opens their page.
 */
public class FeedAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity mActivity;
	private List<FeedModel> mList;

	public FeedAdapter(Activity activity, List<FeedModel> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.feed_item, null);
			// Listeners are attached once per inflated row; recycled rows reuse them, and only the
			// position tags are rewritten.
			convertView.findViewById(R.id.feed_avatar).setOnClickListener(this);
			convertView.findViewById(R.id.feed_nickname).setOnClickListener(this);
		}
		FeedModel feed = mList.get(position);
		ImageManager2.from(mActivity).displayImage((ImageView) convertView.findViewById(R.id.feed_avatar), feed.imagePath,
				R.drawable.image_default_01);
		((TextView) convertView.findViewById(R.id.feed_nickname)).setText(feed.nickName);
		((TextView) convertView.findViewById(R.id.dtime)).setText(ToolUtil.convertL2DFeed(feed.createdAt));
		// The avatar's own tag is its image url (ImageManager2), so the row goes under a key.
		convertView.findViewById(R.id.feed_avatar).setTag(R.string.app_name, position);
		convertView.findViewById(R.id.feed_nickname).setTag(R.string.app_name, position);
		// Only the first entry is shown, and a feed with no datas does not bind the sound part at
		// all.
		if (feed.datas != null && feed.datas.size() > 0) {
			FeedData data = feed.datas.get(0);
			ImageManager2.from(mActivity).displayImage((ImageView) convertView.findViewById(R.id.sounds_image),
					data.coverSmall, R.drawable.image_default);
			((TextView) convertView.findViewById(R.id.sounds_name)).setText(data.title);
			((TextView) convertView.findViewById(R.id.playtimes_num)).setText("" + data.playtimes);
			((TextView) convertView.findViewById(R.id.likes_num)).setText("" + data.likes);
			((TextView) convertView.findViewById(R.id.comments_num)).setText("" + data.comments);
			((TextView) convertView.findViewById(R.id.alltime_num)).setText(ToolUtil.toTime(data.duration));
			// The play icon compares against the current sound by track id only; this code does
			// not read whether the player is playing or paused.
			SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
			((ImageView) convertView.findViewById(R.id.player_icon)).setImageResource(cur != null
					&& cur.trackId == data.toTid ? R.drawable.bg_playing : R.drawable.bg_playing_pause);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The cast needs the Integer set in getView, and that position must still be valid in
		// mList when the tap happens.
		bundle.putLong("toUid", mList.get((Integer) v.getTag(R.string.app_name)).uid);
		((MainTabActivity2) mActivity).startFragment(OtherSpaceFragment.class, bundle);
	}
}
