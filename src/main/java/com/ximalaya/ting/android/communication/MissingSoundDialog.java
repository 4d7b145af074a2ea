/*
 * Runnable that shows an alert on the current activity saying a downloaded sound's file is
 * missing. Its delete and redownload buttons go to DeleteClickListener and
 * RedownloadClickListener, which both read the sound held here.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfo;

final class MissingSoundDialog implements Runnable {
    final SoundInfo sound;
    MissingSoundDialog(SoundInfo sound) {
        this.sound = sound;
    }
    @Override
    public void run() {
        // The app's current activity is the dialog context, so this must run on the UI thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currentActivity);
        builder.setTitle(R.string.download_alert_title);
        builder.setMessage(R.string.download_alert_content_soundfile_miss);
        builder.setPositiveButton("删除", new DeleteClickListener(this));
        builder.setNegativeButton(R.string.download_alert_button_name_redownload, new RedownloadClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
