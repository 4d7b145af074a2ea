/*
 * Shows either albums or sounds from one Object list, with the row layout chosen by the content
 * type passed in (1 for albums, 2 for sounds). Rows are reused through holder tags: a newly
 * inflated row gets its click listeners once, and each bind puts the current item or holder into
 * button tags so the shared listeners act on the right row. subscribeAlbum sends a subscribe or
 * unsubscribe request for logged-in users and opens login for others. updateItem refreshes one
 * visible album row's collect button in place.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.holder.SoundItemHolder;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SubjectDetailAdapter extends BaseListSoundsAdapter {
	private ListView mListView;
	/**
	 * Every item must match this type, since the row builders cast getItem to AlbumModelNew or
	 * SoundInfoNew.
	 */
	private int mContentType;
	List<Object> mItems;

	public SubjectDetailAdapter(Activity context, ListView listView, int type,
			List<Object> items) {
		this.mListView = listView;
		this.mContext = context;
		this.mContentType = type;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// 1: album list, 2: sound list
		if (mContentType == 1) {
			v = getAlbumView(position, convertView, parent);
		} else if (mContentType == 2) {
			v = getSoundView(position, convertView, parent);
		} else {
			// For any other type, only a log line is written and convertView is returned as given,
			// which may be null.
			Log.e("", "Xm wrong content type " + mContentType);
		}

		return v;
	}

	private View getAlbumView(final int position, View convertView,
			ViewGroup parent) {
		final AlbumModelNew album = (AlbumModelNew) getItem(position);

		View v = convertView;

		// Listeners are attached only when a row is inflated; reused rows keep them, and the
		// per-item data reaches them through tags set below.
		if (v == null) {
			v = AlbumItemHolder.getView(mContext);
			AlbumItemHolder holder = (AlbumItemHolder) v.getTag();
			holder.collect
					.setOnClickListener(new SubjectSubscribeClickListener(this));
		}

		AlbumItemHolder holder = (AlbumItemHolder) v.getTag();

		ImageManager2.from(this.mContext).displayImage(holder.cover,
				album.albumCoverUrl290, R.drawable.image_default_album_s);
		holder.name.setText(album.title);
		holder.playCount.setText(album.playsCounts + "");

		// A zero collect count hides the field rather than showing "0".
		if (album.collectCounts != 0) {
			holder.collectCount.setVisibility(View.VISIBLE);
			holder.collectCount.setText(album.collectCounts + "");
		} else {
			holder.collectCount.setVisibility(View.GONE);
		}

		holder.updateAt.setText("最后更新 "
				+ ToolUtil.formatTime(album.lastUptrackAt, "yyyy-MM-dd"));

		// The album is attached on every bind, because one listener instance serves whatever album
		// the reused row shows now.
		holder.collect.setTag(R.string.app_name, album);
		holder.collect.setChecked(album.isFavorite);

		return v;
	}

	/**
	 * Chooses the endpoint from the current favorite state and posts the album id;
	 * SubjectSubscribeCallback receives the toggle and the album. When not logged in, the toggle
	 * is reset to album.isFavorite, reversing the click's toggle, and the login screen opens.
	 */
	final void subscribeAlbum(AlbumModelNew album, ToggleButton toggleButton) {
		if (UserInfoMannage.hasLogined()) {
			UserInfoMannage.getInstance().getUser();

			// For example, an album already marked favorite goes to the delete endpoint, and any
			// other album goes to create.
			String url = album.isFavorite ? "mobile/album/subscribe/delete"
					: "mobile/album/subscribe/create";
			RequestParams params = new RequestParams();
			params.add("albumId", album.id + "");

			HttpClientManager.getInstance().post(url, params,
					new SubjectSubscribeCallback(this, toggleButton, album));
		} else {
			toggleButton.setChecked(album.isFavorite);

			Intent intent = new Intent(this.mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}
	}

	private View getSoundView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// As with albums, the four button listeners are set once per inflated row and share this
		// adapter.
		if (v == null) {
			v = SoundItemHolder.getView(mContext);
			SoundItemHolder holder = (SoundItemHolder) v.getTag();
			holder.like.setOnClickListener(new SubjectLikeClickListener(this));
			holder.comment
					.setOnClickListener(new SubjectCommentClickListener(this));
			holder.download
					.setOnClickListener(new SubjectDownloadClickListener(this));
			holder.play.setOnClickListener(new SubjectPlayClickListener(this));
		}

		SoundItemHolder holder = (SoundItemHolder) v.getTag();
		SoundInfoNew sound = (SoundInfoNew) getItem(position);

		holder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(this.mContext).displayImage(holder.cover,
				sound.coverSmall, R.drawable.image_default);
		// A favorite sound shows the red icon with the "取消" label, and any other sound shows the
		// gray icon with "赞".
		if (sound.isFavorite) {
			holder.like.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.expand_like_red_selector, 0, 0, 0);
			holder.like.setText("取消");
		} else {
			holder.like.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.expand_like_gray_selector, 0, 0, 0);
			holder.like.setText("赞");
		}

		holder.name.setText(sound.title);
		holder.owner.setText("by " + sound.nickname);
		holder.playCount.setText(sound.playsCounts + "");
		holder.likeCount.setText(sound.favoritesCounts + "");
		holder.commentCount.setText(sound.commentsCounts + "");
		holder.transmitCount.setText(sound.sharesCounts + "");
		holder.updateAt.setVisibility(View.GONE);

		LocalMediaService service = LocalMediaService.getInstance();

		// The current sound shows the playing icon unless the service is paused, and its row
		// background is highlighted either way. Every other row shows the pause icon with the
		// normal background.
		if (isPlaying(sound.id)) {

			if (!service.isPaused()) {
				holder.play.setImageResource(R.drawable.bg_playing);
			} else {
				holder.play.setImageResource(R.drawable.bg_playing_pause);
			}

			holder.contont.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		} else {
			holder.play.setImageResource(R.drawable.bg_playing_pause);
			holder.contont.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}

		if (isDownload(sound.id)) {
			holder.download.setText("已下载");
		} else {
			holder.download.setText("下载");
		}

		// Each button carries the holder under the same tag key, and holder.position is updated
		// below, so a click can find the row's current position.
		holder.play.setTag(R.string.app_name, holder);
		holder.like.setTag(R.string.app_name, holder);
		holder.comment.setTag(R.string.app_name, holder);
		holder.download.setTag(R.string.app_name, holder);

		holder.position = position;
		return v;
	}

	/**
	 * Maps the adapter position to a child of the ListView, accounting for scrolling and headers,
	 * and touches that row only if it is on screen. The row is treated as an album row.
	 */
	public void updateItem(int position) {
		// A position outside 0..count-1 is ignored.
		if (position < 0 || position >= getCount()) {
			return;
		}

		// 获取当前可以看到的ITEM位置
		int index = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
		// If the first visible position is 5 with 1 header, index is 4, so position 7 maps to
		// child 3. An off-screen position gives a null view and nothing changes.
		View view = mListView.getChildAt(position - index);

		if (view != null) {
			AlbumItemHolder holder = (AlbumItemHolder) view.getTag();

			if (holder != null) {
				AlbumModelNew album = (AlbumModelNew) getItem(position);
				holder.collect.setVisibility(View.VISIBLE);
				holder.collect.setChecked(album.isFavorite);
			}
		}
	}
}
