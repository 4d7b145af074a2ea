/*
 * Continue button of the mobile-data dialog. It saves status 4 and the current position on the
 * player, sets netChangedReplayState to 2, replays, and then closes the dialog.
 */
package com.ximalaya.ting.android.service.play;

import android.content.DialogInterface;

class ReplayClickListener implements DialogInterface.OnClickListener{
    ReplayClickListener(NetworkCheckTask instance){
        super();
        this.owner = instance;
    }
    final NetworkCheckTask owner;
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.player.saveLastPlayerStatus = 4;
        owner.player.saveLastPositon = owner.player.getCurrentPosition();
        owner.player.netChangedReplayState = 2;
        owner.player.replay(true);
        dialog.dismiss();
    }
}
