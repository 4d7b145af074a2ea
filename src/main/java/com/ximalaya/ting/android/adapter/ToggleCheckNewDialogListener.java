/*
 * Dialog button listener that sets its stored view, cast to ToggleButton, to checked, whichever
 * button was pressed.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

class ToggleCheckNewDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final FindingsBroadcasterNewAdapter adapter;
    final View view;

    ToggleCheckNewDialogListener(FindingsBroadcasterNewAdapter broadcasterAdapter, View targetView)
    {
        adapter = broadcasterAdapter;
        view = targetView;
    }

    /**
     * The checked state is set directly, not read from a model, and the cast expects the view to
     * be a ToggleButton.
     */
    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        ((ToggleButton)view).setChecked(true);
    }
}
