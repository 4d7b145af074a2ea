/*
 * Gives activities that host fragments the same title bar, login snapshot and toast helpers as
 * BaseActivity. It adds a shortcut to the phone binding screen, whose answer comes back through
 * onActivityResult.
 */
package com.ximalaya.ting.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Base of the activities that host fragments; the same title bar and user as BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
	public ImageView retButton;
	public TextView topTextView;
	public ImageView nextButton;
	public View top_bar;
	public LoginInfoModel loginInfoModel;
	public FragmentActivity mActivity;
	public Context mAppContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mAppContext = getApplicationContext();
		// Read once here. A login made on another screen is not seen until this activity is
		// created again.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
	}

	/**
	 * Call after setContentView. The layout needs top_bar, back_img, top_tv and next_img.
	 */
	public void initCommon() {
		top_bar = findViewById(R.id.top_bar);
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		retButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTitleText(String title) {
		topTextView.setText(title);
	}

	public void showToast(String msg) {
		Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
	}

	/** Asks the user to bind a phone; a bound phone comes back to onActivityResult as result 4. */
	public void turnToBindPhone(int requestCode) {
		// requestCode lets onActivityResult tell this request apart from others. The extra
		// overrides BindIPhoneActivity's default result of 1, so a success arrives as 4.
		startActivityForResult(new Intent(this, BindIPhoneActivity.class).putExtra("resultCode", 4), requestCode);
	}
}
