/*
 * Builds the play history screen: onCreateView inflates fra_play_list_history as the fragment's
 * base view. onActivityCreated runs after it, sets the title and puts a HistoryFragment into
 * history_container through the child fragment manager.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.ting.HistoryFragment;

/**
 * 播放历史: 标题栏下放着 HistoryFragment.
 */
public class PlayListHostoryFragment extends BaseActivityLikeFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_play_list_history, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("播放历史");
		// The HistoryFragment is added only on a fresh start, because after recreation the child
		// fragment manager brings the earlier one back, and adding again would stack a second one
		// in the container.
		if (savedInstanceState == null)
			getChildFragmentManager().beginTransaction().add(R.id.history_container, new HistoryFragment()).commit();
	}
}
