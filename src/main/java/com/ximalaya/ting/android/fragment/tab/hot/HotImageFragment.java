/*
 * Each instance is made through getInstance, which stores its focus image as a JSON string in the
 * arguments. onCreateView parses it back and builds the whole view as a single ImageView that
 * loads the picture, and taps on it go to onClick.
 */
package com.ximalaya.ting.android.fragment.tab.hot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.finding.FocusImage;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;

/**
 * One focus image of the discover home; a tap opens its target by type: 1 the web page url,
 * 2 the sound track_id, 3 the personal station uid.
 */
public class HotImageFragment extends Fragment implements View.OnClickListener {
	private FocusImage mFocusImage;

	static HotImageFragment getInstance(FocusImage focusImage) {
		HotImageFragment fragment = new HotImageFragment();
		Bundle bundle = new Bundle();
		// Arguments survive the fragment being recreated, so the image is kept there rather than
		// only in a field.
		bundle.putString("FocusImage", JSON.toJSONString(focusImage));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFocusImage = JSON.parseObject(getArguments().getString("FocusImage"), FocusImage.class);
		ImageView image = new ImageView(getActivity());
		// FIT_XY stretches the picture to fill the whole view.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// The short title serves as the view's description for accessibility services.
		image.setContentDescription(mFocusImage.short_title);
		image.setTag(R.id.default_in_src, true);
		ImageManager2.from(getActivity()).displayImage(image, mFocusImage.pic, R.drawable.image_default);
		image.setOnClickListener(this);
		return image;
	}

	@Override
	public void onClick(View v) {
		// A type other than 1, 2 or 3 does nothing.
		if (mFocusImage.type == 1) {
			Intent intent = new Intent(getActivity(), WebActivityNew.class);
			intent.putExtra("ExtraUrl", mFocusImage.url);
			startActivity(intent);
		} else if (mFocusImage.type == 2) {
			SoundInfo sound = new SoundInfo();
			// Only trackId is set on the new SoundInfo before it goes to PlayTools.
			sound.trackId = mFocusImage.track_id;
			PlayTools.gotoPlayWithoutUrl(13, sound, getActivity(), true);
		} else if (mFocusImage.type == 3) {
			Bundle bundle = new Bundle();
			// The main activity must be a MainTabActivity2, as the cast on the next line requires.
			bundle.putLong("toUid", mFocusImage.uid);
			((MainTabActivity2) MyApplication.getMainActivity()).startFragment(OtherSpaceFragment.class, bundle);
		}
	}
}
