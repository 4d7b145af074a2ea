/*
 * Re-exports the generated EmotionSelector attribute array under a stable name.
 */
package com.ximalaya.ting.android;

/**
 * Attribute arrays of the custom views. EmotionSelector reads showEmotionBar, maxLines and
 * maxChars at indices 0, 1 and 2 (res/values/attrs.xml declares them in that order).
 */
public final class Attrs {

	public static final class Styleable {
		/**
		 * This is the same array object as R.styleable.EmotionSelector, and views read it by
		 * index.
		 */
		public static final int[] EmotionSelector = R.styleable.EmotionSelector;
	}
}
