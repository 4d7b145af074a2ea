/*
 * Hosts CollectFragment as a child fragment under the title "订阅" and asks it to refresh on every
 * resume.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

public class CollectFragmentLikeActivity extends BaseActivityLikeFragment
{

	private CollectFragment mFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		fragmentBaseContainerView = inflater.inflate(R.layout.act_collect_fragment, container,false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitleText("订阅");
		// Looking the child up by its container id first reuses a fragment the child manager
		// restored, so recreation does not add a second copy.
		mFragment = (CollectFragment) getChildFragmentManager().findFragmentById(R.id.tempId1);
		// mFragment is restored or created here, before the first onResume uses it.
		if (mFragment == null)
		{
			mFragment = new CollectFragment();
			getChildFragmentManager().beginTransaction().add(R.id.tempId1,mFragment).commit();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on each resume; CollectFragment.onRefresh scrolls to the top and starts a refresh
		// unless a next page is loading.
		mFragment.onRefresh();
	}
}
