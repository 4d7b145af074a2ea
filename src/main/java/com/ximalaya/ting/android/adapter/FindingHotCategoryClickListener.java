/*
 * Click listener for a hot sound category view: it reads the HotSoundCategory set as the view's
 * tag and opens FindingsHotSoundFragmentNew in the main activity, passing the name as "category"
 * and the title as "title".
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragmentNew;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;

class FindingHotCategoryClickListener
    implements android.view.View.OnClickListener
{

    final FindingHotAdapter adapter;

    FindingHotCategoryClickListener(FindingHotAdapter findingHotAdapter)
    {
        adapter = findingHotAdapter;
    }

    @Override
    public void onClick(View view)
    {
        HotSoundCategory category = (HotSoundCategory)view.getTag();
        // A view without a category tag does nothing.
        if(category != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("category", category.name);
            bundle.putString("title", category.title);
            ((MainTabActivity2)MyApplication.getMainActivity()).startFragment(FindingsHotSoundFragmentNew.class, bundle);
        }
    }
}
