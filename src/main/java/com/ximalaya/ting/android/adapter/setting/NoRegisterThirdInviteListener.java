/*
 * Starts an invite for one third-party contact row. It skips a null list, an out-of-range position
 * and rows already marked isInvite, then runs the adapter's InviteTask with the user's name, the
 * clicked view and the position.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.view.View;

import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.util.ToolUtil;

class NoRegisterThirdInviteListener extends PositionClickListener {

    final NoRegisterThirdAdapter adapter;

    NoRegisterThirdInviteListener(NoRegisterThirdAdapter adapter, int i) {
    	super(i);
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (adapter.list != null && adapter.list.size() > getPosition() && !adapter.list.get(getPosition()).isInvite) {
            // Flag values 1, 2 and 3 select the phone, weibo and qqweibo event names, and any
            // other value logs the generic event.
            ToolUtil.onEvent(adapter.activity, adapter.flag == 1 ? "Invite_phone" : (adapter.flag == 2 ? "Invite_weibo" : (adapter.flag == 3 ? "Invite_qqweibo" : "邀请好友")));
            ThirdPartyUserInfo user = adapter.list.get(getPosition());

            NoRegisterThirdAdapter.InviteTask inv = adapter.new InviteTask();
            inv.myexec(user.name, v, getPosition());
        }
    }
}
