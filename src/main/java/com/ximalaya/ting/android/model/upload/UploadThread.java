/*
 * Runs one background worker that uploads recordings in two steps: first the audio file through
 * ExFileBody, then a form of metadata. Records sit in three in-memory queues loaded from the
 * database service: to upload, not to upload and failed. run peeks the head of uploadQueue and
 * tries the steps still missing. It then deletes a finished record or moves it to failedQueue.
 * When the queue is empty it waits on listLock until insertToList or stop wakes it. start must
 * come before stop, and progress is reported by starting the shared GenericRunnable on a new
 * thread.
 */
package com.ximalaya.ting.android.model.upload;

import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.database.service.RecordingUpLoadSerivce;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadThread implements Runnable {

	/**
	 * Used for database calls, HTTP requests and the toast that ToastRunnable shows.
	 */
	final Context myContext;

	private static UploadThread instance = null;

	/**
	 * listLock carries the wait/notify between run and insertToList or stop; waitCallbackLock is
	 * only notified by getSoundList; noUploadListLock guards noUploadQueue.
	 */
	private final Object listLock = new Object();
	private final Object waitCallbackLock = new Object();
	private final Object noUploadListLock = new Object();
	
	/**
	 * Sent in the percentage slot: 101 when the form step succeeds, 106 when it returns 65.
	 */
	public static final int UPLOADED_SUCCESS = 101;
	public static final int UPLOADED_SUCCESS_AT_LAST = 106;
	private static final String TAG = "dl_upload";

	private Thread mThread;
	private boolean mIsRunning;
	
	/**
	 * A record that run leaves unfinished moves from uploadQueue to failedQueue and comes back
	 * through enableUpload.
	 */
	private ConcurrentLinkedQueue<RecordingModel> uploadQueue;
	private ConcurrentLinkedQueue<RecordingModel> noUploadQueue;
	private ConcurrentLinkedQueue<RecordingModel> failedQueue;
	private ConcurrentLinkedQueue<RecordingModel> recordQueue;

	/**
	 * Defaults to 0, so activityId=0 is sent with each form unless setActivityId gives a negative
	 * value.
	 */
	private int mActivityId;

	/**
	 * Creates the instance on the first call; later calls return it and ignore their context.
	 */
	public static UploadThread getInstance(Context applicationContext) {
		if (instance == null) {
			synchronized (UploadThread.class) {
				instance = new UploadThread(applicationContext);
			}
		}
		return instance;
	}

	public UploadThread(Context context) {
		Logger.log(TAG, "UploadThread Constructor()", true);
		myContext = context;
		// If loading from the database throws, the error is only printed and any queue not yet
		// built stays null.
		try {
			uploadQueue = new ConcurrentLinkedQueue<RecordingModel>(RecordingUpLoadSerivce.selectNeedUploadRecords(myContext));
			
			synchronized (noUploadListLock) {
				noUploadQueue = new ConcurrentLinkedQueue<RecordingModel>(RecordingUpLoadSerivce.selectNeedNotUploadRecords(myContext));
			}
			
			failedQueue = new ConcurrentLinkedQueue<RecordingModel>();
			recordQueue = new ConcurrentLinkedQueue<RecordingModel>();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		mIsRunning = false;
		runInUIThread=null;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * Waits with no time limit for the worker to end and ignores an interrupt.
	 */
	public void join() {
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Each call starts a new thread over the same queues; mThread keeps only the latest.
	 */
	public void start() {
		mIsRunning = true;

		mThread = new Thread(this, "trackUploadThread");
		mThread.start();
	}

	public void stop() {
		mIsRunning = false;
		if (mThread != null) {
			// Unblock the upload thread if it's waiting
			synchronized (listLock) {
				listLock.notifyAll();
			}
			// interrupt ends a wait even without a notify; join(5000) caps how long stop blocks
			// while an upload is still running.
			mThread.interrupt();
			try {
				mThread.join(5000);
			} catch (InterruptedException e) {
			}
		} else {
			// Calling stop before start throws.
			throw new IllegalStateException("Cannot stop upload thread; it has not been started.");
			
		}
	}

	@Override
	public void run() {
		Logger.log(TAG, "UploadThread run()", true);
		// Any throwable from an upload step, such as a missing login, leaves the loop through the
		// outer catch and stops the worker; the head record stays in uploadQueue.
		try {
			while (mIsRunning) {
				// peek leaves the record at the head, so only the steps below or other methods
				// remove it.
				RecordingModel current = uploadQueue.peek();
				if (current != null) {
					if (current.isAudioUploaded == false) {
						// upload audio data
						File file = new File(current.getAudioPath());
						// A missing file is only logged; doUploadRecordData then returns early,
						// isAudioUploaded stays false and the record moves to failedQueue.
						if (file.isFile() == false || file.exists() == false) {
							Logger.log(TAG + "doUploadRecordData", "file not exist or invalid filePath!!!", true);
						}
						
						// Passing current lets ExFileBody write uploadedBytes into the record as
						// bytes go out.
						ExFileBody exFileBody = new ExFileBody(current, file, "Multi-data");
						
						exFileBody.setPercentChangedCallback(runInUIThread);
						
						// Sets current.isAudioUploaded only when the server reports success, and
						// the next check reads it.
						doUploadRecordData(current, exFileBody);
					}
					
					
					// Runs in the same pass when the audio step just succeeded, or directly for a
					// record whose audio went up earlier.
					if (current.isAudioUploaded == true) {
						if (current.isFormUploaded == false) {
							
							// upload form data
							int ret = doUploadRecordForm(current);

							// 65 is treated as finished. The head is removed without going to
							// failedQueue, and continue is needed because the record is already
							// removed, so the check below must not handle it again.
							if (ret == 65) {
								RecordingUpLoadSerivce.deleteRecordBySid(myContext, current._id);
								
								if (runInUIThread != null) {
								runInUIThread.rm = current;
								runInUIThread.setPercentage(UPLOADED_SUCCESS_AT_LAST);
								new Thread(runInUIThread).start();
								}
								
								uploadQueue.remove(current);
								continue;
							} else if (current.isFormUploaded) {
								RecordingUpLoadSerivce.updateStatus(myContext, current._id, true, true, true, -1);
								current.uploadPercent = UPLOADED_SUCCESS;
								if (runInUIThread != null) {
								runInUIThread.rm = current;
								runInUIThread.setAudioPath(current.getAudioPath());
								
								runInUIThread.setPercentage(UPLOADED_SUCCESS);
								new Thread(runInUIThread).start();
								}
							}
						}
					}

					// A record with both flags set is done, and its row and queue entry are
					// removed with no further callback.
					if ((current.isAudioUploaded == true) && (current.isFormUploaded == true)) {
						RecordingUpLoadSerivce.deleteRecordBySid(myContext, current._id);
						uploadQueue.remove(current);
					} else {
						// Remove-then-add keeps a single entry and moves it to the tail. A record
						// already taken out by delFromList or cancelUpload is not added. The lock
						// pairs with removeFromFailedQueue and delFromList.
						synchronized (failedQueue) {
							if (uploadQueue.remove(current)) {
								failedQueue.remove(current);
								failedQueue.add(current);
							}
						}
					}
				} else {
					// The second check keeps the loop from waiting once stop has cleared the flag.
					if (mIsRunning) {
						synchronized (listLock) {
							try {
								// Woken by insertToList or stop; after waking, the loop peeks the
								// queue again.
								listLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
								// An interrupt during the wait, as stop sends, ends the loop.
								mIsRunning = false;
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			Logger.w(TAG, "!!![" + t.getMessage() + "]", t);
			mIsRunning = false;
		}

	}

	/**
	 * Posts the audio file with fileSize and the encoded token, then lets
	 * parseUploadRecordDataResponse update soundInfo; a missing login throws to run.
	 */
	private final void doUploadRecordData(RecordingModel soundInfo, ExFileBody exFileBody) throws Exception {
		String uploadUrl = ApiUrls.audioUploadUrl;
		File file = new File(soundInfo.getAudioPath());
		
		// Returns without a request when the file is gone, leaving isAudioUploaded false.
		if (file == null || file.exists() == false) {
			return;
		}

		long fileSize = file.length();
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fileSize", String.valueOf(fileSize));

		LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
		if(loginInfo == null){
			throw new Exception("登录信息为空~~~~");
		}
		// Example: uid 7 and token abc give 7&abc, encoded as 7%26abc; a 2048-byte file then posts
		// to audioUploadUrl?fileSize=2048&token=7%26abc.
		String token = loginInfo.uid + "&" + loginInfo.token;
		try {
			token = URLEncoder.encode(token, "UTF-8");
			paramsMap.put("Token", token);
			
			uploadUrl += "?";
			uploadUrl += "fileSize=" + String.format("%d", fileSize);
			uploadUrl += "&token=" + token;

		} catch (UnsupportedEncodingException e) { 
			Logger.log(TAG, e.toString(), true);
		}
		

		String result = new HttpUtil(myContext).executePost(uploadUrl, paramsMap, exFileBody);

		Logger.log(TAG + "doUploadRecordData-response", result, true);

		parseUploadRecordDataResponse(soundInfo, result);
	}

	/**
	 * Sends the record's metadata with the audioId from the audio step and posts soundInfo.image
	 * alongside; the return code comes from parseUploadRecordFormResponse.
	 */
	public final int doUploadRecordForm(RecordingModel soundInfo) throws Throwable {
		final String uploadUrl = ApiUrls.uploadUrl;
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
		if(loginInfo ==null){
			throw new Exception("登录信息为空~~~~");
		}
		paramsMap.put("uid", "" + loginInfo.uid);
		paramsMap.put("token", loginInfo.token);	
		paramsMap.put("title", soundInfo.title);
		paramsMap.put("categoryId", String.valueOf(soundInfo.categoryId));
		paramsMap.put("source", String.valueOf(soundInfo.userSource));
		paramsMap.put("tags", soundInfo.tags);
		paramsMap.put("intro", soundInfo.intro);
		paramsMap.put("isPublic", String.valueOf(soundInfo.isPublic));
		paramsMap.put("audioId", "" + soundInfo.audioId);
		if (mActivityId >= 0) {
			paramsMap.put("activityId", "" + mActivityId);
		}
		// shareList, checkUUID and checkCode are sent only when present; the last two use the
		// blank check.
		if (Utilities.isNotEmpty(soundInfo.shareList)) {
			paramsMap.put("shareList", soundInfo.shareList);
		}
		if(Utilities.isNotBlank(soundInfo.checkUUID)){
			paramsMap.put("checkUUID", soundInfo.checkUUID);
		}
		if( Utilities.isNotBlank(soundInfo.checkCode)){
			paramsMap.put("checkCode", soundInfo.checkCode);
			
		}
		String result = new HttpUtil(myContext).executePost(uploadUrl, paramsMap, soundInfo.image);
		return parseUploadRecordFormResponse(soundInfo, result);
	}

	public final int parseUploadRecordFormResponse(RecordingModel soundInfo, String text) throws Throwable {
		try {
				JSONTokener jsonParser = new JSONTokener(text);
				// JSONObject是一个无序的“键/值对”集合
				JSONObject resultObject = new JSONObject(jsonParser);
				
				// ret is stored on soundInfo before branching, so it stays readable for failures
				// too.
				soundInfo.ret = resultObject.getInt("ret");

				//声音上传输据返回成功
				if( soundInfo.ret == 0){
				// 获取声音trackid
				if (resultObject.has("trackId") && !resultObject.get("trackId").equals(null)) {
					// has plus !get(...).equals(null) skips keys whose JSON value is null, because
					// org.json's NULL equals null.
					soundInfo.trackId = resultObject.getLong("trackId");
				}
				// 获取声音上传成功返回的小头像存储路径
				if (resultObject.has("coverSmall") && !resultObject.get("coverSmall").equals(null)) {
					soundInfo.coverSmall = resultObject.getString("coverSmall");
				}
				// 获取声音上传成功返回的大头像存储路径
				if (resultObject.has("coverLarge") && !resultObject.get("coverLarge").equals(null)) {
					soundInfo.coverLarge = resultObject.getString("coverLarge");
				}
				// 获取声音上传成功返回的声音创建时间
				if (resultObject.has("createdAt") && !resultObject.get("createdAt").equals(null)) {
					soundInfo.createdAt = resultObject.getLong("createdAt");
				}
				// 获取声音上传成功返回收藏数
				if (resultObject.has("likes") && !resultObject.get("likes").equals(null)) {
					soundInfo.likes = resultObject.getInt("likes");
				}
				// 获取声音上传成功返回 播放数
				if (resultObject.has("playTimes") && !resultObject.get("playTimes").equals(null)) {
					soundInfo.playtimes = resultObject.getInt("playTimes");
				}
				// 获取声音上传成功返回的uid
				if (resultObject.has("uid") && !resultObject.get("uid").equals(null)) {
					soundInfo.uid = resultObject.getLong("uid");
				}
				// 获取声音上传成功返回的nickname
				if (resultObject.has("nickname") && !resultObject.get("nickname").equals(null)) {
					soundInfo.nickname = resultObject.getString("nickname");
				}
				// 获取声音上传成功返回的processState
				if (resultObject.has("processState") && !resultObject.get("processState").equals(null)) {
					soundInfo.processState = resultObject.getInt("processState");
				}
				
				// 获取声音上传成功32kbps的对应url
				if (resultObject.has("playUrl32") && !resultObject.get("playUrl32").equals(null)) {
					soundInfo.playUrl32 = resultObject.getString("playUrl32");
				}
				// 获取声音上传成功64kbps的对应url
				if (resultObject.has("playUrl64") && !resultObject.get("playUrl64").equals(null)) {
					soundInfo.playUrl64 = resultObject.getString("playUrl64");
				}
				
				if (resultObject.has("status")) {
					soundInfo.status = resultObject.getInt("status");
				}

				// Only this branch sets isFormUploaded, which run checks after ruling out 65.
				soundInfo.isFormUploaded = true;
				return 0;
			} else if(soundInfo.ret == 65) {
					// 65 and 4 return at once without a toast; run treats 65 as finished and 4 as
					// a failure.
					return 65;
			}else if(soundInfo.ret == 4){
					return 4;
			// 上传失败
			}else {
				// Any other ret shows the server msg as a toast on the current activity's UI
				// thread and returns -1; a missing msg is caught below with the same result.
				soundInfo.msg = resultObject.getString("msg");
				MyApplication.getCurrentActivity().runOnUiThread(
						new ToastRunnable(this).setMessage(soundInfo.msg)
						);
			}
		} catch (JSONException e) {
			// A malformed body is only logged, and the method returns -1.
			Logger.log("parseUploadRecordFormResponse", e.toString(), true);
		}
		return -1;
	}
	
	/**
	 * Success means a status string equal to true in any case; details come from the first element
	 * of the msg array.
	 */
	private final void parseUploadRecordDataResponse(RecordingModel soundInfo, String text) {
		try {
			JSONTokener jsonParser = new JSONTokener(text);
			// JSONObject是一个无序的“键/值对”集合
			JSONObject resultObject = new JSONObject(jsonParser);
			if (resultObject.getString("status").equalsIgnoreCase("true")) {
				JSONArray array = resultObject.getJSONArray("msg");

				// assert is skipped unless assertions are enabled, so extra elements are ignored.
				assert(array.length() == 1);
				// optJSONObject gives null for a missing or non-object element; topNode.has then
				// throws, which is caught below and leaves the flag false.
				JSONObject topNode = array.optJSONObject(0);

				if (topNode.has("uploadTrack")) {
					JSONObject uploadTrack = topNode.getJSONObject("uploadTrack");
					// 获取上传成功的声音id
					if (uploadTrack.has("id") && !uploadTrack.get("id").equals(null)) {
						soundInfo.audioId = uploadTrack.getLong("id");
					}
					// 获取上传成功的声音存储路径
					if (uploadTrack.has("url") && !uploadTrack.get("url").equals(null)) {
						// Keeps the upload URL as playUrl32; the form step may replace it with the
						// server's playUrl32.
						soundInfo.playUrl32 = uploadTrack.getString("url");
					}
					// 获取上传成功的声音创建时间
					if (uploadTrack.has("createdAt") && !uploadTrack.get("createdAt").equals(null)) {
						soundInfo.createdAt = uploadTrack.getLong("createdAt");
					}
					// 获取上传成功的声音更新时间
					if (uploadTrack.has("updatedAt") && !uploadTrack.get("updatedAt").equals(null)) {
						soundInfo.updatedAt = uploadTrack.getLong("updatedAt");
					}
				}

				// 获取上传成功的声音名字
				if (topNode.has("fileName") && !topNode.get("fileName").equals(null)) {
					soundInfo.fileName = topNode.getString("fileName");
				}
				// 获取上传成功的声音后缀
				if (topNode.has("fileExtName") && !topNode.get("fileExtName").equals(null)) {
					soundInfo.fileExtName = topNode.getString("fileExtName");
				}
				
				// Uses soundInfo's own _id.
				// If the update throws, isAudioUploaded stays false.
				RecordingUpLoadSerivce.updateStatus(myContext, soundInfo._id, true, true, false, soundInfo.audioId);

				soundInfo.isAudioUploaded = true;
			} else {
				// A failed status only logs, and run then moves the record to failedQueue.
				Logger.log("parseUploadRecordDataResponse", "upload audio-data failed", true);
			}

		} catch (JSONException e) {
			Logger.log("parseUploadRecordDataResponse", e.toString(), true);
		} catch (Throwable e) {
			Logger.log("parseUploadRecordDataResponse", e.toString(), true);
		}
	}

	// 判断声音是否已在队列中
	public boolean isSoundInList(ConcurrentLinkedQueue<RecordingModel> soundsList, RecordingModel sound) {
		// Membership follows RecordingModel's equals.
		return soundsList.contains(sound);
	}

	// 添加声音到上传声音队列里，同时写到数据库队列里
	public void insertToList(RecordingModel soundInfo) throws Throwable {
		// Persists the record before and after the queue check, adds it only if absent, and wakes
		// the worker only while it runs.
		soundInfo.isNeedUpload = true;
		RecordingUpLoadSerivce.updateSoundRecord(myContext, soundInfo);
		if (!isSoundInList(uploadQueue, soundInfo)) {

			uploadQueue.offer(soundInfo);
		}
		RecordingUpLoadSerivce.updateSoundRecord(myContext, soundInfo);
		// 上传服务程序如果是运行状态则进行上传服务
		if (mIsRunning) {
			synchronized (listLock) {
				listLock.notify();
			}
		}
	}

	/**
	 * Works on any queue, but only uploadQueue wakes the worker.
	 */
	public void insertToList(ConcurrentLinkedQueue<RecordingModel> soundList, RecordingModel soundToReload) throws Throwable {
		if (!isSoundInList(soundList, soundToReload)) {
			soundList.offer(soundToReload);
		}
		// 上传服务程序如果是运行状态则进行上传服务
		if (soundList == uploadQueue && mIsRunning) {
			synchronized (listLock) {
				listLock.notify();
			}
		}
	}

	private void removeFromNoUpload(RecordingModel soundsInfo) {
		synchronized (noUploadListLock) {
			noUploadQueue.remove(soundsInfo);
		}
	}
	
	private void removeFromFailedQueue(RecordingModel soundsInfo) {
		// Locks failedQueue as run does when it moves a record into it.
		synchronized (failedQueue) {
			failedQueue.remove(soundsInfo);
		}
	}
	
	/**
	 * 拿到上传队列
	 */
	public ConcurrentLinkedQueue<RecordingModel> getUploadQueue() {
		return uploadQueue;
	}

	/**
	 * 设置上传队列
	 */
	public void setUploadQueue(ConcurrentLinkedQueue<RecordingModel> myQueue) {
		// run reads this field on each pass, so the new queue takes effect at its next peek.
		uploadQueue = myQueue;
	}

	/**
	 * 拿到失败队列
	 */
	public ConcurrentLinkedQueue<RecordingModel> getFailedQueue() {
		return failedQueue;
	}
	/**
	 * 拿到非上传队列
	 */
	public ConcurrentLinkedQueue<RecordingModel> getNoUploadQueue() {
		synchronized (noUploadListLock) {
			return this.noUploadQueue;
		}
	}
	
	/**
	 * 从队列里删除数据，包括数据库里的记录
	 */
	public void delFromList(RecordingModel soundsInfo) throws Throwable {
		// Removes the record from the first queue that holds it, then deletes its row even if it
		// was in no queue.
		if (isSoundInList(uploadQueue, soundsInfo)) {

			uploadQueue.remove(soundsInfo);
		} else if (isSoundInList(failedQueue, soundsInfo)) {

			synchronized (failedQueue) {
				failedQueue.remove(soundsInfo);
			}
		} else if (isSoundInList(noUploadQueue, soundsInfo)) {
			removeFromNoUpload(soundsInfo);
		}
		RecordingUpLoadSerivce.deleteRecordBySid(myContext, soundsInfo._id);
	}
	
	/**
	 * 取消上传队列里的数据
	 */
	public void cancelUpload(RecordingModel soundsInfo) throws Throwable {
		// Persists isNeedUpload false but keeps the upload flags, so a half-done record resumes at
		// its missing step if enabled again.
		soundsInfo.isNeedUpload = false;
		RecordingUpLoadSerivce.updateStatus(myContext, soundsInfo._id, false, soundsInfo.isAudioUploaded, soundsInfo.isFormUploaded, -1);
		
		uploadQueue.remove(soundsInfo);
		synchronized (noUploadListLock) {
			noUploadQueue.add(soundsInfo);
		}
	}
	
	public boolean enableUpload(RecordingModel soundsInfo) throws Throwable {
		
		// Clears the record from both side queues first so it lives only in uploadQueue; it
		// returns true or throws from insertToList.
		removeFromNoUpload(soundsInfo);
		removeFromFailedQueue(soundsInfo);
		
		soundsInfo.isNeedUpload = true;
		insertToList(soundsInfo);
		return true;
	}
	
	/**
	 * 拿到声音列表
	 */
	public List<RecordingModel> getSoundList(GenericRunnable r) {
		// Installs r as the progress callback, then returns a snapshot of uploading, then
		// not-uploading, then failed records.
		mSetPercentChangedCallback(r);
		
		if (recordQueue == null) {
			return new ArrayList<RecordingModel>();
		}

		if (runInUIThread == null) {
			runInUIThread = r;

			synchronized (waitCallbackLock) {
				waitCallbackLock.notify();
			}

		}

		if (!recordQueue.isEmpty()) {
			// recordQueue is only a scratch buffer, cleared so each call rebuilds it from the live
			// queues.
			recordQueue.clear();
		}

		recordQueue.addAll(uploadQueue);
		synchronized (noUploadListLock) {
			recordQueue.addAll(noUploadQueue);
		}
		recordQueue.addAll(failedQueue);
		// Copies into a new list so callers never hold the shared buffer.
		List<RecordingModel> result = new ArrayList<RecordingModel>(recordQueue);
		return result;
	}
	
	/**
	 * Shared by run and every ExFileBody it builds; each notification mutates this one object and
	 * starts it on a new thread.
	 */
	private GenericRunnable runInUIThread;
	public void mSetPercentChangedCallback(GenericRunnable r) {
		this.runInUIThread = r;
	}

	/**
	 * Applies to every later form upload, not to a single record.
	 */
	public void setActivityId(int activityId) {
		mActivityId = activityId;
	}

}
