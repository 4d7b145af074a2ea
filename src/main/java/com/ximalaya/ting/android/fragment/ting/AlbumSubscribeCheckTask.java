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
		long albumid = albumId[0];
		String s1 = (new StringBuilder()).append(ApiUtil.getApiHost()).append(
				"mobile/album/subscribe/check").toString();
		HashMap hashmap = new HashMap();
		hashmap.put("albumId",
				(new StringBuilder()).append("").append(albumid).toString());
		HttpUtil httputil = new HttpUtil(owner.fragment.getActivity());
		String s2 = httputil.executePost(s1, hashmap);
		return s2;
	}

	protected void handleSubscribeResult(String ret) {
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
