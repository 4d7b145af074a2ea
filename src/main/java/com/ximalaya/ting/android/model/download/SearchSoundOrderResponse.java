/*
 * The response to a sound-order query: a list of ids, album and track data, and the order number.
 */
package com.ximalaya.ting.android.model.download;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 查询声音的排序接口返回的数据结构.
 */
public class SearchSoundOrderResponse extends BaseModel {
    public List<Long> data;
    public long albumId;
    public long trackId;
    public long albumUid;
    public int orderNum;
    public long createdAt;
}
