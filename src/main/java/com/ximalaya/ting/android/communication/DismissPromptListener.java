/*
 * Negative-button handler for the alert built by DownloadPromptListener. It closes that dialog by
 * dismissing and then cancelling it, and resumes nothing; a null dialog interface is ignored.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class DismissPromptListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownloadPromptListener owner;

    DismissPromptListener(DownloadPromptListener downloadpromptlistener)
    {
        super();
        owner = downloadpromptlistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(dialoginterface == null)
        {
            return;
        } else
        {
            dialoginterface.dismiss();
            dialoginterface.cancel();
            return;
        }
    }
}
