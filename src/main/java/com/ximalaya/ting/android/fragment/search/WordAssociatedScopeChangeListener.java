/*
 * Reacts to a change of search scope in the radio group. It first resets the sort bar. It then
 * either reruns the current search or loads suggestions for the typed text under the new scope.
 * Nothing happens past the reset if the text is blank or mCheckingScope is set.
 */
package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.util.ToolUtil;

class WordAssociatedScopeChangeListener implements RadioGroup.OnCheckedChangeListener{
	final WordAssociatedFragment fragment;
	
	WordAssociatedScopeChangeListener(WordAssociatedFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Sort returns to the first option and is cleared, so a new scope never inherits the
		// previous sort; the sort listener ignores this while the bar is hidden.
		fragment.mSortHeader.setVisibility(View.GONE);
		fragment.mSortHeader.check(R.id.radio_01);
		fragment.mSort = "";
		final String str = fragment.mSearchText.getText().toString().trim();
		if (!TextUtils.isEmpty(str) && !fragment.mCheckingScope) {
			// The checked button's tag must be a number string, or parseInt throws. Tags other
			// than 1 to 3 fall through to "all".
			int tag = Integer.parseInt(fragment.mScopeGroup
					.findViewById(fragment.mScopeGroup.getCheckedRadioButtonId())
					.getTag().toString());
			String scope = "";
			switch (tag) {
			default:
			case 0:
				scope = "all";
				break;
			case 1:
				ToolUtil.onEvent(fragment.mCon, "CLICK_SEARCH_ALBUM");
				scope = "album";
				break;
			case 2:
				ToolUtil.onEvent(fragment.mCon, "CLICK_SEARCH_USER");
				scope = "user";
				break;
			case 3:
				ToolUtil.onEvent(fragment.mCon, "CLICK_SEARCH_SOUND");
				scope = "sound";
				break;
			}
			// After a search, the query is rerun with the fragment's own word and scope. Before
			// that, the scope chosen here drives the suggestion request.
			if (fragment.mHasSearched) {
				AssociateModel model = new AssociateModel();
				model.title = fragment.getSearchWord();
				model.type = fragment.getSearchScope();
				fragment.search(model.title, model.type, true);
			} else {
				// 在输入建议页面中使用这个tab时，不显示排序，并且默认都重置为第一个
				fragment.mSortHeader.setVisibility(View.GONE);
				fragment.loadSuggestData(str, scope);
			}
		}
	}

}
