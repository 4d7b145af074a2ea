/*
 * Click handler on a follow toggle in the mixed search list. Logged-in users reach the adapter's
 * toFollow for the person on that row. Anyone else is sent to LoginActivity instead.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SearchAllPersonFollowClickListener implements View.OnClickListener {
    final SearchAllAdapterNew adapter;

    SearchAllPersonFollowClickListener(SearchAllAdapterNew adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (UserInfoMannage.hasLogined()) {
            // The row holder is stored on the view under the R.string.app_name tag key, and its
            // position indexes the adapter's mData list.
            SearchAllAdapterNew.PersonHolder holder = (SearchAllAdapterNew.PersonHolder) v.getTag(R.string.app_name);
            if (holder != null) {
                Object obj = this.adapter.mData.get(holder.position);
                // mData also holds SearchSound entries, so only a SearchPerson at that position is
                // followed; a null or other entry makes the tap a no-op.
                if (obj != null && (obj instanceof SearchPerson)) {
                    this.adapter.toFollow((SearchPerson) obj, (ToggleButton) v);
                    return;
                }
                return;
            }
            return;
        }
        this.adapter.mContext.startActivity(new Intent(this.adapter.mContext, LoginActivity.class));
    }
}
