/*
 * Shows one feed advertisement as a full-size clickable image inside a pager page. getInstance
 * packs the FeedAd into the arguments bundle as a JSON string. onCreate parses it back into
 * mFeedAd, and onCreateView builds the image view from it, so the ad survives fragment recreation
 * through the arguments alone. Clicks go to AdImageClickListener, which receives this fragment,
 * and downloadFile hands a URL to DownloadService.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.ad.FeedAd;
import com.ximalaya.ting.android.service.DownloadService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.lang.ref.WeakReference;

public class AdImageFragment extends Fragment{

	/**图片实体*/
	FeedAd mFeedAd;

	private RoundedImageView mImageView;

	private WeakReference<Bitmap> mBitmap;

	/**获取AdImageFragment的一个实例*/
	public static AdImageFragment getInstance(FeedAd data){
		AdImageFragment adImageFragment = new AdImageFragment();
		Bundle bundle = new Bundle();
		//把数据放到bundle里面，可以在实例化之后用getArguments()方法获取
		if(data != null){
			// A null ad leaves the bundle without the "FeedAd" key, so onCreate keeps mFeedAd null
			// and no image is requested.
			bundle.putString("FeedAd", JSON.toJSONString(data));
		}
		adImageFragment.setArguments(bundle);
		return adImageFragment;
	}

	/* 开始新建一个fragment的时候会执行，在这里获取bundle中存放的数据 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			String data = bundle.getString("FeedAd");
			if(data != null){
				// Parsing builds a new FeedAd object, separate from the one that was passed to
				// getInstance.
				mFeedAd = JSON.parseObject(data, FeedAd.class);
			}
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mImageView = new RoundedImageView(getActivity());
        mImageView.setCornerRadius(ToolUtil.dp2px(getActivity(), 0));
        mImageView.setRoundBackground(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setHasPressDownShade(true);

        mImageView.setTag(R.id.default_in_src, true);  // mark the imageView is used for default

        if(mFeedAd != null){
        	// R.drawable.ad_default is passed along with the cover URL as the default image.
        	ImageManager2.from(getActivity()).displayImage(mImageView, mFeedAd.cover, R.drawable.ad_default);
		}

        mImageView.setOnClickListener(new AdImageClickListener(this));
		return mImageView;
	}

	final void downloadFile(String url) {
        Intent downloadIntent = new Intent(getActivity(), DownloadService.class);
        downloadIntent.putExtra("download_url", url);
        // Needs the fragment to be attached, since both the Intent and startService go through
        // getActivity().
        getActivity().startService(downloadIntent);
    }
}
