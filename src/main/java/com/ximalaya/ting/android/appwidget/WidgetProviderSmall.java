/*
 * Draws the small playback widget. onUpdate builds each widget's full layout, with click intents
 * for play/pause, previous, next and opening the app, then fills in the current sound. The
 * playback hooks later edit one shared RemoteViews field and push it as a partial update to every
 * widget of this provider. The cover loads asynchronously, so the views are pushed once at once
 * and again from WidgetImageCallback when the image is in place.
 */
package com.ximalaya.ting.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.WelcomeActivity;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 自定义Widget引入
 */
public class WidgetProviderSmall extends BaseAppWidgetprovider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// Each widget id gets its own RemoteViews and a full update, which replaces whatever
		// layout and click handlers it had.
		for(int id:appWidgetIds){
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.appwidget_layout1);
			//play or pause click event
			Intent intent = new Intent(appContext, LocalMediaService.class);
			intent.setAction("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_OR_PAUSE");
			// All three service intents use request code 0. They stay distinct PendingIntents
			// because their actions differ, and FLAG_UPDATE_CURRENT refreshes an existing one with
			// the same action instead of creating another.
			PendingIntent pendingIntent0 = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.appwidget_playOrPause, pendingIntent0);
			//pre click event
			intent = new Intent(appContext, LocalMediaService.class);
			intent.setAction("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE");
			pendingIntent0 = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.appwidget_pre, pendingIntent0);
			//next click event
			intent = new Intent(appContext, LocalMediaService.class);
			intent.setAction("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT");
			pendingIntent0 = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  			remoteViews.setOnClickPendingIntent(R.id.appwidget_next, pendingIntent0);
  			
			//open app event
			 intent = new Intent(Intent.ACTION_MAIN);
			 intent.addCategory(Intent.CATEGORY_LAUNCHER);
			 intent.setComponent(new ComponentName(appContext, WelcomeActivity.class));
			 pendingIntent0 = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.appwidget_icon_small, pendingIntent0);
			
			appWidgetManager.updateAppWidget(id, remoteViews);
		}
		
		// Fills in the title, play icon and cover right away instead of waiting for a sound-change
		// broadcast.
		onSoundChange(0);
	}
	
	/**
	 * Shared by all handlers of this instance; each edit queues onto the same views, so a partial
	 * update reapplies every change made so far.
	 */
	private RemoteViews remoteViews;

	@Override
	public void onSoundChange(int curIndex) {
		Log.e("", "Xm on widget sound change "+curIndex);
		if(appContext!=null){
			SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
			// With no current sound nothing is drawn, not even the play state.
			if(sound==null)
				return;
			if(remoteViews==null){
				remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.appwidget_layout1);
	  		}
			remoteViews.setTextViewText(R.id.appwidget_title, sound.title);
			LocalMediaService localMediaService = LocalMediaService.getInstance();
			if(localMediaService!=null){
				int playState = localMediaService.getPlayServiceState();
				// State 2 shows the play icon, states 1 and 3 show the pause icon, and any other
				// value leaves the icon as it was.
				switch (playState) {
				case 2:
					remoteViews.setImageViewResource(R.id.appwidget_playOrPause, R.drawable.notify_play_xml);
					break;
				case 1:
				case 3:
					remoteViews.setImageViewResource(R.id.appwidget_playOrPause, R.drawable.notify_pause_xml);
					break;
				}
			}
			
			// Uses the large cover unless it is null or empty, then falls back to the small one,
			// with R.drawable.ting as the placeholder. The 100dp sizes and the 10dp value are
			// converted to pixels first.
			ImageManager2.from(appContext).displayImage(remoteViews, R.id.appwidget_icon_small, TextUtils.isEmpty(sound.coverLarge)?sound.coverSmall:sound.coverLarge, 
					R.drawable.ting, ToolUtil.dp2px(appContext, 100f), ToolUtil.dp2px(appContext, 100f), ToolUtil.dp2px(appContext, 10f), new WidgetImageCallback(this, remoteViews));
			
			// Pushes the title and icon now; the callback pushes again once the image arrives.
			updateWidget(remoteViews);
		}
	}
	void updateWidget(RemoteViews remoteViews) {
		// A partial update keeps the click intents and views that onUpdate set.
		AppWidgetManager manager = AppWidgetManager.getInstance(appContext);
		// getClass() makes the lookup find the widgets of the runtime provider class.
		manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(appContext, getClass())), remoteViews);
	}
	@Override
	public void onPlayStart() {
		// appContext needs no null check here because onReceive sets it before it dispatches this
		// hook.
		if(remoteViews==null)
			remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.appwidget_layout1);
		
		remoteViews.setImageViewResource(R.id.appwidget_playOrPause, R.drawable.notify_pause_xml);
		updateWidget(remoteViews);
		
	}

	@Override
	public void onPlayPause() {
		Log.e("", "Xm on play pause ");
		if(remoteViews==null)
			remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.appwidget_layout1);
		
		remoteViews.setImageViewResource(R.id.appwidget_playOrPause, R.drawable.notify_play_xml);
		updateWidget(remoteViews);
	}

	@Override
	public void onProgressUpdate(int pos, int dur) {
		if(remoteViews==null)
			remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.appwidget_layout1);
		
		// dur is the maximum and pos the progress, so pos 30000 with dur 60000 fills half the bar.
		remoteViews.setProgressBar(R.id.appwidget_progress, dur, pos, false);
		updateWidget(remoteViews);
	}
}
