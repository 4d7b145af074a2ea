/*
 * Sends the text typed into the emotion selector through the fragment's SendCommentTask. Empty
 * text is rejected only for plain comments (type 1). Nothing is sent without a network connection
 * or while an earlier send task is still running. The selected share targets are joined into a
 * comma-separated string that is sent along with the text.
 */
package com.ximalaya.ting.android.fragment.play;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class PlayerCommentSendListener implements EmotionSelector.OnSendButtonClickListener {
	final PlayerFragment fragment;

	PlayerCommentSendListener(PlayerFragment playerFragment) {
		fragment = playerFragment;
	}

	public void onClick(View v, CharSequence text) {
		String commentString = text.toString();
		if (fragment.mCommentType == 1
				&& TextUtils.isEmpty(commentString)) {
			fragment.showToast("请输入评论");
		} else {
			if (ToolUtil.isConnectToNetwork(fragment.mContext)) {
				// A tap while a send is still unfinished is ignored, and no toast is shown.
				if (fragment.mSendCommentTask == null
						|| fragment.mSendCommentTask
								.getStatus()== AsyncTask.Status.FINISHED) {
					fragment.mSendCommentTask = fragment.new SendCommentTask();
					// comma-separated list of platforms the comment is synced to
					StringBuilder shareTo = new StringBuilder();
					if (fragment.mIsShareQQ) {
						shareTo.append("tQQ");
					}
					if (fragment.mIsShareQZone) {
						// A separator is added only when a target precedes it. For example, QQ and
						// Sina selected give "tQQ,tSina", and QZone alone gives "qzone".
						if (!TextUtils.isEmpty(shareTo.toString())
								&& !shareTo.toString().endsWith(",")) {
							shareTo.append(",");
						}
						shareTo.append("qzone");
					}
					if (fragment.mIsShareSina) {
						if (!TextUtils.isEmpty(shareTo.toString())
								&& !shareTo.toString().endsWith(",")) {
							shareTo.append(",");
						}
						shareTo.append("tSina");
					}
					if (fragment.mIsShareRenn) {
						if (!TextUtils.isEmpty(shareTo.toString())
								&& !shareTo.toString().endsWith(",")) {
							shareTo.append(",");
						}
						shareTo.append("renn");
					}
					// Type 1 sends "1" with no parent id. Type 2 sends "2" with mParentId as a
					// string. Any other type also sends "2", but with a null parent id.
					if (fragment.mCommentType == 1) {
						fragment.mSendCommentTask.myexec(commentString, "1",
								null, shareTo.toString(), null);
					} else if (fragment.mCommentType == 2) {
						fragment.mSendCommentTask.myexec(commentString, "2",
								fragment.mParentId + "", shareTo.toString(), null);
					} else {
						fragment.mSendCommentTask.myexec(commentString, "2",
								null, shareTo.toString(), null);
					}
				}
			} else {
				fragment.showToast("没有可用网络");
			}
		}
	}
}
