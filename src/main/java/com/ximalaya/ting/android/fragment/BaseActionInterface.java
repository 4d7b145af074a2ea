/*
 * Declares the one call by which a parent hands a fragment the FragmentManager to use for its
 * sub-screens.
 */
package com.ximalaya.ting.android.fragment;

import android.support.v4.app.FragmentManager;

/**
 * A fragment that pushes its sub-screens through the fragment manager it is given.
 */
public interface BaseActionInterface {
	public void setFragmentManager(FragmentManager manager);
}
