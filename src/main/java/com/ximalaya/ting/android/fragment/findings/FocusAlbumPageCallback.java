/*
 * Runs the paged album request of FocusAlbumListFragmentNew through the handler's callbacks.
 * onStart shows the loading state and sets mIsLoading; onResponseText parses a page into mAlbums;
 * onFinish hides the loading view, clears mIsLoading and ends the pull-to-refresh animation.
 * mPageId and mMaxPage are shared paging state that the scroll and refresh listeners read before
 * requesting more. After a page is added, loadRSSStatus fetches subscription flags for the albums.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class FocusAlbumPageCallback extends ApiResponseHandler
{
    final FocusAlbumListFragmentNew fragment;

    FocusAlbumPageCallback( FocusAlbumListFragmentNew _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The full-screen loading view is used only for the first page. Later pages rely on the
        // footer's loading row.
        if ( fragment.mPageId == 1 )
        {
            fragment.mLoading.setVisibility( View.VISIBLE );
        }
        else
        {
            fragment.mLoading.setVisibility( View.GONE );
        }
        fragment.mIsLoading = true;
        fragment.showFooterView( BaseListFragment.FooterView.LOADING );
    }

    @Override
    public void onResponseText( String responseStr )
    {
        // A reply that arrives after the fragment has been detached is dropped without touching
        // the list.
        if ( !fragment.isAdded() )
        {
            return;
        }

        if ( TextUtils.isEmpty( responseStr ) )
        {
            fragment.showFooterView( BaseListFragment.FooterView.NO_DATA );

            return;
        }

        JSONObject jo = null;
        try
        {
            jo = JSON.parseObject( responseStr );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        if ( jo == null || jo.getIntValue( "ret" ) != 0 )
        {
            fragment.showFooterView( BaseListFragment.FooterView.NO_DATA );

            return;
        }
        // maxPageId is stored before the list is checked, so even an empty page updates the limit
        // that the scroll listener compares with mPageId.
        fragment.mMaxPage = jo.getIntValue( "maxPageId" );
        String listJson = jo.getString( "list" );
        if ( TextUtils.isEmpty( listJson ) )
        {
            fragment.showFooterView( BaseListFragment.FooterView.NO_DATA );

            return;
        }
        List<HotAlbum> albums = JSON.parseArray( listJson, HotAlbum.class );
        if ( albums == null || albums.size() == 0 )
        {
            fragment.showFooterView( BaseListFragment.FooterView.NO_DATA );

            return;
        }
        // Page 1 replaces the rows, which is how a pull-down refresh drops old data. mPageId then
        // becomes 2.
        if ( fragment.mPageId == 1 )
        {
            fragment.mAlbums.clear();
        }
        fragment.mAlbums.addAll( albums );
        fragment.mAdapter.notifyDataSetChanged();
        fragment.mPageId++;
        fragment.showFooterView( BaseListFragment.FooterView.HIDE_ALL );
        fragment.loadRSSStatus();
    }

    @Override
    public void onErrorMessage( int statusCode, String responseStr )
    {
        // A failed request only shows a toast. mPageId is left unchanged, so the next load asks
        // for the same page again.
        fragment.showToast( "亲，网络错误啦，请稍后再试！" );
    }

    @Override
    public void onFinish()
    {
        super.onFinish();

        fragment.mLoading.setVisibility( View.GONE );
        fragment.mIsLoading = false;
        ( ( PullToRefreshListView ) fragment.mListView ).onRefreshComplete();
    }
}
