/*
 * A findings response made of groups, each holding a list of broadcasters.
 */
package com.ximalaya.ting.android.model.broadcast;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class FindingsBroadcasterModel extends BaseModel {

	public List<FindingsBroadcasterItemModel> list;

}
