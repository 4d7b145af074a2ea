/*
 * Holds the track-related slice of a comment: the track's id, title, owner and cover, a seconds
 * value, and the ids and content of the comment and the one it answers. All fields are wrapper
 * types and the accessors pass them through unchanged, so any of them may be null.
 */
package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 这个类是用作评论中的声音model 实体类不适合 只时某一个属性
 *
 */
public class SoundInCommentModel extends BaseModel{

	/**
	 * 声音Id
	 */
	public Long trackId;
	/* 声音标题*/
	public String trackTitle;
	/* 发布者UserId */
	public Long trackUid;
	/* 发布者的昵称 */
	public String trackNickname;
	/* 声音封面路径*/
	public String trackCoverPath;
	/*秒数*/
	public Double second;
	/*评论的id*/
	public Long commentId;
	/*回复的评论id*/
	public Long pCommentId;
	 /*评论内容*/
	public String pCommentContent;
	
	
	public Long getTrackId() {
		return trackId;
	}

	public void setTrackId(Long trackId) {
		this.trackId = trackId;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public void setTrackTitle(String trackTitle) {
		this.trackTitle = trackTitle;
	}

	public Long getTrackUid() {
		return trackUid;
	}

	public void setTrackUid(Long trackUid) {
		this.trackUid = trackUid;
	}

	public String getTrackNickname() {
		return trackNickname;
	}

	public void setTrackNickname(String trackNickname) {
		this.trackNickname = trackNickname;
	}

	public String getTrackCoverPath() {
		return trackCoverPath;
	}

	public void setTrackCoverPath(String trackCoverPath) {
		this.trackCoverPath = trackCoverPath;
	}

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	/**
	 * Returned as a Double that may be null, so callers check it before unboxing.
	 */
	public Double getSecond() {
		return second;
	}

	public void setSecond(Double second) {
		this.second = second;
	}

	/**
	 * Accessor names use Pcomment with a lower-case c while the fields are pCommentId and
	 * pCommentContent; callers must use these names.
	 */
	public Long getPcommentId() {
		return pCommentId;
	}

	public void setPcommentId(Long pCommentId) {
		this.pCommentId = pCommentId;
	}
	public String getPcommentContent() {
		return pCommentContent;
	}

	public void setPcommentContent(String pCommentContent) {
		this.pCommentContent = pCommentContent;
	}
	
}
