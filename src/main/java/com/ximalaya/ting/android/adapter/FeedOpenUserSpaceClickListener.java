/*
 * Click handler that opens the other-user space screen for a feed item's target user, putting that
 * user's id under the "toUid" key of a Bundle for the host activity's startFragment.
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;

class FeedOpenUserSpaceClickListener implements View.OnClickListener {
    final NewThingsAdapter adapter;
    final ChildFeedModel feedModel;

    FeedOpenUserSpaceClickListener(NewThingsAdapter adapter, ChildFeedModel childFeedModel) {
        this.adapter = adapter;
        this.feedModel = childFeedModel;
    }

    public void onClick(View v) {
        // startFragment is only reachable through MainTabActivity2, so for any other host
        // activity, or none, the tap does nothing.
        if (this.adapter.act2 != null && (this.adapter.act2 instanceof MainTabActivity2)) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", this.feedModel.toUid);
            ((MainTabActivity2) this.adapter.act2).startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}
