/*
 * Data holder for a follow group; new instances start with id 0, state "normal" and not selected.
 */
package com.ximalaya.ting.android.model.follow;

public class FollowGroup {
	public int id = 0;
	public long uid;
	public String title;
	public String message;
	public String order_num;
	public String created_at;
	public String updated_at;
	public String state = "normal";
	public boolean is_public;
	public boolean is_auto_download;
	public boolean isSelected = false;
}
