/*
 * Receives widget broadcasts, keeps the application context, and lets the platform's default
 * handling run. It then maps four playback actions onto abstract hooks that subclasses implement
 * to redraw the widget. Any other action gets only the default handling.
 */
package com.ximalaya.ting.android.appwidget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class BaseAppWidgetprovider extends AppWidgetProvider {
	public BaseAppWidgetprovider(){
	}
	protected Context appContext;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Set before super.onReceive so that onUpdate and every hook, all of which read
		// appContext, already see it.
		appContext = context.getApplicationContext();
		super.onReceive(context, intent);
		String action = intent.getAction();
		Log.e("", "Xm widget action "+action);
		if("com.ximalaya.ting.android.action.ACTION_PLAY_START".equals(action)){
			onPlayStart();
		}
		
		else if("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE".equals(action)){
			onPlayPause();
		}
		else if("com.ximalaya.ting.android.action.ACTION_PLAY_CHANGE_SOUND".equals(action)){
			// The index is always 0 here, because the intent carries none.
			onSoundChange(0);
		}
		
		else if("com.ximalaya.ting.android.ACTION_PLAY_PROGRESS_UPDATE".equals(action)){
			// Missing extras arrive as 0 for both position and duration.
			onProgressUpdate(intent.getIntExtra("ACTION_EXTRA_POSITION", 0), intent.getIntExtra("ACTION_EXTRA_DURATION", 0));
		}
	}

	public abstract void onPlayStart();

	public abstract void onSoundChange(int curIndex);

	public abstract void onProgressUpdate(int pos, int dur);
	public abstract void onPlayPause();
}
