/*
 * Collects comment text and posts it to comment/create in the background, together with the user's
 * uid and token. On success the screen closes with a result; on failure it shows a toast.
 */
package com.ximalaya.ting.android.activity.comments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Writes a comment on the sound "trackId", or with "parentId" a reply to that comment, whose
 * author is "nickName". Once it is sent the result is RESULT_OK (-1).
 */
public class Send_CommentAct extends BaseActivity {
	private EditText mContentEdit;
	private long trackId;
	private long parentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_comment_act);
		initCommon();
		trackId = getIntent().getLongExtra("trackId", 0);
		// parentId 0, the default, makes a top-level comment. The title shows 回复 plus the nickname
		// only when nickName is given.
		parentId = getIntent().getLongExtra("parentId", 0);
		String nickName = getIntent().getStringExtra("nickName");
		setTitleText(nickName == null ? "评论" : "回复" + nickName);
		mContentEdit = (EditText) findViewById(R.id.comment_content);
		findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send(mContentEdit.getText().toString().trim());
			}
		});
	}

	private void send(final String content) {
		// The text is trimmed before this check, so input of only whitespace counts as empty and
		// sends nothing.
		if (content.length() == 0) {
			showToast("评论内容不能为空");
			return;
		}
		new MyAsyncTask<Void, Void, CommentModel>() {
			@Override
			protected CommentModel doInBackground(Void... params) {
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				// loginInfoModel must be set, meaning the user was logged in when this screen was
				// created. The background thread reads it directly.
				values.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
				values.add(new BasicNameValuePair("token", loginInfoModel.token));
				values.add(new BasicNameValuePair("trackId", "" + trackId));
				values.add(new BasicNameValuePair("content", content));
				// For top-level comments, parentId is left out rather than sent as 0.
				if (parentId != 0)
					values.add(new BasicNameValuePair("parentId", "" + parentId));
				try {
					return JSON.parseObject(new HttpUtil(mAppContext).executePost(ApiUtil.getApiHost()
							+ "mobile/comment/create", values), CommentModel.class);
				} catch (Exception e) {
					// Network errors and parse errors alike become null, which onPostExecute shows
					// as 回复失败.
					return null;
				}
			}

			@Override
			protected void onPostExecute(CommentModel result) {
				// Success needs a parsed reply with ret 0. Any other ret shows the server's msg,
				// or 回复失败 when msg is missing.
				if (result != null && result.ret == 0) {
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(result == null || result.msg == null ? "回复失败" : result.msg);
				}
			}
		}.myexec();
	}
}
