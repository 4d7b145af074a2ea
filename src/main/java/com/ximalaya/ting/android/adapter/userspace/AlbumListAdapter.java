/*
 * Binds a user's albums to rows showing cover, title, track count, last update date and a status
 * label, and reuses inflated rows through a tag-stored holder. getItem returns an empty AlbumModel
 * for positions it cannot serve, so getView always has a model to bind.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ImageManager2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

	private Context mContext;
	public List<AlbumModel> list;

	public AlbumListAdapter(Context context, List<AlbumModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public AlbumModel getItem(int position) {
		// A null list, or a position at or past the end, yields a fresh AlbumModel instead of
		// throwing.
		if (null == list || position >= list.size())
			return new AlbumModel();
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemHolder2 holder;
		if (convertView == null) {
			holder = new AlbumItemHolder2();
			// The row layout is inflated into a new RelativeLayout and attached to it, so the
			// wrapper becomes the row view that carries the holder tag.
			convertView = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.user_space_item_album, (RelativeLayout) convertView, true);
			holder.image = (ImageView) convertView.findViewById(R.id.album_image);
			holder.name = (TextView) convertView.findViewById(R.id.album_name);
			holder.num = (TextView) convertView.findViewById(R.id.album_num);
			holder.update = (TextView) convertView.findViewById(R.id.album_update);
			holder.status = (TextView)convertView.findViewById(R.id.album_status);
			convertView.setTag(holder);
		} else {
			holder = (AlbumItemHolder2) convertView.getTag();
		}
		AlbumModel album = getItem(position);
		holder.name.setText(album.title);
		ImageManager2.from(mContext).displayImage(holder.image, album.coverSmall, R.drawable.image_default_album_s);
		holder.num.setText("节目数    " + album.tracks);
		// Uses lastUptrackAt and falls back to updatedAt only when it is 0. Date reads the value
		// as epoch milliseconds, formatted as year-month-day.
		long updatetime = album.lastUptrackAt == 0 ? album.updatedAt : album.lastUptrackAt;
		Date date = new Date(updatetime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		holder.update.setText("最后更新时间  " + dateFormat.format(date));
		// Status 0 shows the label and any other value hides it, which also resets recycled rows.
		if(album.status == 0){
			holder.status.setVisibility(View.VISIBLE);
		}else{
			holder.status.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class AlbumItemHolder2 {
		ImageView image;
		TextView name;
		TextView num;
		TextView update;
		TextView status;
	}

	/**
	 * Drops the context reference; getView needs mContext to inflate rows and load images, so it
	 * must not run afterwards.
	 */
	public void releseData() {
		mContext = null;
	}

}
