/*
 * Click handler that saves StorageUtils.getInternalLocation() as the download_location preference,
 * then dismisses the dialog. Unlike the external variant, which skips an empty path list, it
 * writes the preference on every click.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.StorageUtils;

final class InternalStorageSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    InternalStorageSelectListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).saveString("download_location", StorageUtils.getInternalLocation());
        dialoginterface.dismiss();
    }
}
