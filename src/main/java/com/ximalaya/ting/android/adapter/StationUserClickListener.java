/*
 * Click listener that opens the user space of a station's uid: the StationModel tagged under
 * R.string.app_name supplies the uid, which is sent as "toUid" to OtherSpaceFragment in the main
 * activity.
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;

class StationUserClickListener
    implements android.view.View.OnClickListener
{

    final com.ximalaya.ting.android.adapter.HotStationAdapter.StationGridAdapter holder;

    StationUserClickListener(com.ximalaya.ting.android.adapter.HotStationAdapter.StationGridAdapter stationGridAdapter)
    {
        holder = stationGridAdapter;
    }

    @Override
    public void onClick(View view)
    {
        StationModel stationmodel = (StationModel)view.getTag(R.string.app_name);
        // A view without that tag does nothing; "toUid" is the same key FocusImageClickListener
        // uses to open this fragment.
        if(stationmodel != null)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", stationmodel.uid);
            ((MainTabActivity2)MyApplication.getMainActivity()).startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}
