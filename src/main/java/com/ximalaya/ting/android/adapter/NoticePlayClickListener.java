/*
 * Click handler for the notice list that passes the comment model captured at construction to the
 * notice adapter's goPlaySound; the tapped view is not consulted.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.message.BaseCommentModel;

class NoticePlayClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final BaseCommentModel commentModel;

    NoticePlayClickListener(NoticeAdapter adapter, BaseCommentModel baseCommentModel) {
        this.adapter = adapter;
        this.commentModel = baseCommentModel;
    }

    public void onClick(View v) {
        this.adapter.goPlaySound(this.commentModel);
    }
}
