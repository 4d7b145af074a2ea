/*
 * A named, titled group that holds a list of broadcaster entries.
 */
package com.ximalaya.ting.android.model.broadcast;

import java.util.List;

public class FindingsBroadcasterItemModel {

	public int id;
	public String name;
	public String title;
	public List<FindingsBroadcasterItemListModel> list;

}
