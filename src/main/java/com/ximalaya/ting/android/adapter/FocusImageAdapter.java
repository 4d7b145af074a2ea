/*
 * Builds one full-stretch ImageView per focus-image model when the pager asks for a page, loads
 * its picture through ImageManager2 with image_default shown until it arrives, and hands taps to a
 * FocusImageClickListener bound to this adapter and that model. Each page is added to the
 * container directly, and the ImageView itself is the key object the pager later passes back to
 * isViewFromObject and destroyItem.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * The focus images of the discover home, one page each; a tap opens the image's target
 * (FocusImageClickListener). mActivity must be the main screen.
 */
public class FocusImageAdapter extends PagerAdapter {
	Activity mActivity;
	private List<FocusImageModelNew> mList;

	public FocusImageAdapter(Activity activity, List<FocusImageModelNew> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		// mList must not be null; there is no wrap-around, so the pager has exactly one page per
		// model.
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so an identity check is enough
		// to match a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FocusImageModelNew model = mList.get(position);
		ImageView image = new ImageView(mActivity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setContentDescription(model.shortTitle);
		image.setTag(R.id.default_in_src, true);
		ImageManager2.from(mActivity).displayImage(image, model.pic, R.drawable.image_default);
		image.setOnClickListener(new FocusImageClickListener(this, model));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is always the ImageView from instantiateItem, so this cast holds.
		container.removeView((View) object);
	}

	/** Lets notifyDataSetChanged rebuild the pages for a new list. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
