/*
 * Shows a top-centred "N条新动态" toast and, unless switched off, plays the default notification
 * sound. The sound setting lives in a static field shared by all instances. It is read once from
 * the preferences, defaulting to true, and afterwards changes only through setIsSound.
 */
package com.ximalaya.ting.android.dialog;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.Gravity;
import android.widget.Toast;

import com.ximalaya.ting.android.util.SharedPreferencesUtil;

/**
 * Tells over the follow feed how many new entries a refresh brought, with the notification sound
 * while the "isRadioAlert" setting is on.
 */
public class FollowUpdateToast {
	/** The setting as last switched; read from the preferences until then. */
	private static Boolean isSound;

	private final Context mContext;
	private final Toast mToast;

	public FollowUpdateToast(Context context, int count) {
		// The application context keeps the toast from holding an activity.
		mContext = context.getApplicationContext();
		mToast = Toast.makeText(mContext, count + "条新动态", Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public static void setIsSound(boolean sound) {
		isSound = sound;
	}

	public void show() {
		mToast.show();
		if (isSound == null)
			isSound = SharedPreferencesUtil.getInstance(mContext).getBoolean("isRadioAlert", true);
		if (isSound) {
			Ringtone ring = RingtoneManager.getRingtone(mContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// null when the device has no notification sound, in which case only the toast
			// appears.
			if (ring != null)
				ring.play();
		}
	}

	public void cancel() {
		mToast.cancel();
	}
}
