/*
 * Dialog button whose click does nothing, so the dialog only closes as the platform handles it.
 */
package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	EmptyDialogClickListener(AlbumFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}
