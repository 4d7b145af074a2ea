/*
 * Runs in two steps. doInBackground issues the GET, keeps the raw reply in preferences and parses
 * the group list. onPostExecute then stores the list on FollowManage, sets isUpdate and passes the
 * list to each registered listener. Any failure yields null, which leaves FollowManage and its
 * listeners untouched.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Fetches the logged-in user's follow groups, {ret, data:[FollowGroup]}, saves the reply as
 * "following_group" and hands the list to FollowManage's listeners.
 */
class FollowGroupUpdateTask extends MyAsyncTask<Void, Void, List<FollowGroup>> {
	final FollowManage owner;
	final Context context;

	FollowGroupUpdateTask(FollowManage owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected List<FollowGroup> doInBackground(Void... params) {
		String result = new HttpUtil(context).executeGet(ApiUtil.getApiHost() + "mobile/following/group");
		try {
			JSONObject json = JSON.parseObject(result);
			if (json.getIntValue("ret") == 0) {
				// The raw text is saved, and only when ret is 0, so a failed reply never
				// overwrites the cached groups.
				SharedPreferencesUtil.getInstance(context).saveString("following_group", result);
				return JSON.parseArray(json.getString("data"), FollowGroup.class);
			}
		} catch (Exception e) {
			Logger.e("FollowGroupUpdateTask", e.getMessage() + Logger.getLineInfo());
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<FollowGroup> list) {
		// Null marks failure; an empty list still replaces the old one and notifies every
		// listener.
		if (list == null)
			return;
		owner.tFollowGroupList = list;
		owner.isUpdate = true;
		for (FollowManage.FollowGroupUpdateListener listener : owner.listenerList)
			listener.update(list);
	}
}
