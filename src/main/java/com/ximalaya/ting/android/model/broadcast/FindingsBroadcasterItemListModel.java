/*
 * A broadcaster entry shown in the innermost list of the findings data.
 */
package com.ximalaya.ting.android.model.broadcast;

public class FindingsBroadcasterItemListModel {

	public long uid;
	public String nickname;
	public String smallLogo;
	public boolean is_follow;

}
