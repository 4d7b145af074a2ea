/*
 * Opens a choice dialog for a tapped notice and carries out the chosen action. getNoticeNeedItem
 * gives the labels. noticeArray holds, at the same index, what each choice does: -1 replies, -2
 * deletes, and any other value is a user id whose page opens.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * A tap on a notice offers its choices (getNoticeNeedItem): the other user's page, reply, and
 * delete for my own comments.
 */
class NoticeItemClickListener implements PullToRefreshListView.OnRefreshlistViewItemClickListener {
	final CommentNoticeFragment fragment;

	NoticeItemClickListener(CommentNoticeFragment fragment) {
		this.fragment = fragment;
	}

	public void OnItemClick(View view, final int position) {
		// Positions start at 1 here, and position - 1 indexes the adapter. Rows whose flag is
		// false, such as the loading row NoticeScrollListener adds, are ignored.
		if (fragment.noticeAdapter == null || position < 1 || position > fragment.noticeAdapter.getCount()
				|| !fragment.noticeAdapter.getItem(position - 1).isFlag()) {
			return;
		}
		String[] items = fragment.getNoticeNeedItem(position);
		if (items == null) {
			return;
		}
		new AlertDialog.Builder(fragment.getActivity()).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The model is read again by the same position when a choice is made.
				BaseCommentModel model = fragment.noticeAdapter.getItem(position - 1);
				long choice = fragment.noticeArray[which];
				if (choice == -1) {
					Intent intent = new Intent(fragment.mCon, Send_CommentAct.class);
					intent.putExtra("trackId", model.getSicm().getTrackId());
					intent.putExtra("parentId", model.getSicm().getCommentId());
					// In the sent list, the reply addresses the comment's target; otherwise it
					// addresses the comment's author.
					intent.putExtra("nickName", NoticeAdapter.SendType.equals(NoticeAdapter.curType) ? model.getToNickname() : model.getNickname());
					fragment.startActivityForResult(intent, fragment.GO_SEND_COMMENT);
				} else if (choice == -2) {
					// The comment id, track id, notice id and row position go to the task as
					// strings.
					fragment.new DeleteCommentTask().myexec("" + model.getSicm().getCommentId(),
							"" + model.getSicm().getTrackId(), "" + model.id, "" + position);
				} else {
					Bundle args = new Bundle();
					args.putLong("toUid", choice);
					fragment.startFragment(OtherSpaceFragment.class, args);
				}
			}
		}).show();
	}
}
