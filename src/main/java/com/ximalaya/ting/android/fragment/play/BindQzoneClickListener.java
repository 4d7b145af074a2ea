/*
 * Button for lgflag 13: when QQ is bound, flips mIsShareQZone through doShareQzone; otherwise it
 * returns false so that binding starts.
 */
package com.ximalaya.ting.android.fragment.play;

class BindQzoneClickListener extends BindClickListener {

	BindQzoneClickListener(PlayerFragment fragment) {
		super(fragment, 13);
	}

	@Override
	boolean toggleShare() {
		if (fragment.mIsBindQQ)
			fragment.doShareQzone(!fragment.mIsShareQZone);
		return fragment.mIsBindQQ;
	}
}
