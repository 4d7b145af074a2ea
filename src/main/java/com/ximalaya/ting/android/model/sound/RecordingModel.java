/*
 * Carries one of the user's sounds through listing and upload: the server fields, the upload form
 * fields, and the byte counters behind the progress. getUploadPercent recomputes the percent from
 * those counters on each call and stores it back. equals identifies a record by its audio file
 * path alone.
 */
package com.ximalaya.ting.android.model.sound;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 我的声音: 本地录音(上传前后)或服务端返回的声音. processState 为 2 的可以播放, 0 的还在本地;
 * opType 为 2 的是转采, ref* 是原作者. duration 以秒计. 上传用的字段: _id 是本地记录的 id,
 * audioId 是已上传的音频 id, uploadPercent 是上传进度. 同一个录音文件即同一条录音.
 */
public class RecordingModel extends BaseModel {
	public long _id;
	public long trackId;
	public long uid;
	public String title;
	public String nickname;
	public String coverSmall;
	public String coverLarge;
	public String playUrl32;
	public String playUrl64;
	public long createdAt;
	public long updatedAt;
	public long duration;
	public int playtimes;
	public int likes;
	public int comments;
	public int shares;
	public int userSource;
	public boolean isLike;
	public int processState;
	public int status;
	public long download_id;
	public int opType;
	public long refUid;
	public String refNickname;
	public String refSmallLogo;
	public String commentContent;

	public long categoryId;
	public String tags;
	public String intro;
	/**
	 * New records default to public until the form changes it.
	 */
	public boolean isPublic = true;
	public String shareList;
	public String checkUUID;
	public String checkCode;
	public Bitmap image;

	private String audioPath;
	public long audioFileLen;
	public long uploadedBytes;
	public int uploadPercent;
	public long audioId;
	public String fileName;
	public String fileExtName;
	public boolean isNeedUpload;
	public boolean isAudioUploaded;
	public boolean isFormUploaded;

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	/**
	 * 按已发送的字节数更新上传进度.
	 */
	public int getUploadPercent() {
		// With a zero file length the last stored percent is returned unchanged rather than
		// dividing by zero.
		if (audioFileLen > 0) {
			// Integer division truncates: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
			uploadPercent = (int) (uploadedBytes * 100 / audioFileLen);
		}
		return uploadPercent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// A record with a null audioPath equals only itself, even against another record whose
		// fields are all the same.
		return (o instanceof RecordingModel) && audioPath != null
				&& audioPath.equals(((RecordingModel) o).audioPath);
	}
}
