/*
 * Click handler that asks the feed adapter to play a sound from the given feed item, passing the
 * index captured at construction; FeedPlayClickListener makes the same call with index 0.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.model.feed.BaseFeedModel;

class FeedPlayAtPositionClickListener implements View.OnClickListener {
    final NewThingsAdapter adapter;
    final BaseFeedModel feedModel;
    final int position;

    FeedPlayAtPositionClickListener(NewThingsAdapter adapter, BaseFeedModel baseFeedModel, int i) {
        this.adapter = adapter;
        this.feedModel = baseFeedModel;
        this.position = i;
    }

    public void onClick(View v) {
        this.adapter.goPlaySound(this.feedModel, this.position);
    }
}
