/*
 * Parses the reply as JSON and counts it as a success only when ret is 0 and list holds at least
 * one sound. On success the sounds are stored on the station, the station list is refreshed, and
 * when play is set they play from index 0. Every failure ends in the same network-error toast.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

/**
 * The reply to a station's pre-listen request ({ret, list:[SoundInfoNew]}): keeps the sounds on
 * the station and plays them when asked, opening the player when prepareLastSound is set.
 */
class UpgradeConfirmListener extends ApiResponseHandler {
	final HotStationListAdapter adapter;
	final StationModel station;
	final boolean play;
	final boolean prepareLastSound;

	UpgradeConfirmListener(HotStationListAdapter adapter, StationModel station, boolean play,
			boolean prepareLastSound) {
		this.adapter = adapter;
		this.station = station;
		this.play = play;
		this.prepareLastSound = prepareLastSound;
	}

	@Override
	public void onResponseText(String text) {
		JSONObject obj = null;
		try {
			// A body that is not JSON leaves obj null and falls into the error path instead of
			// throwing.
			obj = JSON.parseObject(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<SoundInfoNew> list = null;
		// A missing or empty list field leaves list null.
		if (obj != null && obj.getIntValue("ret") == 0 && !TextUtils.isEmpty(obj.getString("list"))) {
			list = JSON.parseArray(obj.getString("list"), SoundInfoNew.class);
		}
		// Example: ret 0 with list "[]" passes the check above but parses to an empty list, so it
		// is reported as an error.
		if (list == null || list.size() == 0) {
			onErrorMessage(0, null);
			return;
		}
		// Stored before the refresh, so the rows and HotStationPlayClickListener see the tracks
		// and the next tap pauses or resumes instead of loading again.
		station.tracks = list;
		adapter.notifyDataSetChanged();
		if (play) {
			PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(list), 0, adapter.mContext, prepareLastSound);
		}
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
		// statusCode and errorMsg are not used; every failure shows the same message.
		Toast.makeText(adapter.mContext, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
	}
}
