/*
 * Loads one page of broadcasters from the m/focus_list endpoint on a background thread and merges
 * it into the fragment's dataList on the UI thread. The fragment's loadingNextPage flag is set in
 * onPreExecute and cleared once the result is handled, which is what the scroll and refresh
 * listeners check before starting another load. pageId is advanced only after a page arrives, so
 * each run asks for the page after the last one loaded.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class FocusBroadcasterLoadTask extends MyAsyncTask<Void, List<Broadcaster>, List<Broadcaster>>
{
    final FocusBroadcasterFragment fragment;

    FocusBroadcasterLoadTask( FocusBroadcasterFragment _fragment )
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
    protected List<Broadcaster> doInBackground( Void... params )
    {
        return fetchBroadcasters( params );
    }

    /**
     * The query takes the fragment's pageId, pageSize, type and id. With pageId 1 and pageSize 20,
     * the first 20 entries are requested.
     */
    protected List<Broadcaster> fetchBroadcasters( Void... params )
    {
        String url = AppConstants.BASE_URL + "m/focus_list";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put( "page", fragment.pageId + "" );
        map.put( "per_page", fragment.pageSize + "" );
        map.put( "type", fragment.type );
        map.put( "id", fragment.id );

        String result = new HttpUtil( fragment.mCon ).executeGet( url, map );
        Logger.log( "result:" + result );

        List<Broadcaster> broadcasters = null;
        try
        {
            JSONObject jsonObject = JSON.parseObject( result );
            // A missing ret gives null, which fails the "0" check below and leaves the result
            // null. A body that cannot be parsed throws and is caught instead.
            String code = jsonObject.getString( "ret" );
            // totalCount is read only while it is 0, so the first reply with a count sets the
            // total that the paging checks use.
            if ( fragment.totalCount == 0 )
            {
                fragment.totalCount = jsonObject.getIntValue( "count" );
            }
            if ( "0".equals( code ) )
            {
                String broadcasterJson = jsonObject.getString( "list" );
                broadcasters = JSON.parseArray( broadcasterJson, Broadcaster.class );
            }
        }
        catch ( Exception e )
        {
            Logger.log( "解析json异常：" + e.getMessage() + Logger.getLineInfo() );
        }

        return broadcasters;
    }

    @Override
    protected void onPostExecute( List<Broadcaster> broadcasters )
    {
        onBroadcastersLoaded( broadcasters );
    }

    protected void onBroadcastersLoaded( List<Broadcaster> broadcasters )
    {
        // The task can finish after the fragment has been detached, so nothing is updated once it
        // is no longer added or has no context.
        if ( fragment.mCon == null || !fragment.isAdded() )
        {
            return;
        }

        fragment.loadingNextPage = false;
        fragment.mPullRefreshGridView.onRefreshComplete();

        // Null means a network failure, a parse failure or a ret other than "0". pageId is not
        // advanced, so a retry asks for the same page.
        if ( broadcasters == null )
        {
            fragment.showReloadLayout( true );
            fragment.showToast( "无网络数据" );
        }
        else
        {
            if ( fragment.pageId == 1 )
            {
                fragment.dataList.clear();
                fragment.dataList.addAll( broadcasters );
                fragment.mAdapter.notifyDataSetChanged();
            }
            else
            {
                fragment.dataList.addAll( broadcasters );
                fragment.mAdapter.notifyDataSetChanged();
            }
            // pageId now points one past the loaded page. After page 1 it is 2, and the next load
            // requests page 2.
            fragment.pageId++;
            fragment.showReloadLayout( false );
        }
    }
}
