/*
 * Runs one request off the UI thread and writes its result into fields of the given
 * FindingsHotFragment, with isLoading true from before the request until the result is handled.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.finding.FocusImage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the discover home's focus images and categories (m/explore_index: {ret, focusImages,
 * categories}) and hands them to the home.
 */
class FindingsDataTask extends MyAsyncTask<Void, Void, JSONObject> {
	final FindingsHotFragment fragment;

	FindingsDataTask(FindingsHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.isLoading = true;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		String result = new HttpUtil(fragment.mCon).executeGet(AppConstants.SERVER_URL + "m/explore_index",
				new HashMap<String, String>());
		try {
			JSONObject json = JSON.parseObject(result);
			// A nonzero ret counts as failure; parse errors are logged and also give null, so
			// onPostExecute does nothing but clear isLoading.
			return json.getIntValue("ret") == 0 ? json : null;
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		fragment.isLoading = false;
		if (json == null || !fragment.isAdded()) {
			return;
		}
		List<CategoryModel> categories = JSON.parseArray(json.getString("categories"), CategoryModel.class);
		// The old category list is kept when the response has none; the focus images are passed on
		// either way.
		if (categories != null) {
			fragment.tCategoryList = categories;
			fragment.getCategoryList();
		}
		fragment.getFocusImageList(JSON.parseArray(json.getString("focusImages"), FocusImage.class));
	}
}
