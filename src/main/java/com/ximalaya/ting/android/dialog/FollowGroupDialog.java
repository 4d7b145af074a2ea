/*
 * Builds a dialog that lists the user's follow groups as checkboxes for the newly followed uid
 * and, on confirm, posts the chosen group ids to the server. show reads the cached group list and
 * creates one checked array. The checkbox listener writes each tap into that array, and save reads
 * it when "确定" is pressed. With no groups, the dialog shows only a message, the group-editor
 * button and cancel.
 */
package com.ximalaya.ting.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.activity.homepage.EditFollowingGroupActivity;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;

import java.util.List;

/**
 * Shown after a new follow: which of the user's follow groups the followed user goes in.
 * "编辑分组" opens the group editor.
 */
public class FollowGroupDialog {
	private final Context mContext;
	private final String mUid;

	public FollowGroupDialog(Context context, String uid) {
		mContext = context;
		mUid = uid;
	}

	public void show() {
		final List<FollowGroup> groups = FollowManage.getInstance().getFollowGroupList(mContext);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("关注成功，设置分组");
		if (groups != null && groups.size() > 0) {
			String[] titles = new String[groups.size()];
			// Starts all false, so every group begins unchecked; the same array goes to the dialog
			// and is written by the listener below.
			final boolean[] checked = new boolean[groups.size()];
			for (int i = 0; i < titles.length; i++)
				titles[i] = groups.get(i).title;
			builder.setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					checked[which] = isChecked;
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					save(groups, checked);
				}
			});
		} else {
			builder.setMessage("还没有分组，可以在编辑分组里新建");
		}
		builder.setNeutralButton("编辑分组", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(mContext, EditFollowingGroupActivity.class));
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	private void save(List<FollowGroup> groups, boolean[] checked) {
		String ids = "";
		// Joins the ids of checked groups with commas and no leading comma: checked [true, false,
		// true] over groups with ids 7, 8 and 9 gives "7,9". With nothing checked, the empty
		// string is still posted.
		for (int i = 0; i < checked.length; i++) {
			if (checked[i])
				ids += (ids.length() == 0 ? "" : ",") + groups.get(i).id;
		}
		RequestParams params = new RequestParams();
		params.put("toUid", mUid);
		params.put("groupIds", ids);
		HttpClientManager.getInstance().post("mobile/following/group/set", params, new ApiResponseHandler() {
			@Override
			public void onResponseText(String responseText) {
				try {
					// ret 0 means success; any other value toasts the server's msg.
					boolean ok = JSON.parseObject(responseText).getIntValue("ret") == 0;
					Toast.makeText(mContext, ok ? "分组已设置" : JSON.parseObject(responseText).getString("msg"),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// A body that cannot be parsed gets the same network toast as a failed
					// request.
					onErrorMessage(0, e.getMessage());
				}
			}

			@Override
			public void onErrorMessage(int statusCode, String errorMsg) {
				Toast.makeText(mContext, "亲，网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
