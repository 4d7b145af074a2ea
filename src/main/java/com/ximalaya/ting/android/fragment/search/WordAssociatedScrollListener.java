/*
 * Loads more search results when scrolling stops near the end of the list, but only while one of
 * the paged result adapters is shown; suggestion and keyword lists do not page.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.ting.android.adapter.SearchAlbumAdapterNew;
import com.ximalaya.ting.android.adapter.SearchPersonAdapter;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.model.search.AssociateModel;

class WordAssociatedScrollListener implements AbsListView.OnScrollListener {
	final WordAssociatedFragment fragment;

	WordAssociatedScrollListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (fragment.mAdapter instanceof SearchAlbumAdapterNew || fragment.mAdapter instanceof SearchPersonAdapter || fragment.mAdapter instanceof SearchSoundAdapter) {
				int lastItem = absListView.getCount();
				if (lastItem > 5) {
					lastItem = lastItem - 5;
				} else {
					lastItem = lastItem - 1;
				}
				// The last visible row must be past count minus 5, for example beyond 15 of 20,
				// and the (mPageId - 1) * mPageSize results already fetched must be fewer than
				// mTotal.
				if (absListView.getLastVisiblePosition() > lastItem && (fragment.mPageId - 1) * fragment.mPageSize < fragment.mTotal) {
					if (!fragment.mIsLoading) {
						fragment.mFooterView.setVisibility(View.VISIBLE);
						fragment.mFooterView.setText("加载更多结果...");
						AssociateModel associateModel = new AssociateModel();
						associateModel.title = fragment.getSearchWord();
						associateModel.type = fragment.getSearchScope();
						// The next page reuses the current word and scope, wrapped in an
						// AssociateModel for loadSearch.
						fragment.loadSearch(associateModel);
					}
				} else {
					fragment.mFooterView.setVisibility(View.GONE);
				}
			}
		}
	}

	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
