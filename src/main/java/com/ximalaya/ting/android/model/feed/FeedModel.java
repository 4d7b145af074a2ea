/*
 * Plain data holder for one feed entry: author, type, creation time, attached data items and
 * display flags.
 */
package com.ximalaya.ting.android.model.feed;

import java.util.List;

public class FeedModel {
	public String id;
	public long uid;
	public String nickName;
	public String type;
	public List<FeedData> datas;
	public long createdAt;
	public String imagePath;
	public boolean is_playing;
	public boolean isCreateAlbum;
	public String albumImage;
	public String timeLine;
}
