/*
 * Loads one page of albums from the m/focus_list endpoint on a background thread and merges it
 * into the fragment's dataList on the UI thread. The fragment's loadingNextPage flag is raised in
 * onPreExecute and lowered once the result is handled. pageId advances only after a page loads, so
 * the next run asks for the following page. Page 1 replaces the list; later pages are appended.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class FocusAlbumListLoadTask extends MyAsyncTask<Void, List<HotAlbum>, List<HotAlbum>>
{
    final FocusAlbumListFragment fragment;

    FocusAlbumListLoadTask( FocusAlbumListFragment _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    protected void onPreExecute()
    {
        fragment.loadingNextPage = true;
        fragment.showReloadLayout( false );
    }

    @Override
    protected List<HotAlbum> doInBackground( Void... params )
    {
        return fetchAlbums( params );
    }

    /**
     * Builds the query from the fragment's pageId, pageSize, type and id. With pageId 2 and
     * pageSize 20, it sends page=2 and per_page=20.
     */
    protected List<HotAlbum> fetchAlbums( Void... params )
    {
        String url = AppConstants.BASE_URL + "m/focus_list";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put( "page", fragment.pageId + "" );
        map.put( "per_page", fragment.pageSize + "" );
        map.put( "type", fragment.type );
        map.put( "id", fragment.id );

        String result = new HttpUtil( fragment.mCon ).executeGet( url, map );
        Logger.log( "result:" + result );

        List<HotAlbum> albums = null;
        try
        {
            JSONObject jsonObject = JSON.parseObject( result );
            // A missing ret key or an unparseable body throws here. The exception is caught below
            // and the method returns null.
            String code = jsonObject.get( "ret" ).toString();

            // totalCount is taken only while it is still 0, so later pages don't overwrite it. A
            // reply whose count is 0 leaves it at 0, and the next reply is read again.
            if ( fragment.totalCount == 0 )
            {
                fragment.totalCount = jsonObject.getIntValue( "count" );
            }

            // Any ret other than "0" returns null, which the UI step handles the same way as a
            // network failure.
            if ( "0".equals( code ) )
            {
                String albumJson = jsonObject.get( "list" ).toString();
                albums = JSON.parseArray( albumJson, HotAlbum.class );
            }
        }
        catch ( Exception e )
        {
            Logger.log( "解析json异常：" + e.getMessage() + Logger.getLineInfo() );
        }

        return albums;
    }

    @Override
    protected void onPostExecute( List<HotAlbum> albums )
    {
        onAlbumsLoaded( albums );
    }

    protected void onAlbumsLoaded( List<HotAlbum> albums )
    {
        // The task can finish after the fragment has been detached, so nothing is updated once the
        // fragment is no longer added or has no context.
        if ( fragment.mCon == null || !fragment.isAdded() )
        {
            return;
        }

        fragment.loadingNextPage = false;
        fragment.mPullRefreshGridView.onRefreshComplete();

        // A null result covers both network and parse failures and shows the reload layout. pageId
        // is not advanced, so a retry asks for the same page.
        if ( albums == null )
        {
            fragment.showReloadLayout( true );
            fragment.showToast( "无网络数据" );
        }
        else
        {
            if ( fragment.pageId == 1 )
            {
                fragment.dataList.clear();
                fragment.dataList.addAll( albums );
                fragment.mAdapter.notifyDataSetChanged();
            }
            else
            {
                fragment.dataList.addAll( albums );
                fragment.mAdapter.notifyDataSetChanged();
            }
            // A successful page advances pageId even when it is empty.
            fragment.pageId++;
            fragment.showReloadLayout( false );
        }
    }
}
