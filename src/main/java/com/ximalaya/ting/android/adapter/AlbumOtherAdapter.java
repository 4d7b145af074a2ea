/*
 * Binds AlbumModel rows from the album_list_item layout through a view holder cached in each row's
 * tag. When built as a collect list, each row's collect ToggleButton and a touch listener are
 * wired. A tap opens a confirm dialog whose confirm listener gets the album and its position, and
 * favoriteAlbum hands them to DeleteAlbumTask. The list is shared with the caller, so getCount and
 * the positions follow its current contents.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * Album rows: a user's other albums, or the subscribed albums, whose rows then carry a button (and
 * the row's right quarter) to unsubscribe.
 */
public class AlbumOtherAdapter extends BaseAdapter implements View.OnClickListener {
	public List<AlbumModel> list;
	public View emptyView;
	public Context mContext;
	float lastDownX, lastDownY, lastUpX, lastUpY;
	/**
	 * This is fixed at construction and is read only when a row is inflated, so a row is wired or
	 * hidden once and never rewired later.
	 */
	private final boolean isCollectList;

	public AlbumOtherAdapter(Activity activity, List<AlbumModel> list, boolean isCollectList) {
		this(activity, list, null, isCollectList);
	}

	public AlbumOtherAdapter(Activity activity, List<AlbumModel> list, View emptyView, boolean isCollectList) {
		mContext = activity;
		this.list = list;
		this.emptyView = emptyView;
		this.isCollectList = isCollectList;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumOtherViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_list_item, parent, false);
			holder = new AlbumOtherViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
			holder.name = (TextView) convertView.findViewById(R.id.album_name);
			holder.count = (TextView) convertView.findViewById(R.id.play_count);
			holder.updateAt = (TextView) convertView.findViewById(R.id.update_at);
			holder.complete = convertView.findViewById(R.id.album_complete);
			holder.clickTarget = convertView.findViewById(R.id.collect);
			convertView.findViewById(R.id.collect_count).setVisibility(View.GONE);
			// Listeners are attached only when a row is inflated; recycled rows keep the ones they
			// already have.
			if (isCollectList) {
				holder.clickTarget.setOnClickListener(this);
				convertView.setOnTouchListener(new AlbumTouchListener(this));
			} else {
				holder.clickTarget.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (AlbumOtherViewHolder) convertView.getTag();
		}
		AlbumModel album = list.get(position);
		// The position and the button's tag are reset on every bind because a recycled row may
		// have shown another album. onClick reads the position back through this tag, and in a
		// collect list the button is shown checked since every row there is a subscribed album.
		holder.position = position;
		holder.clickTarget.setTag(holder);
		((ToggleButton) holder.clickTarget).setChecked(true);
		holder.name.setText(album.title);
		holder.count.setText("声音 " + album.tracks);
		holder.updateAt.setText(ToolUtil.convertL2DFeed(album.updatedAt));
		// Only a status of exactly 2 shows the album_complete view; any other value hides it.
		holder.complete.setVisibility(album.status == 2 ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.img_update).setVisibility(album.hasNew ? View.VISIBLE : View.GONE);
		ImageManager2.from(mContext).displayImage(holder.cover, album.coverSmall, -1);
		return convertView;
	}

	/** The unsubscribe button: asks first. */
	public void onClick(View v) {
		// A ToggleButton flips itself before onClick runs, so the next line puts it back to
		// checked while the dialog asks.
		AlbumOtherViewHolder holder = (AlbumOtherViewHolder) v.getTag();
		((ToggleButton) v).setChecked(true);
		// The album and its position are read now, at click time, and handed to the confirm
		// listener.
		new AlertDialog.Builder(mContext).setTitle(R.string.select_need).setMessage("确定取消订阅该专辑?")
				.setNegativeButton("取消", new AlbumOtherDismissListener(this))
				.setPositiveButton("确定", new AlbumFavoriteConfirmClickListener(this, list.get(holder.position), holder.position))
				.create().show();
	}

	/** Unsubscribes the album at position and drops its row. */
	void favoriteAlbum(AlbumModel album, int position) {
		// The task receives the adapter, the position read at click time and the album, so that
		// position must still index list when the task uses it.
		new DeleteAlbumTask(this, position, album).myexec();
	}

	void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	static class AlbumOtherViewHolder {
		ImageView cover;
		TextView name;
		TextView count;
		TextView updateAt;
		View complete;
		View clickTarget;
		int position;
	}
}
