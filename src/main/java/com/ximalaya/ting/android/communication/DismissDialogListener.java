/*
 * Click handler that dismisses and then cancels the clicked dialog and takes no other action; it
 * returns at once when the dialog interface is null.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final DownLoadTools downloadTools;

    DismissDialogListener(DownLoadTools downloadtools)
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
