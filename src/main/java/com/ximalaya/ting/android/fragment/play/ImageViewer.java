/*
 * Full-screen image gallery shown in a PopupWindow. The constructor builds the popup once, with a
 * ViewPager, a circle page indicator and a loading spinner, and setData copies URLs into the list
 * the inner adapter pages over. Each page is a new PhotoView whose image is loaded through
 * ImageManager2. Tapping a photo, the pager or the backdrop closes the viewer through dismiss. The
 * option setters change shared popup and adapter state, so they should be called before
 * show(parent) to affect the pages and the exit.
 */
package com.ximalaya.ting.android.fragment.play;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.view.viewpager.HackyViewPager;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageViewer implements View.OnClickListener {

    private View mContent;
    private PopupWindow mPopupWindow;
    /**
     * Made visible whenever a page is created and hidden whenever a page is destroyed.
     */
    ProgressBar mProgressBar;
    private CirclePageIndicator mIndicator;
    /**
     * This field is looked up with the same id as mViewPager, so both refer to one view. It is
     * used only to resize the pager in center-inside mode.
     */
    private HackyViewPager mHackyView;
    private ImageAdapter mImageAdapter;

    private RelativeLayout mMainLayout;
    private ViewPager mViewPager;

    /**
     * The viewer owns this list. setData replaces its contents but never the list itself, so the
     * adapter always reads the same object.
     */
    private List<String> mUrls;
    private int type = 0;

    /**
     * When true, pages created from then on fit their image centered and the pager wraps its
     * content.
     */
    private boolean isCenterInside = false;

    private Context mContext;

    /**
     * Also decides whether dismiss runs the exit animator.
     */
    private boolean mIsHasDismissAnimation = false;
    /**
     * Holds the most recently created page; every instantiateItem overwrites it.
     */
    private ImageView iv;

    public ImageViewer(Context context) {
        mUrls = new ArrayList<String>();
        mContext = context;
        init();
    }

    /**
     * A null or empty list is ignored, so the previous images stay. Otherwise the contents are
     * replaced and the adapter is notified so the pager rebuilds its pages.
     */
    public void setData(List<String> mUrls) {
        if (mUrls == null || mUrls.size() == 0) {
            return;
        }
        this.mUrls.clear();
        this.mUrls.addAll(mUrls);
        mImageAdapter.notifyDataSetChanged();
    }

    private void init() {
        // The null check keeps the popup and its views from being built more than once.
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow(mContext);

            mContent = View.inflate(mContext, R.layout.layout_view_pager, null);
            mPopupWindow.setContentView(mContent);

            mMainLayout = (RelativeLayout) mContent.findViewById(R.id.main_layout);
            // The backdrop and the pager both send clicks to onClick, which closes the viewer.
            mMainLayout.setOnClickListener(this);

            mViewPager = (ViewPager) mContent.findViewById(R.id.pager_image);
            mViewPager.setOnClickListener(this);

            mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
            mProgressBar = (ProgressBar) mContent.findViewById(R.id.pb_loading);
            mHackyView = (HackyViewPager) mContent.findViewById(R.id.pager_image);

            mImageAdapter = new ImageAdapter();
            mViewPager.setAdapter(mImageAdapter);
            // The indicator follows the pager, so it shows one dot per URL in the adapter.
            mIndicator.setViewPager(mViewPager);

            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置popupwindow宽高
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // PopupWindow needs a background drawable for outside touches to dismiss it. Being
            // focusable also lets the back key close it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
        }
    }

    /**
     * Any click routed here closes the viewer, whichever view it came from.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.main_layout:
                dismiss();
                break;
            case R.id.pager_image:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Pager adapter over mUrls. Each page is a freshly created PhotoView, and the view is also the
     * page's key object.
     */
    class ImageAdapter extends PagerAdapter {
        // The enclosing viewer, for listeners created with this adapter
        final ImageViewer imageViewer = ImageViewer.this;

        private ImageAdapter() {
        }

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Hides the shared loading spinner whenever any page is removed.
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The spinner shows while this page's image loads; the ImageLoadListener bound to this
            // adapter receives the load result.
            mProgressBar.setVisibility(View.VISIBLE);
            iv = new PhotoView(mContext);
            ((PhotoView) iv).setOnViewTapListener(new PhotoTapListener(this));

            if (isCenterInside) {
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Replaces the shared pager's layout params with wrap-content on both axes each
                // time a page is created in this mode.
                mHackyView.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Loads the URL at this position into the new page.
            ImageManager2.from(mContext).displayImage(iv, mUrls.get(position), -1, new ImageLoadListener(this));
            container.addView(iv);
            return iv;
        }
    }

    public void setPictureCenterInside() {
        isCenterInside = true;
    }

    /**
     * PopupWindow applies an animation style the next time the popup is shown, so call this before
     * show.
     */
    public void setIsHasDismissAnimation(boolean hasAnim) {
        mIsHasDismissAnimation = hasAnim;
        if (hasAnim) {
            mPopupWindow.setAnimationStyle(R.style.popupAnimation);
        }
    }

    /**
     * Takes 0 to 255, as Drawable.setAlpha expects, and applies it to the main layout's background
     * drawable.
     */
    public void setBackgroundAlpha(int alpha) {
        mMainLayout.getBackground().setAlpha(alpha);
    }

    public void setIndicatorVisible(boolean showIndicator) {
        if (showIndicator) {
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Calls while the popup is already showing do nothing, so windows are never stacked.
     */
    public void show(View parent) {
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @SuppressLint("NewApi")
    public void dismiss() {
        mViewPager.removeAllViews();
        if (mIsHasDismissAnimation) {
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.anim.pop_window_view_out);
            set.setTarget(mPopupWindow);
            set.start();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
