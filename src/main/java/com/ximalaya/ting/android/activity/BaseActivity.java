/*
 * Gives plain activities shared helpers: binding a common title bar, messages, and handing a
 * fragment over to the main screen. Subclasses call initCommon after setContentView and only then
 * setTitleText.
 */
package com.ximalaya.ting.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Base of the app's plain activities: the title bar (back, title, next), the logged-in user, and
 * toasts and alerts.
 */
public class BaseActivity extends Activity {
	public ImageView retButton;
	public TextView topTextView;
	public ImageView nextButton;
	public View top_bar;
	public LoginInfoModel loginInfoModel;
	public Activity mActivity;
	public Context mAppContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mAppContext = getApplicationContext();
		// A snapshot taken at creation. If the user logs in or out later, this field keeps the old
		// value.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
	}

	/** Binds the title bar of the layout; back finishes the screen until a screen sets its own. */
	public void initCommon() {
		// The layout must contain all four ids. Without back_img, the listener call below fails.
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
		// Uses the application context, so the toast does not hold on to this activity.
		Toast.makeText(mAppContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void myShowAlertDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** Opens the fragment on the main screen and leaves this screen. */
	public void startFragment(Class<?> fragmentClass, Bundle args) {
		// When the main screen is gone this does nothing, and this screen stays open. The cast
		// requires the main activity to be a MainTabActivity2.
		MainTabActivity2 main = (MainTabActivity2) MyApplication.getMainActivity();
		if (main != null) {
			main.startFragment(fragmentClass, args);
			finish();
		}
	}
}
