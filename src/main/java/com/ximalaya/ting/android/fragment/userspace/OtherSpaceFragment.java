/*
 * Builds another user's page from a header and a list of their sounds. onActivityCreated wires up
 * the header's buttons and starts two tasks: LoadSoundsTask fetches the profile along with the
 * first page of sounds, and later pages on their own; LoadAlbumsTask fetches the albums. Results
 * reach the views through runnables posted to the list. rmList stays null until the first page
 * arrives, and that is what tells the sound task to fetch the profile too.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.homepage.MeDetialActivity;
import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.adapter.OtherSpaceAdapter;
import com.ximalaya.ting.android.adapter.userspace.UserSpaceGVAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.BaseListModel;
import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;
import com.ximalaya.ting.android.model.album.AlbumCollection;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's page ("toUid"): the profile with follow and letter buttons, the entries for follows,
 * fans and liked sounds, two albums and the sounds, page by page.
 */
public class OtherSpaceFragment extends BaseListFragment {
	public OtherSpaceAdapter mySpaceAdapter;
	/**
	 * Null until the first page of sounds arrives; its pageId is the page the next LoadSoundsTask
	 * asks for.
	 */
	BaseListModel rmList;
	boolean isLoadingNetSound;
	/**
	 * Null until the profile loads; the nickname and letter buttons do nothing before then.
	 */
	HomePageModel mHomeModel;
	ImageView headImg;
	GridView user_space_gridview;
	ProgressBar progressBar;
	long toUid;
	private View header;
	/**
	 * The totalCount of the last page of sounds, shown by setSoundCount.
	 */
	private int soundTotal;
	private final OtherSpacePlayStatusListener playStatusListener = new OtherSpacePlayStatusListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.other_space_layout, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mListView = (ListView) findViewById(R.id.lv_otherSpace);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.other_space_header, mListView, false);
		mListView.addHeaderView(header);
		super.onActivityCreated(savedInstanceState);
		toUid = getArguments() == null ? 0 : getArguments().getLong("toUid", 0);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		headImg = (ImageView) header.findViewById(R.id.img_head);
		headImg.setOnClickListener(new BigLogoClickListener(this));
		header.findViewById(R.id.concern_btn).setOnClickListener(new SetGroupClickListener(this));
		header.findViewById(R.id.send_msg_btn).setOnClickListener(new SendPryMsgClickListener(this));
		header.findViewById(R.id.txt_nickname).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mHomeModel != null) {
					startActivity(new Intent(mCon, MeDetialActivity.class).putExtra("flag", "other")
							.putExtra("homepage", JSON.toJSONString(mHomeModel)));
				}
			}
		});
		user_space_gridview = (GridView) header.findViewById(R.id.user_space_gridview);
		user_space_gridview.setOnItemClickListener(new UserSpaceGridClickListener(this));
		mySpaceAdapter = new OtherSpaceAdapter(this);
		mListView.setAdapter(mySpaceAdapter);
		mListView.setOnItemClickListener(new OtherSpaceItemClickListener(this));
		mListView.setOnScrollListener(new OtherSpaceScrollListener(this));
		showFooterView(FooterView.LOADING);
		new LoadSoundsTask().myexec();
		new LoadAlbumsTask().myexec();
	}

	@Override
	public void onResume() {
		super.onResume();
		// LocalMediaService.getInstance() can be null, so the player listener is set only when a
		// service exists, and only while the page is resumed; onPause takes it off again.
		if (LocalMediaService.getInstance() != null) {
			LocalMediaService.getInstance().setOnPlayerStatusUpdateListener(playStatusListener);
		}
	}

	@Override
	public void onPause() {
		if (LocalMediaService.getInstance() != null) {
			LocalMediaService.getInstance().removeOnPlayerUpdateListener(playStatusListener);
		}
		super.onPause();
	}

	/**
	 * Writes soundTotal into the header's count label, so it shows whatever the last page
	 * reported.
	 */
	public void setSoundCount() {
		((TextView) header.findViewById(R.id.txt_soundCount)).setText("声音(" + soundTotal + ")");
	}

	/**
	 * Opens the login screen when no one is logged in and returns true so the caller stops; false
	 * means the caller may go on.
	 */
	private boolean needLogin() {
		if (UserInfoMannage.hasLogined()) {
			return false;
		}
		startActivity(new Intent(mCon, LoginActivity.class));
		return true;
	}

	/** Follow at once; unfollow after asking. The button's tag holds whether I follow. */
	final void setGroup(View v) {
		if (needLogin()) {
			return;
		}
		// A null tag, as before the profile loads, counts as not following.
		boolean follow = Boolean.TRUE.equals(v.getTag());
		// Unfollowing waits for the dialog, whose listener is given true; following goes straight
		// to setGroupRequest with false. The flag passed along is the state before the change.
		if (follow) {
			new AlertDialog.Builder(getActivity()).setTitle("提示:").setMessage("是否取消关注？")
					.setPositiveButton("确定", new OtherSpaceGroupConfirmListener(this, true, v))
					.setNegativeButton("取消", new OtherSpaceEmptyDialogListener(this)).show();
		} else {
			setGroupRequest(false, v);
		}
	}

	final void setGroupRequest(boolean follow, View v) {
		new SetGroupTask(this, follow, v).myexec();
	}

	final void sendPryMsg() {
		// Needs both a login and the loaded profile, whose nickname titles the conversation.
		if (needLogin() || mHomeModel == null) {
			return;
		}
		Intent intent = new Intent(mCon, TalkViewAct.class);
		intent.putExtra("title", mHomeModel.nickname);
		intent.putExtra("toUid", toUid);
		intent.putExtra("meHeadUrl", UserInfoMannage.getInstance().getUser().getSmallLogo());
		startActivity(intent);
	}

	/** The first two albums, then a row that opens them all. */
	final void initAlbumTowItem(List<AlbumModel> albums, int total) {
		LinearLayout container = (LinearLayout) header.findViewById(R.id.ll_albums);
		// Emptied first, so calling again replaces the rows instead of adding to them.
		container.removeAllViews();
		// At most two rows; a null or shorter list gives fewer. With 5 albums in total and two
		// returned, two rows are shown and then the all-albums row with 5.
		for (int i = 0; albums != null && i < albums.size() && i < 2; i++) {
			AlbumModel album = albums.get(i);
			View row = LayoutInflater.from(mCon).inflate(R.layout.user_space_item_album, container, false);
			((TextView) row.findViewById(R.id.album_name)).setText(album.title);
			((TextView) row.findViewById(R.id.album_num)).setText("节目数    " + album.tracks);
			ImageManager2.from(mCon).displayImage((ImageView) row.findViewById(R.id.album_image), album.coverSmall,
					R.drawable.image_default_album_s);
			row.setOnClickListener(new AlbumOpenClickListener(this, album));
			container.addView(row);
		}
		// The row that opens the full list appears only when the total is above 0.
		if (total > 0) {
			TextView all = (TextView) LayoutInflater.from(mCon).inflate(R.layout.simple_list_item_1, container, false);
			all.setText("全部专辑(" + total + ")");
			all.setOnClickListener(new AlbumListOpenClickListener(this));
			container.addView(all);
		}
	}

	private void showHome(JSONObject home) {
		// home is the whole homePage response read as the model; the follow state and the counts
		// come from the same object.
		mHomeModel = JSON.toJavaObject(home, HomePageModel.class);
		setTitleText(mHomeModel.nickname);
		((TextView) header.findViewById(R.id.txt_nickname)).setText(mHomeModel.nickname);
		((TextView) header.findViewById(R.id.txt_intro)).setText(mHomeModel.personalSignature);
		ImageManager2.from(mCon).displayImage(headImg, mHomeModel.mobileLargeLogo, R.drawable.image_default);
		ImageView concern = (ImageView) header.findViewById(R.id.concern_btn);
		concern.setTag(home.getBooleanValue("isFollowed"));
		concern.setImageResource(home.getBooleanValue("isFollowed") ? R.drawable.concern_btn_on_selector
				: R.drawable.concern_btn_off_selector);
		List<UserSpaceGVModel> entries = new ArrayList<UserSpaceGVModel>();
		// Three grid entries in a fixed order: followings, followers and favorites.
		entries.add(new UserSpaceGVModel(home.getIntValue("followings"), UserSpaceGVModel.CARES_FRIEND, false));
		entries.add(new UserSpaceGVModel(home.getIntValue("followers"), UserSpaceGVModel.FANS, false));
		entries.add(new UserSpaceGVModel(home.getIntValue("favorites"), UserSpaceGVModel.LIKED, false));
		user_space_gridview.setAdapter(new UserSpaceGVAdapter(entries, mCon));
	}

	/** A page of the user's sounds (rmList.pageId); the first also brings the profile. */
	class LoadSoundsTask extends MyAsyncTask<Void, Void, BaseListModel> {
		/**
		 * fragment, list and home are kept on the task, which is handed to the runnable posted in
		 * onPostExecute.
		 */
		final OtherSpaceFragment fragment = OtherSpaceFragment.this;
		List<RecordingModel> list;
		JSONObject home;

		@Override
		protected void onPreExecute() {
			isLoadingNetSound = true;
		}

		@Override
		protected BaseListModel doInBackground(Void... params) {
			HttpUtil http = new HttpUtil(mCon);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("toUid", "" + toUid);
			try {
				// Only the first load, while rmList is still null, also fetches the profile.
				if (rmList == null) {
					home = JSON.parseObject(http.executeGet(ApiUtil.getApiHost() + "mobile/homePage", map));
				}
				// The first request asks for page 1; later ones use rmList.pageId as it stands.
				map.put("pageId", "" + (rmList == null ? 1 : rmList.pageId));
				map.put("pageSize", "20");
				String json = http.executeGet(ApiUtil.getApiHost() + "mobile/others/track", map);
				// The same response is read twice: once for the sounds and once for the page
				// fields.
				list = JSON.parseArray(JSON.parseObject(json).getString("list"), RecordingModel.class);
				return JSON.parseObject(json, BaseListModel.class);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(BaseListModel result) {
			// Lowered before the canGoon check, so it does not stay raised when the fragment can
			// no longer go on.
			isLoadingNetSound = false;
			if (!canGoon()) {
				return;
			}
			// Both the page fields and the sounds are needed; missing either shows NO_CONNECTION.
			if (result == null || list == null) {
				showFooterView(FooterView.NO_CONNECTION);
				return;
			}
			// A profile answer with a ret other than 0 leaves the header as it was, while the
			// sounds still show.
			if (home != null && home.getIntValue("ret") == 0) {
				showHome(home);
			}
			// Set only after a page has arrived, so a failed first load leaves rmList null and the
			// next try fetches the profile again.
			rmList = result;
			soundTotal = result.totalCount;
			mListView.post(new OtherSpaceAddListRunnable(this));
			// MORE while pages remain: page 1 of 3 offers more, and page 3 of 3 hides the footer.
			showFooterView(result.maxPageId > result.pageId ? FooterView.MORE : FooterView.HIDE_ALL);
		}
	}

	/**
	 * Fetches the user's albums once; the header shows them through OtherSpaceAlbumRunnable, which
	 * is handed the task.
	 */
	class LoadAlbumsTask extends MyAsyncTask<Void, Void, AlbumCollection> {
		final OtherSpaceFragment fragment = OtherSpaceFragment.this;
		/**
		 * Kept on the task as well as returned, so it stays reachable from the task handed to the
		 * posted runnable.
		 */
		AlbumCollection result;

		@Override
		protected AlbumCollection doInBackground(Void... params) {
			try {
				result = JSON.parseObject(CommonRequest.doGetMyOrOtherAlbums(mCon, 0, null, toUid, 1, 2), AlbumCollection.class);
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(AlbumCollection collection) {
			// A failed request or a ret other than 0 leaves the albums area as the layout had it.
			if (collection != null && collection.ret == 0) {
				mListView.post(new OtherSpaceAlbumRunnable(this));
			}
		}
	}
}
