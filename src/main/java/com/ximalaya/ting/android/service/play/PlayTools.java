/*
 * Static helpers that start playback and switch to the player screen. The play entry points log a
 * play event and validate their input, then show a toast when the network is down but still carry
 * on. They make sure LocalMediaService is running, and abort with a toast if it cannot start. They
 * then pass a list and an index to LocalMediaService.doPlay, and the player screen opens only when
 * doPlay returns true. The file helpers map an http play URL to a cache file named by the md5 of
 * the URL under PlayerSettings.downloadDir.
 */
package com.ximalaya.ting.android.service.play;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.PlayerSettings;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.OutputUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 播放工具函数集合
public final class PlayTools {

	/** 播放界面切换 */
	public static final void gotoPlay(final Context ct) {
		// 这里需要记录从哪个入口进入播放界面
		ToolUtil.onEvent(ct, "nowplaying_icon");
		// The analytics event is logged first, so it is recorded even when the context is not an
		// activity.
		startPlayerActivity(ct);
	}

	/** 启动播放界面 */
	public static final void startPlayerActivity(Context context) {
		// Inside MainTabActivity2 the player is shown as a fragment. Any other activity is
		// finished instead, and a context that is not an activity does nothing.
		if (context instanceof MainTabActivity2) {
			MainTabActivity2 mainTabActivity2 = (MainTabActivity2) context;
			mainTabActivity2.showPlayFragment();
		} else if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Shorthand that always opens the player screen when doPlay succeeds.
	 */
	public static final void gotoPlay(final int listType, final List<SoundInfo> soundlist, final int index, final Context ct) {
		gotoPlay(listType, soundlist, index, ct, true);
	}

	/** 播放并填充播放列表，并且界面切换 gotoPlay */
	public static final void gotoPlay(final int listType, final List<SoundInfo> soundlist, final int index, final Context ct, final boolean shouldGotoPlayInterface) {
		// Logged before validation, so the event is counted even when the request is rejected
		// below.
		ToolUtil.onEvent(ct, "play", getRecentPath(ct));
		// Nothing is played when the list is null or empty, the index is outside 0..size-1, or the
		// context is null; for example, index 3 with three sounds is rejected.
		if (soundlist != null && soundlist.size() > 0 && index >= 0 && index < soundlist.size() && ct != null) {
			// Being offline only produces a toast; playback is still attempted.
			if (!NetworkUtils.isNetworkAvaliable(ct.getApplicationContext())) {
				CustomToast.showToast(ct, "网络不给力", CustomToast.SHOW_TIME_NORMAL);
			}

			// 初始化统计信息
			OutputUtils.init();

			final LocalMediaService mediaService = LocalMediaService.getInstance();
			if (mediaService == null) {
				// A start is attempted only when no instance exists, and a failed start stops the
				// call before doPlay.
				if (!LocalMediaService.startLocalMediaService(ct.getApplicationContext())) {
					Toast.makeText(ct, "多媒体服务启动失败，请重启应用或者设备", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// 记录进入播放界面时间
			OutputUtils.logPlayStartTime(0);
			// The true argument asks doPlay to start playing now; a false result leaves the
			// current screen unchanged.
			if (LocalMediaService.doPlay(listType, soundlist, index, true) && shouldGotoPlayInterface) {
				// 成功之后
				startPlayerActivity(ct);
			}

			// 记录播放启动结束时间
			OutputUtils.logPlayStartTime(8);
		}
	}

	/**
	 * Restores the saved play list into the service only when the in-memory list is missing or
	 * empty. The play argument decides whether doPlay starts playback or only loads the list.
	 */
	public static final void initPlayList(final Context ct, boolean play) {
		PlayListControl manager = PlayListControl.getPlayListManager();
		// A non-empty list already in memory means there is nothing to restore, so the call
		// returns early without logging an event.
		if (manager != null && manager.playlist != null && manager.playlist.size() > 0)
			return;

		int listType = 0;
		int index = 0;
		List<SoundInfo> soundlist = null;
		boolean hasReadPlayList = false;
		hasReadPlayList = PlayListControl.readPlayList();
		if (hasReadPlayList) {
			listType = PlayListControl.getPlayListManager().listType;
			index = PlayListControl.getPlayListManager().curIndex;
			// The sounds are copied into a new list before reset, so doPlay below still receives
			// them.
			soundlist = new ArrayList<SoundInfo>(PlayListControl.getPlayListManager().playlist);
			PlayListControl.getPlayListManager().reset();
		}

		// Logged even when no saved list could be read; in that case soundlist stays null and the
		// check below skips playback.
		ToolUtil.onEvent(ct, "play", getRecentPath(ct));

		if (soundlist != null && soundlist.size() > 0 && index >= 0 && index < soundlist.size() && ct != null) {
			if (!NetworkUtils.isNetworkAvaliable(ct.getApplicationContext())) {
				CustomToast.showToast(ct, "网络不给力", CustomToast.SHOW_TIME_NORMAL);
			}

			final LocalMediaService mediaService = LocalMediaService.getInstance();
			if (mediaService == null) {
				if (!LocalMediaService.startLocalMediaService(ct.getApplicationContext())) {
					Toast.makeText(ct, "多媒体服务启动失败，请重启应用或者设备", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			LocalMediaService.doPlay(listType, soundlist, index, play);
		}
	}

	/** 播放本地节目并填充播放列表，并且界面切换 */
	public static final void gotoPlayLocals(final int listType, final List<SoundInfo> soundlist, final int index, final Context ct) {
		ToolUtil.onEvent(ct, "play", getRecentPath(ct));
		// The same bounds checks as the list form of gotoPlay, but with no offline toast and no
		// statistics calls; the player screen always opens on success.
		if (soundlist != null && soundlist.size() > 0 && index >= 0 && index < soundlist.size() && ct != null) {
			final LocalMediaService mediaService = LocalMediaService.getInstance();
			if (mediaService == null) {
				if (!LocalMediaService.startLocalMediaService(ct.getApplicationContext())) {
					Toast.makeText(ct, "多媒体服务启动失败，请重启应用或者设备", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			Logger.log("doPlay", "gotoPlayLocals==Index: " + index);

			if (LocalMediaService.doPlay(listType, soundlist, index, true)) {
				// 成功之后
				startPlayerActivity(ct);
			}
		}
	}

	/** 手动播放一首歌曲 */
	public static final void gotoPlayWithoutUrl(final int listType, final SoundInfo sound, final Context ct, boolean showPlayer) {
		// A positive trackId and a context are required. When details for that id are cached, a
		// full SoundInfo is built from them and played at once; otherwise LoadSoundDetailAndPlay
		// fetches the details asynchronously.
		if (sound != null && sound.trackId > 0 && ct != null) {
			if (!NetworkUtils.isNetworkAvaliable(ct.getApplicationContext())) {
				CustomToast.showToast(ct, "网络不给力", CustomToast.SHOW_TIME_NORMAL);
			}

			final Map<Long, SoundDetails> soundDetails = PlayListControl.getPlayListManager().details;
			if (soundDetails.containsKey(sound.trackId)) {
				final SoundDetails soundDetail = soundDetails.get(sound.trackId);
				final SoundInfo fullSoundInfo = new SoundInfo(soundDetail);
				PlayTools.gotoPlay(listType, fullSoundInfo, ct, showPlayer);
				return;
			}

			new LoadSoundDetailAndPlay(listType, ct, showPlayer).myexec(sound);
		}
	}

	/** 播放一首歌曲 */
	public static final void gotoPlay(final int listType, final SoundInfo sound, final Context ct) {
		gotoPlay(listType, sound, ct, true);
	}

	/** 播放一首歌曲 */
	public static final void gotoPlay(final int listType, final SoundInfo sound, final Context ct, boolean shouldGotoPlayInteface) {
		ToolUtil.onEvent(ct, "play", getRecentPath(ct));

		// A sound with neither a playUrl32 nor a playUrl64 is treated as not playable, and the
		// call returns after only logging the event.
		if (sound == null || ct == null || (Utilities.isBlank(sound.playUrl32) && Utilities.isBlank(sound.playUrl64))) {
			// not playable
			return;
		}

		if (!NetworkUtils.isNetworkAvaliable(ct.getApplicationContext())) {
			CustomToast.showToast(ct, "网络不给力", CustomToast.SHOW_TIME_NORMAL);
		}

		// 检查多媒体服务是否启动
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService == null) {
			if (!LocalMediaService.startLocalMediaService(ct.getApplicationContext())) {
				Toast.makeText(ct, "多媒体服务启动失败，请重启应用或者设备", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// 创建播放列表
		int index = 0;
		// The single sound becomes a one-item list that is played from index 0.
		List<SoundInfo> soundlist = new ArrayList<SoundInfo>();
		soundlist.add(sound);

		Logger.log("doPlay", "gotoPlay==Index0: " + index);
		boolean shouldGotoPlayInterface = shouldGotoPlayInteface;
		if (LocalMediaService.doPlay(listType, soundlist, index, true) && shouldGotoPlayInterface) {
			// 启动播放界面
			startPlayerActivity(ct);
		}
	}

	/** 判断该音频源是否为本地 */
	public static final boolean isLocalAudioSource(final String playUrl) {
		// A URL counts as local when it is non-blank and contains no "http" anywhere, for example
		// a file path.
		return Utilities.isNotBlank(playUrl) && !playUrl.contains("http");
	}

	/** 获取扩展名 */
	public static final String getAudioSourceExpandedName(String playUrl) {
		// Blank or non-http URLs have no extension to report, so null is returned.
		if (Utilities.isBlank(playUrl) || !playUrl.contains("http")) {
			return null;
		}
		int start = playUrl.lastIndexOf(".");

		return playUrl.substring(start);
	}

	/** 根据md5和扩展名获取下载的文件 */
	public static final File getDownloadFileWithExpandedName(final String playUrl) {
		if (Utilities.isBlank(playUrl) || !playUrl.contains("http")) {
			// 不是合法的播放地址
			return null;
		}
		final String expandedName = getAudioSourceExpandedName(playUrl);
		StringBuffer sb = new StringBuffer();
		// The path is downloadDir + "/" + md5(url) + extension, for example downloadDir/<md5>.mp3
		// for an .mp3 URL.
		sb.append(PlayerSettings.downloadDir).append("/").append(ToolUtil.md5(playUrl)).append(expandedName);
		File mFile = new File(sb.toString());

		return mFile;
	}

	/** 根据md5获取没有扩展名的下载文件 */
	public static final File getDownloadFileWithoutExpandedName(final String playUrl) {
		if (Utilities.isBlank(playUrl) || !playUrl.contains("http")) {
			// 不是合法的播放地址
			return null;
		}

		StringBuffer sb = new StringBuffer();
		// The same path as the extension form, but with the extension left off.
		sb.append(PlayerSettings.downloadDir).append("/").append(ToolUtil.md5(playUrl));
		File mFile = new File(sb.toString());

		return mFile;
	}

	/** 根据播放地址获取下载文件 */
	public static final File getDownloadFile(final String playUrl) {
		// Cached downloads are looked up by the name without an extension.
		final File withName = getDownloadFileWithoutExpandedName(playUrl);
		return withName;
	}

	/**
	 * Supplies the event source for analytics, and assumes the application context is a
	 * MyApplication; a null context gives an empty string.
	 */
	private static String getRecentPath(Context context) {
		if (context == null)
			return "";
		return ((MyApplication) context.getApplicationContext()).recentPath;
	}
}
