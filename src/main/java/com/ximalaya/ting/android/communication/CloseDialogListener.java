/*
 * Click handler that dismisses and then cancels the clicked dialog and does nothing else; a null
 * dialog interface makes the click a no-op.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class CloseDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownLoadTools downloadTools;

    CloseDialogListener(DownLoadTools downloadtools)
    {
        super();
        downloadTools = downloadtools;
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
