/*
 * Builds a vertical LinearLayout of a hidden header, a scrolling view T made by the subclass, and
 * a hidden footer, and turns pulls reported by a BounceViewHelper on T into refresh calls. One
 * mRefreshing flag covers both directions: pullDown()/setRefreshing() show the header and call
 * onPullDownToRefresh, pullUp() in Mode.BOTH shows the footer and calls onPullUpToRefresh, and
 * onRefreshComplete() clears the flag and hides both. The addView override sends children that
 * arrive after the constructor into T when T is a ViewGroup. LoadingLayoutProxy can hide both
 * loading views for good, while the listener calls go on.
 */
package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.bounceview.BounceViewHelper;

/**
 * A scrolling view (T) between a "refreshing" header and a "loading" footer. Pulling the view down
 * at its top calls onPullDownToRefresh, pulling it up at its end (in Mode.BOTH) calls
 * onPullUpToRefresh; the header or footer shows until onRefreshComplete(). Child views given in
 * a layout go into the scrolling view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements
		BounceViewHelper.PullFinishListener {

	/**
	 * PULL_FROM_START, the default, answers only pulls down; BOTH also answers a pull up at the
	 * end.
	 */
	public static enum Mode {
		PULL_FROM_START, BOTH
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The header and footer texts. */
	public class LoadingLayoutProxy {
		/** Hides the header and footer for good. */
		public void hideAllViews() {
			// The flag makes showLoadingView skip every later show, so refreshes still call the
			// listener but nothing is drawn for them.
			mLoadingViewsHidden = true;
			mHeader.setVisibility(View.GONE);
			mFooter.setVisibility(View.GONE);
		}
	}

	private final TextView mHeader;
	private final TextView mFooter;
	private final BounceViewHelper mPullHelper;
	private T mRefreshableView;
	private OnRefreshListener2<T> mOnRefreshListener;
	/**
	 * Read only by pullUp(), so a mode change takes effect at the next pull.
	 */
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Shared by both directions: a pull up during a pull-down refresh (or the other way round) is
	 * ignored until onRefreshComplete().
	 */
	private boolean mRefreshing;
	private boolean mLoadingViewsHidden;
	/**
	 * Null until setLastUpdatedLabel; the header then has one text line.
	 */
	private String mLastUpdated;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical, so the three views stack: header on top, scrolling view, footer at the bottom.
		setOrientation(VERTICAL);
		mHeader = createLoadingView(context);
		mFooter = createLoadingView(context);
		mFooter.setText(R.string.ptr_loading);
		T refreshableView = createRefreshableView(context, attrs);
		addView(mHeader);
		// Height 0 with weight 1: the scrolling view takes whatever height the header and footer
		// leave.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter);
		// Assigned only after the three addView calls: while it is null the addView override keeps
		// them in this layout; from here on, children added by layout inflation go into the
		// scrolling view.
		mRefreshableView = refreshableView;
		// The helper watches the scrolling view, not this layout, so pulls are judged at that
		// view's top and end.
		mPullHelper = new BounceViewHelper(refreshableView);
		mPullHelper.setPullFinishListener(this);
		updateHeaderText();
	}

	/** Makes the scrolling view; it is given this view's layout attributes. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private static TextView createLoadingView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A ScrollView (a ViewGroup) receives the layout's children; a T that is no ViewGroup
		// leaves them in this LinearLayout after the footer.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void clearListener() {
		// With no listener, pullDown and pullUp do nothing; setRefreshing still shows the header.
		mOnRefreshListener = null;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		// A new proxy each call, but every proxy writes this view's fields, so hiding through any
		// of them hides for good.
		return new LoadingLayoutProxy();
	}

	public final void setLastUpdatedLabel(String label) {
		mLastUpdated = label;
		updateHeaderText();
	}

	private void updateHeaderText() {
		String text = getContext().getString(R.string.ptr_refreshing);
		if (mLastUpdated != null) {
			text += "\n" + getContext().getString(R.string.ptr_last_updated, mLastUpdated);
		}
		mHeader.setText(text);
	}

	/** Shows the header and calls onPullDownToRefresh, as a pull down does. */
	public final void setRefreshing() {
		// No check of the flag here: a second call while refreshing calls onPullDownToRefresh
		// again.
		mRefreshing = true;
		showLoadingView(mHeader);
		// Called synchronously, so the listener may call onRefreshComplete() before setRefreshing
		// returns.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh(this);
		}
	}

	public final void toRefreshing() {
		setRefreshing();
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		// Both views hide, whichever direction started the refresh.
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	private void showLoadingView(View view) {
		// After hideAllViews the views stay GONE, and onRefreshComplete keeps them so.
		if (!mLoadingViewsHidden) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void pullDown() {
		// Ignored while any refresh runs or with no listener set.
		if (!mRefreshing && mOnRefreshListener != null) {
			setRefreshing();
		}
	}

	@Override
	public void pullUp() {
		// A pull up counts only in Mode.BOTH; it sets the same flag as a pull down, so the footer
		// stays until onRefreshComplete().
		if (!mRefreshing && mOnRefreshListener != null && mMode == Mode.BOTH) {
			mRefreshing = true;
			showLoadingView(mFooter);
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The helper sees every touch first, including touches the scrolling view's children take;
		// this layout's own result is returned.
		mPullHelper.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
