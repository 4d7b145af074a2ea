/*
 * Each callback is wrapped in a Runnable and run on the activity's UI thread, where it writes
 * straight into the recording fragment's views and fields.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.ximalaya.ting.android.service.LocalRecorderService;

/**
 * The recorder's callbacks come on its timer thread; each is carried over to the UI thread.
 */
class RecordingStateListener implements LocalRecorderService.OnRecordingListener {
	final NewRecordingFragmentByOld fragment;

	RecordingStateListener(NewRecordingFragmentByOld fragment) {
		this.fragment = fragment;
	}

	private void post(Runnable r) {
		// A callback that arrives while the fragment has no activity is dropped.
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(r);
		}
	}

	@Override
	public void updateAmplitude() {
		post(new Runnable() {
			public void run() {
				// Once both the service and the view exist, the fresh amplitudes go into the
				// fragment's list and the wave view is redrawn.
				if (fragment.mBoundService != null && fragment.waveView != null) {
					fragment.list = fragment.mBoundService.getMaxAmplitude();
					fragment.waveView.invalidate();
				}
			}
		});
	}

	@Override
	public void updatePlayProgress(final int position) {
		post(new Runnable() {
			public void run() {
				fragment.playView1.setProgress(position);
			}
		});
	}

	@Override
	public void startPlayRecordSound(final int playSecond) {
		post(new Runnable() {
			public void run() {
				fragment.timeTextView.setText(fragment.toTimeString(playSecond));
			}
		});
	}

	@Override
	public void onSoundPlayCompletion() {
		post(new Runnable() {
			public void run() {
				fragment.stopPlayer();
			}
		});
	}

	@Override
	public void updateRecordTime(final long duration) {
		post(new Runnable() {
			public void run() {
				// Time ticks are shown only while status is 1, so a late tick cannot overwrite the
				// time after recording ends.
				if (fragment.status == 1) {
					fragment.timeTextView.setText(fragment.toTimeString(duration));
				}
			}
		});
	}

	@Override
	public void onPhoneRing_StopRecord() {
		post(new Runnable() {
			public void run() {
				// A ringing phone stops recording the same way the button does in status 1.
				fragment.endRecording();
			}
		});
	}
}
