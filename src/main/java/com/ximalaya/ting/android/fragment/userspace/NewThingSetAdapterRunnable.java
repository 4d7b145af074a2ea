/*
 * Attaches the feed adapter to the new_somthing list and refreshes it, reaching both through the
 * GetNewThingsTask it was built with.
 */
package com.ximalaya.ting.android.fragment.userspace;

class NewThingSetAdapterRunnable implements Runnable {

	final NewThingFragment.GetNewThingsTask holder;

	NewThingSetAdapterRunnable(NewThingFragment.GetNewThingsTask getnewthingstask) {
		holder = getnewthingstask;
	}

	public void run() {
		holder.fragment.new_somthing.setAdapter(holder.fragment.nta);
		holder.fragment.nta.notifyDataSetChanged();
	}
}
