/*
 * Makes the download-location list a single choice. Every item is unticked and the tapped one is
 * ticked. Its text is then turned into a directory by StorageUtils and stored as the new download
 * location.
 */
package com.ximalaya.ting.android.activity.setting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.UserSpace.CommonItem;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.StorageUtils;

class DownloadLocationItemClickListener implements AdapterView.OnItemClickListener {

	final UsedSpaceSizeAct activity;

	DownloadLocationItemClickListener(UsedSpaceSizeAct switchActivity) {
		activity = switchActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (CommonItem firstItem : activity.downloadLocations) {
			firstItem.boolValue = false;
		}
		CommonItem item = activity.downloadLocations.get(position);
		if (item != null) {
			item.boolValue = true;
			String path = StorageUtils.getDownloadDir(item.text);
			StorageUtils.setDownloadLocation(path);
			Logger.log("download_path", "==SetDownloadDir=" + path);
		}
		// The list is redrawn even when the tapped item is null, so the cleared ticks still show.
		activity.locationSelectAdapter.notifyDataSetChanged();
	}
}
