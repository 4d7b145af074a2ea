/*
 * Album data sent as a whole response, with the status fields from BaseModel. Unlike AlbumModel,
 * categoryId is an int and there is no status field.
 */
package com.ximalaya.ting.android.model.album;

import com.ximalaya.ting.android.model.BaseModel;

public class BaseAlbumModel extends BaseModel {

	public long albumId;
	public String title;
	public String intro;
	
	public long uid;
	public String nickname;
	public String avatarPath;
	
	public String coverLarge;
	public String coverSmall;
	public String coverWebLarge;
	public String tags;
	
	public long createdAt;
	public long updatedAt;
	
	public boolean isVerified;
	public boolean isFavorite;
	public boolean hasNew;
	public int tracks;
	public int shares;
	public int categoryId;
}
