/*
 * Starts LoadTask as soon as the page opens; it fetches mobile/register/recommend and shows the
 * list through an adapter that shares the persons list. The done button runs FollowTask, which
 * walks the same list and follows everyone whose isFollowed is set. FollowTask then opens
 * MainTabActivity2 and closes this page. Both tasks do their network work in doInBackground and
 * touch views only in onPostExecute.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.adapter.NewRegisterPersonalRadioAdapter;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册成功后的第一步: the new user picks people to follow, then goes to the main screen.
 */
public class NewRegisterFirstActivity extends BaseActivity {
	/**
	 * The adapter is given this very list, so filling it and calling notifyDataSetChanged is how
	 * rows appear. FollowTask reads isFollowed from the same entries.
	 */
	private final List<NewRegiseterPersonModel> persons = new ArrayList<NewRegiseterPersonModel>();
	private NewRegisterPersonalRadioAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_register_first);
		initCommon();
		setTitleText("推荐关注");
		adapter = new NewRegisterPersonalRadioAdapter(this, persons);
		((ListView) findViewById(R.id.new_register_list)).setAdapter(adapter);
		findViewById(R.id.new_register_done).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new FollowTask().myexec();
			}
		});
		new LoadTask().myexec();
	}

	class LoadTask extends MyAsyncTask<Void, Void, List<NewRegiseterPersonModel>> {
		@Override
		protected List<NewRegiseterPersonModel> doInBackground(Void... params) {
			String result = new HttpUtil(mAppContext).executeGet(ApiUtil.getApiHost() + "mobile/register/recommend");
			try {
				JSONObject json = JSON.parseObject(result);
				if (json.getIntValue("ret") == 0) {
					// Only ret 0 gives a list; any other ret, or a parse failure, returns null.
					return JSON.parseArray(json.getString("list"), NewRegiseterPersonModel.class);
				}
			} catch (Exception e) {
				Logger.log("解析json异常：" + Logger.getLineInfo());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<NewRegiseterPersonModel> result) {
			// On null the list stays empty and the done button still works: it follows nobody and
			// moves on.
			if (result == null) {
				showToast(getString(R.string.request_error));
				return;
			}
			persons.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	/** Follows the people marked, then opens the main screen. */
	class FollowTask extends MyAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			for (NewRegiseterPersonModel person : persons) {
				if (person.isFollowed) {
					// The return value is ignored, so a failed follow stops neither the others nor
					// the move to the main screen.
					CommonRequest.doSetGroup(mAppContext, "" + person.uid, false);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs whatever the follow requests returned.
			startActivity(new Intent(NewRegisterFirstActivity.this, MainTabActivity2.class));
			finish();
		}
	}
}
