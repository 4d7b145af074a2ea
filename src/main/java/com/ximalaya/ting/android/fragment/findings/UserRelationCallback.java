/*
 * Merges a relation reply into the nested station items of the list passed in at construction,
 * then redraws the adapter.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemListModel;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

import java.util.List;

/**
 * The user's relations to the stations shown ({ret, data:[{uid, is_follow}]}): marks those the
 * user follows.
 */
class UserRelationCallback extends ApiResponseHandler {
	final FindingsBroadcasterFragmentNew fragment;
	/**
	 * The category models given to loadUserInfo; their inner lists hold the stations whose
	 * is_follow is set.
	 */
	final List<FindingsBroadcasterItemModel> list;

	UserRelationCallback(FindingsBroadcasterFragmentNew fragment, List<FindingsBroadcasterItemModel> list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public void onResponseText(String responseText) {
		JSONArray data = null;
		try {
			JSONObject json = JSON.parseObject(responseText);
			data = json.getIntValue("ret") == 0 ? json.getJSONArray("data") : null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data == null || !fragment.isAdded()) {
			return;
		}
		// Every relation is checked against every station in every category, so a uid listed under
		// two categories is updated in both; stations missing from the reply keep their value.
		for (int i = 0; i < data.size(); i++) {
			JSONObject relation = data.getJSONObject(i);
			for (FindingsBroadcasterItemModel model : list) {
				// A category whose inner list is null is skipped by the loop condition.
				for (int j = 0; model.list != null && j < model.list.size(); j++) {
					FindingsBroadcasterItemListModel item = model.list.get(j);
					if (item.uid == relation.getLongValue("uid")) {
						item.is_follow = relation.getBooleanValue("is_follow");
					}
				}
			}
		}
		fragment.mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
	}
}
