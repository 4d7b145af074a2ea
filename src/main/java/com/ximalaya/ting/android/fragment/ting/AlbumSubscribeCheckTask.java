/*
 * Background task that posts an album id to the subscribe-check endpoint and, when the reply's ret
 * field is 0, redraws the collect fragment's other-album list. doInBackground runs the request off
 * the main thread, and onPostExecute receives its raw string reply back on the main thread.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;

class AlbumSubscribeCheckTask extends MyAsyncTask {

	final CollectAlbumItemClickListener owner;

	AlbumSubscribeCheckTask(CollectAlbumItemClickListener collectalbumitemclicklistener) {
		owner = collectalbumitemclicklistener;
	}

	protected Object doInBackground(Object aobj[]) {
		return requestSubscribeCheck((Long[]) aobj);
	}

	protected void onPostExecute(Object obj) {
		handleSubscribeResult((String) obj);
	}

	protected String requestSubscribeCheck(Long... albumId) {
		String url = ApiUtil.getApiHost() + "mobile/album/subscribe/check";
		HashMap hashmap = new HashMap();
		// Only the first id is sent; any further ids passed to myexec are ignored.
		hashmap.put("albumId", "" + albumId[0]);
		return new HttpUtil(owner.fragment.getActivity()).executePost(url, hashmap);
	}

	protected void handleSubscribeResult(String ret) {
		// A blank reply leaves the list untouched.
		if (Utilities.isBlank(ret))
			return;
		try {
			JSONObject jobj = JSON.parseObject(ret);
			int retCode = jobj.getIntValue("ret");
			if (retCode == 0)
				owner.fragment.mOtherAlbumAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
