/*
 * When run, starts the broadcaster grid's pull-to-refresh, and does nothing once the fragment is
 * no longer added.
 */
package com.ximalaya.ting.android.fragment.findings;

class FocusBroadcasterAutoRefresh implements Runnable
{
    final FocusBroadcasterFragment fragment;

    FocusBroadcasterAutoRefresh( FocusBroadcasterFragment _fragment )
    {
        this.fragment = _fragment;
    }

    @Override
    public void run()
    {
        if ( fragment.isAdded() )
        {
            fragment.mPullRefreshGridView.setRefreshing();
        }
    }
}
