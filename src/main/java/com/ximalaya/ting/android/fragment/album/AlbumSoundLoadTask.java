/*
 * Loads one page of the album's tracks off the main thread and shows it. onPreExecute sets the
 * loading flag. doInBackground requests the page, stores album info and the total count on the
 * fragment, and for a logged-in user fetches like, relay and favorite flags. showSounds then
 * either replaces the list (page 1) or appends to it (later pages). On each success pageId is
 * advanced so the next run fetches the following page.
 */
package com.ximalaya.ting.android.fragment.album;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AlbumSoundLoadTask extends MyAsyncTask<Void, Void, List<AlbumSoundModel>> {
	final AlbumFragment fragment;

	AlbumSoundLoadTask(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		// Stays true until showSounds clears it, so other code can see a page request is in
		// flight.
		fragment.soundData.loading = true;
	}

	@Override
	protected List<AlbumSoundModel> doInBackground(Void... params) {
		String url;
		HashMap<String, String> map = new HashMap<String, String>();
		// The own-album endpoint takes its parameters as a query map; the other endpoint encodes
		// albumId, isAsc, pageId and pageSize as path segments, so the map stays empty there.
		if (fragment.isMyAlbum) {
			url = ApiUtil.getApiHost() + "mobile/my/album/track";
			map.put("albumId", "" + fragment.album.albumId);
			map.put("albumUid", "" + fragment.album.uid);
			map.put("pageId", "" + fragment.soundData.pageId);
			map.put("pageSize", "" + fragment.soundData.pageSize);
			map.put("isAsc", "" + fragment.isAsc);
		} else {
			url = ApiUtil.getApiHost() + "mobile/others/ca/album/track/";

			url += fragment.album.albumId;

			url += "/" + fragment.isAsc;

			url += "/" + fragment.soundData.pageId;

			url += "/" + fragment.soundData.pageSize;
		}
		HttpUtil mHttpUtil = new HttpUtil(fragment.mCon);
		String result = mHttpUtil.executeGet(url, map);
		List<AlbumSoundModel> list = null;
		Logger.log("result:" + result);
		// A null response, a missing "ret" or a missing "tracks" throws inside this block and is
		// only logged, leaving list null; showSounds then reports no data.
		try {
			JSONObject json = JSON.parseObject(result);
			String ret = json.get("ret").toString();
			if ("0".equals(ret)) {
				String album = json.getString("album");
				AlbumModel albumInfo = JSON.parseObject(album, AlbumModel.class);
				if(albumInfo != null){
					// Server album info replaces the fragment's copy, so later steps and the
					// favorite icon use the fresh values.
					fragment.album = albumInfo;
				}
				JSONObject jsonTracks = json.getJSONObject("tracks");
				String str = jsonTracks.getString("list");
				list = JSON.parseArray(str, AlbumSoundModel.class);
				if (list == null) {
					list = new ArrayList<AlbumSoundModel>();
				}
				
				// 赋值总共歌曲数量（只限第一次加载）
				if (fragment.soundData.totalCount == 0) {
					fragment.soundData.totalCount = jsonTracks.getIntValue("totalCount");
				}
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}

		// The relation requests run only for other users' albums, a non-empty page and a logged-in
		// user.
		if (!fragment.isMyAlbum && list != null && list.size() != 0 && UserInfoMannage.hasLogined()){
			// Builds a comma-joined id list: tracks 11, 12 and 13 give "11,12,13".
			StringBuilder trackIds = null;
			for(AlbumSoundModel item : list){
				if (trackIds == null){
					trackIds = new StringBuilder();
				}else{
					trackIds.append(",");
				}
				trackIds.append(item.trackId);
			}
			
		    url = AppConstants.SERVER_URL + "mobile/track/relation";
			map = new HashMap<String, String>();
			map.put("trackIds", String.valueOf(trackIds));
			HttpUtil mHttpUtil1 = new HttpUtil(fragment.mCon);
			String result1 = mHttpUtil1.executeGet(url, map);
			try {
				JSONObject json = JSON.parseObject(result1);
				JSONArray jsondata = json.getJSONArray("data");
				// Each track is matched by trackId against every relation entry; a track with no
				// match keeps the flags it was parsed with, and any parse failure is ignored.
				for(AlbumSoundModel item : list){
					for(int i=0; i<jsondata.size(); i++){
						if(item.trackId == jsondata.getJSONObject(i).getLongValue("trackId")){
							item.isLike = jsondata.getJSONObject(i).getBooleanValue("isLike");
							item.isRelay = jsondata.getJSONObject(i).getBooleanValue("isRelay");
							break;
						}
					}
				}
			} catch (Exception e) {
			}
			
			if (fragment.album != null) {
				url = AppConstants.SERVER_URL + "mobile/album/relation";
				map = new HashMap<String, String>();
				map.put("albumIds", String.valueOf(fragment.album.albumId));
				HttpUtil mHttpUtil2 = new HttpUtil(fragment.mCon);
				String result2 = mHttpUtil2.executeGet(url, map);
				try {
					JSONObject json = JSON.parseObject(result2);
					JSONArray jsondata = json.getJSONArray("data");
					// Only the first entry is read, since a single albumId was sent.
					if (jsondata != null && jsondata.size() > 0)
						fragment.album.isFavorite = jsondata.getJSONObject(0).getBoolean("isFavorite");
				} catch (Exception e) {
				}
			}
		}
		
		// Null means the request or parsing failed; an empty list means the server answered with
		// no tracks.
		return list;
	}

	@Override
	protected void onPostExecute(List<AlbumSoundModel> result) {
		showSounds(result);
	}

	protected void showSounds(List<AlbumSoundModel> result) {
		// The task can finish after the fragment is removed, so the UI is left alone then.
		if (!fragment.isAdded()) {
			return;
		}
		fragment.soundData.loading = false;
		
		if (result == null) {
			fragment.showToast("无网络数据");
			fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
		} else {
			// Page 1 replaces the whole list through ListUpdateRunnable, which also advances
			// pageId; later pages are appended here and advance pageId directly.
			if (fragment.soundData.pageId == 1) {
					Runnable task = new ListUpdateRunnable(this, result);
	
					// If an animation still has time left, the list update waits for it;
					// updateAlbumData runs at once in both cases.
					long delay = fragment.getAnimationLeftTime();
					if (delay > 0) {
						fragment.mListView.postDelayed(task, delay);
					} else {
						task.run();
					}
	
					fragment.updateAlbumData();
			} else {
				fragment.soundDataList.addAll(result);
				fragment.mSoundsAdapter.notifyDataSetChanged();
				// 加载更多
				fragment.showSelectFooterView();
				fragment.soundData.pageId++;
			}
			
			//歌单是否收藏过
			if(fragment.album.isFavorite){
				((TextView) fragment.collectImg).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.album_collect_selector, 0, 0);
			}
		}
	}
}
