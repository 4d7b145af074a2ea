/*
 * Reuses MySpaceNewAdapter as it is, except for an inner request task whose retry runs on a
 * DelayedLoadThread instead of a DelayedSpaceLoadThread.
 */
package com.ximalaya.ting.android.adapter;

import com.ximalaya.ting.android.fragment.tab.MySpaceFragment;

/**
 * The older form of MySpaceNewAdapter; its request task retries through DelayedLoadThread.
 */
public class MySpaceAdapter extends MySpaceNewAdapter {

	public MySpaceAdapter(MySpaceFragment fragment) {
		super(fragment);
	}

	class SpaceRequestTask extends SpaceNewRequestTask {
		final MySpaceAdapter adapter = MySpaceAdapter.this;

		@Override
		void retryLater() {
			new DelayedLoadThread(this).start();
		}
	}
}
