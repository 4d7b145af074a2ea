/*
 * Handles one page of the hot album list request and shares the loading flag, page counter, max
 * page and album list with the fragment. onStart marks a load in progress and shows the loading
 * footer. onResponseText checks the reply and either shows the no-data footer or stores the page.
 * onFinish clears the flag so the scroll listener may ask for the next page. Page 1 replaces the
 * album list and later pages append to it.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;

import java.util.List;

class AlbumListLoadCallback extends ApiResponseHandler {
    final FindingHotAlbumListFragment fragment;

    AlbumListLoadCallback(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fragment.mPageId == 1) {
        }
        fragment.mIsLoading = true;
        fragment.showFooterView(BaseListFragment.FooterView.LOADING);
    }

    @Override
    public void onResponseText(String jsonText) {
        // Replies that arrive after the fragment is detached are dropped, and the footer is left
        // as it was.
        if (fragment.isAdded()) {
            if (TextUtils.isEmpty(jsonText)) {
                fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                return;
            }
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(jsonText);
            } catch (Exception exce) {
                exce.printStackTrace();
            }
            // A reply that fails to parse, or has a nonzero ret, is treated like an empty page.
            if (jsonObject == null || jsonObject.getIntValue("ret") != 0) {
                fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                return;
            }
            // maxPageId bounds paging: the scroll listener loads more only while mPageId is at
            // most this value.
            fragment.mMaxPage = jsonObject.getIntValue("maxPageId");

            String albumsString = jsonObject.getString("list");
            if(TextUtils.isEmpty(albumsString)){
            	fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            	return;
            }
            List<AlbumModelNew> tmpList = null;
            try {
            	tmpList = JSON.parseArray(albumsString, AlbumModelNew.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
            if (tmpList == null || tmpList.size() == 0) {
                fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                return;
            }

            if (fragment.mPageId == 1) {
                fragment.mAlbums.clear();
            }
            fragment.mAlbums.addAll(tmpList);
            fragment.mAdapter.notifyDataSetChanged();
            // The page counter moves on only after a non-empty page is stored, so an empty or
            // failed reply leaves the same page to be requested again.
            fragment.mPageId++;

            fragment.loadRSSStatus();
            fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
            return;
        }
    }

    @Override
    public void onErrorMessage(int code, String decodedResponse) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.mIsLoading = false;
    }
}
