/*
 * Builds one editable row per follow group from a private copy of FollowManage's list and records
 * in isEdit whether anything was added. On 完成 it checks that no group still in use is unnamed,
 * then posts the whole list to mobile/following/group/edit. Every row listener holds the same
 * group object that sits in groups, so names and states changed in a row end up in the list that
 * is posted. A successful save reloads FollowManage's groups and closes the page. The back key
 * closes at once when nothing changed, and asks first otherwise.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.network.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds, renames and deletes the user's follow groups. The edits are kept on copies of the groups
 * (state "create", "update" or "delete") and sent together on 完成, which refuses an empty name.
 */
public class EditFollowingGroupActivity extends BaseActivity {
	/**
	 * Set to true when createGroupView adds a group. While it is false, both editComplete and
	 * showAlertDialog just close the page, with no request and no prompt.
	 */
	boolean isEdit;
	LinearLayout itemContainer;
	private List<FollowGroup> groups;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_following_group);
		initCommon();
		setTitleText("编辑分组");
		retButton.setOnClickListener(new BackClickListener(this));
		itemContainer = (LinearLayout) findViewById(R.id.group_container);
		findViewById(R.id.create_group_layout).setOnClickListener(new CreateGroupClickListener(this));
		findViewById(R.id.create_group_btn).setOnClickListener(new CreateGroupButtonClickListener(this));
		findViewById(R.id.edit_cancel_btn).setOnClickListener(new ShowAlertDialogClickListener(this));
		findViewById(R.id.edit_done_btn).setOnClickListener(new EditCompleteClickListener(this));
		List<FollowGroup> saved = FollowManage.getInstance().getFollowGroupList(this);
		// The saved list is copied by a JSON round trip, so the edits change only these copies.
		// FollowManage's own list stays as it was until the server accepts the changes, and
		// leaving without saving needs no undo. A null saved list gives an empty list.
		groups = saved == null ? new ArrayList<FollowGroup>() : JSON.parseArray(JSON.toJSONString(saved), FollowGroup.class);
		for (FollowGroup group : groups)
			addGroupView(group, false);
	}

	private void addGroupView(FollowGroup group, boolean isNew) {
		RelativeLayout row = (RelativeLayout) View.inflate(this, R.layout.edit_following_group_item, null);
		EditText name = (EditText) row.findViewById(R.id.group_name);
		TextView hint = (TextView) row.findViewById(R.id.group_name_hint);
		name.setText(group.title);
		// Rows made by createGroupView get one pair of watcher and focus-listener classes, and
		// loaded rows get the other pair. Each listener holds the row's own group object from
		// groups.
		if (isNew) {
			name.addTextChangedListener(new GroupTitleTextWatcher(this, group));
			name.setOnFocusChangeListener(new EmptyGroupNameFocusListener(this, hint, group));
		} else {
			name.addTextChangedListener(new GroupNameTextWatcher(this, group, hint));
			name.setOnFocusChangeListener(new GroupNameFocusListener(this, hint, group));
		}
		// The delete listener gets both the row view and its group, so it can act on the screen
		// and on the list entry together.
		row.findViewById(R.id.group_delete).setOnClickListener(new DeleteGroupClickListener(this, row, group));
		itemContainer.addView(row);
	}

	/** A new, still unnamed group row. */
	final void createGroupView() {
		FollowGroup group = new FollowGroup();
		// An empty title means 完成 refuses to send until a name is typed or the group's state
		// becomes delete.
		group.title = "";
		group.state = "create";
		groups.add(group);
		isEdit = true;
		addGroupView(group, true);
	}

	final void editComplete() {
		if (!isEdit) {
			finish();
			return;
		}
		for (FollowGroup group : groups) {
			// Groups in state delete are not checked. Example: the title "  " with state update
			// trims to length 0 and stops the save, while the same title with state delete passes.
			if (!"delete".equals(group.state) && (group.title == null || group.title.trim().length() == 0)) {
				showToast("分组名称不能为空");
				return;
			}
		}
		RequestParams params = new RequestParams();
		// The whole list goes as one JSON array in the groups parameter, deleted entries included,
		// so one request carries every state.
		params.put("groups", JSON.toJSONString(groups));
		HttpClientManager.getInstance().post("mobile/following/group/edit", params, new ApiResponseHandler() {
			@Override
			public void onResponseText(String responseText) {
				JSONObject json;
				try {
					json = JSON.parseObject(responseText);
				} catch (Exception e) {
					// A response that is not JSON ends here with no toast, and the page stays
					// open.
					return;
				}
				if (json.getIntValue("ret") != 0) {
					showToast(json.getString("msg"));
					return;
				}
				// FollowManage reloads its groups before the page closes, since the edits above
				// never touched its list.
				FollowManage.getInstance().updateFollowGroup(getApplicationContext());
				showToast("分组已保存");
				finish();
			}

			@Override
			public void onErrorMessage(int statusCode, String errorMsg) {
				showToast("亲，网络不给力，请稍后再试！");
			}
		});
	}

	/** Leaving with unsaved edits asks first. */
	final void showAlertDialog() {
		// With no edits there is nothing to lose, so the page closes without the dialog.
		if (!isEdit) {
			finish();
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示").setMessage("放弃本次对分组的修改？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same path as showAlertDialog instead of closing directly.
		showAlertDialog();
	}
}
