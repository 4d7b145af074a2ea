/*
 * Adds one WebFragment to the activity's content view and passes it the launching intent's extras
 * unchanged as its arguments.
 */
package com.ximalaya.ting.android.activity.web;

import android.os.Bundle;

import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.web.WebFragment;

/**
 * 网页: 在WebFragment中打开"ExtraUrl"给的网页.
 */
public class WebActivityNew extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs only on a fresh start. After recreation the fragment manager restores the
		// fragment by itself, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			WebFragment fragment = new WebFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
