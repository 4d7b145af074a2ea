/*
 * Handles the server's answer to a follow-feed request. fragment.type chooses the merge: 0
 * replaces the list, and any other value appends. The footer then offers more when the page came
 * back full.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.dialog.FollowUpdateToast;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

import java.util.List;

/**
 * One page of the follow feed, {ret, data:[FeedModel]}. A first page replaces the list and tells
 * how many entries are newer than the newest one shown before; later pages are appended.
 */
class GroupContentCallback extends ApiResponseHandler {
	final FollowFragment fragment;

	GroupContentCallback(FollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponseText(String content) {
		if (!fragment.canGoon())
			return;
		List<FeedModel> list = null;
		try {
			JSONObject jo = JSON.parseObject(content);
			if (jo.getIntValue("ret") == 0)
				list = JSON.parseArray(jo.getString("data"), FeedModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list == null) {
			fragment.showFooterView(FollowFragment.FooterState.NO_DATA);
			return;
		}
		// Before clearing, entries newer than the old first entry are counted into noReadNum. With
		// 100 shown first and a page of 120, 110 and 100, it grows by 2. noReadNum is only ever
		// added to here.
		if (fragment.type == 0) {
			if (fragment.dataList.size() > 0) {
				long newest = Long.parseLong(fragment.dataList.get(0).timeLine);
				for (FeedModel feed : list) {
					if (Long.parseLong(feed.timeLine) > newest)
						fragment.noReadNum++;
				}
			}
			fragment.dataList.clear();
		}
		fragment.dataList.addAll(list);
		fragment.mFeedAdapter.notifyDataSetChanged();
		fragment.mEmptyView.setVisibility(fragment.dataList.size() == 0 ? View.VISIBLE : View.GONE);
		// A full page suggests more may follow: with pageSize 20, a page of 20 entries gives MORE
		// and a page of 12 gives HIDE_ALL.
		fragment.showFooterView(list.size() >= fragment.pageSize ? FollowFragment.FooterState.MORE
				: FollowFragment.FooterState.HIDE_ALL);
		if (fragment.noReadNum > 0) {
			fragment.followUpdateToast = new FollowUpdateToast(fragment.mCon, fragment.noReadNum);
			fragment.followUpdateToast.show();
		}
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
		if (fragment.canGoon())
			fragment.showFooterView(FollowFragment.FooterState.NO_CONNECTION);
	}

	@Override
	public void onFinish() {
		// The loading flag and the refresh animation are reset here whatever the result methods
		// did, with no canGoon check.
		super.onFinish();
		fragment.loadingNextPage = false;
		fragment.mListView.onRefreshComplete();
	}
}
