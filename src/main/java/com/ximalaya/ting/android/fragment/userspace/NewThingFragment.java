/*
 * Shows the logged-in user's feed of events from followed users in a pull-to-refresh list. The
 * list has an empty-state footer with a follow-suggestion button and a retry view for a failed
 * first load. loadData and onRefresh put the list into its refreshing state, and getNewThings runs
 * GetNewThingsTask, which fetches one page in the background and reduces the outcome to a code 1,
 * 2 or 3 that handleResult turns into list updates. The package-visible fields type_newThings and
 * timeLine_newThings choose between reloading the newest page and appending older items.
 * getNewThingItems builds a context menu for a clicked row along with a parallel list of action
 * codes, and FeedActionTask posts a feed delete.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.NewThingsAdapter;
import com.ximalaya.ting.android.constant.ApiUrls;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.MsgFeedCollection;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新鲜事儿
 */
public class NewThingFragment extends BaseFragment {

	private LinearLayout ll_progress;
	private View txt_aginRequest;
	private View networkError;
	GetNewThingsTask mGetNewThings;
	PullToRefreshListView new_somthing;
	private ProgressBar progressBar;
	LoginInfoModel loginInfoModel;
	NewThingsAdapter nta;
	int curClickPos_byNewThing;
	View curClickView;
	/**
	 * Sent as pageSize on every feed request.
	 */
	int msg_list_request_count = 37;
	double timeLine_newThings;
	/**
	 * When this is -1 the request also carries timeLine_newThings; when 0, timeLine is sent as
	 * "0".
	 */
	int type_newThings = 0;// 0代表新的，-1代表旧的
	List<String> new_thingIdList;
	/**
	 * Request code matched in onActivityResult for the reply screen's result.
	 */
	final int GO_SEND_COMMENT = 175;
	private boolean canSaveData = true;
	private LinearLayout mEmptyView;
	
	/**
	 * Lets loadData trigger the initial refresh only once, while onRefresh refreshes every time.
	 */
	private boolean needUpdate = true;
	

	public NewThingFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_new_thing,
				null);
		return fragmentBaseContainerView;
	}

	/**
	 * 初始化相关参数等
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取登陆用户信息
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		// Without a user the method stops here, so findViews and initViews never run and the view
		// fields stay unbound.
		if (loginInfoModel == null) {
			Toast.makeText(mCon, "没有查到登陆信息~", Toast.LENGTH_SHORT).show();
			return;
		}

		initData();
		findViews();
		initViews();

	}

	final void getNewThings() {
		// A new task starts only when none exists or the previous one has finished. A call while
		// one is pending or running does nothing, so feed requests never overlap.
		if (mGetNewThings == null
				|| mGetNewThings.getStatus() == AsyncTask.Status.FINISHED) {
			mGetNewThings = new GetNewThingsTask();
			mGetNewThings.myexec(new String[0]);
			return;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void loadData() {
		if (needUpdate) {
			needUpdate = false;
			new_somthing.toRefreshing();
		}
	}
	@Override
	public void onRefresh() {
		super.onRefresh();
		new_somthing.toRefreshing();
	}
	/**
	 * 数据初始化
	 */
	private void initData() {
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		networkError = findViewById(R.id.ll_networkError);
		txt_aginRequest = findViewById(R.id.txt_aginRequest);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		new_somthing = (PullToRefreshListView) findViewById(R.id.new_somthing);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		// Inflated against the list without attaching, so it gets list layout params, then added
		// as a permanent footer that showEmptyView hides or shows.
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, new_somthing, false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有关注的人哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setText("想了解大家都在声岛玩什么？");
		Button mFollowSuggest = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
		mFollowSuggest.setText("去关注感兴趣的人");
		mFollowSuggest.setOnClickListener(new FollowSuggestClickListener(this));
		new_somthing.addFooterView(mEmptyView);
	}

	private void initViews() {
		txt_aginRequest.setOnClickListener(new RetryClickListener(this));
		new_somthing.setOnRefreshListener(new RefreshListener(this));
		new_somthing.setMyScrollListener2(new ScrollStateListener(this));
		new_somthing.setOnItemClickListener(new NewThingItemClickListener(this));
	}

	/**
	 * Toggles the footer's children as well as the footer itself.
	 */
	private void showEmptyView(boolean isShowEmptyView) {
		if (isShowEmptyView) {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	class GetNewThingsTask extends MyAsyncTask {
		final NewThingFragment fragment = NewThingFragment.this;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchFeeds((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((Integer)o);
		}

		/**
		 * Written by fetchFeeds on the worker thread and read by handleResult on the UI thread
		 * after the task completes; it stays null when nothing could be parsed.
		 */
		MsgFeedCollection feedCollection = null;
		protected Integer fetchFeeds(String... params) {
			// Result codes: 1 means nothing usable was parsed, 2 means there is no user or the
			// server returned a ret other than 0, and 3 means success.
			int ifrom = 0;
			if (loginInfoModel == null) {
				ifrom = 2;
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("uid", loginInfoModel.uid + "");
				map.put("token", loginInfoModel.token);
				map.put("pageSize", msg_list_request_count + "");
				// The double is turned into text by concatenation, so large values are sent in
				// scientific notation, such as 1.5E12.
				if (type_newThings != 0) {
					map.put("timeLine", timeLine_newThings + "");
				} else {
					map.put("timeLine", "0");
				}
				map.put("type", type_newThings + "");
	
				String json = new HttpUtil(mCon).executeGet(
						ApiUrls.feedEventUrl, map);
				try {
					feedCollection = JSON.parseObject(json,
							MsgFeedCollection.class);
				} catch (Exception e) {
					Logger.e("解析json异常", "解析json异常：" + e.getMessage()
							+ Logger.getLineInfo());
				}

				if (feedCollection == null) {
					ifrom = 1;
				} else if (feedCollection.ret != 0) {
					ifrom = 2;
				} else {
					ifrom = 3;
				}
			}
			return ifrom;
		}

		protected void handleResult(Integer ifrom) {
			// Returns before touching any view when canGoon() is false.
			if (!canGoon()) {
				return;
			}

			new_somthing.onRefreshComplete();
			// Success with a non-empty list hides the empty footer and the progress and error
			// views, while success with no items shows the empty footer. The list is made visible
			// either way.
			if (ifrom==3) {
				if (feedCollection != null
						&& feedCollection.getBaseFeedList() != null
						&& feedCollection.getBaseFeedList().size() > 0) {
					showEmptyView(false);
					showDataRight();
				} else {
					showEmptyView(true);
				}
				new_somthing.setVisibility(View.VISIBLE);

				if (feedCollection != null) {
					// The first success creates the adapter and hides the progress view; the
					// adapter is handed to the list by NewThingSetAdapterRunnable, posted 300 ms
					// later rather than right away.
					if (nta == null) {
						nta = new NewThingsAdapter(progressBar, getActivity(),
								feedCollection, loginInfoModel.uid,
								loginInfoModel.token);

						ll_progress.setVisibility(View.GONE);
						new_somthing.postDelayed(
								new NewThingSetAdapterRunnable(this),
								300L);
					} else if (nta != null && type_newThings == 0) {
						// A refresh (type 0) replaces the adapter's whole collection and clears
						// its show list before notifying.
						nta.setMfc(feedCollection);
						new_somthing.onRefreshComplete();
						nta.clearShowList();
						nta.notifyDataSetChanged();
					} else if (nta != null && type_newThings == -1) {
						// Load-more (type -1) removes the adapter's last entry and appends the new
						// page after it. For example, with 21 rows, index 20 is dropped and the
						// fetched items follow index 19. The size check keeps the remove inside
						// the list.
						int locFirstVisible = nta.getCount() - 1;
						// 注意下面字段有可能全部为null，加以判断防止空指针
						if (nta.getMfc() != null
								&& nta.getMfc().getBaseFeedList() != null
								&& feedCollection.getBaseFeedList() != null
								&& locFirstVisible < nta.getMfc()
										.getBaseFeedList().size()) {
							nta.getMfc().getBaseFeedList()
									.remove(locFirstVisible);
							nta.getMfc()
									.getBaseFeedList()
									.addAll(feedCollection.getBaseFeedList());
							nta.notifyDataSetChanged();
						}
					}
				}
			} else if (ifrom == 1) {
				// Code 1 with no adapter yet means the first load failed, so the retry view
				// replaces the list. On refresh only a toast appears; on load-more the last entry
				// is dropped as on success, followed by a toast.
				if (nta == null) {
					firstRequestFail();
				} else if (nta != null && type_newThings == 0) {
					new_somthing.onRefreshComplete();
					makeToast(getString(R.string.request_error));
				} else if (nta != null && type_newThings == -1) {
					nta.getMfc().getBaseFeedList()
							.remove(nta.getCount() - 1);
					nta.notifyDataSetChanged();
					makeToast(getString(R.string.request_error));
				}
			} else if (ifrom == 2) {
				// Code 2 shows no message, and load-more still drops the adapter's last entry.
				if (nta != null && type_newThings == 0) {
					new_somthing.onRefreshComplete();
				} else if (nta != null && type_newThings == -1) {
					nta.getMfc().getBaseFeedList()
							.remove(nta.getCount() - 1);
					nta.notifyDataSetChanged();
				}
			}
		}
	}

	/** 第一次请求失败，可以看到重试按钮 */
	private void firstRequestFail() {
		ll_progress.setVisibility(View.GONE);
		networkError.setVisibility(View.VISIBLE);
		new_somthing.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	/** 刚一开始请求数据时出现无进度条状态 */
	private void showDataRight() {
		ll_progress.setVisibility(View.GONE);
		networkError.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	private void makeToast(String msg) {
		Toast.makeText(mCon, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 根据某条新鲜事，拿到相应的各个item里的数据
	 */
	final String[] getNewThingItems(View v,
			int curClickPos_byNewThing) {
		// Records the clicked position and view in fields so they are still available after the
		// menu is shown.
		BaseFeedModel model = nta.getItem(curClickPos_byNewThing);
		this.curClickPos_byNewThing = curClickPos_byNewThing;
		this.curClickView = v;

		int detailVisiable = v.findViewById(R.id.ll_childs).getVisibility();

		// menu_str and new_thingIdList are filled in step, so label i matches entry i. The codes
		// are -1 for expand, -2 collapse, -5 reply and -3 delete; any other entry is a user id
		// whose profile is opened.
		ArrayList<String> menu_str = new ArrayList<String>();
		new_thingIdList = new ArrayList<String>();

		// The first item depends on whether the row's child section is currently hidden.
		if (detailVisiable == View.GONE) {
			menu_str.add("展开");
			new_thingIdList.add(-1 + "");
		} else {
			menu_str.add("收起");
			new_thingIdList.add(-2 + "");
		}

		if (model != null) {
			// For type fc the first child feed must exist. Profile entries name the feed's author
			// and the child's addressee, merged into one when the nicknames match; for example,
			// author A replying to B gives expand, view A, view B, reply, delete.
			if (model.getType().equals("fc")) {// 如果是二级评论
				String fatherName = model.getNickName();
				long fatherId = model.getUid();
				String childName = model.getChildFeedList().get(0).getToNickName();

				if (fatherName.equals(childName)) {
					// 表示自己给自己的评论加评论
					menu_str.add("查看" + fatherName + "的资料");
					new_thingIdList.add(model.getUid() + "");

				} else {
					menu_str.add("查看" + fatherName + "的资料");
					new_thingIdList.add(fatherId + "");

					menu_str.add("查看" + childName + "的资料");
					new_thingIdList.add(model.getChildFeedList().get(0).toUid + "");

				}
				// 到了这里说明是回复聊天，添加上回复两个字
				menu_str.add("回复");
				new_thingIdList.add(-5 + "");
			} else {
				String toName = model.getNickName();
				String targetId = model.getUid() + "";
				menu_str.add("查看" + toName + "的资料");
				new_thingIdList.add(targetId);
			}
		}

		// Delete is always last, even when model is null, which leaves just the toggle and delete.
		menu_str.add("删除");
		new_thingIdList.add(-3 + "");// 表示--删除操作

		String[] menuStr = new String[menu_str.size()];
		for (int i = 0; i < menu_str.size(); i++) {
			menuStr[i] = menu_str.get(i);
		}

		return menuStr;
	}

	class FeedActionTask extends MyAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return postFeedAction((String[]) params);
		}

		BaseModel result;
		/**
		 * Expects params[0] to be the feed id and params[1] its feed type, and reads
		 * loginInfoModel, so a logged-in user is required. It returns the same 1/2/3 codes as
		 * fetchFeeds.
		 */
		protected Integer postFeedAction(String... params) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("uid",loginInfoModel.uid + ""));
			pairs.add(new BasicNameValuePair("token", loginInfoModel.token));
			pairs.add(new BasicNameValuePair("id", params[0]));
			pairs.add(new BasicNameValuePair("feedType", params[1]));// 动态类型

			String json = new HttpUtil(mCon).executePost(ApiUrls.deleteFeedUrl,
					pairs);
			try {
				result = JSON.parseObject(json, BaseModel.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}

			if (result==null) {
				return 1;
			} else if (result.ret != 0) {
				return 2;
			} else {
				return 3;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GO_SEND_COMMENT) {
			System.out
					.println("onActivityResultonActivityResultonActivityResultonActivityResult");
			// resultCode == -1代表回复成功
			if (resultCode == -1) {
				Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// saveSomthing has an empty body, so pausing does nothing beyond the superclass.
		if (canSaveData) {
			saveSomthing();
		}
	}

	private void saveSomthing() {
	}

	protected void cleanData() {
		// Clears the adapter's data and drops the reference, so a recreated view builds a new
		// adapter on its first successful load.
		if (nta != null) {
			nta.setDataNull();
			nta = null;
		}
	}
	
	@Override
	public void onDestroyView() {
		cleanData();
		super.onDestroyView();
	}

}
