/*
 * Telephony listener that forwards call state changes to the player. Ringing and off-hook both go
 * to callStateRinging, and idle goes to callStateIdle.
 */
package com.ximalaya.ting.android.service.play;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallStateListener extends PhoneStateListener {
	PhoneCallStateListener(TingMediaPlayer inst){
	    this.player = inst;
	}
	final TingMediaPlayer player;
	
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			player.callStateRinging();
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			player.callStateIdle();
			break;
		// An answered call keeps the same handling as a ringing one.
		case TelephonyManager.CALL_STATE_OFFHOOK:
			player.callStateRinging();
			break;
		}
	}
}
