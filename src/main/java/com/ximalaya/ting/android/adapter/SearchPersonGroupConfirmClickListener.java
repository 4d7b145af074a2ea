/*
 * Dialog confirm handler that returns the SearchPerson and its follow view to the adapter's
 * setGroupRequest, so the adapter acts on the same row and the same toggle the dialog was shown
 * for.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.search.SearchPerson;

class SearchPersonGroupConfirmClickListener implements DialogInterface.OnClickListener {
    final SearchAllAdapter adapter;
    final SearchPerson person;
    final View followView;

    SearchPersonGroupConfirmClickListener(SearchAllAdapter adapter, SearchPerson searchPerson, View view) {
        this.adapter = adapter;
        this.person = searchPerson;
        this.followView = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.adapter.setGroupRequest(this.person, this.followView);
    }
}
