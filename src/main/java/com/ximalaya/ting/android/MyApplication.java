/*
 * Sets up app-wide state when the process starts and serves it through static getters: the
 * application instance, the resumed activity, per-install values built on first use, and a shared
 * HTTP client. onCreate must run before any getter returns non-null, because instance and the
 * activity tracking start there. MainTabActivity2 calls releaseOnExit when it is destroyed, and
 * logout clears the saved login.
 */
package com.ximalaya.ting.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ximalaya.ting.android.broadcast.GlobalBroadcastReceiver;
import com.ximalaya.ting.android.database.DataBaseHelper;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.transaction.a.CacheTaskManager;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.StorageUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.util.UUID;

/**
 * The application: keeps track of the activity in front, and holds the app's version, device token
 * and shared HTTP client.
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate. All four context getters return it.
	 */
	private static MyApplication instance;
	/**
	 * Rises on each resume and falls on each pause, so it counts the activities that sit between
	 * those two callbacks.
	 */
	private static int resumedCount;

	/** The main tab activity while it exists. */
	public static Activity mainActivity;
	/** The activity resumed last. */
	public static Activity currentActivity;
	/** 1: some downloaded files are missing, 2: all of them, -1: nothing to show. */
	public static int downloadFileCheckResult = -1;
	public static boolean replayDisabled = false;

	/** Set to 1 when a web page should reload on its next resume. */
	public int reloadWebPage;
	/** Where the user started playing from, for statistics. */
	public String recentPath;
	/**
	 * The WeChat share in progress: 0 friend or 1 moments from the share dialog, 2 friend or 4 moments
	 * inviting, 3 moments for album download points back.
	 */
	public int shareSource;

	private HttpClient httpClient;
	private String deviceToken;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so the calls below can already use the static context getters.
		instance = this;
		// downloads go to the location chosen last time
		PlayerSettings.downloadDir = StorageUtils.getCurrentDownloadLocation();
		DataBaseHelper.cleanOnAppStart(this);
		GlobalBroadcastReceiver.onAppStart();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
				resumedCount++;
				currentActivity = activity;
			}

			public void onActivityPaused(Activity activity) {
				resumedCount--;
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityDestroyed(Activity activity) {
				// The field is cleared only when the destroyed activity is still the recorded one.
				// If another activity has resumed since, that one stays current.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}
		});
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Context getMyApplicationContext() {
		return instance;
	}

	public static Application getMyApplication() {
		return instance;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static Activity getTopActivity() {
		return currentActivity;
	}

	public static Activity getMainActivity() {
		return mainActivity;
	}

	/** Whether an activity of the app is in front. */
	public static boolean isForeground() {
		return resumedCount > 0;
	}

	public static boolean canShowDialog() {
		// All three checks are needed, because a resumed count above zero does not prove that
		// currentActivity is set or still open.
		return isForeground() && currentActivity != null && !currentActivity.isFinishing();
	}

	/** The app's version name, e.g. "1.0". */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to an empty name, and getUserAgent then builds ting_(…) from it.
			return "";
		}
	}

	public String getAppVersion() {
		return getVersion();
	}

	/** A token that names this installation, made once and kept. */
	public synchronized String getDeviceToken() {
		// synchronized makes two first callers share one token instead of each one generating and
		// saving its own. A saved value wins over a new UUID, and an empty saved string counts as
		// missing.
		if (deviceToken == null) {
			SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
			deviceToken = prefs.getString("device_token");
			if (deviceToken == null || deviceToken.length() == 0) {
				deviceToken = UUID.randomUUID().toString();
				prefs.saveString("device_token", deviceToken);
			}
		}
		return deviceToken;
	}

	public String getDeviceType() {
		return AppConstants.isPad ? "androidpad" : "android";
	}

	public String getUserAgent() {
		// With version 2.0, model X and SDK 19, this gives ting_2.0(X,Android19).
		return "ting_" + getVersion() + "(" + Build.MODEL + ",Android" + Build.VERSION.SDK_INT + ")";
	}

	public synchronized HttpClient getHttpClient() {
		// The client is built on first use. The pooling connection manager lets this single client
		// serve requests from several threads at once.
		if (httpClient == null) {
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return httpClient;
	}

	/** Logs the user out: forgets the user and the saved login, and unbinds push on the server. */
	public void logout(Activity activity) {
		// Clears the in-memory user before the saved account keys, and leaves the device token in
		// place.
		UserInfoMannage.getInstance().setUser(null);
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
		prefs.removeByKey("loginforesult");
		prefs.removeByKey("account");
		prefs.removeByKey("password");
		CommonRequest.bingAppLogout(this);
	}

	/** Releases what the app holds while running, when the app exits. */
	public void releaseOnExit() {
		GlobalBroadcastReceiver.onAppExit();
		CacheTaskManager.destroy();
		DataBaseHelper.releaseOnExit();
	}
}
