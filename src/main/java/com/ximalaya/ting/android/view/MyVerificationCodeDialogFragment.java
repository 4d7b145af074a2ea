/*
 * Shows the code image from url. When OK is tapped with non-blank input, it dismisses itself and
 * passes the trimmed code and the url's checkUUID query value to the callback. The three-argument
 * constructor or show(manager, tag, url) must supply the url before the view is created.
 */
package com.ximalaya.ting.android.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ImageManager2;

/**
 * 验证码对话框: shows the picture code (checkCodeUrl, which names its checkUUID) and hands the
 * typed code back with that checkUUID.
 */
public class MyVerificationCodeDialogFragment extends DialogFragment {

	public interface VerificationCodeCallback {
		void onVerificationCodeSucess(String verificationCode, String checkUUID);
	}

	private final String from;
	private String url;
	private final VerificationCodeCallback callback;

	public MyVerificationCodeDialogFragment() {
		// This form leaves from, url and callback null, so a typed code is accepted but reported
		// to no one.
		this(null, null, null);
	}

	public MyVerificationCodeDialogFragment(String from, String url, VerificationCodeCallback callback) {
		this.from = from;
		this.url = url;
		this.callback = callback;
	}

	public void show(FragmentManager manager, String tag, String url) {
		// Setting url before show means onCreateView loads this new image.
		this.url = url;
		show(manager, tag);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle("请输入验证码");
		View view = inflater.inflate(R.layout.dialog_verification_code, container, false);
		ImageManager2.from(getActivity()).displayImage((ImageView) view.findViewById(R.id.checkcode_img), url, -1);
		final EditText codeEdit = (EditText) view.findViewById(R.id.checkcode_et);
		view.findViewById(R.id.checkcode_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String code = codeEdit.getText().toString().trim();
				// Blank or spaces-only input does nothing, and the dialog stays open.
				if (code.length() > 0) {
					dismiss();
					if (callback != null) {
						callback.onVerificationCodeSucess(code, Uri.parse(url).getQueryParameter("checkUUID"));
					}
				}
			}
		});
		return view;
	}
}
