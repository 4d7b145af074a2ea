/*
 * Turns the app's sound, search, comment and download models into SoundInfo for play lists, album
 * data into DownloadTask lists, and search albums into AlbumModel. Three routes exist.
 * SoundInfoNew builds its own SoundInfo. Hot, plain and recording models pass through a
 * DownloadTask constructor and then SoundInfo(DownloadTask). The others copy fields one by one
 * into an empty SoundInfo, so any field not copied keeps its default. The list methods convert
 * element by element, keep the order, and return a new ArrayList.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.communication.AlbumDetailDTO;
import com.ximalaya.ting.android.communication.TrackInfoBelongAlbumDTO;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.message.SoundInCommentModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.model.sound.SoundModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种声音、专辑模型之间的转换, 播放列表都用SoundInfo
 */
public class ModelHelper {

	public static SoundInfo toSoundInfo(SoundInfoNew sound) {
		return sound.createSoundInfo();
	}

	/** DownloadTask的构造方法已经做了这几种模型到SoundInfo字段的转换 */
	public static SoundInfo toSoundInfo(HotSoundModel sound) {
		// The DownloadTask exists only to reuse its constructor's mapping and is not kept.
		return new SoundInfo(new DownloadTask(sound));
	}

	public static SoundInfo toSoundInfo(SoundModel sound) {
		return new SoundInfo(new DownloadTask(sound));
	}

	public static SoundInfo toSoundInfo(RecordingModel sound) {
		return new SoundInfo(new DownloadTask(sound));
	}

	public static SoundInfo toSoundInfo(DownloadTask task) {
		return new SoundInfo(task);
	}

	public static SoundInfo toSoundInfo(AlbumSoundModel sound) {
		SoundInfo info = new SoundInfo();
		// Names differ between the models: playtimes becomes plays_counts, likes becomes
		// favorites_counts and isLike becomes is_favorited. Album fields and the large cover are
		// not copied.
		info.trackId = sound.trackId;
		info.uid = sound.uid;
		info.title = sound.title;
		info.nickname = sound.nickname;
		info.coverSmall = sound.coverSmall;
		info.playUrl32 = sound.playUrl32;
		info.playUrl64 = sound.playUrl64;
		info.create_at = sound.createdAt;
		info.duration = sound.duration;
		info.plays_counts = sound.playtimes;
		info.favorites_counts = sound.likes;
		info.comments_counts = sound.comments;
		info.shares_counts = sound.shares;
		info.user_source = sound.userSource;
		info.is_favorited = sound.isLike;
		info.isRelay = sound.isRelay;
		return info;
	}

	public static SoundInfo toSoundInfo(SearchSound sound) {
		SoundInfo info = new SoundInfo();
		// Search results carry no play urls here, so playUrl32 and playUrl64 stay unset, as do the
		// album fields.
		info.trackId = sound.id;
		info.uid = sound.uid;
		info.title = sound.title;
		info.nickname = sound.nickname;
		info.coverSmall = sound.cover_path;
		info.create_at = sound.created_at;
		info.duration = sound.duration;
		info.plays_counts = sound.count_play;
		info.favorites_counts = sound.count_like;
		info.comments_counts = sound.count_comment;
		info.shares_counts = sound.count_share;
		info.user_source = sound.user_source;
		info.is_favorited = sound.is_like;
		return info;
	}

	/** 评论通知里的声音, 只有id、标题、作者和封面 */
	public static SoundInfo toSoundInfo(SoundInCommentModel sound) {
		SoundInfo info = new SoundInfo();
		// The source fields carry a track prefix; all counts stay at their defaults.
		info.trackId = sound.trackId;
		info.uid = sound.trackUid;
		info.title = sound.trackTitle;
		info.nickname = sound.trackNickname;
		info.coverSmall = sound.trackCoverPath;
		return info;
	}

	/**
	 * Like the other list converters, a null list throws NullPointerException and an empty list
	 * gives an empty result.
	 */
	public static List<SoundInfo> toSoundInfo(List<SoundInfoNew> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SoundInfoNew sound : list)
			result.add(toSoundInfo(sound));
		return result;
	}

	public static List<SoundInfo> hotlistToSoundInfoList(List<HotSoundModel> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (HotSoundModel sound : list)
			result.add(toSoundInfo(sound));
		return result;
	}

	public static List<SoundInfo> soundModelToSoundInfoList(List<SoundModel> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SoundModel sound : list)
			result.add(toSoundInfo(sound));
		return result;
	}

	public static List<SoundInfo> recordingModelToSoundInfoList(List<RecordingModel> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (RecordingModel sound : list)
			result.add(toSoundInfo(sound));
		return result;
	}

	public static List<SoundInfo> downloadlistToSoundInfoList(List<DownloadTask> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (DownloadTask task : list)
			result.add(toSoundInfo(task));
		return result;
	}

	public static List<SoundInfo> albumSoundlistToSoundInfoList(List<AlbumSoundModel> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (AlbumSoundModel sound : list)
			result.add(toSoundInfo(sound));
		return result;
	}

	/**
	 * Same result as albumSoundlistToSoundInfoList.
	 */
	public static List<SoundInfo> toSoundInfoforAlbum(List<AlbumSoundModel> list) {
		return albumSoundlistToSoundInfoList(list);
	}

	public static List<SoundInfo> searchSoundToSoundInfoList(List<SearchSound> list) {
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SearchSound sound : list)
			result.add(toSoundInfo(sound));
		return result;
	}

	/**
	 * Same result as searchSoundToSoundInfoList.
	 */
	public static List<SoundInfo> toSoundInfoFromSearch(List<SearchSound> list) {
		return searchSoundToSoundInfoList(list);
	}

	/**
	 * 已下载完的声音组成播放列表; index为track在其中的位置, 不在其中时为-1
	 */
	public static PlaylistFromDownload downloadlistToPlayList(DownloadTask track, List<DownloadTask> list) {
		PlaylistFromDownload playlist = new PlaylistFromDownload();
		playlist.soundsList = new ArrayList<SoundInfo>();
		playlist.index = -1;
		for (DownloadTask task : list) {
			// Only tasks whose downloadStatus is 4 enter the list, so index counts positions among
			// those tasks alone.
			if (task.downloadStatus == 4) {
				// index is taken before the add, so it equals the track's position in soundsList.
				// Example: statuses [4, 1, 4] with track being the third task gives index 1.
				// Matching uses DownloadTask.equals.
				if (task.equals(track))
					playlist.index = playlist.soundsList.size();
				playlist.soundsList.add(toSoundInfo(task));
			}
		}
		return playlist;
	}

	public static List<DownloadTask> toDownloadListForAlbum(List<AlbumSoundModel> list) {
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		for (AlbumSoundModel sound : list)
			result.add(new DownloadTask(toSoundInfo(sound)));
		return result;
	}

	/**
	 * 整张专辑的下载任务, 带专辑和作者信息, 按专辑顺序编号
	 */
	public static List<DownloadTask> toDownloadList(AlbumDetailDTO album) {
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		for (TrackInfoBelongAlbumDTO track : album.tracks.list) {
			// Starts from an empty SoundInfo; the task's fields are then set directly.
			DownloadTask task = new DownloadTask(new SoundInfo());
			task.trackId = track.trackId;
			task.title = track.title;
			task.coverSmall = track.coverSmall;
			task.duration = track.duration;
			task.create_at = track.createdAt;
			task.playUrl32 = track.playUrl32;
			task.playUrl64 = track.playUrl64;
			task.downLoadUrl = track.downloadUrl;
			// result.size() is the zero-based position in album.tracks.list, so the third track
			// gets 2.
			task.orderNum = result.size();
			task.downloadType = album.downloadType;
			task.sequnceId = album.sequnceId;
			// Album-level values are repeated on every task. album.album must not be null, or this
			// line throws NullPointerException.
			task.uid = album.album.uid;
			task.nickname = album.album.nickname;
			task.userCoverPath = album.album.avatarPath;
			task.albumId = album.album.albumId;
			task.albumName = album.album.title;
			task.albumCoverPath = album.album.coverSmall;
			// Every task in the list refers to the same album object.
			task.albumHeader = album.album;
			result.add(task);
		}
		return result;
	}

	public static AlbumModel toAlbumModel(SearchAlbum album) {
		AlbumModel model = new AlbumModel();
		// id becomes albumId and cover_path becomes coverSmall; any other AlbumModel field keeps
		// its default.
		model.albumId = album.id;
		model.uid = album.uid;
		model.title = album.title;
		model.nickname = album.nickname;
		model.coverSmall = album.cover_path;
		model.intro = album.intro;
		return model;
	}

	/**
	 * 把声音详情里的专辑、作者和计数写回正在播放的声音
	 */
	public static void updateSoundInfo(SoundInfoDetail detail, SoundInfo sound) {
		// Only these fields are overwritten; title, urls and play counts stay as they were.
		// nickname changes only when userInfo is present.
		sound.uid = detail.uid;
		sound.albumId = detail.albumId;
		sound.albumName = detail.albumTitle;
		sound.coverLarge = detail.coverLarge;
		sound.comments_counts = detail.comments;
		sound.shares_counts = detail.shares;
		sound.user_source = detail.userSource;
		if (detail.userInfo != null)
			sound.nickname = detail.userInfo.nickname;
	}
}
