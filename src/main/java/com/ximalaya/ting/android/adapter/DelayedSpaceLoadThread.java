/*
 * Runs SpaceNewRequestTask again on the same adapter with the same two parameters, on a background
 * thread after a two-second wait.
 */
package com.ximalaya.ting.android.adapter;

class DelayedSpaceLoadThread extends Thread {
	final MySpaceNewAdapter.SpaceNewRequestTask task;

	DelayedSpaceLoadThread(MySpaceNewAdapter.SpaceNewRequestTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// An interrupt during the wait skips the new request; the exception is only printed.
			Thread.sleep(2000);
			task.adapter.new SpaceNewRequestTask().myexec(task.param1,task.param2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
