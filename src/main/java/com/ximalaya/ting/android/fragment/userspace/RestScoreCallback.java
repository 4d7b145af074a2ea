/*
 * Parses the points reply for MyScoreFragment. On ret 0 it shows userPoint and writes restTimes
 * into the first score task; otherwise it toasts the server's msg. An HTTP error and an
 * unparseable reply both pass a score of -1.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.network.ApiResponseHandler;

/**
 * My points and how often the share task can still earn today.
 */
class RestScoreCallback extends ApiResponseHandler {
	final MyScoreFragment fragment;

	RestScoreCallback(MyScoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponseText(String responseText) {
		// A reply that arrives after the fragment is detached is dropped, so no views of a gone
		// screen are touched.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject result = JSONObject.parseObject(responseText);
			if (result.getIntValue("ret") == 0) {
				fragment.setScore(result.getIntValue("userPoint"));
				// Only the first task gets restTimes, and an empty task list skips this step
				// without failing.
				if (!fragment.tasks.isEmpty()) {
					fragment.tasks.get(0).restTimes = result.getIntValue("restTimes");
					fragment.mAdapter.notifyDataSetChanged();
				}
			} else {
				fragment.showToast(result.getString("msg"));
			}
		} catch (Exception e) {
			fragment.setScore(-1);
		}
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
		if (fragment.isAdded()) {
			fragment.setScore(-1);
		}
	}
}
