/*
 * Parses the follow-status response, sets is_follow on every SearchPerson in the fragment's shared
 * mDataList, then refreshes mAdapter; rows of other types are skipped.
 */
package com.ximalaya.ting.android.fragment.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.network.ApiResponseHandler;

/**
 * Applies {ret, status:{uid: 1 when followed}} to the user rows of the results.
 */
class FollowStatusCallback extends ApiResponseHandler {
	final WordAssociatedFragment fragment;

	FollowStatusCallback(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorMessage(int statusCode, String content) {
	}

	@Override
	public void onResponseText(String content) {
		// status stays null on a parse failure or a nonzero ret, and then nothing changes.
		JSONObject status = null;
		try {
			JSONObject jo = JSON.parseObject(content);
			if (jo.getIntValue("ret") == 0)
				status = jo.getJSONObject("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// canGoon() is checked after parsing, so a fragment that can no longer continue is left
		// alone.
		if (status == null || !fragment.canGoon())
			return;
		for (Object item : fragment.mDataList) {
			if (item instanceof SearchPerson)
				((SearchPerson) item).is_follow = status.getIntValue(((SearchPerson) item).uid + "") == 1;
		}
		fragment.mAdapter.notifyDataSetChanged();
	}
}
