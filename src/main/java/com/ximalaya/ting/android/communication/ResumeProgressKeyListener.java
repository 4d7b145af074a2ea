package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Installed on ResumeIncompleteFromClickTask's progress dialog; only that task's post-execute step
 * closes the dialog.
 */
class ResumeProgressKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final ResumeIncompleteFromClickTask owner;

    ResumeProgressKeyListener(ResumeIncompleteFromClickTask resumeincompletefromclicktask)
    {
        super();
        owner = resumeincompletefromclicktask;
    }

    // Consumes every key so the progress dialog cannot be closed by the user
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return true;
    }
}
