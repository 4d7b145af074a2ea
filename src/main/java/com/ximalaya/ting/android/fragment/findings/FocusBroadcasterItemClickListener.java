/*
 * Opens the user space screen for a tapped broadcaster, passing its uid as the long value toUid.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class FocusBroadcasterItemClickListener implements AdapterView.OnItemClickListener
{
    final FocusBroadcasterFragment fragment;

    FocusBroadcasterItemClickListener( FocusBroadcasterFragment _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        Bundle bundle = new Bundle();
        // position is used directly as the dataList index, so the grid's items must map one-to-one
        // onto dataList.
        bundle.putLong( "toUid", fragment.dataList.get( position ).uid );
        fragment.startFragment( OtherSpaceFragment.class, bundle );
    }
}
