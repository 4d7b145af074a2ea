/*
 * Adapts a list of HotAlbum to grid cells built by AlbumItemHolder, showing each album's title and
 * play count and hiding the collect control. Callers flip setBusy. While it is busy, getView skips
 * cover loading, and turning it off redraws every visible cell so the skipped covers then load.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * Grid cells of focus albums. While the grid flings (busy) covers are not loaded.
 */
public class AlbumHotAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<HotAlbum> mList;
	private boolean mBusy;

	public AlbumHotAdapter(Activity activity, List<HotAlbum> list) {
		mActivity = activity;
		mList = list;
	}

	public void setBusy(boolean busy) {
		mBusy = busy;
		// Only the end of busy triggers a redraw, because the cells bound during the fling still
		// lack their covers.
		if (!busy) {
			notifyDataSetChanged();
		}
	}

	public boolean isBusy() {
		return mBusy;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// AlbumItemHolder.getView returns a view tagged with its holder, and the cast below
			// relies on that for new and recycled views alike.
			convertView = AlbumItemHolder.getView(mActivity);
		}
		AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
		HotAlbum album = mList.get(position);
		holder.name.setText(album.title);
		holder.playCount.setText(album.plays_counts + "");
		holder.collect.setVisibility(View.GONE);
		if (!mBusy) {
			ImageManager2.from(mActivity).displayImage(holder.cover, album.album_cover_path_290,
					R.drawable.image_default_album_s);
		}
		return convertView;
	}
}
