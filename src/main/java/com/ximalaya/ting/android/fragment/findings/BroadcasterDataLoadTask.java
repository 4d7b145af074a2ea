/*
 * Runs one paged fetch of broadcasters on a worker thread and merges the result into the
 * fragment's grid. onPreExecute raises loadingNextPage, which the refresh and scroll listeners
 * check before starting another load. doInBackground builds the query from the fragment's type,
 * category, pageId and pageSize and records the server's total count. onPostExecute clears the
 * flag, ends the pull-to-refresh animation and adds the page, so pageId always names the next page
 * to request.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads one page of broadcasters, the hot ones (type 0) or the new ones, of the chosen category
 * (m/explore_user_list: {ret, count, list}); page 1 replaces the grid.
 */
class BroadcasterDataLoadTask extends MyAsyncTask<Void, Void, List<Broadcaster>> {
	final FindingsBroadcasterFragment fragment;

	BroadcasterDataLoadTask(FindingsBroadcasterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingNextPage = true;
		fragment.showReloadLayout(false);
	}

	@Override
	protected List<Broadcaster> doInBackground(Void... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("condition", fragment.type == 0 ? "hot" : "new");
		map.put("category_name", fragment.category == null ? "all" : fragment.category);
		map.put("page", fragment.pageId + "");
		map.put("per_page", fragment.pageSize + "");
		String result = new HttpUtil(fragment.mCon).executeGet(AppConstants.SERVER_URL + "m/explore_user_list", map);
		try {
			JSONObject json = JSON.parseObject(result);
			if (json.getIntValue("ret") == 0) {
				// totalCount is written here on the worker thread; the listeners compare it with
				// (pageId - 1) * pageSize to decide whether another page exists.
				fragment.totalCount = json.getIntValue("count");
				return JSON.parseArray(json.getString("list"), Broadcaster.class);
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		// A nonzero ret and a parse failure both end here; null makes onPostExecute show the
		// reload layout and a toast.
		return null;
	}

	@Override
	protected void onPostExecute(List<Broadcaster> list) {
		// The fragment may have been detached while the request ran, so its views are not touched.
		if (fragment.mCon == null || !fragment.isAdded()) {
			return;
		}
		fragment.loadingNextPage = false;
		fragment.mPullRefreshGridView.onRefreshComplete();
		if (list == null) {
			fragment.showReloadLayout(true);
			fragment.showToast("无网络数据");
			return;
		}
		if (fragment.pageId == 1) {
			fragment.dataList.clear();
		}
		fragment.dataList.addAll(list);
		fragment.mAdapter.notifyDataSetChanged();
		// Advanced only after a successful page, so a failed page is requested again on the next
		// load.
		fragment.pageId++;
	}
}
