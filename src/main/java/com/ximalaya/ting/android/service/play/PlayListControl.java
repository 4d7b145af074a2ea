/*
 * Keeps one shared play queue: the sounds, the index being played, the list type, the source now
 * playing, and loaded details by track id. The player asks getNextIndex and getPrevIndex for where
 * to move, and the mode is read from preferences on every call. Until readPlayList or setPlayList
 * fills the queue, getCurSound returns null and getSize returns 0. The queue is saved on stop.
 */
package com.ximalaya.ting.android.service.play;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 播放列表: 列表、当前位置、列表类型和正在播放的音频源(本地路径或http地址).
 * 上一曲、下一曲按播放模式 "play_mode" 选择: 0 顺序, 1 单曲循环, 2 随机, 3 列表循环.
 * 列表保存在 "play_list" 中, 下次启动时由 readPlayList 恢复.
 */
public class PlayListControl {
	private static final PlayListControl playListManager = new PlayListControl();

	public List<SoundInfo> playlist;
	public int curIndex;
	public int listType;
	/** 正在播放的音频源 */
	public String curPlaySrc;
	/** 加载过详情的声音, 按 trackId */
	public Map<Long, SoundDetails> details = new HashMap<Long, SoundDetails>();
	private final Random random = new Random();

	public static PlayListControl getPlayListManager() {
		return playListManager;
	}

	/** 读出上次保存的列表, 列表不为空时返回true */
	public static boolean readPlayList() {
		String saved = SharedPreferencesUtil.getInstance(MyApplication.getContext()).getString("play_list");
		if (Utilities.isBlank(saved))
			return false;
		try {
			JSONObject json = JSON.parseObject(saved);
			List<SoundInfo> list = JSON.parseArray(json.getString("playlist"), SoundInfo.class);
			if (list == null || list.size() == 0)
				return false;
			// The saved curIndex is used as it stands; getCurSound returns null if it no longer
			// falls inside the list.
			playListManager.setPlayList(json.getIntValue("listType"), list, json.getIntValue("curIndex"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	final void setPlayList(int listType, List<SoundInfo> list, int index) {
		this.listType = listType;
		// Copies the given list, so later changes the caller makes to it don't reach the queue.
		playlist = new ArrayList<SoundInfo>(list);
		curIndex = index;
	}

	/** 保存列表, 连同各声音听到的位置 */
	final void savePlayList() {
		if (playlist == null)
			return;
		JSONObject json = new JSONObject();
		json.put("listType", listType);
		json.put("curIndex", curIndex);
		json.put("playlist", playlist);
		SharedPreferencesUtil.getInstance(MyApplication.getContext()).saveString("play_list", json.toJSONString());
	}

	public SoundInfo getCurSound() {
		if (playlist == null || curIndex < 0 || curIndex >= playlist.size())
			return null;
		return playlist.get(curIndex);
	}

	public int getSize() {
		return playlist == null ? 0 : playlist.size();
	}

	public void reset() {
		playlist = null;
		curIndex = 0;
		listType = 0;
		curPlaySrc = null;
	}

	/** 播放停止时保存列表 */
	public void stop() {
		savePlayList();
	}

	public void updateCurSoundInfo(int index, SoundInfo sound) {
		if (index >= 0 && index < getSize())
			playlist.set(index, sound);
	}

	/** 删除下载的声音之前: 正在播放的是它的本地文件时停止播放 */
	public void doBeforeDelete(SoundInfo sound) {
		SoundInfo cur = getCurSound();
		// Matches by trackId only. The stop still happens only when the current source is a local
		// path, so a streamed copy of the same sound keeps playing.
		if (sound != null && cur != null && cur.trackId == sound.trackId)
			doBeforeDelAllDownload();
	}

	public void doBeforeDelete(List<DownloadTask> tasks) {
		// Each task is handed to the SoundInfo overload above.
		if (tasks != null)
			for (DownloadTask task : tasks)
				doBeforeDelete(task);
	}

	/** 删除全部下载之前: 正在播放本地文件时停止播放 */
	public void doBeforeDelAllDownload() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null && PlayTools.isLocalAudioSource(curPlaySrc))
			service.stopPlayTask();
	}

	private int playMode() {
		return SharedPreferencesUtil.getInstance(MyApplication.getContext()).getInt("play_mode", 0);
	}

	/** 下一曲的位置, 没有时为-1. 单曲循环只在自动切换时重复当前声音 */
	final int getNextIndex(boolean byUser) {
		int size = getSize();
		if (size == 0)
			return -1;
		switch (playMode()) {
		case 1:
			// With single repeat, an automatic advance replays the current sound, while a user's
			// press falls through to the sequential rule below.
			if (!byUser)
				return curIndex;
			break;
		case 2:
			return randomIndex(size);
		case 3:
			// List loop wraps around: with 3 sounds and curIndex 2, the next index is 0.
			return (curIndex + 1) % size;
		}
		// Sequential and any unknown mode stop after the last sound, so curIndex 2 of 3 gives -1.
		return curIndex + 1 < size ? curIndex + 1 : -1;
	}

	/** 上一曲的位置, 没有时为-1 */
	final int getPrevIndex() {
		int size = getSize();
		if (size == 0)
			return -1;
		switch (playMode()) {
		case 2:
			return randomIndex(size);
		case 3:
			// Adding size keeps the result non-negative: curIndex 0 of 3 gives (0-1+3)%3 = 2.
			return (curIndex - 1 + size) % size;
		}
		return curIndex > 0 ? curIndex - 1 : -1;
	}

	/** 随机选一首, 列表多于一首时不选当前这首 */
	private int randomIndex(int size) {
		if (size == 1)
			return 0;
		// Draws from size-1 slots and moves draws at or past curIndex up by one, so every other
		// sound is equally likely. With size 5 and curIndex 2, draws 0, 1, 2 and 3 map to 0, 1, 3
		// and 4.
		int index = random.nextInt(size - 1);
		return index >= curIndex ? index + 1 : index;
	}
}
