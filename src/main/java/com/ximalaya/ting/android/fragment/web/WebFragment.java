/*
 * Shows a web page inside a fragment, with back, forward and refresh buttons and a progress bar.
 * The start address comes from the fragment arguments; app and version query parameters are added
 * to it, and an http scheme is added if it has none. Links whose address starts with "iting" open
 * as view intents. Other links load in place, and downloads go to the download service.
 * onActivityCreated must run initViews, initListener and initData in that order: listeners need
 * the views, and the first load needs the configured WebView. A "jscall" bridge gives page scripts
 * app and device details and posts share, play, pause and toast actions to the UI thread. mPageUrl
 * is set when a page starts loading and is read by the bridge to decide whether login details are
 * sent.
 */
package com.ximalaya.ting.android.fragment.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.DownloadService;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ToolUtil;

import java.net.URLDecoder;
import java.util.Map;

public class WebFragment extends BaseActivityLikeFragment implements
		View.OnClickListener, DownloadListener {
	private ImageView mBackPage, mForwardPage, mRefreshPage;
	private ProgressBar mProgressBar;
	private WebChromeClientImpl mChromeClient;
	private WebViewClient mWebViewClient;
	private WebSettings mWebSettings;
	public static final String EXTRA_URL = "ExtraUrl";
	public static final int PAGE_ACTIVITY = 8;
	public static final String WEB_VIEW_TYPE = "web_view_type";
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	public static final String BUNDLE_EXTRA = "BundleExtra";
	WebView mWebView;
	/**
	 * Set from WEB_VIEW_TYPE; when it equals PAGE_ACTIVITY the bottom button bar is hidden.
	 */
	private int type;
	/** The address of the page shown, as it started loading; read by the page's calls on the bridge thread. */
	volatile String mPageUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_web,
				container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initListener();
		initData();
	}

	private void initData() {
		String url = null;
		Bundle arg = getArguments();
		if (arg != null) {
			if (arg.containsKey(EXTRA_URL)) {
				url = arg.getString(EXTRA_URL);
			}
			if (arg.containsKey(WEB_VIEW_TYPE)) {
				type = arg.getInt(WEB_VIEW_TYPE);
				if (type == PAGE_ACTIVITY) {
					findViewById(R.id.bottom_menu_bar).setVisibility(View.GONE);
				}
			}
		}

		// Used when no address is passed or it is empty, so a page always loads.
		if (TextUtils.isEmpty(url)) {
			url = "www.audio-app.example";
		}

		// Append the app marker and version to the query unless already present
		Uri uri = Uri.parse(url);
		if (url.contains("?")) {
			Map<String, String> map = ToolUtil.getQueryMap(uri.getQuery());
			if(map!=null&&!map.containsKey("app")){
				url = url + "&app=iting";
			}
			if(map!=null&&!map.containsKey("version")){
				url = url + "&version=" + ((MyApplication) getActivity().getApplication()).getVersion();
			}
		} else {
			url = url + "?app=iting&version=" + ((MyApplication) getActivity().getApplication()).getVersion();
		}
		loadPage(url);
	}

	private String checkProtocol(String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		return url;
	}

	private void loadPage(String url) {
		if (!TextUtils.isEmpty(url)) {
			url = checkProtocol(url);
			// Stops the current load and zeroes the bar so progress from the old page does not
			// show for the new one.
			mWebView.stopLoading();
			mProgressBar.setProgress(0);
			mWebView.loadUrl(url);
			// The address serves as the title until onReceivedTitle replaces it with the page's
			// own title.
			setTitleText(url);
		}
	}

	private void initListener() {
		mBackPage.setOnClickListener(this);
		mForwardPage.setOnClickListener(this);
		mRefreshPage.setOnClickListener(this);

		registerListener();

		mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Appends " iting/V" to the default agent so servers can recognise requests made from the
		// app.
		String ua = mWebSettings.getUserAgentString()+" iting/"+((MyApplication) getActivity().getApplication()).getVersion();
		mWebSettings.setUserAgentString(ua);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setBlockNetworkLoads(false);

		mChromeClient = new WebChromeClientImpl();
		mWebViewClient = new WebViewClientImpl();
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setDownloadListener(this);
		mWebView.addJavascriptInterface(new JSInterface(),"jscall");
	}

	private void registerListener() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if (localMediaService != null) {
			// Keeps one listener instance so that unRegisterListener removes the same object that
			// was set here.
			if (mOnPlayerStatusUpdateListener == null) {
				mOnPlayerStatusUpdateListener = new PlayStatusListener(this);
			}
			localMediaService
					.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	public boolean isPlaying(long buySoundId) {

		// Returns false when nothing is current; otherwise compares the id with the current
		// sound's trackId.
		if(PlayListControl.getPlayListManager().getCurSound()==null){
			return false;
		}else{
	
		return buySoundId == PlayListControl.getPlayListManager().getCurSound().trackId;		
				
		}
	}

	private void unRegisterListener() {
		LocalMediaService localMediaService = LocalMediaService.getInstance();
		if (localMediaService != null) {
			localMediaService
					.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	private void initViews() {
		mWebView = (WebView) findViewById(R.id.web_view);

		mBackPage = (ImageView) findViewById(R.id.btn_back);
		mForwardPage = (ImageView) findViewById(R.id.btn_forward);
		mRefreshPage = (ImageView) findViewById(R.id.btn_refresh);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
		if (isAdded() && mActivity != null) {			
			MyApplication app = (MyApplication) mActivity.getApplication();
			// A flag value of 1 rebuilds and reloads the start page. Resetting the flag to 0 makes
			// this happen once per request.
			if (app.reloadWebPage == 1) {
				initData();
				app.reloadWebPage = 0;
			}
		}
	}

	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimeType, long contentLength) {
		// The isAdded check guards the whole try block, so nothing happens once the fragment is
		// detached.
		if (isAdded())
		try {
			String filename = "";
			if (!TextUtils.isEmpty(contentDisposition)) {
				// "filename=" is 9 characters long. For `attachment; filename="a%20b.mp3"` the
				// quoted branch gives a%20b.mp3, which decodes to "a b.mp3". For `filename=x.mp3;
				// size=3` the unquoted branch cuts at ';' and gives "x.mp3". Decoding also turns
				// '+' into a space.
				int startIndex = contentDisposition.indexOf("filename=");
				if (startIndex >= 0) {
					String value = contentDisposition.substring(startIndex + 9).trim();
					int endIndex;
					if (value.startsWith("\"")) {
						endIndex = value.indexOf('"', 1);
						filename = endIndex > 0 ? value.substring(1, endIndex) : value.substring(1);
					} else {
						endIndex = value.indexOf(';');
						filename = endIndex >= 0 ? value.substring(0, endIndex).trim() : value;
					}
					filename = URLDecoder.decode(filename, "utf-8");
				}
			}
			// Uses the application context to start the service rather than the fragment's
			// activity.
			Intent intent = new Intent(getActivity()
					.getApplicationContext(), DownloadService.class);
			intent.putExtra("download_url", url);
			intent.putExtra("file_name", filename);
			getActivity().getApplicationContext()
					.startService(intent);
			

			showToast(filename + " 开始下载!");
			// Closes the fragment when the download is the page itself or there is no history to
			// go back to.
			if (url.equals(mWebView.getUrl()) || !mWebView.canGoBack()) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == mBackPage.getId()) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			}
		} else if (viewId == mForwardPage.getId()) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (viewId == mRefreshPage.getId()) {
			mWebView.stopLoading();
			mWebView.reload();
		}
	}

	class WebViewClientImpl extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both branches return true, so the WebView never follows a link on its own. Every
			// http address goes through loadPage, and a null address is skipped there.
			if(url!=null&&url.startsWith("iting")){
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}else{
				loadPage(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Records the address at load start; appReady reads it on the bridge thread.
			mPageUrl = url;
		}
	}

	class WebChromeClientImpl extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// newProgress runs from 0 to 100.
			mProgressBar.setProgress(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			setTitleText(title);
		}
	}

	@Override
	public void onDestroyView() {
		unRegisterListener();
		super.onDestroyView();
	}
	
	public final class JSInterface {
		final WebFragment webFragment = WebFragment.this;

		@JavascriptInterface
		public String appReady(){
			// Returns a JSON string with platform, app version, system version and device id, plus
			// login fields when allowed.
			JSONObject obj = new JSONObject();
			obj.put("platform", "android");
			obj.put("version", ((MyApplication) WebFragment.this.getActivity().getApplication()).getVersion());
			obj.put("platformVersion", ToolUtil.getSimpleSystemVersion());
			obj.put("deviceId", ToolUtil.getDeviceToken(mActivity));
			// The login goes only to the app's own pages: the hosts its login cookies are for.
			String host = mPageUrl == null ? null : Uri.parse(mPageUrl).getHost();
			if (UserInfoMannage.hasLogined() && host != null && host.endsWith(".audiohost.example")) {
				obj.put("uid", UserInfoMannage.getInstance().getUser().uid);
				obj.put("token", UserInfoMannage.getInstance().getUser().token);
			}
			return  obj.toString();
		};
		
		@JavascriptInterface
		public void appShareSound(String targetId,String soundId){
			// If either parse fails, i ends as -1. That includes a valid targetId followed by a
			// bad soundId. j keeps -1 unless soundId parsed.
			int i = -1;
			long j = -1;
			try {
				i = Integer.valueOf(targetId);
			    j = Long.valueOf(soundId);
			} catch (Exception e) {
				i = -1;
			}
			// Bridge calls arrive off the UI thread, so the share work is posted to it.
			getActivity().runOnUiThread(new ShareSoundRunnable(this,i,j));
		}
		@JavascriptInterface
		public void appShareActivity(String activityId){
			// A failed parse leaves i at -1.
			int i = -1;
			try {
			    i = Integer.valueOf(activityId);
			} catch (Exception e) {
			}
			getActivity().runOnUiThread(new ShareActivityRunnable(this,i));
		}
		@JavascriptInterface
		public void appShareVote(String targetId,String voteId){
			int i = -1;
			long j = -1;
			try {
				i = Integer.valueOf(targetId);
			    j = Long.valueOf(voteId);
			} catch (Exception e) {
				i = -1;
			}
			getActivity().runOnUiThread(new ShareVoteRunnable(this,i,j));
		}
		@JavascriptInterface
		public void audioPlay(String trackId){
			// The track id is passed on as the raw string, without parsing.
			getActivity().runOnUiThread(new PlaySoundRunnable(this,trackId));
		}
		@JavascriptInterface
		public void audioPause(){
			getActivity().runOnUiThread(new PauseRunnable(this));
		}
		@JavascriptInterface
		public void notificationToast(String text){
			getActivity().runOnUiThread(new ToastRunnable(this,text));
		}
		@JavascriptInterface
		public void onerror(String s) {
			
		}
		@JavascriptInterface
		public void getTitle(String t) {
			
		}
	}
}
