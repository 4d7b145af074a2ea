/*
 * Positive-button handler for the alert built by DownloadPromptListener. It starts a
 * ResumeIncompleteFromClickTask with an empty argument array, which resumes all incomplete
 * downloads behind a progress dialog on the prompt listener's activity.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class ResumeIncompleteClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownloadPromptListener parentListener;

    ResumeIncompleteClickListener(DownloadPromptListener downloadpromptlistener)
    {
        super();
        parentListener = downloadpromptlistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        ResumeIncompleteFromClickTask resumeincompletefromclicktask = new ResumeIncompleteFromClickTask(this);
        Void avoid[] = new Void[0];
        resumeincompletefromclicktask.myexec(avoid);
    }
}
