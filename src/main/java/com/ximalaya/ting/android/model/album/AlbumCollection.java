/*
 * One page of albums, with the paging fields from BaseListModel.
 */
package com.ximalaya.ting.android.model.album;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

public class AlbumCollection extends BaseListModel {

	public List<AlbumModel> list;
}
