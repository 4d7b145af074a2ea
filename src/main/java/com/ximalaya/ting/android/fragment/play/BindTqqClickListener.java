/*
 * Requests the opposite of the current QQ share setting, but only while QQ is bound, and returns
 * whether it is bound.
 */
package com.ximalaya.ting.android.fragment.play;

class BindTqqClickListener extends BindClickListener {

	BindTqqClickListener(PlayerFragment fragment) {
		super(fragment, 13);
	}

	@Override
	boolean toggleShare() {
		if (fragment.mIsBindQQ)
			fragment.doShareQQ(!fragment.mIsShareQQ);
		return fragment.mIsBindQQ;
	}
}
