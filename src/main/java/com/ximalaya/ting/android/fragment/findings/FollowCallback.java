/*
 * Handles the server reply to a follow or unfollow request for one broadcaster. Only a reply that
 * parses with ret 0 flips broadcaster.is_follow and shows a matching toast. Empty, unparsable,
 * nonzero or failed replies show a single error toast and leave the flag alone. onFinish then sets
 * the toggle from is_follow, so a failed request puts the button back to its earlier state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class FollowCallback extends ApiResponseHandler {
	final FocusPersonListFragmentNew fragment;
	final Context context;
	final Broadcaster broadcaster;
	final ToggleButton followToggle;

	FollowCallback(FocusPersonListFragmentNew fragment, Context context, Broadcaster broadcaster, ToggleButton followToggle) {
		this.fragment = fragment;
		this.context = context;
		this.broadcaster = broadcaster;
		this.followToggle = followToggle;
	}

	@Override
	public void onResponseText(String responseStr) {
		if (TextUtils.isEmpty(responseStr)) {
			Toast.makeText(context, "亲，网络错误了，操作未完成", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject obj = null;
			try {
				obj = JSON.parseObject(responseStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean result;
			if (obj != null && obj.getIntValue("ret") == 0) {
				result = true;
			} else {
				result = false;
			}
			if (result) {
				// The flag is toggled, not read from the reply, and the toast is picked from the
				// new value, so true gives 关注成功.
				broadcaster.is_follow = !broadcaster.is_follow;
				String msgStr;
				if (broadcaster.is_follow) {
					msgStr = "关注成功！";
				} else {
					msgStr = "取消关注成功";
				}
				Toast.makeText(context, msgStr, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "亲，网络错误了，操作未完成", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onErrorMessage(int code, String msg) {
		Toast.makeText(context, "亲，网络错误了，操作未完成", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		followToggle.setChecked(broadcaster.is_follow);
	}
}
