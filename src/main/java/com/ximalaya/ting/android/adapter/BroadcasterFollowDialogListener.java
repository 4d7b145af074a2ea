/*
 * Dialog button listener that, when pressed, passes the broadcaster and view it was built with to
 * adapter.setGroupRequest.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class BroadcasterFollowDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final FindingsBroadcasterAdapter adapter;
    final Broadcaster broadcaster;
    final View view;

    BroadcasterFollowDialogListener(FindingsBroadcasterAdapter broadcasterAdapter, Broadcaster targetBroadcaster, View targetView)
    {
        adapter = broadcasterAdapter;
        broadcaster = targetBroadcaster;
        view = targetView;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // Neither the dialog nor the button index is checked, so every button that shares this
        // listener sends the same request.
        adapter.setGroupRequest(broadcaster, view);
    }
}
