/*
 * Applies a follow-status reply to every station in mStations, not only the last page, and then
 * redraws the list.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

/**
 * Marks the listed stations the user follows ({ret, status:{uid:1}}).
 */
class FollowStatusCallback extends ApiResponseHandler {
	final FindingHotStationListFragment fragment;

	FollowStatusCallback(FindingHotStationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponseText(String responseText) {
		JSONObject status = null;
		try {
			JSONObject json = JSON.parseObject(responseText);
			status = json.getIntValue("ret") == 0 ? json.getJSONObject("status") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status == null || !fragment.isAdded()) {
			return;
		}
		for (StationModel station : fragment.mStations) {
			// Keys are uids written as strings; a station missing from status reads as 0 and is
			// marked as not followed.
			station.isFollowed = status.getIntValue(station.uid + "") == 1;
		}
		fragment.mAdapter.notifyDataSetChanged();
	}

	/**
	 * Errors are ignored, so stations keep their earlier isFollowed values.
	 */
	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
	}
}
