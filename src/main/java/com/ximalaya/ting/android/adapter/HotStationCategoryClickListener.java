/*
 * Click listener for a hot station category: the StationCategory tagged on the view under
 * R.string.app_name supplies a name and title, which are passed to FindingHotStationListFragment
 * in the main activity.
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.findings.FindingHotStationListFragment;
import com.ximalaya.ting.android.model.broadcast.StationCategory;

class HotStationCategoryClickListener
    implements android.view.View.OnClickListener
{

    final HotStationAdapter adapter;

    HotStationCategoryClickListener(HotStationAdapter hotStationAdapter)
    {
        adapter = hotStationAdapter;
    }

    @Override
    public void onClick(View view)
    {
        StationCategory category = (StationCategory)view.getTag(R.string.app_name);
        // A view without that tag does nothing; the key has to be the same one the adapter uses
        // when it sets the tag.
        if(category != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("category", category.name);
            bundle.putString("title", category.title);
            ((MainTabActivity2)MyApplication.getMainActivity()).startFragment(FindingHotStationListFragment.class, bundle);
        }
    }
}
