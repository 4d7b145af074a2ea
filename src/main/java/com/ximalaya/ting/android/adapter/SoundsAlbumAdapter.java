/*
 * Binds a list of album tracks to feed-style rows and handles taps on each row's play, like,
 * comment and download controls. getView builds the shared row layout only when no recycled view
 * is given, keeps an AlbumViewHolder as the row tag, and on every bind redraws play state,
 * counters, source label, like and download state from the AlbumSoundModel at that position. The
 * same holder is also set as the tag of each clickable child, so onClick reads the row's current
 * position from it and looks the track up in the list. Playing, liking and commenting go through
 * helpers inherited from BaseListSoundsAdapter, and downloads go through goDownLoad.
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
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundsAlbumAdapter extends BaseListSoundsAdapter implements View.OnClickListener {
	/**
	 * Backing tracks, held by reference; getCount, getItem and the click handlers all index into
	 * it directly, so it must match what the list view currently shows.
	 */
	private List<AlbumSoundModel> list;

	/**
	 * Stores the caller's list as is, so later changes to it appear after notifyDataSetChanged.
	 */
	public SoundsAlbumAdapter(Activity mContext, List<AlbumSoundModel> list) {
		this.mContext = mContext;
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
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// A row is built only when the list view has no recycled view to reuse; the holder caches
		// the child lookups so later binds skip findViewById.
		if (convertView == null) {
			holder = new AlbumViewHolder();

			RelativeLayout layout = new RelativeLayout(mContext);
			// Inflating into a new RelativeLayout with attachToRoot true makes the wrapper, not
			// the inflated root, the row that carries the holder tag.
			LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, layout, true);
			holder.soundsImage = (ImageView) layout.findViewById(R.id.sounds_image);
			holder.userName = (TextView) layout.findViewById(R.id.username);
			holder.sourceType = (TextView) layout.findViewById(R.id.caiORyuan);
			holder.createTime = (TextView) layout.findViewById(R.id.dtime);
			holder.soundsName = (TextView) layout.findViewById(R.id.sounds_name);
			holder.playTimesNum = (TextView) layout.findViewById(R.id.playtimes_num);
			holder.likesNum = (TextView) layout.findViewById(R.id.likes_num);
			holder.commentsNum = (TextView) layout.findViewById(R.id.comments_num);
			holder.transmitNum = (TextView) layout.findViewById(R.id.transmit_num);
			holder.allTimeNum = (TextView) layout.findViewById(R.id.alltime_num);
			holder.contextLayout = (LinearLayout) layout.findViewById(R.id.context);
			holder.playerIcon = (ImageView) layout.findViewById(R.id.player_icon);
			// Listeners are attached once per built row; this adapter handles every click and
			// tells controls apart by view id and rows by the holder tag.
			holder.playerIcon.setOnClickListener(this);

			holder.expandable = (LinearLayout) layout.findViewById(R.id.expandable);
			holder.commentTv = (TextView) layout.findViewById(R.id.comment_tv);
			holder.likeTv = (TextView) layout.findViewById(R.id.like_tv);
			holder.downloadTv = (TextView) layout.findViewById(R.id.download_tv);
			holder.soundStatus = (TextView) layout.findViewById(R.id.sound_status);
			holder.commentTv.setOnClickListener(this);
			holder.likeTv.setOnClickListener(this);
			holder.downloadTv.setOnClickListener(this);

			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		AlbumSoundModel item = (AlbumSoundModel) getItem(position);
		// The cache call runs on every bind, so scrolling back over a row repeats it for the same
		// track.
		CacheTaskManager.getInstance().cacheSound(ModelHelper.toSoundInfo(item));

		// 判断播放状态
		if (isPlaying(item.trackId)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			} else {
				holder.playerIcon.setImageResource(R.drawable.bg_playing);
			}
			holder.soundsName.setText(item.title);
			holder.contextLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		} else {
			holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			holder.soundsName.setText(item.title);
			holder.contextLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}

		holder.createTime.setText(ToolUtil.convertL2DFeed(item.createdAt));
		holder.userName.setText(item.nickname);

		// Each counter is shown only when positive and hidden otherwise; both branches set
		// visibility because a recycled row still holds the previous track's state.
		if (item.playtimes > 0) {
			holder.playTimesNum.setText("" + item.playtimes);
			holder.playTimesNum.setVisibility(View.VISIBLE);
		} else {
			holder.playTimesNum.setText("0");
			holder.playTimesNum.setVisibility(View.GONE);
		}

		if (item.likes > 0) {
			holder.likesNum.setText(item.likes + "");
			holder.likesNum.setVisibility(View.VISIBLE);
			// The drawable beside the like count shows whether the current user has liked the
			// track, and is chosen only when the count is positive.
			if (item.isLike) {
				holder.likesNum.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
			} else {
				holder.likesNum.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
			}
		} else {
			holder.likesNum.setVisibility(View.GONE);
		}

		if (item.comments > 0) {
			holder.commentsNum.setText("" + item.comments);
			holder.commentsNum.setVisibility(View.VISIBLE);
		} else {
			holder.commentsNum.setVisibility(View.GONE);
		}

		if (item.shares > 0) {
			holder.transmitNum.setText("" + item.shares);
			holder.transmitNum.setVisibility(View.VISIBLE);
		} else {
			holder.transmitNum.setVisibility(View.GONE);
		}

		if (item.duration > 0) {
			holder.allTimeNum.setText(ToolUtil.toTime((long) item.duration) + "");
			holder.allTimeNum.setVisibility(View.VISIBLE);
		} else {
			holder.allTimeNum.setVisibility(View.GONE);
		}

		holder.soundsImage.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(holder.soundsImage, item.coverSmall, R.drawable.image_default);

		// userSource 1 shows the original label in its own color; any other value shows the
		// collected label.
		if (item.userSource == 1) {
			holder.sourceType.setText("原创");
			holder.sourceType.setTextColor(mContext.getResources().getColor(R.color.yuan));
		} else {
			holder.sourceType.setText("采集");
			holder.sourceType.setTextColor(mContext.getResources().getColor(R.color.cai));
		}
		if (item.isLike) {
			holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector, 0, 0, 0);
		} else {
			holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector, 0, 0, 0);
		}
		// A track already downloaded gets a disabled button reading downloaded, so its download
		// click cannot fire.
		if (isDownload(item.trackId)) {
			holder.downloadTv.setText("已下载");
			holder.downloadTv.setEnabled(false);
		} else {
			holder.downloadTv.setText("下载");
			holder.downloadTv.setEnabled(true);
		}
		if (item.status == 0) {
			holder.soundStatus.setVisibility(View.VISIBLE);
		} else {
			holder.soundStatus.setVisibility(View.GONE);
		}
		// Position and tags are refreshed on every bind, so a click on a recycled row resolves to
		// the track it shows now, not the one the row was built for.
		holder.position = position;
		holder.commentTv.setTag(holder);
		holder.likeTv.setTag(holder);
		holder.downloadTv.setTag(holder);
		holder.playerIcon.setTag(holder);

		return convertView;
	}

	/**
	 * Caches one row's child views plus the position last bound to it; shared as the tag of the
	 * row and of its clickable children.
	 */
	private static class AlbumViewHolder {
		TextView soundStatus;
		ImageView soundsImage;
		TextView soundsName, sourceType, createTime, userName, playTimesNum, likesNum, allTimeNum;
		ImageView playerIcon;
		TextView commentsNum, transmitNum;
		LinearLayout expandable, contextLayout;

		TextView commentTv, likeTv, downloadTv;
		int position;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView supplies both the row position and the sibling views that a click
		// updates.
		AlbumViewHolder holder = (AlbumViewHolder) v.getTag();
		int position = holder.position;
		int id = v.getId();
		// Play needs no network or login check; it passes the tapped track plus the whole album
		// list converted for playback.
		if (id == R.id.player_icon) {
			playSound(holder.playerIcon, position, ModelHelper.toSoundInfo(list.get(position)),
					ModelHelper.toSoundInfoforAlbum(list));
			return;
		} else {
			// Download, like and comment all require a connection; without one a long toast is
			// shown and nothing else happens.
			if (ToolUtil.isConnectToNetwork(mContext)) {
				// Download is tested before the login check, so it also works for signed-out
				// users.
				if (id == R.id.download_tv) {
					DownloadResult res = goDownLoad(position);
					// 1 表示下载任务添加成功
					if (res != null && res.getResultCode() == 1) {
						// Only a successful add switches the button to the downloaded state; a
						// null or other result leaves it enabled for another tap.
						holder.downloadTv.setText("已下载");
						holder.downloadTv.setEnabled(false);
					}
					return;
				} else if (UserInfoMannage.hasLogined()) {
					switch (id) {
					case R.id.like_tv:
						toLike(list.get(position).trackId, list.get(position).isLike, holder.likeTv, holder.likesNum);
						// toLike receives the state from before the tap, and the model is flipped
						// right after, so the next bind draws the new state.
						list.get(position).isLike = !list.get(position).isLike;
						break;
					case R.id.comment_tv:
						toComment(list.get(position).trackId);
						break;
					}
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			} else {
				Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 点击下载，返回添加下载任务的结果
	 */
	private DownloadResult goDownLoad(int position) {
		// Returns null when the list is null or the position is past its end, which onClick treats
		// the same as a failed add.
		if (list != null && list.size() > position) {
			DownloadTask downloadTask = new DownloadTask(ModelHelper.toSoundInfo(list.get(position)));
			if (downloadTask != null) {
				DownLoadTools mDownLoadTools = DownLoadTools.getInstance();
				// The task is built from the track as sound info and handed to the shared download
				// tool with the application object; release is called on the tool right after each
				// request.
				DownloadResult res = mDownLoadTools.goDownload(downloadTask,
						(MyApplication) mContext.getApplicationContext());
				mDownLoadTools.release();
				return res;
			}
		}
		return null;
	}
}
