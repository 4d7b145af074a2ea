/*
 * Click handler that stores the first external download path as the download_location preference,
 * then dismisses the dialog. When externalDownloadPaths is empty nothing is saved, but the dialog
 * still closes.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.StorageUtils;

final class ExternalStorageSelectListener
    implements android.content.DialogInterface.OnClickListener
{

    ExternalStorageSelectListener()
    {
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(StorageUtils.externalDownloadPaths.size() > 0)
            SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).saveString("download_location", StorageUtils.externalDownloadPaths.get(0));
        dialoginterface.dismiss();
    }
}
