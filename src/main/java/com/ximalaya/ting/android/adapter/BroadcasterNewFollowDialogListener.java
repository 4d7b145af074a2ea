/*
 * Dialog button listener that passes its item model and view to
 * FindingsBroadcasterNewAdapter.setGroupRequest when it is pressed.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemListModel;

class BroadcasterNewFollowDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final FindingsBroadcasterNewAdapter adapter;
    final FindingsBroadcasterItemListModel model;
    final View view;

    BroadcasterNewFollowDialogListener(FindingsBroadcasterNewAdapter broadcasterAdapter, FindingsBroadcasterItemListModel itemModel, View targetView)
    {
        adapter = broadcasterAdapter;
        model = itemModel;
        view = targetView;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        // The pressed button is not checked, so every button that shares this listener sends the
        // same request.
        adapter.setGroupRequest(model, view);
    }
}
