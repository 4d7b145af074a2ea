/*
 * The row is written off the UI thread, and the saved model is then handed to the fragment's save
 * listener on the UI thread.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.Context;

import com.ximalaya.ting.android.database.service.RecordingUpLoadSerivce;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Keeps the new recording in t_recorder as one not to upload yet, so my space lists it until it
 * is uploaded; the model gets its row id.
 */
class SaveRecordingTask extends MyAsyncTask<RecordingModel, Void, RecordingModel> {
	final NewRecordingFragmentByOld fragment;
	private final Context context;

	SaveRecordingTask(NewRecordingFragmentByOld fragment) {
		this.fragment = fragment;
		// The application context is taken at construction, so the task must be built while the
		// fragment still has its activity.
		context = fragment.getActivity().getApplicationContext();
	}

	@Override
	protected RecordingModel doInBackground(RecordingModel... params) {
		try {
			RecordingUpLoadSerivce.updateSoundRecord(context, params[0]);
			return params[0];
		} catch (Throwable e) {
			Logger.e("SaveRecordingTask", e.toString());
			// A failed write is logged and gives null, so no listener hears of it; a missing
			// listener is skipped as well.
			return null;
		}
	}

	@Override
	protected void onPostExecute(RecordingModel model) {
		if (model != null && fragment.getOnSaveSucessListener() != null) {
			fragment.getOnSaveSucessListener().onSaveSucessListener(model);
		}
	}
}
