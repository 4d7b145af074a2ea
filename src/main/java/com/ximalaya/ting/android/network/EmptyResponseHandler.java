/*
 * No-op handler that HttpClientManager substitutes when a caller passes none, so the response is
 * discarded.
 */
package com.ximalaya.ting.android.network;

public class EmptyResponseHandler extends ApiResponseHandler {
	@Override
	public void onResponseText(String responseText) {
	}
	@Override
	public void onErrorMessage(int statusCode, String errorMsg) {
	}
}
