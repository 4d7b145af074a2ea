/*
 * Holds the user's follow groups, parsed from the "following_group" preference and cached in
 * memory. updateFollowGroup starts a FollowGroupUpdateTask bound to this manager on every call.
 * Listeners are stored in listenerList, but this class never calls them; whatever performs updates
 * must do so. isUpdate is public and neither read nor written here.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowManage {

    private static FollowManage manage = null;
    List<FollowGroup> tFollowGroupList;
    public boolean isUpdate = false;
    /**
     * Package-visible so code in this package can iterate it; duplicates are allowed and each
     * added copy stays until removed.
     */
    List<FollowGroupUpdateListener> listenerList = new ArrayList<FollowGroupUpdateListener>();

    private FollowManage() {
    }

    public static FollowManage getInstance() {

        if (null == manage) {

            synchronized (FollowManage.class) {

                manage = new FollowManage();

            }


        }

        return manage;

    }

    public void updateFollowGroup(Context context) {

        // Unlike FilterManage, no guard is kept, so each call launches a new task.
        FollowGroupUpdateTask followgrouptask = new FollowGroupUpdateTask(this, context);

        followgrouptask.myexec();

    }

    public List<FollowGroup> getFollowGroupList(Context context) {
        // A non-empty cache is returned without touching storage.
        if (tFollowGroupList != null && tFollowGroupList.size() > 0) {

        } else {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
            String data_str = sp.getString("following_group");
            try {
                // Parses the array stored under "data"; on failure the error is logged and the
                // previous value, possibly null, is returned.
                tFollowGroupList = JSON.parseArray(JSON.parseObject(data_str).getString("data"), FollowGroup.class);
            } catch (Exception e) {
                Logger.log(e.getMessage() + Logger.getLineInfo());
            }
        }
        return tFollowGroupList;
    }


    public void setOnFollowGroupUpdateListener(FollowGroupUpdateListener listener) {
        listenerList.add(listener);
    }

    public void removeFollowGroupUpdateListener(FollowGroupUpdateListener listener) {
        // Removes one matching entry; a listener added twice stays registered once.
        listenerList.remove(listener);
    }

    public static interface FollowGroupUpdateListener {
        public void update(List<FollowGroup> follow_list);
    }
}
