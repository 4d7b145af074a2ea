/*
 * Click handler that starts playback of a feed item through the adapter's goPlaySound, always
 * passing 0 as the second argument rather than a stored index.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.BaseFeedModel;

class FeedPlayClickListener implements View.OnClickListener {
    final NewThingsAdapter adapter;
    final BaseFeedModel feedModel;

    FeedPlayClickListener(NewThingsAdapter adapter, BaseFeedModel baseFeedModel) {
        this.adapter = adapter;
        this.feedModel = baseFeedModel;
    }

    public void onClick(View v) {
        this.adapter.goPlaySound(this.feedModel, 0);
    }
}
