// Stand-in for the QQ open SDK's Tencent class (not served by any registry). The QQ app on the
// phone does the work: login shows its authorise page, where the user gives the QQ number to sign
// in with, and answers {ret, openid, access_token, expires_in} for it (the openid is the number, the
// access token is new each time; the stand-in server takes the openids that stubs/data/users.json
// binds to its test users, and registers a new user for any other); a share is taken by the QQ app
// and answered {ret:0}. The answers come on the main thread, as the QQ app's do.
package com.tencent.tauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
	public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_APP_NAME = "appName";

	/**
	 * appId and context are ignored here. The QQ SDK ties the instance to that app id.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final EditText number = new EditText(activity);
		number.setHint("QQ号码");
		new AlertDialog.Builder(activity).setTitle("QQ授权登录").setView(number)
				.setPositiveButton("授权并登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String openid = number.getText().toString().trim();
						if (openid.length() == 0) {
							listener.onError(new UiError(-1, "请输入QQ号码", null));
							return;
						}
						listener.onComplete(answer("openid", openid, "access_token",
								UUID.randomUUID().toString().replace("-", ""), "expires_in", "7776000"));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setCancelable(false).show();
	}

	/**
	 * params are ignored, and the share always completes. The QQ SDK passes them to the QQ app,
	 * where a share can also fail or be cancelled.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shared(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		shared(listener);
	}

	private static void shared(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(answer());
			}
		});
	}

	/** {ret:0, k1:v1, ...} */
	private static JSONObject answer(String... keysAndValues) {
		JSONObject o = new JSONObject();
		try {
			o.put("ret", 0);
			for (int i = 0; i < keysAndValues.length; i += 2)
				o.put(keysAndValues[i], keysAndValues[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}
}
