/*
 * Shows search album results as findingalbum_list rows: the title, the publisher nickname after a
 * fixed label, and the cover loaded by ImageManager2 with a default album image as placeholder. A
 * holder kept in each row's tag saves the view lookups when rows are reused.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * 搜索专辑页上的适配器
 *
 */
public class SearchAlbumAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must be non-null, because getCount reads its size without a check.
	 */
	private List<SearchAlbum> list;

	public SearchAlbumAdapter(Context context, List<SearchAlbum> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		if (convertView == null) {
			holder = new AlbumViewHolder();
			// Passing parent with attachToRoot false applies the row's XML layout params while
			// leaving attachment to the list itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.findingalbum_list, parent, false);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.album_image);
			holder.titleText = (TextView) convertView.findViewById(R.id.album_name);
			holder.authorText = (TextView) convertView.findViewById(R.id.album_author);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		// position is always below getCount, so this lookup stays inside the list.
		SearchAlbum album = (SearchAlbum) getItem(position);
		holder.titleText.setText(album.title);
		holder.authorText.setText("来自   " + album.nickname);
		ImageManager2.from(mContext).displayImage(holder.coverImage, album.cover_path, R.drawable.image_default_album_s);

		return convertView;
	}

	private static class AlbumViewHolder {
		ImageView coverImage;
		TextView titleText;
		TextView authorText;
	}

}
