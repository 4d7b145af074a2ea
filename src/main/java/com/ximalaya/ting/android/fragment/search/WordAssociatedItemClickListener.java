/*
 * Dispatches a tap on the word-association list by the adapter currently installed, since the same
 * list shows suggestions, history, hot words, hot keywords or search results at different times. A
 * wrapping adapter is unwrapped first so the instanceof checks see the real one. Association rows
 * start a suggestion action or a search, keyword rows search that keyword in the current scope,
 * and result rows go to onSearchResultClick.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.ximalaya.ting.android.adapter.AssocicateAdapter;
import com.ximalaya.ting.android.adapter.KeyWordAdapter;
import com.ximalaya.ting.android.adapter.SearchAlbumAdapterNew;
import com.ximalaya.ting.android.adapter.SearchAllAdapterNew;
import com.ximalaya.ting.android.adapter.SearchPersonAdapter;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.model.search.AssociateModel;

class WordAssociatedItemClickListener implements AdapterView.OnItemClickListener {

	final WordAssociatedFragment fragment;

	WordAssociatedItemClickListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift positions, so taps on them give a negative index and are dropped.
		int index = position - fragment.mListView.getHeaderViewsCount();
		if (index >= 0 && index < fragment.mDataList.size()) {
			ListAdapter adapter = fragment.mListView.getAdapter();
			if (adapter instanceof WrapperListAdapter) {
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof AssocicateAdapter) {
				Object item = fragment.mDataList.get(index);
				if (item instanceof AssociateModel) {
					AssociateModel data = (AssociateModel) item;
					// Only an empty search box is filled in; mFromUser is set first so the text
					// watcher skips loading suggestions for this change made by code.
					if ("".equals(fragment.mSearchText.getEditableText().toString()) && !"".equals(data.title)) {
						fragment.mFromUser = true;
						fragment.mSearchText.setText(data.title);
					}
					// Paging restarts at 1 and the current rows are cleared before the new request
					// so old rows do not mix with the new results.
					fragment.mPageId = 1;
					fragment.mDataList.clear();
					fragment.mAdapter.notifyDataSetChanged();
					int adapterType = ((AssocicateAdapter) adapter).getAdapterType();
					if (adapterType == AssocicateAdapter.KEYWORD_TYPE_SUGGEST) {
						fragment.onSuggestItemClick(data);
					} else if (adapterType == AssocicateAdapter.KEYWORD_TYPE_HISTORY) {
						fragment.search(data.title, data.type, true);
					} else if (adapterType == AssocicateAdapter.KEYWORD_TYPE_HOT_WORD) {
						fragment.search(data.title, data.type, true);
					}
				}

			} else if (adapter instanceof KeyWordAdapter) {
				if (fragment.mHotKeyWords == null || fragment.mHotKeyWords.size() == 0) {
					return;
				}
				// Hot keywords are looked up by the same index, so the keyword list and mDataList
				// must line up row for row.
				String mHotKeyWord = fragment.mHotKeyWords.get(index);
				if ("".equals(fragment.mSearchText.getEditableText().toString())) {
					fragment.mFromUser = true;
					fragment.mSearchText.setText(mHotKeyWord);
				}
				fragment.onHotKeyWordItemClick(mHotKeyWord, fragment.getSearchScope());
				fragment.mDataList.clear();
				fragment.mAdapter.notifyDataSetChanged();
			} else if (adapter instanceof SearchAllAdapterNew || adapter instanceof SearchAlbumAdapterNew
					|| adapter instanceof SearchPersonAdapter || adapter instanceof SearchSoundAdapter) {
				if (fragment.mDataList == null || fragment.mDataList.size() < 0) {
					return;
				}
				Object item = fragment.mDataList.get(index);
				fragment.onSearchResultClick(item);
			}
		}
	}
}
