/*
 * Button handler for the alert shown by MultiStorageWarningRunnable; it only dismisses that alert,
 * and it keeps a reference to the runnable that created it.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class StorageWarningDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    final MultiStorageWarningRunnable owner;

    StorageWarningDismissListener(MultiStorageWarningRunnable multistoragewarningrunnable)
    {
        super();
        owner = multistoragewarningrunnable;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
