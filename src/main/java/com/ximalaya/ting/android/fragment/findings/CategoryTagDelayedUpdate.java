/*
 * Runnable posted by CategoryTagLoadTask when page 1 of tags arrives while the fragment's
 * animation still has time left. When it runs, it rebuilds the tag grid exactly as the immediate
 * path in updateTags does.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.model.category.CategoryTag;

import java.util.List;

class CategoryTagDelayedUpdate implements Runnable {
    final CategoryTagLoadTask task;
    final List tags;

    CategoryTagDelayedUpdate(CategoryTagLoadTask task, List list) {
        this.task = task;
        this.tags = list;
    }

    @Override
    public void run() {
        // The fragment may have been detached during the delay, so the grid is touched only while
        // it is still added.
        if (task.fragment.isAdded()) {
            task.fragment.dataList.clear();
            CategoryTag categoryTag = new CategoryTag();
            categoryTag.tname = "全部";
            categoryTag.category_id = -1;
            task.fragment.dataList.add(0,categoryTag);
            task.fragment.dataList.addAll(tags);
            task.fragment.mSoundsHotAdapter.notifyDataSetChanged();
            task.fragment.mPullToRefreshGridView.onRefreshComplete();
        }
    }
}
