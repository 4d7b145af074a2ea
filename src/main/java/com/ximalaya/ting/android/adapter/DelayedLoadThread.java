/*
 * Runs SpaceRequestTask again on the same adapter with the same two parameters, on a background
 * thread after a two-second wait.
 */
package com.ximalaya.ting.android.adapter;

class DelayedLoadThread extends Thread {
	final MySpaceAdapter.SpaceRequestTask task;

	DelayedLoadThread(MySpaceAdapter.SpaceRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// An interrupt during the wait skips the new request; the exception is only printed.
			Thread.sleep(2000);
			task.adapter.new SpaceRequestTask().myexec(task.param1,task.param2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
