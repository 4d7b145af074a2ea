/*
 * Plays the sound behind a tapped feed row, built from the row's first FeedData and the feed's
 * nickname, without a play URL.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.feed.FeedData;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;

/**
 * A tapped feed row plays its sound.
 */
class FeedItemClickListener implements AdapterView.OnItemClickListener {
	final FollowFragment fragment;

	FeedItemClickListener(FollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows below the list's headers are counted from 0; taps on a header or the footer fall
		// outside dataList and are ignored.
		int index = position - fragment.mListView.getHeaderViewsCount();
		if (index < 0 || index >= fragment.dataList.size())
			return;
		FeedModel feed = fragment.dataList.get(index);
		// A feed entry with no data has nothing to play.
		if (feed.datas == null || feed.datas.size() == 0)
			return;
		FeedData data = feed.datas.get(0);
		SoundInfo sound = new SoundInfo();
		sound.trackId = data.toTid;
		sound.title = data.title;
		sound.nickname = feed.nickName;
		sound.coverSmall = data.coverSmall;
		PlayTools.gotoPlayWithoutUrl(0, sound, fragment.mActivity, true);
	}
}
