/*
 * Replaces the fragment's shared mDataList with the parsed suggestions and refreshes mAdapter, but
 * only while that adapter is still showing suggestions.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.adapter.AssocicateAdapter;
import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

import java.util.List;

/**
 * Shows the suggestions {ret, data:[AssociateModel]} for the typed word, while the suggestion list
 * is still the one on screen.
 */
class SuggestCallback extends ApiResponseHandler {
	final WordAssociatedFragment fragment;

	SuggestCallback(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorMessage(int statusCode, String content) {
	}

	@Override
	public void onResponseText(String content) {
		// A response that arrives after the adapter has switched to another type, or after the
		// fragment can no longer continue, is dropped.
		if (!fragment.canGoon() || !(fragment.mAdapter instanceof AssocicateAdapter)
				|| ((AssocicateAdapter) fragment.mAdapter).getAdapterType() != AssocicateAdapter.KEYWORD_TYPE_SUGGEST)
			return;
		// list stays null on a parse error or a nonzero ret.
		List<AssociateModel> list = null;
		try {
			JSONObject jo = JSON.parseObject(content);
			if (jo.getIntValue("ret") == 0)
				list = JSON.parseArray(jo.getString("data"), AssociateModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even when list is null, so a failed or empty response leaves an empty suggestion
		// list rather than stale items.
		fragment.mDataList.clear();
		if (list != null)
			fragment.mDataList.addAll(list);
		// The footer is the history's clear button; it has no place under suggestions.
		fragment.mFooterView.setVisibility(View.GONE);
		fragment.mAdapter.notifyDataSetChanged();
	}
}
