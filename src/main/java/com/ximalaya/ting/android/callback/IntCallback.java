/*
 * Callback interface that hands a single int value back to its caller.
 */
package com.ximalaya.ting.android.callback;

public interface IntCallback {

	public void onCallback(int i);
}
