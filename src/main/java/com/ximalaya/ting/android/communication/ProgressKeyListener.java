package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Installed on ResumeIncompleteTask's progress dialog, so the dialog stays up until the task
 * cancels it.
 */
class ProgressKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    final ResumeIncompleteTask owner;

    ProgressKeyListener(ResumeIncompleteTask resumeincompletetask)
    {
        super();
        owner = resumeincompletetask;
    }

    // Consumes every key so the progress dialog cannot be closed by the user
    public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        return true;
    }
}
