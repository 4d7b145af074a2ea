/*
 * Toggles the like state of the current sound. A logged-out user goes to the login screen. While a
 * like task is still running, a wait toast is shown instead. Otherwise the like icon is flipped
 * before the request is sent. A first like by a user with bound accounts first asks, in a dialog,
 * whether to sync the like to those accounts.
 */
package com.ximalaya.ting.android.fragment.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ToolUtil;

class PlayerLikeClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	PlayerLikeClickListener(PlayerFragment f) {
		fragment = f;
	}

	public void onClick(View v) {
		if (!UserInfoMannage.hasLogined()) {
			Intent intent = new Intent(fragment.mContext, LoginActivity.class);
			fragment.startActivity(intent);
		} else {
			if (fragment.mLikeTask != null
					&& fragment.mLikeTask
							.getStatus()!= AsyncTask.Status.FINISHED) {
				fragment.showToast("正在发送请求，请稍候...");
			} else {
				// This check runs only after the login and running-task checks, so a missing sound
				// returns without any feedback.
				if (fragment.mSoundInfo == null) {
					return;
				}
				// The new state is shown at once: an unfavorited sound gets the on icon and sets
				// isDoLikeForToast, and a favorited one gets the off icon.
				if (!fragment.mSoundInfo.is_favorited) {
					fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.bg_like_btn_on, 0, 0);
					fragment.isDoLikeForToast = true;
				} else {
					fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.bg_like_btn_off, 0, 0);
				}
				ToolUtil.onEvent(fragment.mContext, "Nowplaying_Like");
				final boolean isFirstLike = fragment.isFirstLike();
				// The sync dialog appears only for a first like of a sound that is not yet
				// favorited, by a user with at least one bound account. Every other case goes
				// straight to doLikeAction.
				if (fragment.mSoundInfo != null && isFirstLike
						&& !fragment.mSoundInfo.is_favorited) {
					LoginInfoModel user = UserInfoMannage.getInstance().getUser();
					if (user != null && user.bindStatus != null
							&& user.bindStatus.size() > 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								fragment.mContext);
						builder.setTitle("提示");
						// Both buttons start a LikeTask with the same isFirstLike value and differ
						// only in the sync flag they pass.
						builder.setMessage(
										"赞就分享一下吧，点击同步，这条消息会同步分享到新浪/QQ微博。你也可以在分享设置里关闭同步开关哦！")
								.setPositiveButton(
										"同步", new PlayerLikeSyncDialogListener(this, isFirstLike))
								.setNegativeButton(
										"不同步", new PlayerLikeNoSyncDialogListener(this, isFirstLike));
						AlertDialog dialog = builder.create();
						dialog.show();
					} else {
						fragment.doLikeAction(isFirstLike, fragment.mSoundInfo);
					}
				} else {
					fragment.doLikeAction(isFirstLike, fragment.mSoundInfo);
				}
			}
		}
	}
}
