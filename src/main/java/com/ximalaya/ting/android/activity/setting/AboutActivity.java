package com.ximalaya.ting.android.activity.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

/**
 * About: two rows that open their help pages (HelpActivity flag 1 and 2).
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeatsetting_layout);
		initCommon();
		setTitleText("关于");
		retButton.setOnClickListener(new AboutBackClickListener(this));
		ListView listView = (ListView) findViewById(R.id.repeat_setting_list);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.about_list)));
		listView.setOnItemClickListener(new AboutItemClickListener(this));
	}
}
