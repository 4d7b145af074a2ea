/*
 * When tapped, shows the grid's refreshing state and then loads the broadcaster page that pageId
 * currently points to.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FocusBroadcasterRetryClickListener implements View.OnClickListener
{
    final FocusBroadcasterFragment fragment;

    FocusBroadcasterRetryClickListener( FocusBroadcasterFragment _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void onClick( View view )
    {
        fragment.mPullRefreshGridView.setRefreshing();
        fragment.loadDataListData();
    }
}
