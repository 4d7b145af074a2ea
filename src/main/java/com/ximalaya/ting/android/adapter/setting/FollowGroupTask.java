/*
 * Sends a follow-group request for one found friend in the background. On success it flips the
 * model's follow state and the toggle; otherwise it shows the returned message as a toast.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class FollowGroupTask extends MyAsyncTask<Void, Void, String> {

    final FindFriendModel model;

    final FindFriendSettingAdapter adapter;

    final View view;

	FollowGroupTask(FindFriendSettingAdapter adapter, FindFriendModel model, View view) {
        this.adapter = adapter;
        this.model = model;
        this.view = view;
    }

    protected void onPreExecute() {

    }

    protected String doInBackground(Void[] params) {
        return this.requestFollowGroup(params);
    }

    protected void onPostExecute(String result) {
        this.onFollowResult(result);
    }

    /**
     * Runs on the background thread and passes the uid as a string together with isFollowed as it
     * stands before this task changes it.
     */
    protected String requestFollowGroup(Void... params) {
        return CommonRequest.doSetGroup(adapter.act.getApplicationContext(), "" + model.uid, model.isFollowed);
    }

    /**
     * A null result counts as success, and the activity check skips all UI work once the screen is
     * finishing.
     */
    protected void onFollowResult(String result) {
        if (adapter.act != null && !adapter.act.isFinishing()) {
            if (result == null) {
                model.isFollowed = !model.isFollowed;
                ((ToggleButton) view).setChecked(model.isFollowed);
                // The dialog opens only when the flip leaves the friend followed.
                if (model.isFollowed) {
                    new FollowGroupDialog(adapter.act, "" + model.uid).show();
                }
            } else
                Toast.makeText(adapter.act, result, Toast.LENGTH_SHORT).show();
        }
    }

}
