/*
 * Loads one page of the same uploader's other albums off the main thread and shows them. The
 * current album is removed from the results. showOtherAlbums replaces the list for page 1 and
 * appends afterwards, advancing pageId on each non-empty result. When no other album is left, the
 * footer becomes a clickable "no other albums" message.
 */
package com.ximalaya.ting.android.fragment.album;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OtherAlbumLoadTask extends MyAsyncTask<Void, Void, List<AlbumModel>> {
	final AlbumFragment fragment;

	OtherAlbumLoadTask(AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.albumData.loading = true;
	}

	@Override
	protected List<AlbumModel> doInBackground(Void... params) {
		String url = ApiUtil.getApiHost() + "mobile/others/ca/album";

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("toUid", "" + fragment.album.uid);
		map.put("pageId", "" + fragment.albumData.pageId);
		map.put("pageSize", "" + fragment.albumData.pageSize);

		HttpUtil mHttpUtil = new HttpUtil(fragment.mCon);
		String result = mHttpUtil.executeGet(url, map);
		List<AlbumModel> list = null;

		Logger.log("result:" + result);
		try {
			JSONObject json = JSON.parseObject(result);
			String ret = json.get("ret").toString();

			// The total is taken only once, and before "ret" is checked, so it is read from any
			// parsable response.
			if (fragment.albumData.totalCount == 0) {
				fragment.albumData.totalCount = json.getIntValue("totalCount");
			}
			// When "ret" is not "0", list stays null and showOtherAlbums shows the no-data toast.
			if ("0".equals(ret)) {
				String str = json.getString("list");
				list = JSON.parseArray(str, AlbumModel.class);
				if (list == null) {
					list = new ArrayList<AlbumModel>();
				}
				// 去掉当前专辑
				for(AlbumModel  item : list){
					if(item.albumId == fragment.album.albumId){
						list.remove(item);
						break;
					}
				}

			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<AlbumModel> result) {
		showOtherAlbums(result);
	}

	protected void showOtherAlbums(List<AlbumModel> result) {
		if (!fragment.isAdded()) {
			return;
		}
		
		fragment.albumData.loading = false;

		if (result == null) {
			fragment.showToast("无网络数据");
			// The no-data footer appears only when earlier albums are already showing.
			if(fragment.otherAlbumdataList.size()>0)
				fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);

		} else {
			
			if (fragment.albumData.pageId == 1) {
				fragment.otherAlbumdataList.clear();
				fragment.otherAlbumdataList.addAll(result);
				fragment.mOtherAlbumAdapter.notifyDataSetChanged();

			} else {
				fragment.otherAlbumdataList.addAll(result);
				fragment.mOtherAlbumAdapter.notifyDataSetChanged();
			}

			// When the list is empty, pageId is not advanced, so a later request asks for the same
			// page.
			if (fragment.otherAlbumdataList.size() == 0) {
				fragment.mFooterViewLoading.setClickable(true);
				fragment.mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
				((TextView) fragment.mFooterViewLoading.findViewById(R.id.property_loading)).setText("没有其它专辑");
				fragment.mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			} else {
				fragment.showSelectFooterView();
				fragment.albumData.pageId++;
			}
		}
	}
}
