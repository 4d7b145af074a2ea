package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.StorageUtils;

/**
 * Measures the downloads and the cache (in M) in the background, keeps both in the session for the
 * screens that read them, and shows their sum on the storage row of the settings.
 */
class OnSoundItemClickListener extends MyAsyncTask<Void, Void, float[]> {

	final SettingActivity activity;

	OnSoundItemClickListener(SettingActivity switchActivity) {
		activity = switchActivity;
	}

	@Override
	protected float[] doInBackground(Void... params) {
		return new float[] { StorageUtils.getTotalDownloadSize(), StorageUtils.getCachesSize() };
	}

	@Override
	protected void onPostExecute(float[] sizes) {
		Session.getSession().put("TOTAL_DOWNLOAD_SIZE", Float.valueOf(sizes[0]));
		Session.getSession().put("TOTAL_CACHE_SIZE", Float.valueOf(sizes[1]));
		if (activity.isFinishing())
			return;
		SettingInfo info = activity.otherInfos.get(3);
		info.spaceOccupySize = sizes[0] + sizes[1];
		info.textWake = null;
		activity.otherAdapter.notifyDataSetChanged();
	}
}
