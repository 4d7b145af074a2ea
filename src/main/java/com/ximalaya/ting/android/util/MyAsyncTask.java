/*
 * AsyncTask whose myexec starts the task on the shared THREAD_POOL_EXECUTOR instead of the default
 * serial executor. Before starting, it retypes a raw Object[] argument array so that a subclass's
 * cast to a specific array type succeeds.
 */
package com.ximalaya.ting.android.util;

import android.os.AsyncTask;

import java.lang.reflect.Array;

/**
 * AsyncTask that runs on the shared thread pool, so tasks do not queue behind one another.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * Returns this task. Raw subclasses cast their params to String[] or Void[], while a call through
	 * a raw type hands over an Object[]: such an array goes on as null when empty, else as an array
	 * of its elements' class when they all share one.
	 */
	@SuppressWarnings("unchecked")
	public MyAsyncTask<Params, Progress, Result> myexec(Params... params) {
		// Example: a raw call myexec("a", "b") passes Object[]{"a","b"}, and retype returns
		// String[]{"a","b"}. An empty Object[] becomes null. Arrays with mixed classes or a null
		// element pass unchanged.
		if (params != null && params.getClass() == Object[].class)
			params = params.length == 0 ? null : (Params[]) retype(params);
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		return this;
	}

	private static Object[] retype(Object[] params) {
		// A null first element gives a null type, but the loop then returns at that element, so
		// Array.newInstance never receives null.
		Class<?> type = params[0] == null ? null : params[0].getClass();
		for (Object p : params) {
			// Requires the exact same class; a subclass element counts as different, and the array
			// is left as it is.
			if (p == null || p.getClass() != type)
				return params;
		}
		Object[] typed = (Object[]) Array.newInstance(type, params.length);
		System.arraycopy(params, 0, typed, 0, params.length);
		return typed;
	}
}
