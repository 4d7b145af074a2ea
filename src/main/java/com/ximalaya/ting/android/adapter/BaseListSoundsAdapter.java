/*
 * Holds behaviour shared by sound lists: subclasses bind the rows and call these helpers. Playback
 * state comes from the PlayListControl play list and the LocalMediaService singleton, and download
 * state from DownloadHandler's list. Liking and commenting first pass canOperate, which checks the
 * network and then the login. A like is sent by SoundOperationTask, whose onPostExecute then
 * updates the like button and the count.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Base of the lists of sound rows: playing a row's sound, liking it, commenting on it, and whether
 * a sound is the one playing or is downloaded. Subclasses set mContext to their activity.
 */
public abstract class BaseListSoundsAdapter extends BaseAdapter {
	Context mContext;
	/** Set by a screen that opens the login itself, on the message LOGIN_MESSAGE (see findings.LoginHandler). */
	public Handler mHandler;
	private static final int LOGIN_MESSAGE = 2147418114;
	private boolean mBusy;

	/** While busy (a fling) a list may skip work; leaving it redraws the rows. */
	public void setBusy(boolean busy) {
		mBusy = busy;
		if (!busy) {
			notifyDataSetChanged();
		}
	}

	public boolean isBusy() {
		return mBusy;
	}

	/** The sound is the player's current one (the callers then ask the running player how it plays). */
	public boolean isPlaying(long trackId) {
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		// All three must hold: a current sound, the same track id and a running service. With no
		// service nothing counts as playing, so playSound starts playback anew.
		return cur != null && cur.trackId == trackId && LocalMediaService.getInstance() != null;
	}

	public boolean isDownload(long trackId) {
		// Scans the download tasks linearly by track id, and a null list means nothing is
		// downloaded. Any task in the list counts, whatever its state.
		List<DownloadTask> list = DownloadHandler.getInstance(mContext.getApplicationContext()).downloadList;
		if (list != null) {
			for (DownloadTask task : list) {
				if (task.trackId == trackId)
					return true;
			}
		}
		return false;
	}

	/** The row's sound pauses or goes on when it is the current one; otherwise list plays from index. */
	public void playSound(View v, int index, SoundInfo sound, List<SoundInfo> list) {
		LocalMediaService service = LocalMediaService.getInstance();
		// Pausing or resuming applies only to the current track. Any other row hands the whole
		// list and its index to PlayTools, so tapping row 3 of a 10-sound list plays that list
		// from index 3.
		if (service != null && isPlaying(sound.trackId)) {
			if (service.isPlaying())
				service.pause();
			else
				service.start();
		} else {
			PlayTools.gotoPlay(0, list, index, mContext, false);
		}
		// Redraws so that rows showing play or pause icons follow the new state.
		notifyDataSetChanged();
	}

	private boolean canOperate() {
		// The network is checked before the login, so an offline user gets the toast rather than
		// the login screen.
		if (!ToolUtil.isConnectToNetwork(mContext)) {
			Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!UserInfoMannage.hasLogined()) {
			// A screen that set mHandler handles the login itself; otherwise the login activity is
			// started from mContext.
			if (mHandler != null)
				mHandler.sendEmptyMessage(LOGIN_MESSAGE);
			else
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * Likes or unlikes the sound. The first like of a user with a bound account asks whether to share
	 * it there too (ConfirmSoundClickListener / CancelSoundClickListener).
	 */
	public void toLike(long trackId, boolean isLikedNow, TextView likeBtn, TextView likeCount) {
		if (!canOperate())
			return;
		// isFirstLike defaults to true. The task clears it only when its fourth param is true, and
		// toLike passes true to both dialog listeners.
		boolean firstLike = SharedPreferencesUtil.getInstance(mContext).getBoolean("isFirstLike", true);
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// The question comes only for a new like (not an unlike), on the first like, from a user
		// with at least one bound account. Every other case likes or unlikes at once without
		// sharing.
		if (!isLikedNow && firstLike && user.bindStatus != null && user.bindStatus.size() > 0) {
			new AlertDialog.Builder(mContext).setTitle("提示")
					.setMessage("赞就分享一下吧，点击同步，这条消息会同步分享到新浪/QQ微博。你也可以在分享设置里关闭同步开关哦！")
					.setPositiveButton("同步", new ConfirmSoundClickListener(this, trackId, isLikedNow, true, likeBtn, likeCount))
					.setNegativeButton("不同步", new CancelSoundClickListener(this, trackId, isLikedNow, true, likeBtn, likeCount))
					.show();
		} else {
			// Here the share and answered params are both false, so nothing is shared and
			// isFirstLike is left as it is.
			new SoundOperationTask().myexec(trackId, false, isLikedNow, false, likeBtn, likeCount);
		}
	}

	/** Opens the comment screen for the sound. */
	public void toComment(long trackId) {
		if (!canOperate())
			return;
		Intent intent = new Intent(mContext, Send_CommentAct.class);
		intent.putExtra("trackId", trackId);
		mContext.startActivity(intent);
	}

	private static void showLike(TextView likeBtn, boolean liked) {
		likeBtn.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.expand_like_red_selector
				: R.drawable.expand_like_gray_selector, 0, 0, 0);
		likeBtn.setText(liked ? "取消" : "赞");
	}

	/**
	 * Params: trackId, share to the bound accounts, liked before, the first-like question was
	 * answered, the like button and the like count. The result is null on success, else the message.
	 */
	class SoundOperationTask extends MyAsyncTask<Object, Void, String> {
		boolean wasLiked;
		TextView likeBtn;
		TextView likeCount;

		@Override
		protected String doInBackground(Object... params) {
			wasLiked = (Boolean) params[2];
			likeBtn = (TextView) params[4];
			likeCount = (TextView) params[5];
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("trackId", "" + params[0]));
			// The request asks for the opposite of the state before the tap, so a sound that was
			// liked sends favorite=false.
			values.add(new BasicNameValuePair("favorite", "" + !wasLiked));
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			// A share list is added only when sharing was asked for and the user has bindings.
			if ((Boolean) params[1] && user != null && user.bindStatus != null) {
				String shareList = "";
				for (ThirdPartyUserInfo info : user.bindStatus) {
					// Each binding that has not expired adds its code with a trailing comma:
					// identity 1 gives tSina, identity 2 gives qzone, and others add nothing. Both
					// bound gives "tSina,qzone,", and all expired gives an empty shareList.
					if (!info.isExpired())
						shareList += "1".equals(info.getIdentity()) ? "tSina," : "2".equals(info.getIdentity()) ? "qzone," : "";
				}
				values.add(new BasicNameValuePair("shareList", shareList));
			}
			// The flag is cleared before the request is sent, so it stays cleared even if the like
			// then fails.
			if ((Boolean) params[3])
				SharedPreferencesUtil.getInstance(mContext).saveBoolean("isFirstLike", false);
			String json = new HttpUtil(mContext).executePost(ApiUtil.getApiHost() + "mobile/favorite/track", values);
			try {
				JSONObject jo = JSON.parseObject(json);
				// A ret of 0 means success and yields null; otherwise the server's msg goes on to
				// onPostExecute.
				return jo.getIntValue("ret") == 0 ? null : jo.getString("msg");
			} catch (Exception e) {
				// Any failure reading the reply gives the network error text as the result.
				return mContext.getString(R.string.networkexeption_toast);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// On failure the button goes back to the state it had before the tap.
				showLike(likeBtn, wasLiked);
				Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
				return;
			}
			showLike(likeBtn, !wasLiked);
			try {
				// The count moves by one, so 12 with wasLiked false becomes 13. Text that is not a
				// number is left as it is.
				likeCount.setText("" + (Integer.parseInt(likeCount.getText().toString().trim()) + (wasLiked ? -1 : 1)));
			} catch (NumberFormatException e) {
			}
			Toast.makeText(mContext, wasLiked ? "取消赞成功" : "赞成功", Toast.LENGTH_SHORT).show();
		}
	}
}
