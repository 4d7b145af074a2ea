/*
 * Applies subscription flags from a status reply to every album currently in mAlbums, then redraws
 * the list. Errors and unusable replies are ignored.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class FocusAlbumStatusCallback extends ApiResponseHandler
{
    final FocusAlbumListFragmentNew fragment;

    FocusAlbumStatusCallback( FocusAlbumListFragmentNew _fragment )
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
                // status maps album ids, as strings, to 1 for subscribed. For album_id 42 the key
                // is "42". An id missing from the map reads as 0, so that album is marked not
                // subscribed.
                JSONObject status = jo.getJSONObject( "status" );

                if ( status != null )
                {
                    for ( int i = 0; i < fragment.mAlbums.size(); ++i )
                    {
                        HotAlbum album = fragment.mAlbums.get( i );
                        album.is_favorite = status.getIntValue( album.album_id + "" ) == 1;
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
