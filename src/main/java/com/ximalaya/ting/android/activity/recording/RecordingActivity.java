/*
 * Hosts the recording screen: it reads an optional "activity_id" int extra and, when that id is
 * zero or more, passes it to the recording fragment that the layout declares.
 */
package com.ximalaya.ting.android.activity.recording;

import android.os.Bundle;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.tab.NewRecordingFragmentByOld;

/**
 * 录音activity
 * 
 */
public class RecordingActivity extends BaseFragmentActivity {

	private int mActivityId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (this.getIntent() != null) {
			mActivityId = this.getIntent().getIntExtra("activity_id", -1);
		}
			
		setContentView(R.layout.recording_act);

		// The -1 default means no id was given. setContentView must run before this point so that
		// the fragment exists for findFragmentById.
		if (mActivityId >= 0) {

			NewRecordingFragmentByOld recordingFragment = 
				(NewRecordingFragmentByOld) getSupportFragmentManager().findFragmentById(R.id.recording_fragment);

			Bundle bundle = new Bundle();
			bundle.putInt("activity_id", mActivityId);
			recordingFragment.setActivityId(mActivityId);
		}

	}

}
