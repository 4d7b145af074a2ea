/*
 * Loads one page of focus sounds for FocusSoundListFragment and merges it into the list.
 * onPreExecute sets loadingNextPage and hides the reload layout. doInBackground sends page,
 * per_page, type and id to m/focus_list and parses the reply. updateList then ends the
 * pull-to-refresh, fills dataList, picks the footer and advances pageId.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class FocusSoundLoadTask extends MyAsyncTask<Void, Void, List<HotSoundModel>> {
	final FocusSoundListFragment fragment;

	FocusSoundLoadTask(FocusSoundListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<HotSoundModel> doInBackground(Void... v) {
		String url = AppConstants.SERVER_URL + "m/focus_list";

		HashMap<String, String> param = new HashMap<>();
		param.put("page", fragment.pageId + "");
		param.put("per_page", fragment.pageSize + "");
		param.put("type", fragment.type);
		param.put("id", fragment.id);

		String json = new HttpUtil(fragment.mCon).executeGet(url, param);

		Logger.log("result:" + json);

		List<HotSoundModel> list = null;
		try {
			JSONObject jobj = JSON.parseObject(json);
			String ret = jobj.get("ret").toString();
			// totalCount is written only while it is still zero, so the first nonzero count is
			// kept; FocusSoundScrollListener compares it with the pages already loaded.
			if (fragment.totalCount == 0)
				fragment.totalCount = jobj.getIntValue("count");
			// A ret other than "0", or a parse exception, returns null, and updateList shows that
			// as a network failure.
			if ("0".equals(ret)) {
				list = JSON.parseArray(jobj.getString("list"), HotSoundModel.class);
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}

		return list;

	}

	@Override
	protected void onPreExecute() {
		fragment.loadingNextPage = true;
		fragment.showReloadLayout(false);
	}

	@Override
	protected void onPostExecute(List<HotSoundModel> list) {
		updateList(list);
	}

	protected void updateList(List<HotSoundModel> list) {
		if (fragment.mCon == null || !fragment.isAdded())
			return;

		fragment.loadingNextPage = false;
		// The refresh indicator is closed on both success and failure.
		fragment.mListView.onRefreshComplete();

		if (list == null) {
			fragment.showReloadLayout(true);
			Toast.makeText(fragment.mCon, "无网络数据", Toast.LENGTH_SHORT).show();
			// When rows are already shown, the footer switches to NO_DATA; an empty list gets only
			// the reload layout.
			if (fragment.dataList.size() > 0) {
				fragment.showFooterView(FocusSoundListFragment.FooterState.NO_DATA);
			}
		} else {
			// Page 1 replaces the rows, as after a pull-to-refresh; later pages append.
			if (fragment.pageId == 1) {
				fragment.dataList.clear();
				fragment.dataList.addAll(list);
				fragment.mSoundsHotAdapter.notifyDataSetChanged();
			} else {
				fragment.dataList.addAll(list);
				fragment.mSoundsHotAdapter.notifyDataSetChanged();
			}
			// moreDataAvailable decides whether the footer offers another page or is hidden.
			if (fragment.moreDataAvailable()) {
				fragment.showFooterView(FocusSoundListFragment.FooterState.MORE);
			} else {
				fragment.showFooterView(FocusSoundListFragment.FooterState.HIDE_ALL);
			}
			// pageId moves on only after a successful page, so after a failure the same page is
			// fetched again.
			fragment.pageId++;
			fragment.showReloadLayout(false);
		}
	}

}
