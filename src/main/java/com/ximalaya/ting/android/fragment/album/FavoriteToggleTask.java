/*
 * Toggles the album's subscription: doInBackground updates the local album list and posts a create
 * or delete request chosen by the current isFavorite, and onFavoriteToggled flips isFavorite and
 * the icon only when the server reports success, otherwise showing the server's message.
 */
package com.ximalaya.ting.android.fragment.album;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.modelmanage.AlbumModelManage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class FavoriteToggleTask extends MyAsyncTask<Void, Void, String> {
	final AlbumFragment fragment;

	FavoriteToggleTask(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";
		String baseUrl = ApiUtil.getApiHost();
		AlbumModelManage instance = AlbumModelManage.getInstance();
		try {
			// The local list is changed before the request is sent and is not rolled back if the
			// server call fails.
			if(fragment.album.isFavorite){
				baseUrl += "mobile/album/subscribe/delete";
				instance.deleteAlbumInLocalAlbumList(fragment.album);
			}else{
				baseUrl += "mobile/album/subscribe/create";
				instance.saveAlbumModel(fragment.album);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtil mHttpUtil = new HttpUtil(fragment.mCon);
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		list.add(new BasicNameValuePair("albumId", "" + fragment.album.albumId));
		String json = mHttpUtil.executePost(baseUrl, list);
		if (json != null) {
			try {
				JSONObject jo = JSON.parseObject(json);
				// A missing "ret" throws here and is reported as a network error.
				int ret = jo.getInteger("ret");
				if (ret == 0) {
					// "0" marks success; any other returned string is an error text for a toast.
					result = "0";
				} else {
					result = jo.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "网络访问异常";
			}
		} else {
			result = "网络访问异常";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		onFavoriteToggled(result);
	}

	protected void onFavoriteToggled(String result) {
		if (!fragment.isAdded()) {
			return;
		}
		// isFavorite is flipped only after success, so doInBackground chose the endpoint from the
		// state still shown.
		if ("0".equals(result)) {
			if (fragment.album.isFavorite) {
				fragment.album.isFavorite = false;
				((TextView) fragment.collectImg).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.album_uncollect_selector, 0, 0);
			} else {
				fragment.album.isFavorite = true;
				((TextView) fragment.collectImg).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.album_collect_selector, 0, 0);
			}
		} else {
			fragment.showToast(result);
		}

	}
}
