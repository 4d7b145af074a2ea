/*
 * Adds to the activity-like screen a list with a loading footer, whose five states say whether
 * more rows can be loaded, are loading, failed, or are hidden. initCommon adds the footer only
 * once, so calling it again does not stack footers. Subclasses must assign mListView before it
 * runs.
 */
package com.ximalaya.ting.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * A sub-screen with a list whose footer tells whether more rows can be loaded.
 */
public class BaseListFragment extends BaseActivityLikeFragment {
	public ListView mListView;
	public View mFooterViewLoading;
	/** The title bar's back button. */
	public View homeButton;
	public MyAsyncTask mDataLoadTask;

	public static enum FooterView {
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}

	/** Binds the title bar and adds the loading footer to mListView, which subclasses set first. */
	@Override
	public void initCommon() {
		super.initCommon();
		// The same view the superclass bound as the back button.
		homeButton = findViewById(R.id.back_img);
		if (mFooterViewLoading == null) {
			mFooterViewLoading = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading, null);
			mListView.addFooterView(mFooterViewLoading);
		}
	}

	/** Text only, no spinner, not clickable. */
	public void setFooterViewText(String text) {
		showFooterView(FooterView.NO_DATA);
		// showFooterView makes a NO_DATA footer clickable, so clickability is turned off again
		// after that call.
		mFooterViewLoading.setClickable(false);
		((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText(text);
	}

	public void showFooterView(FooterView footerView) {
		View text = mFooterViewLoading.findViewById(R.id.property_loading);
		View progress = mFooterViewLoading.findViewById(R.id.property_footer_loading);
		mFooterViewLoading.setVisibility(footerView == FooterView.HIDE_ALL ? View.GONE : View.VISIBLE);
		// Only LOADING blocks taps, so a MORE or NO_CONNECTION footer can be tapped to load again.
		mFooterViewLoading.setClickable(footerView != FooterView.LOADING);
		text.setVisibility(footerView == FooterView.HIDE_ALL ? View.GONE : View.VISIBLE);
		// Example: LOADING shows the spinner and "努力加载中..."; HIDE_ALL hides the whole footer and
		// its text and sets no text.
		progress.setVisibility(footerView == FooterView.LOADING ? View.VISIBLE : View.GONE);
		if (footerView == FooterView.MORE) {
			((TextView) text).setText("点击载入更多...");
		} else if (footerView == FooterView.LOADING) {
			((TextView) text).setText("努力加载中...");
		} else if (footerView == FooterView.NO_CONNECTION) {
			((TextView) text).setText("网络状态不佳,点击重新载入");
		} else if (footerView == FooterView.NO_DATA) {
			((TextView) text).setText("获取数据失败");
		}
	}
}
