/*
 * Broadcast receiver that forwards phone call events to the player. An outgoing-call broadcast is
 * handled like ringing. Any other broadcast is mapped from the telephony manager's current call
 * state to callStateRinging or callStateIdle.
 */
package com.ximalaya.ting.android.service.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class OutgoingCallReceiver extends BroadcastReceiver {
	OutgoingCallReceiver(TingMediaPlayer inst){
	    this.player = inst;
	}
	final TingMediaPlayer player;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 去电
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			player.callStateRinging();
		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				player.callStateIdle();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				player.callStateRinging();
				break;
			// A call in progress (off-hook) gets the same handling as a ringing one.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				player.callStateRinging();
				break;
			}
		}
	}
}
