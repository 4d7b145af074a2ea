/*
 * Handles taps on an album's subscribe toggle. The album is read from the view's tag under the
 * app_name key. A logged-out user is sent to the login screen; a logged-in user's tap is passed to
 * the fragment's doCollect.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class FocusAlbumFavoriteClickListener implements View.OnClickListener
{
    final FocusAlbumListFragmentNew.AlbumAdapter holder;

    FocusAlbumFavoriteClickListener( FocusAlbumListFragmentNew.AlbumAdapter _holder )
    {
        this.holder = _holder;
    }

    @Override
    public void onClick( View view )
    {
        HotAlbum album = ( HotAlbum ) view.getTag( R.string.app_name );
        if ( album != null )
        {
            // The toggle has already flipped from the tap, so it is reset to the album's stored
            // flag before login opens.
            if ( !UserInfoMannage.hasLogined() )
            {
                ( ( ToggleButton ) view ).setChecked( album.is_favorite );
                Intent intent = new Intent( holder.fragment.mActivity, LoginActivity.class );
                holder.fragment.mActivity.startActivity( intent );
            }
            else
            {
                // Storing the album id lets the favorite callback tell whether this button still
                // shows this album when the reply arrives.
                holder.fragment.mCurrentTaskId = album.id;
                holder.fragment.doCollect( album, ( ToggleButton ) view );
            }
        }
    }
}
