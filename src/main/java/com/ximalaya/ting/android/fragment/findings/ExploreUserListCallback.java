/*
 * Drives the paged loading of FindingHotStationListFragment. onStart and onFinish wrap each
 * request in mIsLoading, which the scroll listener checks. A good reply sets mMaxPage, merges the
 * page into mStations, advances mPageId and asks for follow states of the whole list. The footer
 * is switched to loading, more, no data or no connection to match the outcome.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

import java.util.List;

/**
 * One page of stations ({ret, maxPageId, list}): page 1 replaces the list, later pages append;
 * then the follow states are asked for.
 */
class ExploreUserListCallback extends ApiResponseHandler {
	final FindingHotStationListFragment fragment;

	ExploreUserListCallback(FindingHotStationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.mIsLoading = true;
		fragment.showFooterView(FindingHotStationListFragment.FooterView.LOADING);
	}

	@Override
	public void onResponseText(String responseText) {
		// When the fragment is detached nothing is updated, mPageId included.
		if (!fragment.isAdded()) {
			return;
		}
		List<StationModel> list = null;
		try {
			JSONObject json = JSON.parseObject(responseText);
			if (json.getIntValue("ret") == 0) {
				fragment.mMaxPage = json.getIntValue("maxPageId");
				list = JSON.parseArray(json.getString("list"), StationModel.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list == null) {
			fragment.showFooterView(FindingHotStationListFragment.FooterView.NO_DATA);
			return;
		}
		if (fragment.mPageId == 1) {
			fragment.mStations.clear();
		}
		fragment.mStations.addAll(list);
		fragment.mAdapter.notifyDataSetChanged();
		// mPageId always names the next page, so after a failure a footer tap asks for the same
		// page again.
		fragment.mPageId++;
		fragment.loadFollowStatus();
		// moreDataAvailable chooses between a tappable more footer and no footer at all.
		fragment.showFooterView(fragment.moreDataAvailable() ? FindingHotStationListFragment.FooterView.MORE
				: FindingHotStationListFragment.FooterView.HIDE_ALL);
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
		fragment.showFooterView(FindingHotStationListFragment.FooterView.NO_CONNECTION);
	}

	@Override
	public void onFinish() {
		fragment.mIsLoading = false;
	}
}
