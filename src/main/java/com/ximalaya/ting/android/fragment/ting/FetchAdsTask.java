/*
 * Fetches the feed's ads in the background and fills the ads pager with them on the main thread.
 * The request names the app, the Android device, the feed place and the app's version. A failed
 * request or an empty answer removes the header instead.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.ad.FeedAd;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the feed's ads (the ad host's "feed" place) into the ads header; without any the header
 * goes.
 */
class FetchAdsTask extends MyAsyncTask<Void, Void, List<FeedAd>> {
	final FollowFragment fragment;

	FetchAdsTask(FollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<FeedAd> doInBackground(Void... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", "0");
		map.put("device", "android");
		map.put("name", "feed");
		// The version comes from the application object, so the fragment's context must belong to
		// MyApplication.
		map.put("version", ((MyApplication) fragment.mCon.getApplicationContext()).getVersion());
		try {
			JSONObject jo = JSON.parseObject(new HttpUtil(fragment.mCon).executeGet(AppConstants.adHost + "ting", map));
			if (jo.getIntValue("ret") == 0)
				return JSON.parseArray(jo.getString("data"), FeedAd.class);
		} catch (Exception e) {
			Logger.log("FetchAdsTask " + e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<FeedAd> ads) {
		if (!fragment.canGoon())
			return;
		if (ads == null || ads.size() == 0) {
			fragment.removeAdsHeader();
			return;
		}
		// Clearing first makes the new ads replace any shown before; the indicator is redrawn to
		// match the new page count.
		fragment.mFeedAds.clear();
		fragment.mFeedAds.addAll(ads);
		fragment.mAdsPagerAdapter.notifyDataSetChanged();
		fragment.mAdsIndicator.invalidate();
	}
}
