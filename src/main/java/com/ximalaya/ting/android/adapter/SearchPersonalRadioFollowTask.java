/*
 * Background task that sends a follow change for a person in the personal-radio search list and
 * shows the adapter's progress bar while it runs. doInBackground sends the person's uid and
 * current is_follow flag through CommonRequest.doSetGroup. In onPostExecute, a null result flips
 * the flag, syncs the toggle and opens FollowGroupDialog after a follow. Any other result is shown
 * as a toast with the toggle unchecked.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class SearchPersonalRadioFollowTask extends MyAsyncTask<Void, Void, String> {
    final SearchPersonalRadioAdapter adapter;
    final SearchPerson person;
    final View followView;

    SearchPersonalRadioFollowTask(SearchPersonalRadioAdapter adapter, SearchPerson searchPerson, View view) {
        this.adapter = adapter;
        this.person = searchPerson;
        this.followView = view;
    }

    protected void onPreExecute() {
        this.adapter.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void... params) {
        // The application context is taken from mContext on the background thread, so mContext
        // must already be set when the task runs.
        return CommonRequest.doSetGroup(this.adapter.mContext.getApplicationContext(), "" + this.person.uid, this.person.is_follow);
    }

    @Override
    protected void onPostExecute(String result) {
        // mContext must be an Activity for this cast, and UI work is skipped once that activity is
        // finishing.
        if (this.adapter.mContext != null && !((Activity) this.adapter.mContext).isFinishing()) {
            this.adapter.progressBar.setVisibility(View.GONE);
            if (result == null) {
                this.person.is_follow = !this.person.is_follow;
                ((ToggleButton) this.followView).setChecked(this.person.is_follow);
                if (this.person.is_follow) {
                    new FollowGroupDialog(this.adapter.mContext, "" + this.person.uid).show();
                    return;
                }
                return;
            }
            Toast.makeText(this.adapter.mContext, result, Toast.LENGTH_SHORT).show();
            ((ToggleButton) this.followView).setChecked(false);
        }
    }
}
