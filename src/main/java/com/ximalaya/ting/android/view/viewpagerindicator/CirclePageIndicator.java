/*
 * Draws one dot per page of a ViewPager, the current page's dot in another colour, and makes
 * itself the pager's page change listener. It reads the page count from the pager's adapter at
 * measure and draw time, and moves the mark in onPageSelected, forwarding every event to the
 * listener given through setOnPageChangeListener. setViewPager must be called before any page
 * events or dots appear.
 */
package com.ximalaya.ting.android.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot marked. It takes the pager's
 * OnPageChangeListener place and passes the events on to the listener given to it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private static final int COLOR_PAGE = 0xFFCCCCCC;
	private static final int COLOR_CURRENT = 0xFFF86442;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 3 dp in pixels, e.g. 6 px at density 2.0; sizes and spacing all derive from it.
	 */
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// The pager's previous listener is replaced; another listener must go through this view's
		// setOnPageChangeListener to keep getting events.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getPageCount() {
		// Zero without a pager or adapter, so nothing is drawn and the width is only the padding.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes three radii (its 2r width and an r gap): five pages with r = 6 px need 90
		// px plus padding.
		int width = (int) (getPageCount() * 3 * mRadius) + getPaddingLeft() + getPaddingRight();
		// 2r plus padding plus 1 px, e.g. 13 px with r = 6 px and no padding.
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		float step = 3 * mRadius;
		// The first centre is chosen so the row is centred: width 90, five pages and step 18 give
		// (90 - 72) / 2 = 9, so centres at 9, 27, 45, 63, 81.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentPage ? COLOR_CURRENT : COLOR_PAGE);
			canvas.drawCircle(x + i * step, y, mRadius, mPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		// The mark moves before the forward, so the listener sees the indicator already updated.
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
