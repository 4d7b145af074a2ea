/*
 * Binds listening-history SoundInfo entries to list rows using two separate layouts: entries with
 * a nonzero albumId get an album layout and the rest get a sound card layout. getItemViewType
 * picks the type, and getView dispatches to one of two builder methods. Each builder inflates its
 * layout on first use, caches the children in its own holder stored as the row tag, and refills
 * every field on each bind. Only sound rows put their holder on their buttons and play icon.
 * onClick reads it back to find the position, then plays, downloads, likes or comments, with
 * network and login checks for all but play. Liking flips is_favorited in the shared list.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundInforHistoryNewAdapter extends BaseListSoundsAdapter implements View.OnClickListener {

	private List<SoundInfo> list;
	private int padding = 10;

	/**
	 * The list view recycles rows per type, which is what lets each builder safely cast a
	 * convertView's tag to its own holder class.
	 */
	private static final int TYPE_ALBUM = 1;
	private static final int TYPE_SOUND = 2;

	public SoundInforHistoryNewAdapter(Activity c, List<SoundInfo> list) {
		this.mContext = c;
		this.list = list;
		padding = ToolUtil.dp2px(mContext, padding);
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
	public int getItemViewType(int position) {
		int result;
		// Uses the same rule as the older adapter: any nonzero albumId counts as an album entry.
		if (list.get(position).albumId != 0) {
			result = TYPE_ALBUM;
		} else {
			result = TYPE_SOUND;
		}
		Logger.d("TYPE:", "" + result);
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItemViewType yields only these two values, so exactly one branch runs for every
		// position.
		switch (getItemViewType(position)) {
		case TYPE_ALBUM:
			convertView = getAlbumItemConvertView(convertView, position);
			break;
		case TYPE_SOUND:
			convertView = getSoundItemConvertView(convertView, position);
			break;
		}
		return convertView;
	}

	private View getAlbumItemConvertView(View convertView, int position) {
		AlbumViewHolder holder;
		if (convertView == null) {
			// Inflated with a null root and not attached; only bottom padding is added, separating
			// consecutive rows.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_history_list_album, null, false);
			convertView.setPadding(0, 0, 0, padding);
			holder = new AlbumViewHolder();

			holder.lastPlay = (TextView) convertView.findViewById(R.id.txt_lastPlay);
			holder.albumImage = (ImageView) convertView.findViewById(R.id.album_image);
			holder.albumName = (TextView) convertView.findViewById(R.id.album_name);
			holder.albumUser = (TextView) convertView.findViewById(R.id.album_user);
			holder.albumItem = convertView.findViewById(R.id.Rl_album);
			convertView.setTag(holder);
		}
		// Read back from the tag in both the new and recycled cases, so the rest of the method is
		// the same for both.
		holder = (AlbumViewHolder) convertView.getTag();
		SoundInfo album;
		album = (SoundInfo) getItem(position);
		holder.albumItem.setVisibility(View.VISIBLE);
		holder.albumImage.setTag(R.id.album_image,Boolean.valueOf(true));
		ImageManager2.from(mContext).displayImage(holder.albumImage, album.albumCoverPath, R.drawable.image_default_album_s);
		holder.albumName.setText(album.albumName);
		holder.albumUser.setText("by " + album.nickname);
		// Same unit handling as the sound rows: history_listener 90000 and history_duration 300000
		// pass 90 and 300. When history_duration is zero, sound.duration is passed undivided. The
		// progress suffix depends on historySwitch, which defaults to true.
		if (album.history_duration != 0) {
			holder.lastPlay.setText("上次播放:  "
			        + album.title
			        + (SharedPreferencesUtil.getInstance(mContext).getBoolean(
			                "historySwitch", true) ? (" 到  " + "("
			                + ToolUtil.toTimeForHistory(album.history_listener / 1000, album.history_duration / 1000, false) + ")")
			                : ""));
		} else {
			holder.lastPlay.setText("上次播放:  "
			        + album.title
			        + (SharedPreferencesUtil.getInstance(mContext).getBoolean(
			                "historySwitch", true) ? (" 到  " + "("
			                + ToolUtil.toTimeForHistory(album.history_listener / 1000, album.duration, false) + ")") : ""));
		}
		return convertView;
	}

	private View getSoundItemConvertView(View convertView, int position) {

		SoundViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, null, false);
			convertView.setPadding(0, 0, 0, padding);
			holder = new SoundViewHolder();
			holder.soundImage = (ImageView) convertView.findViewById(R.id.sounds_image);
			holder.userName = (TextView) convertView.findViewById(R.id.username);

			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			holder.caiOrYuan = (TextView) convertView.findViewById(R.id.caiORyuan);
			holder.createTime = (TextView) convertView.findViewById(R.id.dtime);
			holder.soundName = (TextView) convertView.findViewById(R.id.sounds_name);
			holder.playCount = (TextView) convertView.findViewById(R.id.playtimes_num);
			holder.likeCount = (TextView) convertView.findViewById(R.id.likes_num);
			holder.commentCount = (TextView) convertView.findViewById(R.id.comments_num);
			holder.shareCount = (TextView) convertView.findViewById(R.id.transmit_num);
			holder.allTime = (TextView) convertView.findViewById(R.id.alltime_num);
			holder.soundItem = (LinearLayout) convertView.findViewById(R.id.context);
			holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_icon);
			holder.commentBtn = (TextView) convertView.findViewById(R.id.comment_tv);

			// 扩展按钮
			holder.expandable = (LinearLayout) convertView.findViewById(R.id.expandable);
			holder.lastPlay = (TextView) convertView.findViewById(R.id.txt_lastPlay);
			// The expandable bar is hidden once at creation and never shown by this adapter;
			// lastPlay is set on each bind below.
			holder.expandable.setVisibility(View.GONE);

			holder.playerIcon.setVisibility(View.VISIBLE);

			// On this layout the play icon is always visible and clickable; only its image changes
			// between binds.
			holder.playerIcon.setOnClickListener(this);

			// setCompoundDrawablePadding takes pixels, so 7 is used as is, not converted like the
			// row padding.
			holder.commentBtn.setCompoundDrawablePadding(7);
			holder.likeBtn = (TextView) convertView.findViewById(R.id.like_tv);
			holder.likeBtn.setCompoundDrawablePadding(7);
			holder.downloadBtn = (TextView) convertView.findViewById(R.id.download_tv);
			holder.downloadBtn.setCompoundDrawablePadding(7);

			// Listeners are attached once per new row; the tags they depend on are refreshed at
			// the end of each bind.
			holder.commentBtn.setOnClickListener(this);
			holder.likeBtn.setOnClickListener(this);
			holder.downloadBtn.setOnClickListener(this);

			convertView.setTag(holder);
		}

		holder = (SoundViewHolder) convertView.getTag();
		SoundInfo sound;
		sound = (SoundInfo) getItem(position);

		holder.soundName.setText(sound.title);

		// 缓存
		CacheTaskManager.getInstance().cacheSound(sound);

		// 判断时候显示播放图标
		if (isPlaying(sound.trackId)) {
			// For the playing track the icon follows the paused state of LocalMediaService. Other
			// rows always get the pause drawable and the normal background, reset because the
			// holder may come from the playing row.
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			} else {
				holder.playerIcon.setImageResource(R.drawable.bg_playing);
			}
		
			holder.soundName.setText(sound.title);
			holder.soundItem.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		} else {
			holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			holder.soundName.setText(sound.title);
			holder.soundItem.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}
		// 进度
		if (SharedPreferencesUtil.getInstance(mContext).getBoolean(
		        "historySwitch", true)) {
			// Unlike the older adapter, turning historySwitch off collapses lastPlay with GONE
			// instead of keeping its space.
			holder.lastPlay.setVisibility(View.VISIBLE);
			if (sound.history_duration != 0) {
				holder.lastPlay.setText("上次播放到:  "
				        + ToolUtil.toTimeForHistory(
				                sound.history_listener / 1000,
				                sound.history_duration / 1000, false));
			} else {
				holder.lastPlay.setText("上次播放到:  "
				        + ToolUtil.toTimeForHistory(
				                sound.history_listener / 1000,
				                sound.duration, false));
			}
		} else {
			holder.lastPlay.setVisibility(View.GONE);
		}

		// 创建时间
		holder.createTime.setText(ToolUtil.convertL2DFeed(sound.create_at));

		holder.userName.setText(sound.nickname);
		if (sound.plays_counts > 0) {
			holder.playCount.setText(sound.plays_counts + "");
			holder.playCount.setVisibility(View.VISIBLE);
		} else {
			holder.playCount.setVisibility(View.GONE);
		}
		if (sound.favorites_counts > 0) {
			holder.likeCount.setText(sound.favorites_counts + "");
			holder.likeCount.setVisibility(View.VISIBLE);
			// The like count's heart icon and the like button text follow is_favorited, so the
			// counter shows whether the current user has liked the track.
			if (sound.is_favorited) {
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
				holder.likeBtn.setText("取消");
			} else {
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
				holder.likeBtn.setText("赞");
			}
		} else {
			holder.likeCount.setVisibility(View.GONE);
		}

		if (sound.comments_counts > 0) {
			holder.commentCount.setText(sound.comments_counts + "");
			holder.commentCount.setVisibility(View.VISIBLE);
		} else {
			holder.commentCount.setVisibility(View.GONE);
		}

		if (sound.shares_counts > 0) {
			holder.shareCount.setText(sound.shares_counts + "");
			holder.shareCount.setVisibility(View.VISIBLE);
		} else {
			holder.shareCount.setVisibility(View.GONE);
		}

		// The total length uses only sound.duration, in the unit ToolUtil.toTime expects, and is
		// hidden when it is zero or negative.
		if (sound.duration > 0) {
			holder.allTime.setText(ToolUtil.toTime((long) sound.duration));
			holder.allTime.setVisibility(View.VISIBLE);
		} else {
			holder.allTime.setVisibility(View.GONE);
		}
		holder.soundImage.setTag(R.id.default_in_src, Boolean.valueOf(true));
		ImageManager2.from(mContext).displayImage(holder.soundImage, sound.coverSmall, R.drawable.image_default);
		// The like button icon is chosen on each bind, so after a toggle the new state appears
		// once the row is redrawn.
		if (sound.is_favorited) {
			holder.likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector, 0, 0, 0);
		} else {
			holder.likeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector, 0, 0, 0);
		}
		if (isDownload(sound.trackId)) {
			holder.downloadBtn.setText("已下载");
			holder.downloadBtn.setEnabled(false);
		} else {
			holder.downloadBtn.setText("下载");
			holder.downloadBtn.setEnabled(true);
		}

		// Position and tags are assigned on every bind, so the buttons of a recycled row point at
		// the entry it now shows.
		holder.position = position;
		holder.commentBtn.setTag(holder);
		holder.likeBtn.setTag(holder);
		holder.downloadBtn.setTag(holder);
		holder.playerIcon.setTag(holder);

		return convertView;
	}

	/**
	 * Non-static inner classes, so each holder keeps an implicit reference to this adapter.
	 */
	private class AlbumViewHolder {
		TextView lastPlay; // update title
		TextView albumUser; // album user
		TextView albumName; // album name
		ImageView albumImage; // album image
		View albumItem; // album item
	}

	private class SoundViewHolder {
		ImageView soundImage; // sound image
		public LinearLayout expandable; // expandable actionBar
		public TextView lastPlay; // update title

		TextView soundName; // sound name
		TextView caiOrYuan; // caiORyuan
		TextView createTime; // dtime
		TextView userName; // username
		TextView playCount; // play count
		TextView likeCount; // like count
		TextView allTime; // alltime
		ImageView playerIcon; // is playing
		TextView commentCount; // comment count
		TextView shareCount; // share count
		LinearLayout soundItem; // sound item
		TextView commentBtn; // handle comment
		TextView likeBtn; // handle like
		TextView downloadBtn; // handle download
		LinearLayout itemLayout; // item bg

		int position;
	}

	/**
	 * Returns null when the list is null or the position is out of range. Otherwise it submits one
	 * DownloadTask through DownLoadTools, calls release, and returns the result whose code 1
	 * onClick treats as success.
	 */
	private DownloadResult goDownLoad(int position) {
		if (list != null && list.size() > position) {
			DownloadTask task = new DownloadTask(list.get(position));
			if (task != null) {
				DownLoadTools downLoadTools = DownLoadTools.getInstance();
				DownloadResult downloadResult = downLoadTools.goDownload(task, (MyApplication) mContext.getApplicationContext());
				downLoadTools.release();
				return downloadResult;
			}
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest type value returned by getItemViewType, which is 2.
		return 4;
	}

	@Override
	public void onClick(View v) {
		// The cast relies on the clicked view having been tagged in getSoundItemConvertView; album
		// rows register no click listeners.
		SoundViewHolder holder = (SoundViewHolder) v.getTag();
		int position = holder.position;
		
		switch (v.getId()) {
		// Play is handled before the network check, so it runs without a connection; playSound
		// receives the whole list so playback can refer to neighbouring entries.
		case R.id.player_icon:
			playSound(holder.playerIcon, position, (SoundInfo) getItem(position), list);
			break;
		
		default:

			// Download, like and comment all require a connection; without one only the toast is
			// shown.
			if (!ToolUtil.isConnectToNetwork(mContext)) {
				Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
				return;
			}

			switch (v.getId()) {
			case R.id.download_tv:
				DownloadResult result = goDownLoad(position);
				// Only result code 1 marks the button as downloaded; null or any other code leaves
				// it enabled.
				if (result != null && result.getResultCode() == 1) {
					holder.downloadBtn.setText("已下载");
					holder.downloadBtn.setEnabled(false);
				}
				break;
			default:

				// Like and comment require login; otherwise LoginActivity opens and the click is
				// dropped.
				if (!UserInfoMannage.hasLogined()) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
					return;
				}

				switch (v.getId()) {

				case R.id.like_tv:
					// toLike gets the state from before the click; the shared list entry is
					// flipped immediately afterwards without checking any outcome.
					toLike(list.get(position).trackId, list.get(position).is_favorited, holder.likeBtn, holder.likeCount);
					list.get(position).is_favorited = !list.get(position).is_favorited;
					break;
				case R.id.comment_tv:
					toComment(list.get(position).trackId);
					break;
				}
			}
		}
	}

}
