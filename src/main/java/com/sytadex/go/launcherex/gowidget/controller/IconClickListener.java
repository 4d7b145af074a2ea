/*
 * Starts a fixed welcome activity, named by package and class, as a launcher entry when the widget
 * cover is tapped, using the context that the widget holds.
 */
package com.sytadex.go.launcherex.gowidget.controller;

import android.content.Intent;
import android.view.View;

/** 点封面打开应用; 控件在桌面程序里运行, 所以用完整的组件名 */
class IconClickListener implements View.OnClickListener {
    final GoWodgetSmall widget;

    IconClickListener(GoWodgetSmall w) {
        widget = w;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.ximalaya.ting.android", "com.ximalaya.ting.android.activity.login.WelcomeActivity");
        // NEW_TASK lets the activity start in a task of its own instead of the one the tap came
        // from.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.mContext.startActivity(intent);
    }
}
