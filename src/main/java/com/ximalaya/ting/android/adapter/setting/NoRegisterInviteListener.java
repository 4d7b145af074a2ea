/*
 * Handles the invite click for one row. If its fixed position is still inside the adapter's list,
 * it sends the invite for that entry, marks it isInvite and refreshes the list.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;

class NoRegisterInviteListener extends PositionClickListener {

    final NoRegisterAdapter adapter;

    NoRegisterInviteListener(NoRegisterAdapter adapter, int i) {
    	super(i);
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (adapter.list.size() > getPosition()) {
            adapter.sendMsg2(adapter.list.get(getPosition()));
            adapter.list.get(getPosition()).isInvite = true;
            adapter.notifyDataSetChanged();
        }
    }


}
