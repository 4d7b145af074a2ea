/*
 * A station category response: an id, a name, a title and its stations.
 */
package com.ximalaya.ting.android.model.broadcast;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 封装电台的类型.
 */
public class StationCategory extends BaseModel {

	public long id;
	public String name;
	public String title;
	public List<StationModel> list;
}
