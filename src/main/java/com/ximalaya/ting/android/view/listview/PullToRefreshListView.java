/*
 * Adds to a ListView a hidden header row that shows a "refreshing" text, and one refresh flag
 * shared by the code and the touch path. A refresh starts in toRefreshing(), called by the caller
 * or by pullDown() when the BounceViewHelper that sees every touch reports a pull at the top; it
 * shows the header, scrolls to it and calls the OnRefreshListener. onRefreshComplete() clears the
 * flag and hides the header again. The header is added in the constructor, before any adapter, so
 * adapter rows start at list position 1.
 */
package com.ximalaya.ting.android.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.bounceview.BounceViewHelper;

/**
 * A ListView whose first header shows "refreshing" while its OnRefreshListener loads. A refresh
 * starts from toRefreshing() or from pulling the list down at its top, and ends with
 * onRefreshComplete(). The header counts as list position 0.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener,
		BounceViewHelper.PullFinishListener {

	/**
	 * Called synchronously from toRefreshing(); the caller loads and must end the refresh with
	 * onRefreshComplete(), since while the flag stays set a pull starts nothing new.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Gets the scroll state changes, while a caller's own OnScrollListener is not set. */
	public interface OnScrollListner {
		void onMyScrollStateChanged(AbsListView view, int scrollState);
	}

	/** Gets taps on rows, with the list position (the refresh header is position 0). */
	public interface OnRefreshlistViewItemClickListener {
		void OnItemClick(View view, int position);
	}

	/**
	 * Sits inside a LinearLayout header row; GONE while not refreshing, so the header row takes no
	 * height and the list looks plain.
	 */
	private final TextView mHeaderText;
	private final BounceViewHelper mPullHelper;
	private OnRefreshListener mOnRefreshListener;
	private OnScrollListner mScrollListener2;
	/**
	 * Set by toRefreshing() and cleared only by onRefreshComplete(); pullDown() checks it so one
	 * pull does not start a second refresh.
	 */
	private boolean mRefreshing;
	private String mLastUpdated;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		// 12 dp turned into pixels: at density 2.0 the padding is 24 px above and below the text.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mHeaderText.setPadding(0, padding, 0, padding);
		mHeaderText.setVisibility(View.GONE);
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added with no data and as not selectable, so a tap on the header is not an item and the
		// header stays position 0.
		addHeaderView(header, null, false);
		// The list is its own scroll listener, so scroll state reaches mScrollListener2 through
		// onScrollStateChanged.
		super.setOnScrollListener(this);
		mPullHelper = new BounceViewHelper(this);
		// pullDown and pullUp below are this PullFinishListener's callbacks; the helper gets its
		// touches from dispatchTouchEvent.
		mPullHelper.setPullFinishListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setMyScrollListener2(OnScrollListner listener) {
		mScrollListener2 = listener;
	}

	public void setOnItemClickListener(final OnRefreshlistViewItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the ListView's, so the first adapter row arrives as 1, the
				// header being 0.
				listener.OnItemClick(view, position);
			}
		});
	}

	/** Shows the refreshing header at the top and calls the OnRefreshListener. */
	public void toRefreshing() {
		// The flag is set before updateHeader, which reads it to make the header visible.
		mRefreshing = true;
		updateHeader();
		// Scrolls to position 0, the header, so the refreshing text is in view even if the list
		// was scrolled down.
		setSelection(0);
		// The listener may call onRefreshComplete() at once; the header then hides before this
		// call returns.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		// updateHeader hides the header now that the flag is off; the text stays for the next
		// refresh.
		mRefreshing = false;
		updateHeader();
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setLastUpdatedLabel(String label) {
		mLastUpdated = label;
		// The new text shows only during a refresh, as updateHeader sets visibility from the flag.
		updateHeader();
	}

	private void updateHeader() {
		String text = getContext().getString(R.string.ptr_refreshing);
		if (mLastUpdated != null) {
			// A second line is added only once a label was set, e.g. the refreshing text, a line
			// break, then ptr_last_updated formatted with the label.
			text += "\n" + getContext().getString(R.string.ptr_last_updated, mLastUpdated);
		}
		mHeaderText.setText(text);
		// Visibility follows the flag on every update, so setLastUpdatedLabel never shows the
		// header on its own.
		mHeaderText.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void pullDown() {
		// A pull during a refresh, or with no listener set, does nothing.
		if (!mRefreshing && mOnRefreshListener != null) {
			toRefreshing();
		}
	}

	@Override
	public void pullUp() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener2 != null) {
			mScrollListener2.onMyScrollStateChanged(view, scrollState);
		}
	}

	/** Callers with their own OnScrollListener pass its onScroll here; it calls nothing back. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The helper sees every touch before the list handles it, including those its rows take;
		// the list's own result is returned unchanged.
		mPullHelper.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
