/*
 * Routes taps on the about list to HelpActivity, passing extra "flag" 1 for the first row and 2
 * for the second. Taps on any later row build an Intent but start nothing.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AboutItemClickListener implements AdapterView.OnItemClickListener {

	final AboutActivity activity;

	AboutItemClickListener(AboutActivity switchActivity) {
		activity = switchActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(activity, HelpActivity.class);
			intent.putExtra("flag", 1);
			activity.startActivity(intent);
			break;
		case 1:
			intent.setClass(activity, HelpActivity.class);
			intent.putExtra("flag", 2);
			activity.startActivity(intent);
		}

	}

}
