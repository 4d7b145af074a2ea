package com.ximalaya.ting.android.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

/**
 * A help page chosen by the int extra "flag": 0 help (from the settings), 1 and 2 the pages of the
 * About rows.
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		initCommon();
		int flag = getIntent().getIntExtra("flag", 0);
		setTitleText(getResources().getStringArray(R.array.help_title_list)[flag]);
		((TextView) findViewById(R.id.help_text)).setText(getResources().getStringArray(R.array.help_page_list)[flag]);
		retButton.setOnClickListener(new HelpBackClickListener(this));
	}
}
