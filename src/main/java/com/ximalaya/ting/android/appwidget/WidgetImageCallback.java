/*
 * Image-load callback for the small widget: once the cover image is set on the given RemoteViews,
 * it pushes those same views to the widget again.
 */
package com.ximalaya.ting.android.appwidget;

import android.widget.RemoteViews;

import com.ximalaya.ting.android.util.ImageManager2;

class WidgetImageCallback implements ImageManager2.DisplayCallback{

	final WidgetProviderSmall widget;
	final RemoteViews views;
	
	WidgetImageCallback(WidgetProviderSmall provider, RemoteViews views){
		widget = provider;
		this.views = views;
	}
	
	@Override
	public void onCompleteDisplay() {
		widget.updateWidget(views);
	}
	
}
