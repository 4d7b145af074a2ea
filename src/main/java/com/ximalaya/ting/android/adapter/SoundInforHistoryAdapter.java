/*
 * Binds a list of SoundInfo listening-history entries to list rows, where each row shows either an
 * album summary or a single-sound card depending on albumId. getView builds or reuses a
 * RelativeLayout row wrapping the inflated item layout, caches its child views in a
 * HistoryViewHolder, and fills one of the two sections. That holder is stored as the tag of the
 * row and of the comment, like and download buttons. onClick reads the holder back from the
 * clicked button to get the list position. It then starts a download through goDownLoad, or hands
 * like and comment actions to inherited helpers. The list is shared with the caller and is mutated
 * when a like is toggled.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundInforHistoryAdapter extends BaseListSoundsAdapter implements View.OnClickListener {

	/**
	 * Kept by reference, not copied, so getCount and getItem always read the caller's current
	 * list.
	 */
	private List<SoundInfo> list;
	/**
	 * Starts at 10 and is replaced once in the constructor by the ToolUtil.dp2px result; applied
	 * to the left, right and bottom of every newly built row.
	 */
	private int padding = 10;

	public SoundInforHistoryAdapter(Activity c, List<SoundInfo> list) {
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
		// The id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		// Only new rows are built here; a recycled convertView already carries its holder as its
		// tag, so the cast in the else branch relies on every row from this branch getting
		// view.setTag(holder).
		if (convertView == null) {
			holder = new HistoryViewHolder();

			// Inflating with attachToRoot true into a fresh RelativeLayout gives the item root a
			// parent for its layout params; the wrapper is what gets the padding and is returned
			// as the row.
			RelativeLayout view = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.item_for_history_list, view, true);
			view.setPadding(padding, 0, padding, padding);
			holder.soundImage = (ImageView) view.findViewById(R.id.sounds_image);
			holder.userName = (TextView) view.findViewById(R.id.username);
			holder.caiOrYuan = (TextView) view.findViewById(R.id.caiORyuan);
			holder.historyTime = (TextView) view.findViewById(R.id.dtime);
			holder.soundName = (TextView) view.findViewById(R.id.sounds_name);
			holder.playCount = (TextView) view.findViewById(R.id.playtimes_num);
			holder.likeCount = (TextView) view.findViewById(R.id.likes_num);
			holder.commentCount = (TextView) view.findViewById(R.id.comments_num);
			holder.shareCount = (TextView) view.findViewById(R.id.transmit_num);
			holder.allTime = (TextView) view.findViewById(R.id.alltime_num);
			holder.soundItem = (LinearLayout) view.findViewById(R.id.context);
			holder.playingIcon = (ImageView) view.findViewById(R.id.player_icon);
			holder.lastPlay = (TextView) view.findViewById(R.id.txt_lastPlay);

			// 专辑
			holder.albumImage = (ImageView) view.findViewById(R.id.album_image);
			holder.albumName = (TextView) view.findViewById(R.id.album_name);
			holder.albumUser = (TextView) view.findViewById(R.id.album_user);
			holder.albumItem = view.findViewById(R.id.Rl_album);

			holder.commentBtn = (TextView) view.findViewById(R.id.comment_tv);
			holder.likeBtn = (TextView) view.findViewById(R.id.like_tv);
			holder.downloadBtn = (TextView) view.findViewById(R.id.download_tv);
			holder.commentBtn.setOnClickListener(this);
			// Each button carries the row's holder as its tag so onClick can find the position;
			// because the holder moves with the recycled row, the buttons report whatever position
			// was last bound.
			holder.commentBtn.setTag(holder);
			holder.likeBtn.setOnClickListener(this);
			holder.likeBtn.setTag(holder);
			holder.downloadBtn.setOnClickListener(this);
			holder.downloadBtn.setTag(holder);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		SoundInfo sound;
		sound = (SoundInfo) getItem(position);

		/********************* 专辑 *****************************/

		if (sound.albumId != 0) {
			holder.albumItem.setVisibility(View.VISIBLE);
			holder.soundItem.setVisibility(View.GONE);

			ImageManager2.from(mContext).displayImage(holder.albumImage, sound.albumCoverPath,
			        R.drawable.image_default_album_s);
			holder.albumName.setText(sound.albumName);
			holder.albumUser.setText("by " + sound.nickname);
			// The history fields are divided by 1000 while the fallback sound.duration is passed
			// unchanged; e.g. history_listener 90000 and history_duration 300000 pass 90 and 300.
			// The progress suffix is added only when the historySwitch preference is true, which
			// is the default when unset.
			if (sound.history_duration != 0) {
				holder.lastPlay
				        .setText("上次播放:  "
				                + sound.title
				                + (SharedPreferencesUtil.getInstance(mContext).getBoolean(
				                        "historySwitch", true) ? (" 到  " + "("
				                        + ToolUtil.toTimeForHistory(sound.history_listener / 1000,
				                                sound.history_duration / 1000, false) + ")") : ""));
			} else {
				holder.lastPlay
				        .setText("上次播放:  "
				                + sound.title
				                + (SharedPreferencesUtil.getInstance(mContext).getBoolean(
				                        "historySwitch", true) ? (" 到  "
				                        + "("
				                        + ToolUtil.toTimeForHistory(sound.history_listener / 1000,
				                                sound.duration, false) + ")") : ""));
			}
		} else {

			holder.albumItem.setVisibility(View.GONE);
			holder.soundItem.setVisibility(View.VISIBLE);

			// Runs on every bind of a sound row, so scrolling back to an entry hands it to
			// CacheTaskManager again.
			CacheTaskManager.getInstance().cacheSound(sound);

			// A playing row shows playingIcon and the playing background and prefixes the title
			// with six spaces; the else branch resets all three because the holder may come from a
			// row that was playing.
			if (isPlaying(sound.trackId)) {
				holder.soundName.setText("      " + sound.title);
				holder.playingIcon.setVisibility(View.VISIBLE);
				holder.soundItem.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);

			} else {
				holder.soundName.setText(sound.title);
				holder.playingIcon.setVisibility(View.GONE);
				holder.soundItem.setBackgroundResource(R.drawable.bg_feed_list_seletor);
			}
			if (sound.history_duration != 0) {
				holder.historyTime.setText(ToolUtil.toTimeForHistory(
				        sound.history_listener / 1000,
				        sound.history_duration / 1000, true));
			} else {
				holder.historyTime.setText(ToolUtil.toTimeForHistory(
				        sound.history_listener / 1000,
				        sound.duration, true));
			}
			// INVISIBLE rather than GONE keeps the space of historyTime, so the other views in the
			// row do not shift when the preference is off.
			if (SharedPreferencesUtil.getInstance(mContext).getBoolean(
			        "historySwitch", true)) {
				holder.historyTime.setVisibility(View.VISIBLE);
			} else {
				holder.historyTime.setVisibility(View.INVISIBLE);
			}
			holder.userName.setText(sound.nickname);

			// These flags record which of the play, like and comment counts are shown; allTime
			// appears only if at least one is, e.g. all three zero hides the length even when a
			// duration exists. Share count does not affect it.
			boolean isPlaysCount = false;
			boolean isLikes = false;
			boolean isCommentCounts = false;

			if (sound.plays_counts > 0) {
				isPlaysCount = true;
				holder.playCount.setText(sound.plays_counts + "");
				holder.playCount.setVisibility(View.VISIBLE);
			} else {
				holder.playCount.setVisibility(View.GONE);
			}
			if (sound.favorites_counts > 0) {

				isLikes = true;
				if (!isPlaysCount) {
					holder.playCount.setText(sound.favorites_counts + "");
					holder.playCount.setVisibility(View.VISIBLE);
				}
				holder.likeCount.setText(sound.favorites_counts + "");
				holder.likeCount.setVisibility(View.VISIBLE);
				if (!sound.is_favorited) {
					holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
				} else {
					holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
				}
			} else {
				holder.likeCount.setVisibility(View.GONE);
			}
			if (sound.comments_counts > 0) {

				isCommentCounts = true;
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
			if (isPlaysCount || isLikes || isCommentCounts) {
				if (sound.history_duration != 0) {
					// Same unit split as the progress text: history_duration / 1000 when nonzero,
					// else duration as is.
					holder.allTime.setText(ToolUtil.toTime(sound.history_duration / 1000));
				} else {
					holder.allTime.setText(ToolUtil.toTime((long) sound.duration));
				}
				holder.allTime.setVisibility(View.VISIBLE);
			} else {
				holder.allTime.setVisibility(View.GONE);
			}
			ImageManager2.from(mContext).displayImage(holder.soundImage, sound.coverSmall, R.drawable.image_default, true);
			holder.caiOrYuan.setVisibility(View.INVISIBLE);
			// A downloaded track disables the button so it can no longer be clicked; otherwise the
			// button is re-enabled because a recycled row may have been disabled.
			if (isDownload(sound.trackId)) {
				holder.downloadBtn.setEnabled(false);
				holder.downloadBtn.setText("已下载");
			} else {
				holder.downloadBtn.setEnabled(true);
				holder.downloadBtn.setText("下载");
				holder.downloadBtn.setOnClickListener(this);
				holder.downloadBtn.setTag(holder);

			}
			// Written only for sound rows; onClick reads this value to pick the list entry.
			holder.position = position;
		}
		return convertView;
	}

	/**
	 * Returns null when the list is null or the position is out of range. Otherwise it wraps the
	 * entry in a DownloadTask and submits it through the DownLoadTools singleton with the
	 * application context cast to MyApplication. It calls release after the single request and
	 * returns the result for the caller to check.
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

	/**
	 * Static, so a holder keeps no reference to the adapter; it only caches the row's child views
	 * and the bound position.
	 */
	private static class HistoryViewHolder {
		ImageView soundImage;
		TextView soundName; // sound title
		TextView caiOrYuan; // 是否原创
		TextView historyTime; // 播放进度
		LinearLayout soundItem; // 音频item
		TextView userName; // username
		TextView playCount; // playcount
		TextView likeCount; // likecount
		TextView allTime; // timecount
		ImageView playingIcon; // is playing
		TextView commentCount; // comment
		TextView shareCount; // share
		ImageView albumImage; // album image
		TextView albumName; // album name
		TextView albumUser; // album user
		TextView lastPlay; // album update title
		View albumItem; // album item

		/**
		 * Position of the entry the row last showed as a sound card.
		 */
		int position;

		TextView commentBtn;
		TextView likeBtn;
		TextView downloadBtn;
	}

	@Override
	public void onClick(View v) {

		// The network check comes before every action, download included; without a connection
		// only the toast is shown.
		if (!ToolUtil.isConnectToNetwork(mContext)) {
			Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
			return;
		}

		HistoryViewHolder holder = (HistoryViewHolder) v.getTag();
		int position = holder.position;
		switch (v.getId()) {

		case R.id.download_tv:
			DownloadResult result = goDownLoad(position);
			// Only result code 1 switches the button to its downloaded state; null or any other
			// code leaves it enabled so the user can retry.
			if (result != null && result.getResultCode() == 1) {
				holder.downloadBtn.setText("已下载");
				holder.downloadBtn.setEnabled(false);
			}
			break;
		default:

			// Like and comment need a logged-in user; otherwise LoginActivity is opened and the
			// click is dropped, so it must be repeated after login.
			if (!UserInfoMannage.hasLogined()) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				return;
			}

			switch (v.getId()) {

			case R.id.like_tv:
				// toLike receives the favorite state from before the click, then the local flag is
				// flipped right after the call without checking any outcome, so the next bind
				// shows the new state.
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
