/*
 * Opens the list behind a tapped grid cell on another user's space, choosing the screen by the
 * cell's label. "关注" and "粉丝" both open MyAttentionFragment, with flag 0 and 1 respectively, and
 * "赞过的" opens MyLikedSoundsFragment. Each screen gets the viewed user's uid.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;

class UserSpaceGridClickListener implements AdapterView.OnItemClickListener {

	final OtherSpaceFragment fragment;

	UserSpaceGridClickListener(OtherSpaceFragment otherSpaceFragment) {
		fragment = otherSpaceFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid adapter's items must be UserSpaceGVModel, or the cast fails.
		UserSpaceGVModel usgv = (UserSpaceGVModel) fragment.user_space_gridview.getAdapter().getItem(position);

		// Until the profile loads there is no uid to pass, so only a wait toast appears.
		if (fragment.mHomeModel == null) {
			Toast.makeText(fragment.mCon, "稍等数据初始化完毕...", Toast.LENGTH_SHORT).show();
		} else {
			if (usgv != null) {
				Bundle mbundle;
				if (usgv.name.equals("关注")) {
					mbundle = new Bundle();
					mbundle.putInt("flag", 0);
					mbundle.putLong("toUid", fragment.mHomeModel.uid);
					fragment.startFragment(MyAttentionFragment.class, mbundle);
				} else {
					if (usgv.name.equals("粉丝")) {
						mbundle = new Bundle();
						mbundle.putInt("flag", 1);
						mbundle.putLong("toUid", fragment.mHomeModel.uid);
						fragment.startFragment(MyAttentionFragment.class, mbundle);
					} else {
						// Cells with any other label do nothing.
						if (usgv.name.equals("赞过的")) {
							mbundle = new Bundle();
							mbundle.putLong("toUid", fragment.mHomeModel.uid);
							fragment.startFragment(MyLikedSoundsFragment.class, mbundle);
						}
					}
				}
			}
		}
	}
}
