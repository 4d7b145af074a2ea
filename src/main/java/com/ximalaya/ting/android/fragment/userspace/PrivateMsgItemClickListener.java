/*
 * Opens the chat screen TalkViewAct for a tapped private message row and waits for a result under
 * request code 2575. It passes the contact's nickname and uid, the logged-in user's small avatar
 * and the row position.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.model.message.PrivateMsgModel;

class PrivateMsgItemClickListener implements AdapterView.OnItemClickListener {

	final PrivateMsgFragment fragment;

	PrivateMsgItemClickListener(PrivateMsgFragment privateMsgFragment) {
		fragment = privateMsgFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is recorded even when the row has no model and nothing opens.
		fragment.curClickPos_byPrivateMsg = position;
		Intent intent = new Intent(fragment.getActivity(), TalkViewAct.class);
		PrivateMsgModel pmm = fragment.pma.getItem(position);
		if (pmm != null) {
			// Only row 2 is flagged as a system message.
			if (position == 2) {
				intent.putExtra("isSystemMsg", true);
			}
			intent.putExtra("title", pmm.getLinkmanNickname());
			intent.putExtra("toUid", pmm.getLinkmanUid());
			// With no login info, an empty avatar URL is sent.
			intent.putExtra("meHeadUrl", null == fragment.loginInfoModel ? "" : fragment.loginInfoModel.smallLogo);
			intent.putExtra("position", position);
			fragment.startActivityForResult(intent, 2575);
		}
	}
}
