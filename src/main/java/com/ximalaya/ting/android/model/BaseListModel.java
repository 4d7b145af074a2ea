/*
 * Common fields for paged list responses: page size, page number, total items and last page.
 */
package com.ximalaya.ting.android.model;

/**
 * 返回列表的接口的统一MODEL.
 */
public class BaseListModel extends BaseModel {
    public int pageSize = 30;
    public int pageId = 1;
    public int totalCount;
    public int maxPageId;
}
