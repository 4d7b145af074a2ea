/*
 * Reads the fragment's list, comments, sound info and emotion selector. It writes either
 * mDeleteCommentTask or the reply target mParentId back into that shared state.
 */
package com.ximalaya.ting.android.fragment.play;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * 点一条评论: 自己的评论可以删除; 别人的评论就回复它(转采时它是父评论).
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final PlayerFragment fragment;

	CommentItemClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header views, so subtracting them gives the index into
		// mComments; e.g. with 2 headers, position 2 is comment 0.
		final int index = position - fragment.mListView.getHeaderViewsCount();
		// Taps on header views or the footer fall outside mComments and are ignored.
		if (index < 0 || index >= fragment.mComments.size())
			return;
		final CommentModel comment = fragment.mComments.get(index);
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// Only the logged-in author of the comment gets the delete dialog; with no user logged in,
		// every tap takes the reply branch.
		if (user != null && user.uid == comment.uid) {
			new AlertDialog.Builder(fragment.mContext).setTitle("提示").setMessage("确定要删除这条评论吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							fragment.mDeleteCommentTask = fragment.new DeleteCommentTask();
							// The list index goes along as a long, together with the track id and
							// the comment id.
							fragment.mDeleteCommentTask.myexec(fragment.mSoundInfo.trackId, comment.id, (long) index);
						}
					}).setNegativeButton("取消", null).show();
		} else {
			// Runs the same click handling as PlayerCommentClickListener; the reply target below
			// is set only for a logged-in user.
			new PlayerCommentClickListener(fragment).onClick(view);
			if (UserInfoMannage.hasLogined()) {
				// The input is prefilled with "回复@" plus the nickname and a colon.
				fragment.mParentId = comment.id;
				fragment.mEmotionSelector.setText("回复@" + comment.nickname + ":");
			}
		}
	}
}
