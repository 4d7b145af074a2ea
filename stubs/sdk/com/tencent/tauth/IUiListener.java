// Stand-in for the QQ open SDK's IUiListener (not served by any registry): how the QQ app's answer
// to a sign-in or a share comes back to the app.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
