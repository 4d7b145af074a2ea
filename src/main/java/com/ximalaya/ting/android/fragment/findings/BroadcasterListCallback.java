/*
 * Handles the station-category reply for FindingsBroadcasterFragmentNew. A model with ret 0 and a
 * list replaces the fragment's list in full and then hands those same items to loadUserInfo.
 * Anything else goes through onErrorMessage, which touches the views only while the fragment is
 * attached.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

/**
 * The personal stations by category ({ret, list:[{id, name, title, list}]}); then the user's
 * relations to the stations shown are asked for.
 */
class BroadcasterListCallback extends ApiResponseHandler {
	final FindingsBroadcasterFragmentNew fragment;

	BroadcasterListCallback(FindingsBroadcasterFragmentNew fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponseText(String responseText) {
		FindingsBroadcasterModel model = null;
		try {
			model = JSON.parseObject(responseText, FindingsBroadcasterModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (model == null || model.ret != 0 || model.list == null) {
			// A parse failure, a nonzero ret and a missing list all share this error path.
			onErrorMessage(0, null);
			return;
		}
		if (!fragment.isAdded()) {
			return;
		}
		done();
		fragment.list.clear();
		fragment.list.addAll(model.list);
		fragment.mAdapter.notifyDataSetChanged();
		fragment.showReloadLayout(false);
		fragment.loadUserInfo(model.list);
	}

	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
		if (fragment.isAdded()) {
			done();
			fragment.showReloadLayout(true);
			fragment.showToast("无网络数据");
		}
	}

	/**
	 * Clears loadingNextPage so the refresh listener accepts the next pull, and stops the refresh
	 * animation.
	 */
	private void done() {
		fragment.loadingNextPage = false;
		fragment.mListView.onRefreshComplete();
	}
}
