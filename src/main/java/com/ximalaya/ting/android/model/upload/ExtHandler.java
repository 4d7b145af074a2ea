/*
 * Adds nothing to Android's Handler but Serializable; each constructor forwards to the matching
 * Handler constructor for a looper and callback.
 */
package com.ximalaya.ting.android.model.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class ExtHandler extends Handler implements Serializable {

	private static final long serialVersionUID = -8115974877529978758L;

	public ExtHandler() {
		super();
	}

	public ExtHandler(Callback callback) {
		super(callback);
	}

	public ExtHandler(Looper looper) {
		super(looper);
	}

	public ExtHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}
}
