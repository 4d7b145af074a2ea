/*
 * Handler that opens LoginActivity from FocusSoundListFragment when it receives the one message
 * code it checks for; any other what value is ignored.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class LoginHandler extends Handler {
    final FocusSoundListFragment fragment;

    LoginHandler(FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 跳转到登录页
            case 2147418114:
                Intent intent = new Intent(fragment.mCon, LoginActivity.class);
                fragment.startActivity(intent);
                break;
        }
    }
}
