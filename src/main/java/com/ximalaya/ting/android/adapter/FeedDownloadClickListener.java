/*
 * Click handler that passes its stored child feed item to the feed adapter's goDownLoad when
 * tapped; the clicked view plays no part in the call.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

class FeedDownloadClickListener implements View.OnClickListener {
    final NewThingsAdapter adapter;
    final ChildFeedModel feedModel;

    FeedDownloadClickListener(NewThingsAdapter adapter, ChildFeedModel childFeedModel) {
        this.adapter = adapter;
        this.feedModel = childFeedModel;
    }

    public void onClick(View v) {
        this.adapter.goDownLoad(this.feedModel);
    }
}
