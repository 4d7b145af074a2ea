/*
 * Builds each endpoint URL once, when the class loads, by appending a fixed path to
 * AppConstants.apiHost, so every constant shares that one host. The concatenation happens in
 * static initialisation. Changing the host value after this class is first used therefore leaves
 * these strings as they were.
 */
package com.ximalaya.ting.android.constant;

import com.ximalaya.ting.android.AppConstants;

/**
 * Full URLs of the API calls that are made through HttpUtil.
 */
public class ApiUrls {
	/**
	 * The host is read once, and the constants below are fixed from then on.
	 */
	private static final String host = AppConstants.apiHost;

	/**
	 * The paths start without a slash, so the host value must end with one for the joined URL to
	 * be well formed.
	 */
	public static final String versionUrl = host + "mobile/version";
	public static final String followUrl = host + "mobile/follow";
	public static final String followAltUrl = host + "mobile/follow";
	public static final String followingUrl = host + "mobile/following";
	public static final String othersFollowingUrl = host + "mobile/others/following";
	public static final String followerUrl = host + "mobile/follower";
	public static final String othersFollowerUrl = host + "mobile/others/follower";
	public static final String albumsUrl = host + "mobile/my/album";
	public static final String othersCaAlbumUrl = host + "mobile/others/ca/album";
	public static final String playlistAlbumUrl = host + "mobile/playlist/album";
	public static final String pnsBindUrl = host + "mobile/pns/bind";
	public static final String logoutUrl = host + "mobile/logout";
	public static final String checkCodeUrl = host + "mobile/checkcode";
	public static final String uploadCheckUrl = host + "mobile/upload/check";
	public static final String audioUploadUrl = host + "mobile/upload/audio";
	public static final String uploadUrl = host + "mobile/upload/track";
	public static final String recommendTagsUrl = host + "mobile/recommend/tags";
	public static final String letterDetailUrl = host + "mobile/message/letter";
	public static final String messageNoticeUrl = host + "mobile/message/notice";
	public static final String sendLetterUrl = host + "mobile/message/send";
	public static final String messageInUrl = host + "mobile/message/in";
	public static final String messageOutUrl = host + "mobile/message/out";
	public static final String deleteCommentUrl = host + "mobile/message/comment/delete";
	public static final String feedEventUrl = host + "mobile/feed/event";
	public static final String deleteFeedUrl = host + "mobile/feed/delete";
	public static final String listenedRecordUrl = host + "mobile/track/listened";
}
