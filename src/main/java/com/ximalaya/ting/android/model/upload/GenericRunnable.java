/*
 * Carries an object, an audio path, a percentage and a recording to progress callbacks; its own
 * run is empty. Callers also put status codes above 100 into percentage.
 */
package com.ximalaya.ting.android.model.upload;

import com.ximalaya.ting.android.model.sound.RecordingModel;

public class GenericRunnable implements Runnable {
	private Object object;
	private String audioPath;
	public int percentage;
	public RecordingModel rm;

	@Override
	public void run() {
	}
	
	public void setObject(Object object) {
		this.object = object;
	}
	
	public Object getObject() {
		return object;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	
	public String getAudioPath() {
		return audioPath;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
	
	public int getPercentage() {
		return percentage;
	}
}
