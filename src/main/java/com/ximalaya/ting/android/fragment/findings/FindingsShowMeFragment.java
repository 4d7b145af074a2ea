/*
 * Shows the bundled asset page appearhere.html in a WebView under the title "我要加V".
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

public class FindingsShowMeFragment extends BaseActivityLikeFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_show_me, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		WebView webview = (WebView) findViewById(R.id.web_view);
		// Loaded from the app's assets, so the page does not need the network.
		webview.loadUrl("file:///android_asset/appearhere.html");
		setTitleText("我要加V");
	}
	
}
