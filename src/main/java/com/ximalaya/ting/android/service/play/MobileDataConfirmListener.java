/*
 * Click handler that stores one play request: the service, list type, track, album, position and
 * flags. On click it starts a MobileDataConfirmTask, which saves the mobile-data preference and
 * then shows the confirmation dialog.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class MobileDataConfirmListener implements DialogInterface.OnClickListener {

    /* package */final LocalMediaService service;
    /* package */final int listType;
    /* package */final long trackId;
    /* package */final long albumId;
    /* package */final int position;
    /* package */final int flags;

    MobileDataConfirmListener(final LocalMediaService service, final int listType,
            final long trackId, final long albumId, final int position, final int flags) {
        this.service = service;
        this.listType = listType;
        this.trackId = trackId;
        this.albumId = albumId;
        this.position = position;
        this.flags = flags;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task and its dialog buttons read these final fields later through confirmListener,
        // so the request is replayed exactly as it was stored.
        MobileDataConfirmTask confirmTask = new MobileDataConfirmTask(this);
        confirmTask.myexec();
    }

}
