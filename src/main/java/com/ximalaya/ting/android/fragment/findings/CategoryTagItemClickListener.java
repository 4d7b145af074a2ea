/*
 * Opens FindingHotAlbumListFragment for the tapped tag, passing the fragment's category and the
 * tag's name as its title.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.category.CategoryTag;

class CategoryTagItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryTagFragment fragment;

    CategoryTagItemClickListener(CategoryTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int location, long id) {
        // location indexes dataList directly with no header offset, so index 0 is the synthetic 全部
        // tag that CategoryTagLoadTask puts first.
        CategoryTag categoryTag = fragment.dataList.get(location);
        Bundle args = new Bundle();
        args.putString("category", fragment.category);
        args.putString("title", categoryTag.tname);
        //category_id 为 -1 表示“全部”标签
        if(categoryTag.category_id==-1){
            // Only the all-tags entry gets titleOther, which carries the fragment's own title.
            args.putString("titleOther",fragment.title);
        }
        fragment.startFragment(FindingHotAlbumListFragment.class, args);
    }
}
