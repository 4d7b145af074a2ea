/*
 * Login screen fragment. onCreateView inflates the login layout, and onActivityCreated sets the
 * title and then wires every button and text link to a small listener class that holds this
 * fragment. Those listeners call back into this fragment for the real work: they read the name and
 * password fields, show errors through dialog, and use login methods and context fields from the
 * base class. Views are looked up only in initUI, which runs after the view has been created.
 */
package com.ximalaya.ting.android.fragment.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseLoginFragment;

/**
 * 登录Fragment
 */
public class LoginFragment extends BaseLoginFragment
{
	public ImageView homeButton, retButton, nextButton;
	public TextView topTextView;
	public View top_bar;
	private ImageButton lg_webButton, lg_qqButton, lg_rennButton;

	/**
	 * Package-visible so LoginClickListener can read the typed name and password.
	 */
	EditText lg_nameEditText, lg_pwdEditText;
	private Button lgButton;
	private TextView fpwdTextView, lgRegisterTextView;

	private void initUI()
	{
		View view = findViewById(R.id.login_panel);
		// When the app-wide noBackground flag is set, the panel gets no drawable; otherwise it
		// gets the login background image.
		if(AppConstants.noBackground){
			view.setBackgroundDrawable(null);
		}else{
			view.setBackgroundResource(R.drawable.lg_background);
		}
		lg_webButton = (ImageButton)findViewById(R.id.web_login_btn);
		// Each third-party login button gets its own listener, and each of these checks the
		// network before calling back into this fragment.
		lg_webButton.setOnClickListener(new SinaLoginListener(this));

		lg_qqButton = (ImageButton) findViewById(R.id.qq_login_btn);
		lg_qqButton.setOnClickListener(new QQLoginListener(this));

		lg_rennButton = (ImageButton)findViewById(R.id.renn_login_btn);
		lg_rennButton.setOnClickListener(new RenrenLoginListener(this));

		lg_nameEditText = (EditText) findViewById(R.id.lg_name_etext);
		lg_pwdEditText = (EditText) findViewById(R.id.lg_pwd_etext);

		lgButton = (Button) findViewById(R.id.lg_btn);
		lgButton.setOnClickListener(new LoginClickListener(this));

		fpwdTextView = (TextView)findViewById(R.id.lg_fpwd);
		fpwdTextView.setOnClickListener(new ForgotPasswordListener(this));

		lgRegisterTextView = (TextView) findViewById(R.id.lg_register);
		lgRegisterTextView.setOnClickListener(new RegisterClickListener(this));
	}

	/**
	 * Shows a titled message with a single confirm button whose listener only dismisses the
	 * dialog. LoginClickListener uses it for validation errors.
	 */
	public void dialog(String msg)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogDismissListener(this));

		builder.create().show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The layout is inflated with a null parent, so layout params from the container are not
		// applied. The view is also kept in the inherited container field.
		fragmentBaseContainerView = inflater.inflate(R.layout.login_layout,
				null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The base class is set up first, then the title is set, and only then does initUI look up
		// and wire the views.
		super.onActivityCreated(savedInstanceState);
		setTitleText(getString(R.string.lg_top_text));
		initUI();
	}


}
