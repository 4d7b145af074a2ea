/*
 * Binds a list of SoundInfoNew items to feed rows of the soundsforfeed_list layout. Each row shows
 * title, author, time, counters, duration, cover and source, and reflects play, favorite and
 * download state. getView inflates a row only when none is recycled and caches its children in a
 * ViewHolder, which is stored as the row's tag and as the tag of each clickable child. That lets
 * the single onClick recover the row's position. A play click goes straight to playback; download,
 * like and comment first need a network connection, and like and comment also need a login,
 * otherwise the login screen opens.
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
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * The adapter is the one click listener for every row's play icon, comment, like and download
 * views, and a click reads the list item at the position stored in the clicked view's holder.
 */
public class SoundsHotNewAdapter extends BaseListSoundsAdapter implements View.OnClickListener {
	private List<SoundInfoNew> list;

	/**
	 * The list is held as given, not copied, so getCount, getItem and onClick always see its
	 * current contents.
	 */
	public SoundsHotNewAdapter(Activity mContext, List<SoundInfoNew> list) {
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
		// Row ids are just positions, so they change meaning if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View cvConvertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Only a freshly inflated row looks up its children and attaches listeners; a recycled row
		// reuses the holder from its tag, so listeners are attached once per row view.
		if (cvConvertView == null) {
			mViewHolder = new ViewHolder();
			cvConvertView = LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, parent, false);
			mViewHolder.coverImage = (ImageView) cvConvertView.findViewById(R.id.sounds_image);
			mViewHolder.nicknameText = (TextView) cvConvertView.findViewById(R.id.username);
			mViewHolder.rootLayout = (LinearLayout) cvConvertView.findViewById(R.id.linearLayout1);
			mViewHolder.sourceText = (TextView) cvConvertView.findViewById(R.id.caiORyuan);
			mViewHolder.timeText = (TextView) cvConvertView.findViewById(R.id.dtime);
			mViewHolder.titleText = (TextView) cvConvertView.findViewById(R.id.sounds_name);
			mViewHolder.playsText = (TextView) cvConvertView.findViewById(R.id.playtimes_num);
			mViewHolder.likesText = (TextView) cvConvertView.findViewById(R.id.likes_num);
			mViewHolder.commentsText = (TextView) cvConvertView.findViewById(R.id.comments_num);
			mViewHolder.sharesText = (TextView) cvConvertView.findViewById(R.id.transmit_num);
			mViewHolder.durationText = (TextView) cvConvertView.findViewById(R.id.alltime_num);
			mViewHolder.containerLayout = (LinearLayout) cvConvertView.findViewById(R.id.context);
			mViewHolder.playerIcon = (ImageView) cvConvertView.findViewById(R.id.player_icon);

			mViewHolder.commentButton = (TextView) cvConvertView.findViewById(R.id.comment_tv);
			// The play icon is forced visible on every row, and it is the only child whose click
			// starts playback.
			mViewHolder.playerIcon.setVisibility(View.VISIBLE);
			mViewHolder.playerIcon.setOnClickListener(this);

			mViewHolder.commentButton.setCompoundDrawablePadding(7);
			mViewHolder.likeButton = (TextView) cvConvertView.findViewById(R.id.like_tv);
			mViewHolder.likeButton.setCompoundDrawablePadding(7);
			mViewHolder.downloadButton = (TextView) cvConvertView.findViewById(R.id.download_tv);
			mViewHolder.downloadButton.setCompoundDrawablePadding(7);
			mViewHolder.commentButton.setOnClickListener(this);
			mViewHolder.likeButton.setOnClickListener(this);
			mViewHolder.downloadButton.setOnClickListener(this);
			
			cvConvertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)cvConvertView.getTag();
		}
		SoundInfoNew info = (SoundInfoNew)getItem(position);
		mViewHolder.titleText.setText(info.title);
		
		// Every bind hands the item, converted by ModelHelper, to the cache manager, so scrolling
		// back over a row requests caching again.
		CacheTaskManager.getInstance().cacheSound(ModelHelper.toSoundInfo(info));
		
		// Only the playing item gets the playing background and can show the playing icon; when
		// playback is paused it shows the same drawable that every other row shows.
		if (isPlaying(info.id)) {
			if (LocalMediaService.getInstance().isPaused()) {
				mViewHolder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			} else {
				mViewHolder.playerIcon.setImageResource(R.drawable.bg_playing);
			}
			mViewHolder.titleText.setText(info.title);
			mViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		} else {
			mViewHolder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			mViewHolder.titleText.setText(info.title);
			mViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}
		mViewHolder.timeText.setText(ToolUtil.convertL2DFeed(info.createdAt));
		mViewHolder.nicknameText.setText(info.nickname);
		// Both branches set visibility because a recycled row may carry the previous item's state;
		// e.g. playsCounts 0 hides the field, 12 shows "12".
		if (info.playsCounts > 0) {
			mViewHolder.playsText.setText("" + info.playsCounts);
			mViewHolder.playsText.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.playsText.setVisibility(View.GONE);
			
		}
		// With no favorites the counter is hidden but the like button text still follows
		// isFavorite, and the button's icon is set further down whatever the count.
		if (info.favoritesCounts > 0) {
			mViewHolder.likesText.setText("" + info.favoritesCounts);
			mViewHolder.likesText.setVisibility(View.VISIBLE);
			if (info.isFavorite) {
				mViewHolder.likesText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
				mViewHolder.likeButton.setText("取消");
				
			} else {
				mViewHolder.likesText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
				mViewHolder.likeButton.setText("赞");
				
			}
		} else {
			mViewHolder.likesText.setVisibility(View.GONE);
			mViewHolder.likeButton.setText(info.isFavorite ? "取消" : "赞");
			
		}
		if (info.commentsCounts > 0) {
			mViewHolder.commentsText.setText("" + info.commentsCounts);
			mViewHolder.commentsText.setVisibility(View.VISIBLE);
			
		} else {
			mViewHolder.commentsText.setVisibility(View.GONE);
			
		}

		if (info.sharesCounts > 0) {
			mViewHolder.sharesText.setText("" + info.sharesCounts);
			mViewHolder.sharesText.setVisibility(View.VISIBLE);
			
		} else {
			mViewHolder.sharesText.setVisibility(View.GONE);
		}

		// A duration of 0 or less hides the field; otherwise it is cast to long and formatted by
		// ToolUtil.toTime.
		if (info.duration > 0) {
			mViewHolder.durationText.setText("" + ToolUtil.toTime((long) info.duration));
			mViewHolder.durationText.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.durationText.setVisibility(View.GONE);
		}

		mViewHolder.coverImage.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(mViewHolder.coverImage,info.coverSmall, R.drawable.image_default);

		// Only userSource 1 gets the original label and its colour; any other value, including 0,
		// gets the collected label.
		if (info.userSource==1) {
			mViewHolder.sourceText.setText("原创");
			mViewHolder.sourceText.setTextColor(mContext.getResources().getColor(R.color.yuan));
		} else {
			mViewHolder.sourceText.setText("采集");
			mViewHolder.sourceText.setTextColor(mContext.getResources().getColor(R.color.cai));
		}
		
		if (info.isFavorite) {
			mViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector, 0, 0, 0);
		} else {
			mViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector, 0, 0, 0);
		}
		
		// An already downloaded item gets a disabled button, so a second download can't be started
		// from this row.
		if(isDownload(info.id)) {
			mViewHolder.downloadButton.setText("已下载");
			mViewHolder.downloadButton.setEnabled(false);
		} else {
			mViewHolder.downloadButton.setText("下载");
			mViewHolder.downloadButton.setEnabled(true);
		}
		
		// The position and the holder tags are refreshed on every bind, because recycled views
		// serve different positions and onClick reads them back.
		mViewHolder.position = position;
		mViewHolder.commentButton.setTag(mViewHolder);
		mViewHolder.likeButton.setTag(mViewHolder);
		mViewHolder.downloadButton.setTag(mViewHolder);
		mViewHolder.playerIcon.setTag(mViewHolder);
		return cvConvertView;
	}
	
	/**
	 * Returns null when the list is null or position is past its end. Otherwise it converts the
	 * item into a DownloadTask, asks the DownLoadTools instance to start it, and releases the tool
	 * before returning its result.
	 */
	private DownloadResult goDownLoad(int position) {
		DownloadTask task = null;
		if (null != list && list.size() > position) {
			task = new DownloadTask(ModelHelper.toSoundInfo(list.get(position)));
		}
		
		if (task != null) {
			DownLoadTools tool = DownLoadTools.getInstance();
			DownloadResult result = tool.goDownload(task, (MyApplication)mContext.getApplicationContext());
			tool.release();
			return result;
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		// The holder comes from the clicked view's tag set in getView, so the position is that of
		// the row's most recent bind.
		ViewHolder mViewHolder = (ViewHolder) v.getTag();
		int position = mViewHolder.position;
		int vid = v.getId();
		if (vid == R.id.player_icon) {
			// Play skips the network check and passes both the tapped item and the whole list,
			// each converted by ModelHelper.
			playSound(mViewHolder.playerIcon, position,ModelHelper.toSoundInfo(list.get(position)),ModelHelper.toSoundInfo(list));
		} else if (ToolUtil.isConnectToNetwork(mContext)) {
			if (vid == R.id.download_tv) {
				// 下载点击效果在这里
				DownloadResult result = goDownLoad(position);
				// Only result code 1 marks the button as downloaded; a null result or any other
				// code leaves it enabled for another try.
				if(result != null && result.getResultCode() == 1) {
					mViewHolder.downloadButton.setText("已下载");
					mViewHolder.downloadButton.setEnabled(false);
				}
			} else {
				// Like and comment require a login; without one the login activity is started and
				// the click has no other effect.
				if (UserInfoMannage.hasLogined()) {
					switch (vid) {
					case R.id.like_tv:
						// 点击赞之后的动作
						toLike(list.get(position).id, list.get(position).isFavorite, mViewHolder.likeButton, mViewHolder.likesText);
						// toLike receives the pre-click flag and the local flag is flipped right
						// after, so the next bind shows the new state; e.g. isFavorite false sends
						// false and then stores true.
						list.get(position).isFavorite = !list.get(position).isFavorite;
						break;
					case R.id.comment_tv:
						// 点击评论之后的动作
						toComment(list.get(position).id);
						break;
					default:
						break;
					}
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}

		} else {
			// Any click other than play, made while offline, only shows the network error toast.
			Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Converts each margin from dp to pixels and applies all four only when the view's layout
	 * params support margins; other views are left unchanged and no layout is requested.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		l = ToolUtil.dp2px(mContext, l);
		t = ToolUtil.dp2px(mContext, t);
		r = ToolUtil.dp2px(mContext, r);
		b = ToolUtil.dp2px(mContext, b);
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * Holds a row's child views plus the position it was last bound to; the same instance is the
	 * row's tag and the tag of each clickable child.
	 */
	private static class ViewHolder {
		public int position; 
		ImageView coverImage,playerIcon;
		TextView nicknameText, sourceText, timeText, titleText, playsText, likesText, commentsText, sharesText, durationText,commentButton,likeButton,downloadButton;
		LinearLayout rootLayout, containerLayout;
	}
}
