/*
 * Dialog confirm handler that returns the feed item and its follow view to the adapter's
 * setGroupRequest, so the adapter starts the follow change for the same row and the same toggle
 * the dialog was opened for.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

class FeedGroupConfirmClickListener implements DialogInterface.OnClickListener {
    final NewThingsAdapter adapter;
    final ChildFeedModel feedModel;
    final View followView;

    FeedGroupConfirmClickListener(NewThingsAdapter adapter, ChildFeedModel childFeedModel, View view) {
        this.adapter = adapter;
        this.feedModel = childFeedModel;
        this.followView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.adapter.setGroupRequest(this.feedModel, this.followView);
    }
}
