/*
 * Opens a conversation screen for the tapped row of CarePersonListAct.
 */
package com.ximalaya.ting.android.activity.comments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.model.comment.CarePersonModel;

/**
 * Opens the conversation with the followed user that was tapped.
 */
class CarePersonItemClickListener implements AdapterView.OnItemClickListener {
	final CarePersonListAct activity;

	CarePersonItemClickListener(CarePersonListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the person at the tapped position from the activity's adapter.
		CarePersonModel person = activity.adapter.getPerson(position);
		Intent intent = new Intent(activity, TalkViewAct.class);
		// TalkViewAct receives the person's nickname as the title, their uid as toUid, and the
		// activity's meHeadUrl.
		intent.putExtra("title", person.nickname);
		intent.putExtra("toUid", person.uid);
		intent.putExtra("meHeadUrl", activity.meHeadUrl);
		activity.startActivity(intent);
	}
}
