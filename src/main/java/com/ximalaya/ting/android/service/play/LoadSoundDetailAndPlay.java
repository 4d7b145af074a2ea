/*
 * Given a SoundInfo, fetches its detail in the background and parses the one reply twice, as
 * SoundInfoDetail and as SoundDetails, then merges them. On completion it caches the SoundDetails
 * under its trackId and hands a plain SoundInfo copy to PlayTools.gotoPlay. Any failure shows a
 * toast and plays nothing.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * 只有 trackId 的声音: 先取声音详情(mobile/track/detail), 存进 PlayListControl.details, 再播放.
 */
class LoadSoundDetailAndPlay extends MyAsyncTask<SoundInfo, Void, SoundDetails> {
	final int listType;
	final Context context;
	final boolean showPlayer;

	LoadSoundDetailAndPlay(int listType, Context context, boolean showPlayer) {
		this.listType = listType;
		this.context = context;
		this.showPlayer = showPlayer;
	}

	@Override
	protected SoundDetails doInBackground(SoundInfo... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Only the first argument is used, and only its trackId is sent.
		map.put("trackId", "" + params[0].trackId);
		String json = new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/track/detail", map);
		try {
			SoundInfoDetail detail = JSON.parseObject(json, SoundInfoDetail.class);
			// A null detail or a nonzero ret ends the task with null, which onPostExecute turns
			// into the failure toast.
			if (detail == null || detail.ret != 0)
				return null;
			// The reply holds the sound itself (title, play urls...) next to the detail fields.
			SoundDetails sound = JSON.parseObject(json, SoundDetails.class);
			ModelHelper.updateSoundInfo(detail, sound);
			// A reply without userInfo counts as not followed.
			sound.isFollowed = detail.userInfo != null && detail.userInfo.isFollowed;
			return sound;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(SoundDetails sound) {
		if (sound == null) {
			Toast.makeText(context, "获取声音信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		PlayListControl.getPlayListManager().details.put(sound.trackId, sound);
		// The copy constructor drops isFollowed, so the player receives a plain SoundInfo while
		// the cache keeps the full detail.
		PlayTools.gotoPlay(listType, new SoundInfo(sound), context, showPlayer);
	}
}
