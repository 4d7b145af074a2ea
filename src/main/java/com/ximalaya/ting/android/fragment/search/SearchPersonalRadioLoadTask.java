/*
 * Fetches one page of user search results in the background and merges it into the personal-radio
 * fragment's list and footer. onPreExecute sets loadingNextPage, which stops the scroll listener
 * from starting a second load. loadPersons builds a GET request from the fragment's searchWord,
 * pageId and pageSize and turns the JSON reply into a list. showPersons then updates dataList, the
 * adapter and the footer. pageId goes up only after a non-empty page, so it always names the next
 * page to ask for.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SearchPersonalRadioLoadTask extends MyAsyncTask {

	final SearchPersonalRadioFragment fragment;

	SearchPersonalRadioLoadTask(
			SearchPersonalRadioFragment fragment) {
		this.fragment = fragment;
	}

	protected Object doInBackground(Object[] arrayOfObject) {
		return loadPersons((Void[]) arrayOfObject);
	}

	protected void onPostExecute(Object result) {
		showPersons((List) result);
	}

	protected void onPreExecute() {
		fragment.loadingNextPage = true;
		fragment.showReloadLayout(false);
	}

	/**
	 * The return value has three meanings. null means failure: the request or parsing threw, or
	 * the header status was not "0". An empty list means the server answered but had no more
	 * matches. Anything else is the page's results.
	 */
	protected List<SearchPerson> loadPersons(Void... params) {

		String url = ApiUtil.getApiHost() + "s/mobile/search";
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("condition", fragment.searchWord);
		values.put("scope", "user");
		values.put("page", fragment.pageId + "");
		values.put("per_page", fragment.pageSize + "");

		String result = new HttpUtil(fragment.mCon).executeGet(url, values);
		Logger.log("result:"+result);
		List<SearchPerson> persons = null;
		try {
			JSONObject json = JSON.parseObject(result);
			if ("0".equals(json.getJSONObject("responseHeader")
					.getString("status"))) {
				JSONObject response = json
						.getJSONObject("response");

				// numFound is stored only while totalCount is zero. The first successful reply
				// therefore fixes the total, which the scroll listener's paging check and
				// moreDataAvailable then use.
				if(fragment.totalCount == 0)
					fragment.totalCount = response.getIntValue("numFound");
				persons = JSON.parseArray(response.get("docs")
						.toString(), SearchPerson.class);

				// This turns a missing docs array into an empty list, so showPersons treats it as
				// "no results" and not as a network failure.
				if(persons == null) persons = new ArrayList<SearchPerson>();
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return persons;
	}

	protected void showPersons(List<SearchPerson> persons) {
		// If the fragment has no activity or is no longer added, the result is dropped before any
		// view or field is touched.
		if (fragment.mActivity == null || !fragment.isAdded()) {
			return;
		}
		fragment.loadingNextPage = false;
		fragment.mListView.onRefreshComplete();
		// On failure the reload layout is shown. The footer switches to NO_DATA only when earlier
		// pages are already on screen. pageId stays the same, so the next attempt asks for the
		// same page again.
		if(persons == null){
			fragment.showReloadLayout(true);
			Toast.makeText(fragment.mActivity, "无网络数据", Toast.LENGTH_SHORT).show();
			if(fragment.dataList.size() > 0) 
				fragment.showFooterView(SearchPersonalRadioFragment.PersonalRadioFooterState.NO_DATA);
			return;
		}
		// An empty page with rows already shown hides the footer. If the list is empty, the footer
		// is turned into a non-clickable "nothing found" message, with its spinner hidden.
		if(persons.size() == 0){
			fragment.showReloadLayout(false);
			if(fragment.dataList.size() > 0)
				fragment.showFooterView(SearchPersonalRadioFragment.PersonalRadioFooterState.HIDE_ALL);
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
		// Page 1 replaces the list, as happens after a refresh resets pageId. Later pages are
		// appended. For example, with pageSize 20, the second page adds rows 21 to 40.
		if(fragment.pageId == 1){
			fragment.dataList.clear();
			fragment.dataList.addAll(persons);
			fragment.mSoundsHotAdapter.notifyDataSetChanged();
		}
		else{
			fragment.dataList.addAll(persons);
			fragment.mSoundsHotAdapter.notifyDataSetChanged();
		}
		if(fragment.moreDataAvailable())
			fragment.showFooterView(SearchPersonalRadioFragment.PersonalRadioFooterState.MORE);
		else
			fragment.showFooterView(SearchPersonalRadioFragment.PersonalRadioFooterState.HIDE_ALL);
		fragment.pageId++;
		fragment.showReloadLayout(false);
	}

}
