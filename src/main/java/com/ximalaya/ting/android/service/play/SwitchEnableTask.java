/*
 * Timer task that sets canSwitch on the given LocalMediaService to true when it fires.
 */
package com.ximalaya.ting.android.service.play;

import java.util.TimerTask;

class SwitchEnableTask extends TimerTask {

    final LocalMediaService mediaService;

    SwitchEnableTask(final LocalMediaService _mediaService) {
        mediaService = _mediaService;
    }

    @Override
    public void run() {
        mediaService.canSwitch = true;
    }

}
