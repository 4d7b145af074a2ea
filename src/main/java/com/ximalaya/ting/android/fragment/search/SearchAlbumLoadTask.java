/*
 * Fetches one page of album search results for the fragment's search word in the background and
 * merges them into the fragment's list on the UI thread. onPreExecute sets loadingNextPage so the
 * footer and scroll triggers skip a second load, and showAlbumResults clears it. The task reads
 * and writes the fragment's paging state: pageId, pageSize, totalCount and dataList. A null result
 * means the request or parse failed, while an empty list means the server found nothing more.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SearchAlbumLoadTask extends MyAsyncTask<Void, Void, List<SearchAlbum>> {

	final SearchAlbumFragment fragment;

	SearchAlbumLoadTask(SearchAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingNextPage = true;
		fragment.showReloadLayout(false);
	}

	@Override
	protected void onPostExecute(List<SearchAlbum> soundsList) {
		showAlbumResults(soundsList);
	}

	protected List<SearchAlbum> searchAlbums(Void... params) {
		List<SearchAlbum> searchAlbums = null;
		// 1.组织要请求地址;
		String url = ApiUtil.getApiHost() + "s/mobile/search";

		// 2.组织请求参数
		HashMap<String, String> params1 = new HashMap<String, String>();
		params1.put("condition", fragment.searchWord);
		params1.put("scope", "album");

		// pageId is 1-based; it is sent as is and advanced only after a non-empty page arrives.
		params1.put("page", fragment.pageId + "");
		params1.put("per_page", fragment.pageSize + "");

		// 3.执行请求
		String result = new HttpUtil(fragment.mCon).executeGet(url, params1);
		Logger.log("result:" + result);

		// 4.结果处理
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			JSONObject responseObject = jsonObject.getJSONObject("responseHeader");
			// Only status "0" counts as success; any other status, or an exception while parsing,
			// leaves searchAlbums null, which showAlbumResults treats as a failure.
			if ("0".equals(responseObject.getString("status"))) {
				JSONObject response = jsonObject.getJSONObject("response");
				// totalCount is taken from the response only while it is still zero, so in
				// practice from the first page, and the scroll listener later compares it with the
				// count already fetched.
				if (fragment.totalCount == 0) {
					fragment.totalCount = response.getIntValue("numFound");
				}

				String docs = response.get("docs").toString();
				searchAlbums = JSON.parseArray(docs, SearchAlbum.class);
				if (searchAlbums == null) {
					searchAlbums = new ArrayList<SearchAlbum>();
				}
			}

		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return searchAlbums;
	}

	@Override
	protected List<SearchAlbum> doInBackground(Void... params) {
		return searchAlbums(params);
	}

	protected void showAlbumResults(List<SearchAlbum> albums) {
		// UI updates are skipped if the fragment has no activity or is no longer added by the time
		// the result arrives.
		if (fragment.mActivity != null && fragment.isAdded()) {
			fragment.loadingNextPage = false;
			fragment.mListView.onRefreshComplete();
			if (albums == null) {
				fragment.showReloadLayout(true);
				Toast.makeText(fragment.mActivity, "无网络数据", Toast.LENGTH_SHORT).show();
				if (fragment.dataList.size() > 0) {
					fragment.showFooterView(SearchAlbumFragment.FooterState.NO_DATA);
				}
			} else if (albums.size() == 0) {
				fragment.showReloadLayout(false);
				if (fragment.dataList.size() > 0) {
					fragment.showFooterView(SearchAlbumFragment.FooterState.HIDE_ALL);
				} else {
					// With nothing on screen yet, the footer is reused as a non-clickable
					// empty-result message instead of a loading indicator.
					fragment.mFooterViewLoading.setVisibility(View.VISIBLE);
					fragment.mFooterViewLoading.setClickable(false);
					fragment.mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
					((TextView) fragment.mFooterViewLoading.findViewById(R.id.property_loading)).setText("没有搜索到相关数据");
					fragment.mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
				}
			} else {
				// Page 1 replaces whatever is shown, such as rows from before a refresh; later
				// pages append.
				if (fragment.pageId == 1) {
					fragment.dataList.clear();
					fragment.dataList.addAll(albums);
					fragment.mSoundsHotAdapter.notifyDataSetChanged();
				} else {
					fragment.dataList.addAll(albums);
					fragment.mSoundsHotAdapter.notifyDataSetChanged();
				}
				if (fragment.moreDataAvailable()) {
					fragment.showFooterView(SearchAlbumFragment.FooterState.MORE);
				} else {
					fragment.showFooterView(SearchAlbumFragment.FooterState.HIDE_ALL);
				}
				// pageId advances only after a successful non-empty page, so a failed page is
				// requested again with the same pageId.
				fragment.pageId++;
				fragment.showReloadLayout(false);
			}
		}
	}
}
