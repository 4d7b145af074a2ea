/*
 * Handles taps on result rows of the combined search screen, where each group in fragment.mData is
 * a list of one result type. An album opens the album page with the album as JSON, a person opens
 * that user's space keyed by uid, and a sound starts playback of the whole group from the tapped
 * index.
 */
package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class SearchAllChildClickListener implements ExpandableListView.OnChildClickListener {
	final SearchAllFragment fragment;

	SearchAllChildClickListener(SearchAllFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Out-of-range or missing data is ignored; every path returns true so the click counts as
		// handled.
		if (fragment.mData == null || groupPosition >= fragment.mData.size()) {
			return true;
		}
		Object groupData = fragment.mData.get(groupPosition);
		if (groupData != null) {
			List group = (List) groupData;
			if (group.size() > 0 && childPosition < group.size()) {
				// The element's runtime type, not the group index, decides the action, because
				// empty result types are left out of mData and the group order can shift.
				if (group.get(childPosition) instanceof SearchAlbum) {
					SearchAlbum data = (SearchAlbum) group.get(childPosition);
					Bundle bundle = new Bundle();
					String album = JSON.toJSONString(ModelHelper.toAlbumModel(data));
					bundle.putString("album", album);
					fragment.startFragment(AlbumFragment.class, bundle);

				} else if (group.get(childPosition) instanceof SearchPerson) {
					SearchPerson data = (SearchPerson) group.get(childPosition);
					Bundle bundle = new Bundle();
					bundle.putLong("toUid", data.uid);
					fragment.startFragment(OtherSpaceFragment.class, bundle);

				} else if (group.get(childPosition) instanceof SearchSound) {
					// 加入播放队列
					PlayTools.gotoPlay(11, ModelHelper.searchSoundToSoundInfoList((List<SearchSound>) groupData),
							childPosition, fragment.mCon);
				}
			}
		}
		return true;
	}
}
