/*
 * Hosts a DownloadFragmentGroup as a child fragment and relays lifecycle callbacks to it.
 * onCreateView creates the group and adds it through pushFragments. onResume, onPause and
 * onActivityResult forward to the group only when the field is set.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.download.DownloadFragmentGroup;

public class AppTabBFragment extends BaseFragment {
    private FragmentManager manager;
    public DownloadFragmentGroup downloadFragmentGroup;
    private View decorView;
    private RelativeLayout container_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        container_layout = (RelativeLayout)inflater
                .inflate(R.layout.app_tab_a_second_screen, container, false);
        // The child manager scopes the transactions to this fragment, and the same manager is
        // given to the group and kept for pushFragments.
        manager = getChildFragmentManager();
        downloadFragmentGroup = new DownloadFragmentGroup(manager);
        pushFragments(downloadFragmentGroup);
        return container_layout;
    }
    /**
     * Adds the fragment into download_layout and records the step on the back stack without a
     * name. commitAllowingStateLoss lets the commit run even after the host state was saved,
     * though the change may then be missing when that state is restored.
     */
    public void pushFragments(Fragment tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.download_layout, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
    @Override
    public void onResume() {
        super.onResume();
        setPlayPath("play_download");
        if (downloadFragmentGroup != null) {
            downloadFragmentGroup.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (downloadFragmentGroup != null) {
            downloadFragmentGroup.onPause();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (downloadFragmentGroup != null) {
            downloadFragmentGroup.onActivityResult(requestCode, resultCode, data);
        }
    }
}
