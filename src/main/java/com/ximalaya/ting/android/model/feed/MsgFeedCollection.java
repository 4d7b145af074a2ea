/*
 * Holds one page of feed messages together with its paging and unread counters, all of which are
 * kept as strings rather than numbers.
 */
package com.ximalaya.ting.android.model.feed;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class MsgFeedCollection extends BaseModel {
	/**
	 * Counts arrive as strings, so callers must parse them before doing arithmetic; a null or
	 * non-numeric value is not checked here.
	 */
	public String totalSize;
	
	public String currentSize;
	
	public String pageSize;
	
	public String noReadNum;
	
	public String delNum;
	
	public List<BaseFeedModel> feedData;

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(String currentSize) {
		this.currentSize = currentSize;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getNoReadNum() {
		return noReadNum;
	}

	public void setNoReadNum(String noReadNum) {
		this.noReadNum = noReadNum;
	}

	public String getDelNum() {
		return delNum;
	}

	public void setDelNum(String delNum) {
		this.delNum = delNum;
	}

	/**
	 * Exposed under the name BaseFeedList; the getter returns the stored list itself, so changes
	 * made through it reach this object.
	 */
	public List<BaseFeedModel> getBaseFeedList() {
		return feedData;
	}

	public void setBaseFeedList(List<BaseFeedModel> feedData) {
		this.feedData = feedData;
	}
}
