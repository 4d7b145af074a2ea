/*
 * Applies follow flags from a status reply to every broadcaster currently in mStations, then
 * redraws the list. Empty, unparseable and non-zero-ret replies, as well as request errors, change
 * nothing.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class FocusPersonFollowStatusCallback extends ApiResponseHandler
{
    final FocusPersonListFragmentNew fragment;

    FocusPersonFollowStatusCallback( FocusPersonListFragmentNew _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onResponseText( String responseStr )
    {
        if ( !TextUtils.isEmpty( responseStr ) )
        {

            JSONObject jo = null;
            try
            {
                jo = JSON.parseObject( responseStr );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }

            if ( jo != null && jo.getIntValue( "ret" ) == 0 )
            {
                // status maps user ids, as strings, to 1 for followed. For uid 1001 the key is
                // "1001". A uid missing from the map reads as 0, so that broadcaster is marked not
                // followed.
                JSONObject status = jo.getJSONObject( "status" );

                if ( status != null )
                {
                    for ( int i = 0; i < fragment.mStations.size(); ++i )
                    {
                        Broadcaster broadcaster = fragment.mStations.get( i );
                        // Null entries in mStations are skipped, so they never stop the other rows
                        // from being updated.
                        if ( broadcaster != null )
                        {
                            broadcaster.is_follow = status.getIntValue( broadcaster.uid + "" ) == 1;
                        }
                    }
                    fragment.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onErrorMessage( int statusCode, String responseStr )
    {

    }
}
