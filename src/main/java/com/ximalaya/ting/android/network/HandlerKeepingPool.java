package com.ximalaya.ting.android.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The request threads of HttpClientManager's client. loopj 1.4.4 hands its replies to the main
 * thread through a handler that holds the response handler only weakly, so a response handler
 * that nothing else holds can be collected before its messages run, and its callbacks are lost.
 * Each request is kept here until the main thread has run what it posted.
 */
class HandlerKeepingPool extends ThreadPoolExecutor {
	private final Handler main = new Handler(Looper.getMainLooper());

	HandlerKeepingPool() {
		// as loopj's own pool: ten threads
		super(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	@Override
	public Future<?> submit(final Runnable request) {
		return super.submit(new Runnable() {
			public void run() {
				try {
					request.run();
				} finally {
					main.post(new Runnable() {
						public void run() {
							request.hashCode();
						}
					});
				}
			}
		});
	}
}
