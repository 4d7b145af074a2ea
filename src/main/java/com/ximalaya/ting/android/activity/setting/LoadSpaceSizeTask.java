package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.StorageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures downloaded-audio and cache sizes in doInBackground and writes them, rounded, into the
 * first three rows of UsedSpaceSizeAct.spacesizeList: total, downloads and cache. The rounded
 * download and cache values are also stored on the activity, where TaskCompleteRunnable reads them
 * to decide whether to offer clearing.
 */
class LoadSpaceSizeTask extends MyAsyncTask<Void, Void, List<Float>> {

	final UsedSpaceSizeAct activity;

	LoadSpaceSizeTask(UsedSpaceSizeAct switchActivity) {
		activity = switchActivity;
	}

	protected List<Float> doInBackground(Void... params) {
		float audioSize = 0, cacheSize = 0;
		audioSize = StorageUtils.getTotalDownloadSize(); // 下载的声音文件
		cacheSize = StorageUtils.getCachesSize();// 缓存文件
		List<Float> data = new ArrayList<Float>();
		// The order total, audio, cache matches the indexes 0, 1 and 2 that applySizes reads.
		data.add(audioSize + cacheSize);
		data.add(audioSize);
		data.add(cacheSize);
		return data;
	}

	@Override
	protected void onPostExecute(List<Float> data) {
		applySizes(data);
	}

	protected void applySizes(List<Float> data) {
		if (activity.spacesizeList == null || activity.spacesizeList.size() < 3) {
			return;
		}
		if (data.size() < 3)
			return;

		// Each value is rounded half up to one decimal. For example, 0.06 becomes 0.1.
		activity.spacesizeList.get(0).spaceOccupySize = new BigDecimal(data.get(0)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		// 下载
		activity.spacesizeList.get(1).spaceOccupySize = new BigDecimal(data.get(1)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		// 缓存
		activity.spacesizeList.get(2).spaceOccupySize = new BigDecimal(data.get(2)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

		activity.spaceSizeAdapter.notifyDataSetChanged();

		// For example, a raw cache of 0.04 is stored as 0.0, so tapping the cache row then shows
		// no clear prompt.
		activity.downloadSize = activity.spacesizeList.get(1).spaceOccupySize;
		activity.cachesSize = activity.spacesizeList.get(2).spaceOccupySize;

	}
}
