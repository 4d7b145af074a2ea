/*
 * Describes one album: its text, owner, covers, counts and timestamps. Two albums are equal when
 * they share the same nonzero albumId.
 */
package com.ximalaya.ting.android.model.album;

public class AlbumModel {

	public long albumId;
	public String title;
	public String intro;
	
	public long uid;
	public String nickname;
	public String avatarPath;
	
	public String coverLarge;
	public String coverWebLarge;
	public String coverSmall;
	public String tags;
	
	public long createdAt;
	public long updatedAt;
	public boolean isVerified;
	public boolean isFavorite;
	public boolean hasNew;
	public int tracks;
	public int shares;
	public long lastUptrackAt;
	public int status = 1;
	public long categoryId;

	/**
	 * An album whose albumId is 0 equals only itself. For example, two models with albumId 0 are
	 * not equal, but two with albumId 42 are.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o == null) {
			return result;
		}

		if (this == o) {
			result = true;
		} else if ((o instanceof AlbumModel)
				&& (albumId != 0 && albumId == (((AlbumModel) o).albumId))) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
