/*
 * Dialog button handler that only sets the given follow view, which must be a ToggleButton, back
 * to checked; it sends no request and leaves the person data alone.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

class SearchPersonGroupCancelClickListener implements DialogInterface.OnClickListener {
    final SearchAllAdapter adapter;
    final View followView;

    SearchPersonGroupCancelClickListener(SearchAllAdapter adapter, View view) {
        this.adapter = adapter;
        this.followView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((ToggleButton) this.followView).setChecked(true);
    }
}
