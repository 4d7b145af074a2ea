/*
 * Click handler that builds an intent for CarePersonListAct with a title for writing a private
 * message, then starts it through the adapter's pmf rather than the act used to build it.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.comments.CarePersonListAct;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class PrivateMsgWriteClickListener implements View.OnClickListener {
    final PrivateMsgAdapter adapter;

    PrivateMsgWriteClickListener(PrivateMsgAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.act, CarePersonListAct.class);
        intent.putExtra("title", "写私信");
        LoginInfoModel userData = UserInfoMannage.getInstance().getUser();
        // The current user's small logo goes in as meHeadUrl only when a user is present;
        // otherwise the screen opens without that extra.
        if (userData != null) {
            intent.putExtra("meHeadUrl", userData.getSmallLogo());
        }
        this.adapter.pmf.startActivity(intent);
    }
}
