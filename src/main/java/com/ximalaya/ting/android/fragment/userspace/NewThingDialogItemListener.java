/*
 * Handles a choice in the feed item dialog by mapping the chosen index through the fragment's
 * new_thingIdList. The ids "-1", "-2", "-3" and "-5" stand for actions on the clicked feed entry,
 * and any other id is taken as a user id whose space is opened.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.adapter.NewThingsAdapter;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;

class NewThingDialogItemListener implements DialogInterface.OnClickListener {

	final NewThingItemClickListener parent;

	NewThingDialogItemListener(NewThingItemClickListener newthingitemclicklistener) {
		parent = newthingitemclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which indexes new_thingIdList directly, so that list must match the dialog's item labels
		// index for index.
		String clickId = parent.fragment.new_thingIdList.get(which);
		if (!clickId.equals("-1") && !clickId.equals("-2") && !clickId.equals("-3") && !clickId.equals("-5")) {
			// Choosing one's own uid does nothing; any other id must parse as a long, or
			// Long.valueOf throws.
			if (!clickId.equals("" + parent.fragment.loginInfoModel.uid)) {
				Bundle args = new Bundle();
				args.putLong("toUid", Long.valueOf(clickId));
				parent.fragment.startFragment(OtherSpaceFragment.class, args);
			}
		} else {
			// "-1" and "-2" both click the arrow toggle on the clicked row, reached through the
			// view holder stored as curClickView's tag.
			if (clickId.equals("-1")) {
				((NewThingsAdapter.Careone_commentHolder) parent.fragment.curClickView.getTag()).tb_careone_arrow.performClick();
			} else if (clickId.equals("-2")) {
				((NewThingsAdapter.Careone_commentHolder) parent.fragment.curClickView.getTag()).tb_careone_arrow.performClick();
			} else if (clickId.equals("-3")) {
				BaseFeedModel baseFeedModel = parent.fragment.nta.getItem(parent.fragment.curClickPos_byNewThing);

				// The server action starts with the entry's id and type, and the entry is removed
				// locally at once, without waiting for the result.
				parent.fragment.new FeedActionTask().myexec(baseFeedModel.getId(), baseFeedModel.getType());
				// The backing list is indexed one lower than the adapter position passed to
				// getItem, so position 5 removes list element 4.
				parent.fragment.nta.getMfc().getBaseFeedList()
				                .remove(parent.fragment.curClickPos_byNewThing -1);
				if(parent.fragment.nta.showList != null){
					// showList is keyed by that shifted index as text, so position 5 removes the
					// key "4".
					parent.fragment.nta.showList.remove(""+(parent.fragment.curClickPos_byNewThing -1));
				}
				parent.fragment.nta.notifyDataSetChanged();
			} else if (clickId.equals("-5")) {
				BaseFeedModel bfm = parent.fragment.nta.getItem(parent.fragment.curClickPos_byNewThing);
				Intent intent = new Intent(parent.fragment.mCon, Send_CommentAct.class);

				// The reply targets the first child feed's track and comment, is addressed to the
				// feed owner's nickname, and its result returns under GO_SEND_COMMENT.
				intent.putExtra("trackId", bfm.getChildFeedList().get(0).toTid);
				intent.putExtra("parentId", bfm.getChildFeedList().get(0).getCid());
				intent.putExtra("nickName", bfm.getNickName());

				parent.fragment.startActivityForResult(intent, parent.fragment.GO_SEND_COMMENT);
			}
		}
	}
}
