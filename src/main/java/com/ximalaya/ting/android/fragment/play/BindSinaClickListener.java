/*
 * Button for lgflag 12: when bound, flips mIsShareSina through doShareSina; otherwise it returns
 * false so that binding starts.
 */
package com.ximalaya.ting.android.fragment.play;

class BindSinaClickListener extends BindClickListener {

	BindSinaClickListener(PlayerFragment fragment) {
		super(fragment, 12);
	}

	@Override
	boolean toggleShare() {
		if (fragment.mIsBindSina)
			fragment.doShareSina(!fragment.mIsShareSina);
		return fragment.mIsBindSina;
	}
}
