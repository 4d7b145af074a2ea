/*
 * Shows a list of twenty generated strings under a header view. onCreateView stores the inflated
 * layout in the base class's container field. onActivityCreated, which runs afterwards, builds the
 * data and adapter and attaches both to the list view.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.view.bounceview.BounceHeadListView;

import java.util.ArrayList;

public class AppTabAFragment extends BaseFragment {
    private BounceHeadListView listView;
    private ArrayList<String> dataList;
    private ArrayAdapter<String> adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentBaseContainerView = inflater.inflate(R.layout.app_tab_a_first_screen, container, false);
        return fragmentBaseContainerView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The labels are the loop index followed by "item", so the list holds "0item" through
        // "19item".
        dataList = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            dataList.add(i + "item");
        }
        adapter = new ArrayAdapter<String>(getActivity(),R.layout.simple_list_item_1,
                dataList);
        listView = (BounceHeadListView) findViewById(R.id.listview);
        // Passing the list as parent with attachToRoot false gives the header layout parameters
        // for that parent without attaching it. addHeaderView below adds it, together with a
        // second layout id.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mCon).inflate(R.layout.item_bounce_headview,listView,false);
        listView.addHeaderView(layout, R.layout.item_bounce_floatview);
        listView.setAdapter(adapter);

    }
}
