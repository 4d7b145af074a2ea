/*
 * Click handler that hands the feed item and the exact view that was tapped to the adapter's
 * setGroup, so the adapter works on that same view.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;

class FeedSetGroupClickListener implements View.OnClickListener {
    final NewThingsAdapter adapter;
    final ChildFeedModel feedModel;

    FeedSetGroupClickListener(NewThingsAdapter adapter, ChildFeedModel childFeedModel) {
        this.adapter = adapter;
        this.feedModel = childFeedModel;
    }

    public void onClick(View v) {
        this.adapter.setGroup(this.feedModel, v);
    }
}
