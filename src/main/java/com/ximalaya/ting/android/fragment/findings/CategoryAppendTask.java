/*
 * Applies a parsed page of station categories when StationCategoryCallback's delayed post runs on
 * the list view. Page 1 replaces the category list and later pages append to it. Every group is
 * then expanded, follow states are requested for logged-in users, and the page counter advances.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import java.util.List;

class CategoryAppendTask implements Runnable {
    final StationCategoryCallback callback;
    final List categories;

    CategoryAppendTask(StationCategoryCallback callback, List categories) {
        this.callback = callback;
        this.categories = categories;
    }

    @Override
    public void run() {
        if (callback.fragment.mPageId == 1)
            callback.fragment.mCategorys.clear();
        callback.fragment.mCategorys.addAll(categories);
        callback.fragment.mAdapter.notifyDataSetChanged();
        for (int i = 0; i < callback.fragment.mAdapter.getGroupCount(); ++i) {
            callback.fragment.mListView.expandGroup(i);
        }
        if (UserInfoMannage.hasLogined()) {
            callback.fragment.loadFollowStatus();
        }
        callback.fragment.mPageId++;
    }
}
