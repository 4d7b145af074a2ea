package com.ximalaya.ting.android.activity.setting;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.NoRegisterAdapter;
import com.ximalaya.ting.android.adapter.setting.NoRegisterThirdAdapter;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Invites friends who have not registered, chosen by the int extra "flag": 1 the phone's contacts
 * (by SMS), 2 Sina Weibo friends, 3 QQ Weibo friends.
 */
public class FindFriendActivity extends BaseActivity {
	int flag;
	NoRegisterAdapter noRegisterAdapter;
	NoRegisterThirdAdapter noRegisterThirdAdapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeatsetting_layout);
		initCommon();
		flag = getIntent().getIntExtra("flag", 1);
		setTitleText(flag == 1 ? "邀请通讯录好友" : flag == 2 ? "邀请新浪微博好友" : "邀请腾讯微博好友");
		retButton.setOnClickListener(new FindFriendBackClickListener(this));
		listView = (ListView) findViewById(R.id.repeat_setting_list);
		listView.setOnScrollListener(new FindFriendScrollListener(this));
		new LoadFriendTask().myexec();
	}

	/**
	 * Asks the server which of the contacts (flag 1) or of the weibo friends (2, 3) have not
	 * registered yet, and lists them.
	 */
	class LoadFriendTask extends MyAsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("flag", "" + flag);
			if (flag == 1) {
				values.put("contacts", JSON.toJSONString(readContacts()));
			}
			return new HttpUtil(getApplicationContext()).executeGet(ApiUtil.getApiHost() + "mobile/friend/noregister", values);
		}

		@Override
		protected void onPostExecute(String result) {
			if (isFinishing())
				return;
			JSONObject json = null;
			try {
				json = result == null ? null : JSON.parseObject(result);
			} catch (Exception e) {
				json = null;
			}
			if (json == null || json.getIntValue("ret") != 0) {
				showToast(json == null ? "网络访问异常" : json.getString("msg"));
				return;
			}
			String list = json.getString("list");
			if (flag == 1) {
				noRegisterAdapter = new NoRegisterAdapter(FindFriendActivity.this,
						JSON.parseArray(list, NoRegisterAdapter.Contact.class));
				listView.setAdapter(noRegisterAdapter);
			} else {
				noRegisterThirdAdapter = new NoRegisterThirdAdapter(FindFriendActivity.this,
						JSON.parseArray(list, ThirdPartyUserInfo.class), flag);
				listView.setAdapter(noRegisterThirdAdapter);
			}
		}
	}

	private List<NoRegisterAdapter.Contact> readContacts() {
		List<NoRegisterAdapter.Contact> contacts = new ArrayList<NoRegisterAdapter.Contact>();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		if (cursor == null)
			return contacts;
		while (cursor.moveToNext()) {
			NoRegisterAdapter.Contact contact = new NoRegisterAdapter.Contact();
			contact.name = cursor.getString(0);
			contact.phone = cursor.getString(1);
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}
}
