/*
 * Click listener on a station follow toggle that acts only when a StationModel is tagged on it
 * under R.string.app_name. For a logged-in user it passes the station and toggle to
 * HotStationAdapter.doFollow. For a logged-out user it resets the toggle to isFollowed and starts
 * LoginActivity. In both cases the holder supplies the context.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class StationFollowClickListener
    implements android.view.View.OnClickListener
{

    final com.ximalaya.ting.android.adapter.HotStationAdapter.StationGridAdapter holder;

    StationFollowClickListener(com.ximalaya.ting.android.adapter.HotStationAdapter.StationGridAdapter stationGridAdapter)
    {
        holder = stationGridAdapter;
    }

    @Override
    public void onClick(View view)
    {
        StationModel stationmodel = (StationModel)view.getTag(R.string.app_name);
        if(stationmodel != null)
        {
            if(UserInfoMannage.hasLogined())
            {
                // The toggle itself is passed on, so the outcome of the request can be shown on
                // it.
                HotStationAdapter.doFollow(holder.context, stationmodel, (ToggleButton)view);
            } else
            {
                // not logged in: restore the button and open the login screen
                ((ToggleButton)view).setChecked(stationmodel.isFollowed);
                Intent intent = new Intent(holder.context, LoginActivity.class);
                holder.context.startActivity(intent);
            }
        }
    }
}
