/*
 * Shows a private-message conversation with one user, or a list of system notices, chosen by an
 * Intent extra, in a pull-to-refresh list with a text box for sending. onCreate needs a logged-in
 * user, reads the extras, wires the views and starts a first load. onResume starts a thread that
 * asks for newer items every ten seconds while isRunThread stays true. The load tasks fetch JSON
 * pages, add time-label rows and merge them into TalkAdapter or SysMsgAdapter, which show a "load
 * older" row while the server reports more items than were loaded. A sent message is listed at
 * once and later matched to the send reply by a millisecond key.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.model.TalkModel;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.model.message.SendPrivateMsgModel;
import com.ximalaya.ting.android.model.message.TalkModelList;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.ResizeRelativeLayout;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TalkViewAct extends BaseActivity {

	/**
	 * Sent as pageSize by both load tasks.
	 */
	private int msg_list_request_count = 20;

	/**
	 * Read from the Intent in initDatas; picks notice mode (msma, input row hidden) or
	 * conversation mode (talkAda) for loading, clicks and polling.
	 */
	boolean isSystemMsg;

	PullToRefreshListView list;

	/**
	 * Created by the first successful TalkLoadTask, or empty by the send button; stays null in
	 * notice mode, which makes the resize listener and finish skip their conversation work.
	 */
	TalkAdapter talkAda;
	SysMsgAdapter msma;

	View btn_send;
	EditText et;

	/**
	 * Sum of the item counts of every successful load, added before duplicates are removed and
	 * time rows are inserted. It becomes an adapter's totalCountSnapshot only when that adapter is
	 * created.
	 */
	private int totalCount;
	private ResizeRelativeLayout linLayout;
	/**
	 * Loop condition of TalkRefreshThread; onResume sets it, and onStop, onDestroy and finish
	 * clear it.
	 */
	private boolean isRunThread = true;
	private TalkRefreshThread refreshThread;

	// following datas are from the Intent we got
	String meHeadUrl;
	private String title;
	long toUid;

	/**
	 * Set by any successful load; finish uses it to choose between RESULT_OK and RESULT_CANCELED.
	 */
	private boolean isFirstRequestSucess = false;

	// 默认为0，大于0时作为specialId随私信一起发送
	private long mSpecialId = 0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_view);

		// Without a login there are no uid or token for the requests, so the screen closes before
		// any view is wired.
		if (loginInfoModel == null) {
			Toast.makeText(getApplicationContext(), "没有登录，请登录", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			initCommon();
			initDatas();

			// findViews has to run before initViews, which sets listeners on those views.
			// initDatas has to run before both, because initViews reads title and isSystemMsg.
			findViews();
			initViews();
			// Every first load sends lastId "0" and isDown "false".
			if (isSystemMsg)
				new SysMsgLoadTask().myexec(new String[] { "0", "false" });
			else if (talkAda == null) {
				new TalkLoadTask().myexec(new String[] { "0", "false" });
			} else
				list.setAdapter(talkAda);

		}
	}

	private void initDatas() {
		meHeadUrl = this.getIntent().getStringExtra("meHeadUrl");
		title = this.getIntent().getStringExtra("title");
		// -1 if the caller passed no target user; this value is sent as toUid.
		toUid = this.getIntent().getLongExtra("toUid", -1);
		isSystemMsg = this.getIntent().getBooleanExtra("isSystemMsg", false);

		mSpecialId = this.getIntent().getLongExtra("specialId", 0);

	}

	private void findViews() {
		linLayout = (ResizeRelativeLayout) findViewById(R.id.reSize_layout);

		et = (EditText) findViewById(R.id.et_talk_input);
		btn_send = findViewById(R.id.btn_send);
		list = (PullToRefreshListView) findViewById(R.id.listview_talk_view);
	}

	private void initViews() {

		linLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Only conversation mode moves the list here; in notice mode talkAda is null, so
				// the method returns.
				if (list == null || talkAda == null) {
					return;
				}

				if (talkAda != null
						&& talkAda.getCount() > 0) {
					// Jumps to the last row whenever the layout changes size, for example when the
					// keyboard opens, so the newest message stays in view.
					list.setSelection(talkAda.getCount());
				}

				if (h > oldh) {
					// keyboard is off
				} else {
					if (talkAda != null
							&& talkAda.getCount() > 0) {
						list.setSelection(talkAda.getCount());
					}
				}
				
			}
		});
		list.setOnItemClickListener(new PullToRefreshListView.OnRefreshlistViewItemClickListener() {

			@Override
			public void OnItemClick(View arg0, final int pos) {
				String[] items = null;
				boolean isMe = false;
				if (isSystemMsg) {
					// getModel maps positions one step lower than getView does: with the load row,
					// pos 3 reads list index 1; without it, index 2. In notice mode a row counts
					// as "me" when its flag is false, which is a time row.
					isMe = msma.getModel(pos).flag == false;
				} else {
					isMe = talkAda.getModel(pos).getIsIn() == false;
				}
				items = returnStringArrays(isMe, pos);
				if (items == null)
					return;

				new AlertDialog.Builder(TalkViewAct.this)
						.setTitle("选项")
						.setItems(items,
								new DialogInterface.OnClickListener() {

									@SuppressWarnings("deprecation")
									@Override
									public void onClick(DialogInterface dialog,
											int isChoice) {
										// "复制" is always the last item (one, two or three items).
										switch (isChoice + 2 - ((AlertDialog) dialog).getListView().getCount()) {
										case 1:
											ClipboardManager cmb = (ClipboardManager) TalkViewAct.this
											.getSystemService(TalkViewAct.this.CLIPBOARD_SERVICE);
											cmb.setText((isSystemMsg ? msma.getModel(pos).content : talkAda.getModel(pos).content).trim());
											break;
										}
									}
								}).show();
			}
		});
		et.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button is enabled only while the box holds text; clearing it after a
				// send disables it again.
				if (s.length() == 0) {
					btn_send.setEnabled(false);
				} else
					btn_send.setEnabled(true);
			}

			public void afterTextChanged(Editable s) {
			}

		});

		btn_send.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String input = et.getText().toString();
				// Blank or whitespace-only input is refused with a dialog and no request.
				if (Utilities.isBlank(input)) {
					myShowAlertDialog("请输入评论内容");
					return;
				}

				// Notice mode sends nothing; its input row is hidden at the end of initViews.
				if (isSystemMsg) {

				} else {
					if (TalkViewAct.this.talkAda == null) {
						TalkViewAct.this.talkAda = new TalkAdapter(
								new TalkModelList());
					}

					// The current time in milliseconds becomes the row's myKey and the request's
					// key, so onSendResult can find this row when the reply arrives.
					String key = "" + System.currentTimeMillis();

					TalkModel model = new TalkModel();
					model.setContent(input);
					model.setIn(false);
					// false shows the send-fail icon until the reply confirms the send. flag true
					// marks a message row, not a time row.
					model.SendMsg_FLAG = false;
					model.myKey = key;
					model.flag = true;

					// Clearing the box here fires the TextWatcher, which disables the send button.
					et.setText("");
					TalkViewAct.this.talkAda.talkList.list.add(model);
					TalkViewAct.this.talkAda.notifyDataSetChanged();
					list.setSelection(talkAda.getCount());

					new SendMsgTask().myexec(new String[] { "" + toUid, input, key });
				}
			}
		});

		topTextView.setText(title);

		if (isSystemMsg)
			findViewById(R.id.rl_tempId1).setVisibility(View.GONE);

	}

	final String[] returnStringArrays(boolean isMe, int pos) {

		// The first matching rule wins: your own rows (or notice time rows) get only "复制"; notices
		// and messages with SendMsg_FLAG set get two items; other incoming rows get three. "复制"
		// always stays last for the index math in the dialog.
		if (isMe) {
			return new String[] { "复制" };
		} else if (isSystemMsg || talkAda.getModel(pos).SendMsg_FLAG) {
			return new String[] { "查看资料", "复制" };
		} else {
			return new String[] { "查看资料", "重新发送", "复制" };
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set before starting the thread, otherwise its loop would end at once.
		isRunThread = true;
		// A new polling thread starts on resume unless the earlier one is still alive. onStop
		// clears the flag so the earlier thread ends.
		if (refreshThread == null || !refreshThread.isAlive()) {
			refreshThread = new TalkRefreshThread("getTalkThread");
			refreshThread.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveSomthing();
	}

	@Override
	protected void onStop() {
		// The polling thread checks this only between ten-second sleeps, so it may make one more
		// request after the activity stops.
		isRunThread = false;
		super.onStop();
	}

	private void saveSomthing() {
	}

	@Override
	protected void onDestroy() {
		isRunThread = false;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes through the overridden finish so the result extras are set. No key is
			// passed to super.
			finish();
		}
		return false;
	}

	@Override
	public void finish() {
		isRunThread = false;
		// If a load succeeded in conversation mode, lastMsg carries the content of the last row,
		// or null for an empty list. Notice mode returns RESULT_OK without extras, and a screen
		// where nothing loaded returns RESULT_CANCELED.
		if (isFirstRequestSucess) {
			if (talkAda != null) {
				Intent intent = new Intent();
				intent.putExtra("lastMsg", talkAda.getLastContent());
				this.setResult(RESULT_OK, intent);
			} else {
				this.setResult(RESULT_OK);
			}
		} else {
			this.setResult(RESULT_CANCELED);
		}
		super.finish();		
	}

	/**
	 * Closes without setting a result and without clearing isRunThread.
	 */
	public void finish(boolean b) {
		super.finish();
	}

	final void loadAgoSysMsg() {
		if (msma != null) {
			for (BaseCommentModel model : msma.commentList.list) {
				// The first row with flag true is the first real notice, skipping time rows; its
				// id anchors a request with isDown "true", whose result onSysLoaded puts before
				// the current list.
				if (model.flag) {
					new SysMsgLoadTask().myexec(new String[] { model.id + "", "true" });
					break;
				}
			}
		}
	}

	private void loadNewSysMsg() {
		if (msma != null) {
			// getModel(getCount()) always reads the last list entry: with 5 items and the load
			// row, count is 6 and getModel reads index 4; without the row, count is 5 and it still
			// reads index 4.
			new SysMsgLoadTask().myexec(new String[] { msma.getModel(msma.getCount()).id + "", "false" });
		}
	}

	class TalkRefreshThread extends Thread {
		public TalkRefreshThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			// Polls every 10 seconds. An interrupt only cuts the sleep short; the loop goes on
			// while the flag is true.
			while (isRunThread) {
				try {
					if (isSystemMsg)
						loadNewSysMsg();
					else
						loadNewTalkMsg();
					Thread.sleep(10 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	final void loadAgoTalkMsg() {
		if (talkAda != null)
			for (TalkModel model : talkAda.talkList.list) {
				// The first message row's server id anchors the older-page request. Its result is
				// put before the current rows.
				if (model.flag) {
					new TalkLoadTask().myexec(new String[] { model.getId(), "true" });
					break;
				}
			}
	}

	private void loadNewTalkMsg() {
		if (talkAda != null) {
			// Searches from the end for the newest row that came from the server; rows sent from
			// this screen keep a non-blank myKey and are skipped even after their send succeeded.
			for (int i = talkAda.talkList.list.size() - 1; i >= 0; i--) {
				TalkModel model = talkAda.talkList.list.get(i);
				if (model.flag && Utilities.isBlank(model.myKey)) {
					String id = model.getId();
					new TalkLoadTask().myexec(new String[] { id, "false" });
					return;
				}
			}
			// With no such row, lastId "0" is sent, and onTalkLoaded then replaces the adapter's
			// list with the result.
			new TalkLoadTask().myexec(new String[] { "0", "false" });
		}
	}

	final void insertTimeForTalkMsg(List<TalkModel> list) {
		String lastTime = "0";
		Map<TalkModel, String> timeMap = new HashMap<TalkModel, String>();
		List<TalkModel> newList = new ArrayList<TalkModel>();
		// Puts a time label before each message at least 10 minutes (600000 ms) after the last
		// labelled one. Starting from lastTime 0, messages at 1000000, 1300000 and 1720000 get
		// labels before the first and third only: 300000 is under the limit, 720000 is not.
		for (TalkModel model : list) {
			if (model.flag) {
				String newTime = model.getCreatedAt();
				try {
					if (Long.valueOf(newTime) - Long.valueOf(lastTime) < 10 * 60 * 1000) {
						continue;
					}
					lastTime = newTime;
					String time = TimeHelper.countTime2(newTime);
					timeMap.put(model, time);
				} catch (NumberFormatException e) {
					Logger.e(e);
				}
			} else {
				newList.add(model);
			}
		}

		// Rows with flag false (existing labels) are dropped, so the labels are always rebuilt
		// from the messages.
		list.removeAll(newList);

		// instertTimeToList
		Set<TalkModel> models = timeMap.keySet();
		for (TalkModel talkModel : models) {
			TalkModel model = new TalkModel();
			model.flag = false;
			model.time = timeMap.get(talkModel);
			// The map has no order, but each label is placed by looking up its message's current
			// index, so it lands directly before that message whatever the order of insertion.
			int index = list.indexOf(talkModel);
			list.add(index, model);
		}
		timeMap.clear();
	}

	private void insertTimeForSysMsg(List<BaseCommentModel> list) {
		// Reverses the server's order before labelling, and the list is shown in that reversed
		// order. Unlike the conversation version, old label rows are not removed first.
		Collections.reverse(list);
		long lastTime = 0;
		Map<BaseCommentModel, String> timeMap = new HashMap<BaseCommentModel, String>();
		for (int i = 0; i < list.size(); i++) {
			BaseCommentModel model = list.get(i);
			long newTime = model.createdAt;
			if (newTime - lastTime < 10 * 60 * 1000) {
				continue;
			} else {
				String time = TimeHelper.countTime2(newTime + "");
				timeMap.put(model, time);
				lastTime = newTime;
			}
		}

		// instertTimeToList
		Set<BaseCommentModel> models = timeMap.keySet();
		for (BaseCommentModel talkModel : models) {
			BaseCommentModel model = new BaseCommentModel();
			model.flag = false;
			model.time = timeMap.get(talkModel);
			int index = list.indexOf(talkModel);
			list.add(index, model);
		}
		timeMap.clear();
	}

	class TalkAdapter extends BaseAdapter {
		/**
		 * Holds message rows (flag true) and time rows (flag false); the load tasks swap the whole
		 * object on each merge.
		 */
		public TalkModelList talkList;

		@Override
		public Object getItem(int pos) {
			return getModel(pos);
		}

		public String getLastContent() {
			return talkList == null || talkList.list == null || talkList.list.size() <= 0 ? null : talkList.list.get(talkList.list.size() - 1).content;
		}

		public TalkAdapter(TalkModelList t) {
			talkList = t;
		}

		/**
		 * When the server's totalCount is above this, position 0 is the "load older" row. It is
		 * set only when onTalkLoaded creates the adapter; an adapter made by the send button keeps
		 * 0.
		 */
		int totalCountSnapshot = 0;

		@Override
		public int getCount() {

			if (talkList == null || talkList.list == null) {
				return 0;
			}

			// Example: 20 rows loaded and the server reports 45, so the count is 21 with the extra
			// row at the top.
			if (talkList.totalCount > totalCountSnapshot) {
				return talkList.list.size() + 1;
			} else
				return talkList.list.size();
		}

		public TalkModel getModel(int pos) {
			int ret = totalCountSnapshot;
			if (talkList == null || talkList.list == null) {
				return null;
			}
			// Click positions are mapped here: with the load row, pos 0 gives null and pos n reads
			// index n-2; without it, pos n reads index n-1.
			if (talkList.totalCount > ret) {
				if (pos != 0)
					return talkList.list.get(pos - 2);
			} else
				return talkList.list.get(pos - 1);
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView,
				final ViewGroup parent) {
			final ViewHolder viewHolder;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = getLayoutInflater().inflate(
						R.layout.talk_view_item, null);
				viewHolder.loadAgoBtn = contentView
						.findViewById(R.id.btn_load_ago_msg);
				viewHolder.meHeadImage = (ImageView) contentView
						.findViewById(R.id.img_me_head);
				viewHolder.otherHeadImage = (ImageView) contentView
						.findViewById(R.id.img_otherOne_head);
				viewHolder.otherSpeakLayout = contentView
						.findViewById(R.id.ll_otherOne_speak);
				viewHolder.meSpeakLayout = contentView.findViewById(R.id.rl_me_speak);
				viewHolder.sendFailIcon = contentView.findViewById(R.id.img_send_fail);
				viewHolder.meSpeakText = (TextView) contentView
						.findViewById(R.id.txt_me_speak);
				viewHolder.otherSpeakText = (TextView) contentView
						.findViewById(R.id.txt_otherOne_speak);
				viewHolder.timeText = (TextView) contentView
						.findViewById(R.id.txt_talkView_time);
				contentView.setTag(viewHolder); // 给view控件定义标签。
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			// getView's positions are one lower than getModel's: row 0 is the load button, and
			// later rows read index position-1.
			if (talkList.totalCount > totalCountSnapshot) {

				if (position == 0) {
					viewHolder.loadAgoBtn.setVisibility(View.VISIBLE);
					viewHolder.loadAgoBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAgoTalkMsg();
						}
					});
					viewHolder.otherSpeakLayout.setVisibility(View.GONE);
					viewHolder.meSpeakLayout.setVisibility(View.GONE);
					viewHolder.timeText.setVisibility(View.GONE);
				} else {
					TalkModel model = talkList.list.get(position - 1);
					bindItem(model, viewHolder, position);
				}

			} else {
				TalkModel model = talkList.list.get(position);
				bindItem(model, viewHolder, position);
			}
			return contentView;
		}

		void bindItem(TalkModel model, final ViewHolder viewHolder,
				int position) {

			// Every branch sets the visibility of each section, because a recycled view may still
			// show another kind of row.
			if (model.flag) {
				viewHolder.loadAgoBtn.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.GONE);

				// Incoming rows appear on the other user's side with withAvatarPath; outgoing rows
				// use avatarPath and show the fail icon until SendMsg_FLAG is set.
				if (model.getIsIn()) {
					viewHolder.sendFailIcon.setVisibility(View.GONE);
					viewHolder.otherSpeakLayout.setVisibility(View.VISIBLE);
					viewHolder.meSpeakLayout.setVisibility(View.GONE);
					viewHolder.otherSpeakText.setText(model.getContent());
					ImageManager2.from(getApplicationContext()).displayImage(viewHolder.otherHeadImage, model.withAvatarPath,
							R.drawable.image_default_01);
				} else {
					if (model.SendMsg_FLAG)
						viewHolder.sendFailIcon.setVisibility(View.GONE);
					else
						viewHolder.sendFailIcon.setVisibility(View.VISIBLE);
					viewHolder.otherSpeakLayout.setVisibility(View.GONE);
					viewHolder.meSpeakLayout.setVisibility(View.VISIBLE);
					viewHolder.meSpeakText.setText(model.getContent());
					ImageManager2.from(getApplicationContext()).displayImage(viewHolder.meHeadImage, model.avatarPath, R.drawable.image_default_01);
				}
			} else {
				viewHolder.loadAgoBtn.setVisibility(View.GONE);
				viewHolder.otherSpeakLayout.setVisibility(View.GONE);
				viewHolder.meSpeakLayout.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setText(model.time);
			}
		}
	}

	/**
	 * Shared by both adapters; SysMsgAdapter never fills or uses sendFailIcon.
	 */
	static class ViewHolder {
		TextView meSpeakText;
		TextView otherSpeakText;
		TextView timeText;
		ImageView meHeadImage;
		ImageView otherHeadImage;
		View loadAgoBtn;
		View otherSpeakLayout;
		View meSpeakLayout;
		View sendFailIcon;
	}

	class SysMsgAdapter extends BaseAdapter {
		public SysMsgAdapter(CommentListInCommentNotice commentList) {
			this.commentList = commentList;
		}

		CommentListInCommentNotice commentList;

		int totalCountSnapshot;

		@Override
		public Object getItem(int pos) {
			return getModel(pos);
		}

		@Override
		public int getCount() {

			if (commentList == null || commentList.list == null) {
				return 0;
			}

			// Same load-row rule as TalkAdapter, compared against the notice list's totalCount.
			if (commentList.totalCount > totalCountSnapshot) {
				return commentList.list.size() + 1;
			} else
				return commentList.list.size();
		}

		public BaseCommentModel getModel(int pos) {
			if (commentList == null || commentList.list == null) {
				return null;
			}
			// Same mapping as TalkAdapter.getModel; loadNewSysMsg relies on it to reach the last
			// entry.
			if (commentList.totalCount > totalCountSnapshot) {
				if (pos != 0)
					return commentList.list.get(pos - 2);
			} else
				return commentList.list.get(pos - 1);
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View contentView,
				final ViewGroup parent) {
			final ViewHolder viewHolder;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = getLayoutInflater().inflate(
						R.layout.talk_view_item, null);
				viewHolder.loadAgoBtn = contentView
						.findViewById(R.id.btn_load_ago_msg);
				viewHolder.meHeadImage = (ImageView) contentView
						.findViewById(R.id.img_me_head);
				viewHolder.otherHeadImage = (ImageView) contentView
						.findViewById(R.id.img_otherOne_head);
				viewHolder.otherSpeakLayout = contentView
						.findViewById(R.id.ll_otherOne_speak);
				viewHolder.meSpeakLayout = contentView.findViewById(R.id.rl_me_speak);
				viewHolder.meSpeakText = (TextView) contentView
						.findViewById(R.id.txt_me_speak);
				viewHolder.otherSpeakText = (TextView) contentView
						.findViewById(R.id.txt_otherOne_speak);
				viewHolder.timeText = (TextView) contentView
						.findViewById(R.id.txt_talkView_time);
				contentView.setTag(viewHolder); // 给view控件定义标签。
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			if (commentList.totalCount > totalCountSnapshot) {

				if (position == 0) {
					viewHolder.loadAgoBtn.setVisibility(View.VISIBLE);
					viewHolder.loadAgoBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							loadAgoSysMsg();
						}
					});
					viewHolder.otherSpeakLayout.setVisibility(View.GONE);
					viewHolder.meSpeakLayout.setVisibility(View.GONE);
					viewHolder.timeText.setVisibility(View.GONE);
				} else {
					BaseCommentModel model = commentList.list.get(position - 1);
					bindItem(model, viewHolder, position);
				}

			} else {
				BaseCommentModel model = commentList.list.get(position);
				bindItem(model, viewHolder, position);
			}
			return contentView;
		}

		void bindItem(BaseCommentModel model, final ViewHolder viewHolder,
				int position) {
			// Notices always appear on the other side; there is no own-message layout here.
			if (model.flag) {
				viewHolder.loadAgoBtn.setVisibility(View.GONE);
				viewHolder.otherSpeakLayout.setVisibility(View.VISIBLE);
				viewHolder.meSpeakLayout.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.GONE);
				viewHolder.otherSpeakText.setText(model.content);
				ImageManager2.from(getApplicationContext()).displayImage(viewHolder.otherHeadImage, model.avatarPath, R.drawable.image_default_01);

			} else {
				viewHolder.loadAgoBtn.setVisibility(View.GONE);
				viewHolder.otherSpeakLayout.setVisibility(View.GONE);
				viewHolder.meSpeakLayout.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setText(model.time);
			}
		}
	}

	class TalkLoadTask extends MyAsyncTask {
		private String isDown;
		private String lastId;
		TalkModelList talkList = null;

		@Override
		protected Object doInBackground(Object[] params) {
			return loadTalkMessages((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onTalkLoaded((Integer) result);
		}

		/**
		 * pair is {lastId, isDown}. It returns 1 when the request or parse gives no list and 3 on
		 * success; both values are only compared by onTalkLoaded.
		 */
		protected Integer loadTalkMessages(String... pair) {
			lastId = pair[0];
			isDown = pair[1];
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + loginInfoModel.uid);
			params.put("token", loginInfoModel.token);
			params.put("pageSize", "" + msg_list_request_count);
			params.put("toUid", "" + toUid);
			params.put("lastId", pair[0]);
			params.put("isDown", pair[1]);

			HttpUtil util = new HttpUtil(getApplicationContext());
			String json = util.executeGet(ApiUrls.letterDetailUrl, params);

			try {
				talkList = JSON.parseObject(json, TalkModelList.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}
			if (talkList == null || talkList.list == null) {
				return 1;
			} else {
				// Counted before duplicates are removed, so totalCount includes rows that were
				// already shown.
				totalCount += talkList.list.size();
				if (talkAda != null) {
					List<TalkModel> dr = talkAda.talkList.list;
					List<TalkModel> ll = new ArrayList<TalkModel>(talkList.list);
					// Drops fetched rows that the adapter already holds (by equals), so polling
					// with the same anchor does not repeat messages.
					for (TalkModel talkModel : dr) {
						if (ll.contains(talkModel))
							ll.remove(talkModel);
					}

					talkList.list = ll;
				}
				// Labels only the new rows; rows already in the adapter keep their labels.
				insertTimeForTalkMsg(talkList.list);
				return 3;
			}

		}

		protected void onTalkLoaded(Integer integer) {

			// A failed load (1) leaves the list as it was. Branches are tried in order: no adapter
			// yet, lastId "0" replaces the list, isDown "true" puts the page before the current
			// rows, isDown "false" puts it after them and scrolls to the end.
			if (integer == 3) {
				isFirstRequestSucess = true;
				if (talkAda == null) {
					talkAda = new TalkAdapter(talkList);
					talkAda.totalCountSnapshot = totalCount;
					list.setAdapter(talkAda);
				} else if (lastId.equals("0")) {
					talkAda.talkList = talkList;
					talkAda.notifyDataSetChanged();
				} else if (isDown.equals("true")) {
					talkList.list.addAll(talkAda.talkList.list);
					TalkViewAct.this.talkAda.talkList = talkList;
					TalkViewAct.this.talkAda.notifyDataSetChanged();
				} else if (isDown.equals("false")) {
					talkList.list.addAll(0, talkAda.talkList.list);
					TalkViewAct.this.talkAda.talkList = talkList;
					TalkViewAct.this.talkAda.notifyDataSetChanged();
					list.setSelectionFromTop(TalkViewAct.this.talkAda.getCount()-1, 0);
				}
			}
		}
	}

	class SysMsgLoadTask extends MyAsyncTask {
		private String lastKey;
		private String isDown;
		private CommentListInCommentNotice commentList;

		@Override
		protected Object doInBackground(Object[] pair) {
			return loadSysMessages((String[]) pair);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSysLoaded((Integer) result);
		}

		/**
		 * pair is {lastKey, isDown}, sent as key and isDown by POST. It returns -1 on success and
		 * 0 on an empty, unparsable or failed response.
		 */
		protected Integer loadSysMessages(String... pair) {
			lastKey = pair[0];
			isDown = pair[1];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			params.add(new BasicNameValuePair("token", loginInfoModel.token));
			params.add(new BasicNameValuePair("pageSize", "" + msg_list_request_count));
			params.add(new BasicNameValuePair("key", pair[0]));
			params.add(new BasicNameValuePair("isDown", pair[1]));

			HttpUtil util = new HttpUtil(getApplicationContext());
			String json = util.executePost(ApiUrls.messageNoticeUrl, params);

			try {
				commentList = JSON.parseObject(json, CommentListInCommentNotice.class);

				if (commentList == null || commentList.list == null) {
					return 0;
				} else {
					totalCount += commentList.list.size();
					insertTimeForSysMsg(commentList.list);
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}

		}

		protected void onSysLoaded(Integer result) {
			// Same merge order as onTalkLoaded, but every branch scrolls to the last row,
			// including older-page loads.
			if (result == -1) {
				isFirstRequestSucess = true;
				if (msma == null) {
					msma = new SysMsgAdapter(commentList);
					msma.totalCountSnapshot = totalCount;
					list.setAdapter(msma);
					list.setSelection(msma.getCount() - 1);
				} else if (lastKey.equals("0")) {
					msma.commentList = commentList;
					list.setSelection(msma.getCount() - 1);
					msma.notifyDataSetChanged();
				} else if (isDown.equals("true")) {
					commentList.list.addAll(msma.commentList.list);
					msma.commentList = commentList;
					list.setSelection(msma.getCount() - 1);
					msma.notifyDataSetChanged();
				} else if (isDown.equals("false")) {
					commentList.list.addAll(0, msma.commentList.list);
					msma.commentList = commentList;
					list.setSelection(msma.getCount() - 1);
					msma.notifyDataSetChanged();
				}
			}
		}
	}

	class SendMsgTask extends MyAsyncTask {
		SendPrivateMsgModel response = null;
		String pendingKey = null;

		@Override
		protected Object doInBackground(Object[] params) {
			return sendMessage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSendResult((Integer) result);
		}

		/**
		 * pair is {toUid, content, key}. specialId is added only when the Intent gave a positive
		 * value. It returns -1 whenever a reply parses, so the server's ret code is checked later
		 * in onSendResult.
		 */
		protected Integer sendMessage(String... pair) {
			pendingKey = pair[2];
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			params.add(new BasicNameValuePair("token", loginInfoModel.token));
			if (mSpecialId > 0) {
				params.add(new BasicNameValuePair("specialId", mSpecialId + ""));
			}
			params.add(new BasicNameValuePair("toUid", pair[0]));
			params.add(new BasicNameValuePair("content", pair[1]));
			params.add(new BasicNameValuePair("key", pair[2]));

			HttpUtil util = new HttpUtil(getApplicationContext());
			String json = util.executePost(ApiUrls.sendLetterUrl, params);

			try {
				response = JSON.parseObject(json, SendPrivateMsgModel.class);
				return response == null ? 0 : -1;
			} catch (Exception e) {
				Logger.e("解析json异常",
						"解析json异常：" + e.getMessage() + Logger.getLineInfo());
				return 0;
			}
		}

		protected void onSendResult(Integer integer) {
			// The reply is dropped if the screen is closing.
			if (TalkViewAct.this == null || TalkViewAct.this.isFinishing()) {
				return;
			}

			if (talkAda == null || talkAda.talkList == null)
				return;
			Iterator<TalkModel> iterator = talkAda.talkList.list
					.iterator();
			TalkModel model;
			while (iterator.hasNext()) {
				model = iterator.next();
				// Only the first row with the matching key is updated. The send counts as
				// successful only when the reply parsed and ret is 0; then the row gets the server
				// id and loses its fail icon. Any other outcome keeps or restores the fail icon,
				// which brings back "重新发送" in the row menu.
				if (model.myKey.equals(pendingKey)) {
					if (integer == -1) {
						if (response.ret == 0) {
							model.setId(response.getId());
							if (model.SendMsg_FLAG == false) {
								model.SendMsg_FLAG = true;
								talkAda.notifyDataSetChanged();
							}
						} else {
							model.SendMsg_FLAG = false;
							talkAda.notifyDataSetChanged();
						}
					} else {
						model.SendMsg_FLAG = false;
						talkAda.notifyDataSetChanged();
					}
					break;
				}
			}

		}
	}

}
