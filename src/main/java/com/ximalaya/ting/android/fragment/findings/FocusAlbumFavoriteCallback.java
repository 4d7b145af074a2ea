/*
 * Handles the server reply to a subscribe or unsubscribe request for one album, and shows a toast
 * whether it succeeds or fails. The album's is_favorite flag is flipped only when the reply's ret
 * is 0. The toggle button is resynced only while the fragment's mCurrentTaskId still equals this
 * album's id, so a button that has since been bound to another album is left alone.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class FocusAlbumFavoriteCallback extends ApiResponseHandler
{
    final FocusAlbumListFragmentNew fragment;
    final HotAlbum album;
    final ToggleButton toggleButton;

    FocusAlbumFavoriteCallback( FocusAlbumListFragmentNew _fragment, HotAlbum _album, ToggleButton _toggleButton )
    {
        this.fragment = _fragment;
        this.album = _album;
        this.toggleButton = _toggleButton;
    }

    @Override
    public void onResponseText( final String responseStr )
    {
        // An empty body counts as a network failure. The album flag stays unchanged and the button
        // is not reset here.
        if ( TextUtils.isEmpty( responseStr ) )
        {
            Toast.makeText( fragment.mActivity, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT ).show();

            return;
        }

        JSONObject jo = null;
        try
        {
            // If parsing fails, jo stays null and the failure branch below runs.
            jo = JSON.parseObject( responseStr );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        if ( jo != null && jo.getIntValue( "ret" ) == 0 )
        {
            // The request toggles the state, so success inverts the local flag instead of reading
            // a value from the reply. After a successful unsubscribe, true becomes false.
            album.is_favorite = !album.is_favorite;
            if ( fragment.mCurrentTaskId == album.id )
            {
                toggleButton.setChecked( album.is_favorite );
            }
            String tip = album.is_favorite ? "订阅成功！" : "取消订阅成功！";
            Toast.makeText( fragment.mActivity, tip, Toast.LENGTH_SHORT ).show();
        }
        else
        {
            // The flag is unchanged here, so setting the button to it undoes the check state that
            // the tap produced.
            if ( fragment.mCurrentTaskId == album.id )
            {
                toggleButton.setChecked( album.is_favorite );
            }
            Toast.makeText( fragment.mActivity, "亲，操作失败，请稍后再试！", Toast.LENGTH_SHORT ).show();
        }
    }

    @Override
    public void onErrorMessage( int statusCode, String responseStr )
    {
        Toast.makeText( fragment.mActivity, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT ).show();
        if ( fragment.mCurrentTaskId == album.id )
        {
            toggleButton.setChecked( album.is_favorite );
        }
    }
}
