/*
 * Handles the reply to a search request tied to one AssociateModel. It drives the footer text and
 * the mIsLoading flag from onStart to onFinish. The body is passed to a scope-specific parser only
 * when the model's type still matches the scope selected now.
 */
package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class WordAssociatedSearchCallback extends ApiResponseHandler {
	final WordAssociatedFragment fragment;
	final AssociateModel model;

	WordAssociatedSearchCallback(WordAssociatedFragment fragment, AssociateModel model) {
		this.fragment = fragment;
		this.model = model;
	}

	@Override
	public void onErrorMessage(int statusCode, String content) {
		fragment.showToast("亲，网络错误啦，请稍候再试！");
	}

	public void onFinish() {
		super.onFinish();
		// Clearing mIsLoading in onFinish runs after success or error alike, as the base handler's
		// finish hook.
		fragment.mIsLoading = false;
	}

	@Override
	public void onResponseText(String content) {
		if (fragment.canGoon()) {
			// The sort header is set up before any content check, so it is prepared even when
			// nothing was found.
			fragment.initSortHeader();
			if (TextUtils.isEmpty(content)) {
				fragment.mFooterView.setVisibility(View.VISIBLE);
				fragment.mFooterView.setText("未搜索到相关内容");
			} else {
				// A reply whose type differs from the current scope is dropped. For example, a
				// pending "album" search finishing after the user switched to "user" parses
				// nothing.
				if ("all".equals(model.type)
						&& "all".equals(fragment.getSearchScope()))
					fragment.parseSearchAll(content);
				else if ("album".equals(model.type)
						&& "album".equals(fragment.getSearchScope()))
					fragment.parseSearchAlbum(content);
				else if ("user".equals(model.type)
						&& "user".equals(fragment.getSearchScope()))
					fragment.parseSearchPerson(content);
				else if ("sound".equals(model.type)
						&& "sound".equals(fragment.getSearchScope()))
					fragment.parseSearchSound(content);
			}
		}
	}

	public void onStart() {
		super.onStart();
		fragment.mIsLoading = true;
		fragment.mFooterView.setVisibility(View.VISIBLE);
		fragment.mFooterView.setText("正在搜索...");
	}
}
