/*
 * Button for lgflag 14: when bound, flips mIsShareRenn through doShareRenn; otherwise it returns
 * false so that binding starts.
 */
package com.ximalaya.ting.android.fragment.play;

class BindRennClickListener extends BindClickListener {

	BindRennClickListener(PlayerFragment fragment) {
		super(fragment, 14);
	}

	@Override
	boolean toggleShare() {
		if (fragment.mIsBindRenn)
			fragment.doShareRenn(!fragment.mIsShareRenn);
		return fragment.mIsBindRenn;
	}
}
