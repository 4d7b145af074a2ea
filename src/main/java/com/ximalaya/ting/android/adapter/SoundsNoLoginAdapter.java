/*
 * Renders HotSoundModel items into the same feed row layout, showing title, author, time,
 * counters, duration, cover and source along with play, favorite and download state. getView
 * caches the row's children in a ViewHolder. That holder is set as the row's tag and as the tag of
 * the comment, like and download views, which all share this adapter's onClick. Every click first
 * needs a network connection. Download then starts directly, while like and comment also need a
 * login and otherwise open the login screen. The play icon here only marks the playing row, and
 * this adapter attaches no listener to it.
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
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundsNoLoginAdapter extends BaseListSoundsAdapter implements View.OnClickListener {

	/**
	 * Held as given, not copied; getView and onClick read it, and like clicks write the
	 * is_favorited flag back into its items.
	 */
	private List<HotSoundModel> list;

	public SoundsNoLoginAdapter(Activity mContext, List<HotSoundModel> list) {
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
		// Only a new row looks up children and attaches listeners; a recycled row reuses its
		// tagged holder.
		if (cvConvertView == null) {
			mViewHolder = new ViewHolder();
			cvConvertView = LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, parent, false);
			mViewHolder.coverImage = (ImageView) cvConvertView.findViewById(R.id.sounds_image);
			mViewHolder.nicknameText = (TextView) cvConvertView.findViewById(R.id.username);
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
			mViewHolder.likeButton = (TextView) cvConvertView.findViewById(R.id.like_tv);
			mViewHolder.downloadButton = (TextView) cvConvertView.findViewById(R.id.download_tv);
			mViewHolder.commentButton.setOnClickListener(this);
			mViewHolder.likeButton.setOnClickListener(this);
			mViewHolder.downloadButton.setOnClickListener(this);
			cvConvertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)cvConvertView.getTag();
		}
		HotSoundModel info = (HotSoundModel)getItem(position);
		
		// Every bind asks the cache manager to cache the item, so revisiting a row requests
		// caching again.
		CacheTaskManager.getInstance().cacheSound(ModelHelper.toSoundInfo(info));
		
		// The playing row shows the player icon, its title gets six leading spaces and it takes
		// the playing background; other rows hide the icon and show the bare title.
		if (isPlaying(info.id)) {
			mViewHolder.titleText.setText("      " + info.title);
			mViewHolder.playerIcon.setVisibility(View.VISIBLE);
			mViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		} else {
			mViewHolder.titleText.setText(info.title);
			mViewHolder.playerIcon.setVisibility(View.GONE);
			mViewHolder.containerLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}
		mViewHolder.timeText.setText(ToolUtil.convertL2DFeed(info.createdAt));
		mViewHolder.nicknameText.setText(info.nickname);
		// hasMainNumber records that plays were shown and hasDetailNumber that favorites or
		// comments were; together they decide whether duration appears.
		boolean hasMainNumber = false;
		if (info.plays_counts > 0) {
			hasMainNumber = true;
			mViewHolder.playsText.setText("" + info.plays_counts);
			mViewHolder.playsText.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.playsText.setVisibility(View.GONE);
		}
		boolean hasDetailNumber = false;
		if (info.favorites_counts > 0) {
			hasDetailNumber = true;
			// With no plays but some favorites, the plays field borrows the favorites count; e.g.
			// plays 0 and favorites 5 shows "5" in both the plays and likes fields.
			if (!hasMainNumber) {
				mViewHolder.playsText.setText("" + info.favorites_counts);
				mViewHolder.playsText.setVisibility(View.VISIBLE);
			}
			mViewHolder.likesText.setText("" + info.favorites_counts);
			mViewHolder.likesText.setVisibility(View.VISIBLE);
			if (info.is_favorited) {
				mViewHolder.likesText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
				mViewHolder.likeButton.setText("取消");
			} else {
				mViewHolder.likesText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
				mViewHolder.likeButton.setText("赞");
			}
		} else {
			// With no favorites the like button is not touched here; the is_favorited check below
			// sets its text and icon in every case.
			mViewHolder.likesText.setVisibility(View.GONE);
		}
		if (info.comments_counts > 0) {
			hasDetailNumber = true;
			mViewHolder.commentsText.setText("" + info.comments_counts);
			mViewHolder.commentsText.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.commentsText.setVisibility(View.GONE);
		}

		// Shares are shown when positive but do not count toward showing duration.
		if (info.shares_counts > 0) {
			mViewHolder.sharesText.setText("" + info.shares_counts);
			mViewHolder.sharesText.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.sharesText.setVisibility(View.GONE);
		}

		// Duration is hidden only when plays, favorites and comments are all zero or less,
		// whatever the duration itself is; e.g. plays 3 with duration 0 still shows
		// ToolUtil.toTime(0).
		if (!hasMainNumber && !hasDetailNumber) {
			mViewHolder.durationText.setVisibility(View.GONE);
		} else {
			mViewHolder.durationText.setText("" + ToolUtil.toTime((long) info.duration));
			mViewHolder.durationText.setVisibility(View.VISIBLE);
		}
		ImageManager2.from(mContext).displayImage(mViewHolder.coverImage, info.coverSmall, R.drawable.image_default);

		// Only user_source 1 gets the original label and colour; every other value gets the
		// collected label.
		if (info.user_source==1) {
			mViewHolder.sourceText.setText("原创");
			mViewHolder.sourceText.setTextColor(mContext.getResources().getColor(R.color.yuan));
		} else {
			mViewHolder.sourceText.setText("采集");
			mViewHolder.sourceText.setTextColor(mContext.getResources().getColor(R.color.cai));
		}
		if (info.is_favorited) {
			mViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector, 0, 0, 0);
			mViewHolder.likeButton.setText("取消");
		} else {
			mViewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector, 0, 0, 0);
			mViewHolder.likeButton.setText("赞");
		}
		
		// An already downloaded item gets a disabled button, so the download can't be repeated
		// from this row.
		if(isDownload(info.id)) {
			mViewHolder.downloadButton.setText("已下载");
			mViewHolder.downloadButton.setEnabled(false);
		} else {
			mViewHolder.downloadButton.setText("下载");
			mViewHolder.downloadButton.setEnabled(true);
		}
		
		// The play icon gets no holder tag, since only the comment, like and download views route
		// clicks here.
		mViewHolder.position = position;
		mViewHolder.commentButton.setTag(mViewHolder);
		mViewHolder.likeButton.setTag(mViewHolder);
		mViewHolder.downloadButton.setTag(mViewHolder);
		return cvConvertView;
	}
	
	/**
	 * The model goes into DownloadTask without conversion; returns null when the list is null or
	 * position is past its end, and releases the tool after the request.
	 */
	private DownloadResult goDownLoad(int position) {
		DownloadTask task = null;
		if (null != list && list.size() > position) {
			task = new DownloadTask(list.get(position));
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
		// The network check comes first for every click, so offline taps on download, like or
		// comment only show the toast.
		if (ToolUtil.isConnectToNetwork(mContext)) {
			ViewHolder mViewHolder = (ViewHolder) v.getTag();
			int position = mViewHolder.position;
			int vid = v.getId();
			if (vid == R.id.download_tv) {
				// 下载点击效果在这里
				DownloadResult result = goDownLoad(position);
				// Only result code 1 marks the button as downloaded; a null result or any other
				// code leaves it enabled.
				if(result != null && result.getResultCode() == 1) {
					mViewHolder.downloadButton.setText("已下载");
					mViewHolder.downloadButton.setEnabled(false);
				}
			} else {
				// Like and comment require a login; without one the login activity is started
				// instead.
				if (UserInfoMannage.hasLogined()) {
					switch (vid) {
					case R.id.like_tv:
						// 点击赞之后的动作
						toLike(list.get(position).id, list.get(position).is_favorited, mViewHolder.likeButton, mViewHolder.likesText);
						// toLike gets the pre-click flag and the stored flag is then inverted, so
						// the next bind shows the new state.
						list.get(position).is_favorited = !list.get(position).is_favorited;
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
			Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Caches a row's children and the position last bound to it, so onClick can find the item.
	 */
	private static class ViewHolder {
		int position;
		ImageView coverImage,playerIcon;
		TextView nicknameText, sourceText, timeText, titleText, playsText, likesText, commentsText, sharesText, durationText,commentButton,likeButton,downloadButton;
		LinearLayout containerLayout;
	}
	
}
