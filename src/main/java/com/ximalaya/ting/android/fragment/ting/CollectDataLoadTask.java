/*
 * Fetches one page of albums in the background and merges it into the fragment's list on the main
 * thread. The request is built from the fragment's pageId and pageSize. pageId only advances after
 * a page arrives, so a failed load asks for the same page again. loadingNextPage is raised before
 * the request goes out.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads page pageId of the subscribed albums, {ret, totalCount, list:[AlbumModel]}; hasNew marks
 * an album with sounds not seen yet. Page 1 replaces the list.
 */
class CollectDataLoadTask extends MyAsyncTask<Void, Void, List<AlbumModel>> {
	final CollectFragment fragment;
	/**
	 * Held on the task because doInBackground runs off the main thread; it is copied to the
	 * fragment only in onPostExecute.
	 */
	private int totalCount;

	CollectDataLoadTask(CollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingNextPage = true;
	}

	@Override
	protected List<AlbumModel> doInBackground(Void... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageId", "" + fragment.pageId);
		map.put("pageSize", "" + fragment.pageSize);
		try {
			JSONObject jo = JSON.parseObject(new HttpUtil(fragment.mCon).executeGet(ApiUtil.getApiHost()
					+ "mobile/album/subscribe/list", map));
			// A ret other than 0, a parse failure or a network exception all end in null, which
			// onPostExecute shows as NO_DATA.
			if (jo.getIntValue("ret") == 0) {
				totalCount = jo.getIntValue("totalCount");
				return JSON.parseArray(jo.getString("list"), AlbumModel.class);
			}
		} catch (Exception e) {
			Logger.log("CollectDataLoadTask " + e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<AlbumModel> albums) {
		if (!fragment.canGoon())
			return;
		fragment.loadingNextPage = false;
		fragment.mListView.onRefreshComplete();
		if (albums == null) {
			fragment.showFooterView(CollectFragment.FooterState.NO_DATA);
			return;
		}
		if (fragment.pageId == 1)
			fragment.otherAlbumdataList.clear();
		fragment.otherAlbumdataList.addAll(albums);
		fragment.totalCount = totalCount;
		fragment.mOtherAlbumAdapter.notifyDataSetChanged();
		// The empty view shows only when the merged list holds no album.
		fragment.mEmptyView.setVisibility(fragment.otherAlbumdataList.size() == 0 ? View.VISIBLE : View.GONE);
		fragment.showFooterView(fragment.moreSoundDataAvailable() ? CollectFragment.FooterState.MORE
				: CollectFragment.FooterState.HIDE_ALL);
		fragment.pageId++;
	}
}
