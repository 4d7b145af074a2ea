/*
 * Runs one combined search across albums, users and tracks in the background and fills the
 * fragment's expandable list with one group per non-empty result type. The request asks for page 1
 * with 3 items, giving a short preview of each kind. Groups are added in the order albums, users,
 * tracks, and a missing or empty type adds no group, so group indexes do not map to fixed types.
 */
package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SearchAllLoadTask extends MyAsyncTask<Void, Void, List<Object>> {
	final SearchAllFragment fragment;

	SearchAllLoadTask(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPostExecute(List<Object> searchAlbums) {
		showSearchResults(searchAlbums);
	}

	@SuppressWarnings("rawtypes")
	protected List<Object> searchAll(Void... params) {
		String url = ApiUtil.getApiHost() + "s/mobile/search";

		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("condition", fragment.searchWord);
		params1.put("scope", "all");

		params1.put("page", "1");
		params1.put("per_page", "3");

		String result = new HttpUtil(fragment.mCon).executeGet(url, params1);

		// list is never null; on a parse error it keeps whatever groups were parsed before the
		// failure.
		List<Object> list = new ArrayList<Object>();
		// searchAlls is reused for each type, and each parsed list is added whole as one element,
		// so list is a list of lists.
		List searchAlls = null;
		try {
			JSONObject jsobj = JSON.parseObject(result);
			if (jsobj.getJSONObject("album") != null && !TextUtils.isEmpty(jsobj.getJSONObject("album").getString("docs"))) {
				searchAlls = JSON.parseArray(jsobj.getJSONObject("album").getString("docs"), SearchAlbum.class);
				if (searchAlls != null && searchAlls.size() > 0) {
					list.add(searchAlls);
				}
			}
			if (jsobj.getJSONObject("user") != null && !TextUtils.isEmpty(jsobj.getJSONObject("user").getString("docs"))) {
				searchAlls = JSON.parseArray(jsobj.getJSONObject("user").getString("docs"), SearchPerson.class);
				if (searchAlls != null && searchAlls.size() > 0) {
					list.add(searchAlls);
				}
			}
			if (jsobj.getJSONObject("track") != null && !TextUtils.isEmpty(jsobj.getJSONObject("track").getString("docs"))) {
				searchAlls = JSON.parseArray(jsobj.getJSONObject("track").getString("docs"), SearchSound.class);
				if (searchAlls != null && searchAlls.size() > 0) {
					list.add(searchAlls);
				}
			}

		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return list;
	}

	@Override
	protected List<Object> doInBackground(Void... params) {
		return searchAll(params);
	}

	protected void showSearchResults(List<Object> data) {
		if (fragment.mCon != null && fragment.isAdded()) {
			fragment.progressBar.setVisibility(View.GONE);
			// An empty result leaves the previously shown groups in place and only hides the
			// progress bar.
			if (data == null || data.size() == 0) {
				return;
			}

			fragment.mData.clear();
			fragment.mData.addAll(data);
			fragment.mAdapter.notifyDataSetChanged();
			// Every group is expanded after the adapter update so each preview shows without a
			// tap.
			for (int i = 0; i < fragment.mData.size(); i++) {
				fragment.mListView.expandGroup(i);
			}

		}
	}
}
