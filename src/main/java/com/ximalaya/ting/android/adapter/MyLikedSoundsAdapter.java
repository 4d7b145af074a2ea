/*
 * Binds a list of liked sounds to feed-style rows and turns taps on their buttons into play, like,
 * comment and download actions. getView inflates or reuses a row, queues the sound for caching,
 * and fills the cover, counts, source label, play state and download state from the SoundModel at
 * that position. Each clickable child carries the row's ViewHolder as its tag, so the single
 * onClick handler reads the current position from it and acts on the shared list. Playback, like,
 * comment and the playing and downloaded checks come from BaseListSoundsAdapter, which uses the
 * mContext and mHandler fields this class sets.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.constant.download.DownloadResult;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class MyLikedSoundsAdapter extends BaseListSoundsAdapter implements View.OnClickListener {

    /**
     * Caches a row's child views; position is rewritten on every bind so a recycled row's buttons
     * act on the item now shown, not the one the row was created for.
     */
    private static class ViewHolder {
        ImageView coverImage;
        TextView nickname;
        TextView sourceLabel;
        TextView createdTime;
        TextView title;
        TextView playCount;
        TextView likeCount;
        TextView commentCount;
        TextView shareCount;
        TextView duration;
        LinearLayout contentLayout;
        ImageView playerIcon;
        TextView commentButton;

        TextView likeButton;

        TextView downloadButton;

        int position;
    }

    /**
     * Public and indexed directly by position in getCount, getItem, goDownLoad and the click
     * handlers.
     */
    public List<SoundModel> list;
    private Context appContext;


    /**
     * Keeps the activity for starting the login screen and showing toasts, and its application
     * context for inflation, resources, images and downloads.
     */
    public MyLikedSoundsAdapter(Activity mContext, List<SoundModel> list, Handler mHandler) {
        super();
        this.mContext = mContext;
        this.appContext = mContext.getApplicationContext();
        this.list = list;
        this.mHandler = mHandler;
    }

    /**
     * Drops the context and handler references; getView and onClick read them, so call this only
     * once the adapter will no longer bind rows or receive clicks.
     */
    public void cleanData() {
        this.mContext = null;
        this.appContext = null;
        this.mHandler = null;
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
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use of a row: inflate it, look up the children once, and make this adapter the
        // click listener for the three buttons and the play icon; later binds reuse these through
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(appContext).inflate(R.layout.soundsforfeed_list, parent, false);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.sounds_image);
            holder.nickname = (TextView) convertView.findViewById(R.id.username);
            holder.sourceLabel = (TextView) convertView.findViewById(R.id.caiORyuan);
            holder.createdTime = (TextView) convertView.findViewById(R.id.dtime);
            holder.title = (TextView) convertView.findViewById(R.id.sounds_name);
            holder.playCount = (TextView) convertView.findViewById(R.id.playtimes_num);
            holder.likeCount = (TextView) convertView.findViewById(R.id.likes_num);
            holder.commentCount = (TextView) convertView.findViewById(R.id.comments_num);
            holder.shareCount = (TextView) convertView.findViewById(R.id.transmit_num);
            holder.duration = (TextView) convertView.findViewById(R.id.alltime_num);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.context);
            holder.playerIcon = (ImageView) convertView.findViewById(R.id.player_icon);

            holder.commentButton = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.likeButton = (TextView) convertView.findViewById(R.id.like_tv);
            holder.downloadButton = (TextView) convertView.findViewById(R.id.download_tv);
            holder.commentButton.setOnClickListener(this);
            holder.likeButton.setOnClickListener(this);
            holder.downloadButton.setOnClickListener(this);
            holder.playerIcon.setVisibility(View.VISIBLE);
            holder.playerIcon.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SoundModel sound = (SoundModel) getItem(position);

        // Every bind of a row queues its sound with the cache manager, so scrolling past an item
        // starts caching it.
        CacheTaskManager.getInstance().cacheSound(ModelHelper.toSoundInfo(sound));//开始缓存

        // The play icon shows the pause image unless this track is the one playing and the player
        // is not paused; the playing row also gets a highlighted background.
        if (isPlaying(sound.trackId)) {

            if (LocalMediaService.getInstance().isPaused()) {
                holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
            } else {
                holder.playerIcon.setImageResource(R.drawable.bg_playing);
            }
            holder.title.setText(sound.title);
            holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
        } else {
            holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
            holder.title.setText(sound.title);
            holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
        }
        holder.createdTime.setText(ToolUtil.convertL2DFeed(sound.createdAt));
        holder.nickname.setText(sound.nickname);
        // Records whether any of plays, likes or comments is positive; only then is the duration
        // shown. For example plays 0, likes 0, comments 3 shows the duration, while shares 5 with
        // all else 0 hides it, since shares never set the flag.
        boolean greateZeroFlag = false;
        if (sound.playtimes > 0) {
            holder.playCount.setText(sound.playtimes + "");
            holder.playCount.setVisibility(View.VISIBLE);
            greateZeroFlag = true;
        }

        if (sound.likes > 0) {
            // With no plays recorded, the play-count view is given the like count instead.
            if (!greateZeroFlag) {
                holder.playCount.setText(sound.likes + "");
            }
            holder.likeCount.setText(sound.likes + "");
            holder.likeCount.setVisibility(View.VISIBLE);
            greateZeroFlag = true;
            // The like-count icon and the like button text follow isLike, which onClick flips
            // after each like tap.
            if(sound.isLike){
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(appContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null,
                        null, null);
                holder.likeButton.setText("取消");
            }else{
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(appContext.getResources().getDrawable(R.drawable.bg_myitem_like), null,
                        null, null);
                holder.likeButton.setText("赞");
            }
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }

        if (sound.comments > 0) {
            holder.commentCount.setText(sound.comments + "");
            holder.commentCount.setVisibility(View.VISIBLE);
            greateZeroFlag = true;
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }

        if (sound.shares > 0) {
            holder.shareCount.setText(sound.shares + "");
            holder.shareCount.setVisibility(View.VISIBLE);
        } else {
            holder.shareCount.setVisibility(View.GONE);
        }

        if (!greateZeroFlag) {
            holder.duration.setVisibility(View.GONE);
        } else {
            holder.duration.setText(ToolUtil.toTime((long) sound.duration) + "");
            holder.duration.setVisibility(View.VISIBLE);
        }

        holder.coverImage.setTag(R.id.default_in_src, true);
        ImageManager2.from(appContext).displayImage(holder.coverImage, sound.coverSmall, R.drawable.image_default);
        // userSource 1 is labelled as original; every other value, including 0, is labelled as
        // collected.
        if (sound.userSource == 1) {
            holder.sourceLabel.setText("原创");
            holder.sourceLabel.setTextColor(appContext.getResources().getColor(R.color.yuan));
        } else {
            holder.sourceLabel.setText("采集");
            holder.sourceLabel.setTextColor(appContext.getResources().getColor(R.color.cai));
        }

        if(sound.isLike){
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector,0,0,0);
        }else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector,0,0,0);
        }

        // Already downloaded tracks get a disabled button, so the download click cannot fire again
        // from this row.
        if (isDownload(sound.trackId)) {
            holder.downloadButton.setText("已下载");
            holder.downloadButton.setEnabled(false);
        } else {
            holder.downloadButton.setText("下载");
            holder.downloadButton.setEnabled(true);
        }

        // Store the bound position and share the holder as the tag of each clickable child;
        // onClick reads it back from whichever view was tapped.
        holder.position = position;
        holder.commentButton.setTag(holder);
        holder.likeButton.setTag(holder);
        holder.downloadButton.setTag(holder);
        holder.playerIcon.setTag(holder);

        return convertView;
    }

    /**
     * 下载声音
     */
    private DownloadResult goDownLoad(int i) {
        // Returns null when the list is missing or i is past its end; otherwise it builds a task
        // from that sound, hands it to the DownLoadTools singleton, and releases the tool right
        // after that single call.
        DownloadResult downloadResult = null;
        if (list != null && list.size() > i) {
            DownloadTask downloadTask = new DownloadTask(list.get(i));
            if (downloadTask != null) {
                DownLoadTools down = DownLoadTools.getInstance();
                downloadResult = down.goDownload(downloadTask, appContext);
                down.release();
            }
        }
        return downloadResult;
    }

    @Override
    public void onClick(View view) {

        // The tag is the ViewHolder set in getView, so position is the row's most recent bind.
        ViewHolder tag = (ViewHolder) view.getTag();
        int position = tag.position;
        switch (view.getId()) {

            // Playing needs neither network nor login here; the tapped sound and the whole list,
            // both converted to SoundInfo, are passed along with the icon to update.
            case R.id.player_icon:
                playSound(tag.playerIcon, position, ModelHelper.toSoundInfo(list.get(position)), ModelHelper.soundModelToSoundInfoList(list));
                break;

            default:
                // The other buttons first need a network connection, and without it a long toast
                // is shown. Download then goes ahead without login, while like and comment open
                // the login screen for a user who is not logged in.
                if (ToolUtil.isConnectToNetwork(appContext)) {
                    if (view.getId() == R.id.download_tv) {
                        DownloadResult downloadResult = goDownLoad(position);
                        // 1 means the download was started successfully
                        if (downloadResult != null && downloadResult.getResultCode() == 1) {
                            // Only a result code of 1 marks the row as downloaded; null or any
                            // other code leaves the button enabled for another try.
                            tag.downloadButton.setText("已下载");
                            tag.downloadButton.setEnabled(false);
                        }
                    } else {
                        if (!UserInfoMannage.hasLogined()) {
                            Intent intent = new Intent(appContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {

                            switch (view.getId()) {
                                case R.id.like_tv:
                                    // toLike receives the state from before the tap, so tapping a
                                    // liked track asks to unlike it; the local flag is flipped
                                    // right after the call without checking any result.
                                    toLike(list.get(position).trackId, list.get(position).isLike, tag.likeButton,tag.likeCount); // 喜欢或取消

                                    list.get(position).isLike = !list.get(position).isLike;
                                    break;
                                case R.id.comment_tv:// 评论
                                    toComment(list.get(position).trackId);
                                    break;
                            }
                        }
                    }

                } else {
                    Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
                }
        }

    }
}
