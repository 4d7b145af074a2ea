/*
 * Queues every track of the album for download off the main thread. It requests all tracks as one
 * page, turns them into download tasks, numbers them through the fragment and inserts them through
 * DownloadHandler. The returned string is a status message, and onDownloadFinished shows it in the
 * progress dialog only when showProgress was set.
 */
package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class DownloadAlbumTask extends MyAsyncTask<Void, Void, String> {
	final AlbumFragment fragment;
	final boolean showProgress;

	DownloadAlbumTask(AlbumFragment fragment, boolean showProgress) {
		this.fragment = fragment;
		this.showProgress = showProgress;
	}
	
	protected String doInBackground(Void... params) {
		// Stays empty when the server answers with a "ret" other than "0".
		String result = "";
		String url = ApiUtil.getApiHost() + "mobile/album/track";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("albumId", "" + fragment.album.albumId);
		map.put("albumUid", "" + fragment.album.uid);
		map.put("pageId", "1");//page从1开始
		// The page size is the album's track count, so one request covers the whole album: 25
		// tracks give pageId 1 and pageSize 25.
		map.put("pageSize", "" + fragment.album.tracks);

		HttpUtil mHttpUtil = new HttpUtil(fragment.mCon);
		String json = mHttpUtil.executeGet(url, map);
		Logger.log("result:" + json);
		if (json != null) {
			try {
				JSONObject jo = JSON.parseObject(json);
				String ret = jo.get("ret").toString();
				if ("0".equals(ret)) {
					String album = jo.getString("album");
					AlbumModel albumInfo = JSON.parseObject(album, AlbumModel.class);
					if(albumInfo != null){
						fragment.album = albumInfo;
					}
					String str = jo.getJSONObject("tracks").getString("list");
					List<AlbumSoundModel> list = JSON.parseArray(str, AlbumSoundModel.class);
					if(showProgress){
						// doInBackground runs off the main thread, so the dialog text is changed
						// through runOnUiThread.
						fragment.getActivity().runOnUiThread(new ShowAddingMessageRunnable(this));
					}
					
					List<DownloadTask> downloadTaskList = ModelHelper.toDownloadListForAlbum(list);
					// Order numbers are set before insertion so the stored tasks carry them.
					fragment.setOrderNumber(downloadTaskList);
					
					DownloadResult dr = DownloadHandler.getInstance(fragment.mCon)
							.insertAll(downloadTaskList, showProgress);

					// A null result from insertAll is reported as a failure to add to the download
					// list.
					if(dr != null){
						result = dr.getMessage();
					}else {
						result = "加入下载列表失败";
					}
				}
			} catch (Exception e) {
				Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
				result = "解析json异常";
			}
		} else {
			result = "网络请求超时，请重试";
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		onDownloadFinished(result);
	}
	
	protected void onDownloadFinished(String result){
		if(!fragment.isAdded()){
			// fragment已移除时不再更新界面
			return ;
		}
		// The message is set and the dialog dismissed only if this task was started with
		// showProgress and the dialog is still up.
		if(fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing() && showProgress){
			fragment.mProgressDialog.setMessage(result);
			fragment.mProgressDialog.dismiss();
		}
	}
}
