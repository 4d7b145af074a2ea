/*
 * Reads the hot-keyword reply and, if it holds any words, shows them as the word list. Errors are
 * ignored without feedback. A reply only takes effect while the fragment's canGoon check passes
 * and the JSON has ret 0 and a non-empty "keys" array.
 */
package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class WordAssociatedHotKeyCallback extends ApiResponseHandler {
	final WordAssociatedFragment fragment;
	
	WordAssociatedHotKeyCallback(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorMessage(int statusCode, String content) {
	}

	@Override
	public void onResponseText(String content) {
		if (!fragment.canGoon())
			return;
		if (TextUtils.isEmpty(content))
			return;
		try {
			JSONObject jo = JSON.parseObject(content);
			// A parse result of null or a non-zero ret ends the handling before mHotKeyWords is
			// changed.
			if (jo == null || jo.getIntValue("ret") != 0)
				return;
			String keys = jo.getString("keys");
			if (TextUtils.isEmpty(keys))
				return;
			// The keys field holds a JSON array of strings, parsed straight into the fragment's
			// hot-word list.
			fragment.mHotKeyWords = JSON.parseArray(keys, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If parsing threw, mHotKeyWords keeps whatever it held before, and that older list is
		// shown if it is not empty.
		if (fragment.mHotKeyWords == null || fragment.mHotKeyWords.size() == 0)
			return;
		// The footer and its dividers are hidden, and mDataList is replaced, not appended, with
		// the hot words.
		fragment.mFooterView.setVisibility(View.GONE);
		fragment.mListView.setFooterDividersEnabled(false);
		fragment.mDataList.clear();
		fragment.mDataList.addAll(fragment.mHotKeyWords);
		fragment.mAdapter.notifyDataSetChanged();
	}
}
