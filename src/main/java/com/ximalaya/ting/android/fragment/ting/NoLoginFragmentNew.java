/*
 * Screen for a user who is not logged in: it inflates a scroll view holding a tips text and five
 * buttons, and wires each one to a small listener class. The tips text opens NoLoginToastAct,
 * three buttons call the inherited sinaLogin, QQLogin and renRenLogin methods, and the other two
 * open RegisterActivity and LoginActivity. Listeners are attached in onCreateView and cleared
 * again in onDetach.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseLoginFragment;

public class NoLoginFragmentNew extends BaseLoginFragment {
	private ScrollView mContent;
	private TextView mTipsTv;
	private ImageButton mMobileRegisteBtn, mLoginBtn, mSinaLoginBtn, mQQLoginBtn, mRennLoginBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// Inflated with no parent, so the root's layout parameters are not resolved against
		// container.
		mContent = (ScrollView) inflater.inflate(R.layout.fra_nologin_new, null);
		mTipsTv = (TextView) mContent.findViewById(R.id.tips);
		mSinaLoginBtn = (ImageButton) mContent.findViewById(R.id.sina_login);
		mQQLoginBtn = (ImageButton) mContent.findViewById(R.id.QQ_login);
		mRennLoginBtn = (ImageButton) mContent.findViewById(R.id.renren_login);
		mMobileRegisteBtn = (ImageButton) mContent.findViewById(R.id.mobile_registe);
		mLoginBtn = (ImageButton) mContent.findViewById(R.id.login);
		
		registeListener();
		return mContent;
	}

	private void registeListener(){
		mTipsTv.setOnClickListener(new NoLoginToastClickListener(this));
		mSinaLoginBtn.setOnClickListener(new SinaLoginClickListener(this));
		mQQLoginBtn.setOnClickListener(new QQLoginClickListener(this));
		mRennLoginBtn.setOnClickListener(new RenrenLoginClickListener(this));
		mMobileRegisteBtn.setOnClickListener(new RegisterClickListener(this));
		mLoginBtn.setOnClickListener(new LoginClickListener(this));
	}
	
	/**
	 * Setting each listener to null drops the views' references to the listener objects, which
	 * themselves hold this fragment.
	 */
	private void unRegisteListener(){
		mTipsTv.setOnClickListener(null);
		mSinaLoginBtn.setOnClickListener(null);
		mQQLoginBtn.setOnClickListener(null);
		mRennLoginBtn.setOnClickListener(null);
		mMobileRegisteBtn.setOnClickListener(null);
		mLoginBtn.setOnClickListener(null);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		unRegisteListener();
	}
	
	
}
