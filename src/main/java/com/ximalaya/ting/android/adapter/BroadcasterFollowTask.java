/*
 * Runs a follow-group request for one broadcaster in the background and updates its toggle with
 * the result. onPreExecute shows the adapter's progress bar, doInBackground calls
 * CommonRequest.doSetGroup with the uid and the current is_follow, and onPostExecute hides the bar
 * and applies the returned string. A null result counts as success: is_follow is flipped, the
 * toggle follows it, and a FollowGroupDialog opens when the broadcaster is now followed. Any other
 * string is shown as a toast and the toggle is unchecked.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.dialog.FollowGroupDialog;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class BroadcasterFollowTask extends MyAsyncTask
{
    final FindingsBroadcasterAdapter adapter;
    final Broadcaster broadcaster;
    final View view;

    BroadcasterFollowTask(FindingsBroadcasterAdapter broadcasterAdapter, Broadcaster targetBroadcaster, View targetView)
    {
        adapter = broadcasterAdapter;
        broadcaster = targetBroadcaster;
        view = targetView;
    }

    protected String fetchSetGroup(Void... params)
    {
        // The uid is turned into a String by appending "", and is_follow is read before any flip.
        return CommonRequest.doSetGroup(adapter.mContext.getApplicationContext(), broadcaster.uid + "", broadcaster.is_follow);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchSetGroup((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showGroupResult((String)result);
    }

    @Override
    protected void onPreExecute()
    {
        adapter.progressBar.setVisibility(View.VISIBLE);
    }

    protected void showGroupResult(String s)
    {
        // The cast expects mContext to be an Activity, and nothing on screen changes once it is
        // finishing.
        if(adapter.mContext != null && !((Activity)adapter.mContext).isFinishing())
        {
            adapter.progressBar.setVisibility(View.GONE);
            if(s == null)
            {
                broadcaster.is_follow = !broadcaster.is_follow;
                ((ToggleButton)view).setChecked(broadcaster.is_follow);
                if(broadcaster.is_follow)
                    (new FollowGroupDialog(adapter.mContext, broadcaster.uid + "")).show();
            } else
            {
                Toast.makeText(adapter.mContext, s, Toast.LENGTH_SHORT).show();
                ((ToggleButton)view).setChecked(false);
            }
        }
    }
}
