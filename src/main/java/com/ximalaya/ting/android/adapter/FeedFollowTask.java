/*
 * Background task that sends a follow change for a feed item's target user and shows the adapter's
 * progress bar while it runs. doInBackground calls CommonRequest.doSetGroup with the user id and
 * the current follow flag. onPostExecute runs only while the adapter's activity is alive. It
 * treats a null result as success: the stored flag is flipped and the toggle is synced. Any other
 * result is shown as a toast.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

class FeedFollowTask extends MyAsyncTask<Void, Void, String> {
    final NewThingsAdapter adapter;
    final ChildFeedModel feedModel;
    final View followView;

    FeedFollowTask(NewThingsAdapter adapter, ChildFeedModel childFeedModel, View view) {
        this.adapter = adapter;
        this.feedModel = childFeedModel;
        this.followView = view;
    }

    protected void onPreExecute() {
        this.adapter.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        // When MyApplication.getAppContext() is null, no request is sent and the result is null.
        if (MyApplication.getAppContext() != null) {
            // The numeric toUid is turned into a string by concatenation, and the string flag is
            // passed as the boolean that ToolUtil.isTrue reads from it.
            return CommonRequest.doSetGroup(MyApplication.getAppContext(), "" + this.feedModel.toUid, ToolUtil.isTrue(this.feedModel.isFollowed));
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // With no activity, or one that is finishing, no UI work is done, so nothing appears on a
        // closing screen.
        if (this.adapter.act2 != null && !this.adapter.act2.isFinishing()) {
            this.adapter.progressBar.setVisibility(View.GONE);
            if (result == null) {
                // The flag is stored as text: "true" becomes "false", and any other value,
                // including null, becomes "true".
                if ("true".equals(this.feedModel.isFollowed)) {
                    this.feedModel.isFollowed = "false";
                } else {
                    this.feedModel.isFollowed = "true";
                }
                ((ToggleButton) this.followView).setChecked(ToolUtil.isTrue(this.feedModel.isFollowed));
                if (ToolUtil.isTrue(this.feedModel.isFollowed)) {
                    // A follow that has just succeeded opens a FollowGroupDialog for the same user
                    // id.
                    new FollowGroupDialog(this.adapter.act2, "" + this.feedModel.toUid).show();
                    return;
                }
                return;
            }
            // A non-null result is shown as the toast text, and the toggle is reset to unchecked
            // while the stored flag is left unchanged.
            Toast.makeText(this.adapter.act2, result, Toast.LENGTH_SHORT).show();
            ((ToggleButton) this.followView).setChecked(false);
        }
    }
}
