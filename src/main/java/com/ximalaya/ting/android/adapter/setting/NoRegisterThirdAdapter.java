/*
 * Lists third-party friends by name, each row with an invite text whose
 * NoRegisterThirdInviteListener works from the row's position. InviteTask posts the friend's name
 * and the platform chosen by flag to the friend-invite API in the background. Back on the main
 * thread it parses the reply. A ret of 0 marks the list item invited and changes the row's text;
 * anything else shows the server's msg, or a network error toast when there is no usable reply.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Weibo friends who have not registered (flag 2 Sina Weibo, 3 QQ Weibo), each with an invite sent
 * through the server.
 */
public class NoRegisterThirdAdapter extends SettingRowAdapter<ThirdPartyUserInfo> {
	final Context activity;
	/**
	 * Any flag other than 2 is sent as tQQ, not only 3.
	 */
	final int flag;

	public NoRegisterThirdAdapter(Context activity, List<ThirdPartyUserInfo> list, int flag) {
		super(activity, list);
		this.activity = activity;
		this.flag = flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ThirdPartyUserInfo user = list.get(position);
		Row row = row(convertView, user.name);
		row.text(user.isInvite ? "已邀请" : "邀请").setOnClickListener(new NoRegisterThirdInviteListener(this, position));
		return row.view;
	}

	/**
	 * Params: the friend's name, the invite view and the row. A sent invite marks the row invited;
	 * else the server's message is shown.
	 */
	class InviteTask extends MyAsyncTask {
		View view;
		int position;

		@Override
		protected Object doInBackground(Object... params) {
			// The view and the position are kept in fields because onPostExecute needs them after
			// the request returns.
			view = (View) params[1];
			position = (Integer) params[2];
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("thirdpartyName", flag == 2 ? "tSina" : "tQQ"));
			values.add(new BasicNameValuePair("name", (String) params[0]));
			// The result is cast to String in onPostExecute, and a null result is taken as a
			// network failure.
			return new HttpUtil(activity).executePost(ApiUtil.getApiHost() + "mobile/friend/invite", values);
		}

		@Override
		protected void onPostExecute(Object result) {
			JSONObject json = null;
			try {
				// Text that fails to parse is treated the same as no reply at all.
				json = result == null ? null : JSON.parseObject((String) result);
			} catch (Exception e) {
				json = null;
			}
			// getIntValue gives 0 for a missing ret key, so a reply without ret counts as a sent
			// invite.
			if (json != null && json.getIntValue("ret") == 0) {
				// The model changes along with the view, so a later redraw of this row still shows
				// invited.
				list.get(position).isInvite = true;
				((TextView) view).setText("已邀请");
			} else {
				Toast.makeText(activity, json == null ? "网络访问异常" : json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
