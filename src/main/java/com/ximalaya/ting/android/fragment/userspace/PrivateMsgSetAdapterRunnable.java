/*
 * Attaches the private message adapter to the private_msg list, reaching both through the
 * LoadPrivateMsgTask it was built with.
 */
package com.ximalaya.ting.android.fragment.userspace;

class PrivateMsgSetAdapterRunnable implements Runnable {

	final com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment.LoadPrivateMsgTask holder;

	PrivateMsgSetAdapterRunnable(com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment.LoadPrivateMsgTask task) {
		holder = task;
	}

	public void run() {
		holder.fragment.private_msg.setAdapter(holder.fragment.pma);
	}
}
