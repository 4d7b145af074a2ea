/*
 * Dialog button handler that opens the login screen from the album fragment's activity whenever
 * the button it is attached to is pressed, ignoring which button or dialog fired.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class LoginRedirectListener implements android.content.DialogInterface.OnClickListener {
    final AlbumFragment fragment;

    LoginRedirectListener(AlbumFragment albumfragment) {
        fragment = albumfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.mActivity.startActivity(new Intent(fragment.mActivity, LoginActivity.class));
    }
}
