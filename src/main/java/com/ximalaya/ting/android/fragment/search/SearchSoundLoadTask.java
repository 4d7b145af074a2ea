/*
 * Fetches one page of sound search results in the background and merges it into the sound
 * fragment's list. When loginInfoModel is set, the request also carries the user's uid and token.
 * Otherwise the flow matches the personal-radio task. onPreExecute sets loadingNextPage, and
 * loadSounds returns null on failure or a list that may be empty. showSounds replaces or appends
 * rows, sets the footer, and advances pageId only after a non-empty page.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SearchSoundLoadTask extends MyAsyncTask {

	final SearchSoundFragment fragment;
	
	SearchSoundLoadTask(SearchSoundFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Object doInBackground(Object[] arrayOfObject) {
		return loadSounds((Void[]) arrayOfObject);
	}

	protected void onPostExecute(Object result) {
		showSounds((List) result);
	}

	protected void onPreExecute() {
		fragment.loadingNextPage = true;
		fragment.showReloadLayout(false);
	}

	protected List<SearchSound> loadSounds(Void... params) {
		String url = ApiUtil.getApiHost() + "s/mobile/search";
		HashMap<String, String> values = new HashMap<String, String>();
		// Without a login, uid and token are left out of the query entirely, not sent as empty
		// values.
		if(fragment.loginInfoModel != null){
			values.put("uid", fragment.loginInfoModel.uid+"");
			values.put("token", fragment.loginInfoModel.token);
		}
		values.put("condition", fragment.searchWord);
		values.put("scope", "voice");
		values.put("page", fragment.pageId + "");
		values.put("per_page", fragment.pageSize + "");

		String result = new HttpUtil(fragment.mCon).executeGet(url, values);
		Logger.log("result:"+result);
		List<SearchSound> sounds = null;
		try {
			JSONObject json = JSON.parseObject(result);
			if ("0".equals(json.getJSONObject("responseHeader")
					.getString("status"))) {
				JSONObject response = json
						.getJSONObject("response");

				// totalCount keeps the first nonzero numFound. A later page cannot change it
				// unless the fragment resets it to zero.
				if(fragment.totalCount == 0)
					fragment.totalCount = response.getIntValue("numFound");
				sounds = JSON.parseArray(response.get("docs")
						.toString(), SearchSound.class);

				// A null docs result becomes an empty list, so showSounds tells "no results" apart
				// from a failed request, which stays null.
				if(sounds == null) sounds = new ArrayList<SearchSound>();
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return sounds;
	}

	protected void showSounds(List<SearchSound> sounds) {
		// If the fragment is detached, the result is dropped before any view is touched.
		if (fragment.mActivity == null || !fragment.isAdded()) {
			return;
		}
		fragment.loadingNextPage = false;
		fragment.mListView.onRefreshComplete();
		// On failure the reload layout and a toast are shown. The footer's NO_DATA state appears
		// only when rows already exist. pageId stays the same, so a retry requests the same page.
		if(sounds == null){
			fragment.showReloadLayout(true);
			Toast.makeText(fragment.mActivity, "无网络数据", Toast.LENGTH_SHORT).show();
			if(fragment.dataList.size() > 0) 
				fragment.showFooterView(SearchSoundFragment.SearchSoundFooterState.NO_DATA);
			return;
		}
		// With earlier rows present, an empty page just hides the footer. With none, the footer
		// becomes a fixed "nothing found" message, with the loading spinner hidden and clicks off.
		if(sounds.size() == 0){
			fragment.showReloadLayout(false);
			if(fragment.dataList.size() > 0)
				fragment.showFooterView(SearchSoundFragment.SearchSoundFooterState.HIDE_ALL);
			else{
				fragment.mFooterViewLoading.setVisibility(View.VISIBLE);
				fragment.mFooterViewLoading.setClickable(false);
				fragment.mFooterViewLoading.findViewById(R.id.property_loading)
				.setVisibility(View.VISIBLE);
				((TextView)fragment.mFooterViewLoading.findViewById(R.id.property_loading))
				.setText("没有搜索到相关数据");
				fragment.mFooterViewLoading.findViewById(R.id.property_footer_loading)
				.setVisibility(View.GONE);
			}
			return;
		}
		// Page 1 clears dataList first, so a pull-to-refresh, which resets pageId to 1, replaces
		// the results instead of duplicating them.
		if(fragment.pageId == 1){
			fragment.dataList.clear();
			fragment.dataList.addAll(sounds);
			fragment.mSoundsHotAdapter.notifyDataSetChanged();
		}
		else{
			fragment.dataList.addAll(sounds);
			fragment.mSoundsHotAdapter.notifyDataSetChanged();
		}
		if(fragment.moreDataAvailable())
			fragment.showFooterView(SearchSoundFragment.SearchSoundFooterState.MORE);
		else
			fragment.showFooterView(SearchSoundFragment.SearchSoundFooterState.HIDE_ALL);
		fragment.pageId++;
		fragment.showReloadLayout(false);
	}

}
