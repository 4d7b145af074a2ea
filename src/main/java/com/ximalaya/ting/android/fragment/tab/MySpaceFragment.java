/*
 * Sets up the header, grid and list in onActivityCreated, then loads page 1 of my uploaded sounds
 * along with my home-page counts in LoadMySoundsTask; page 1 rebuilds the list with the upload
 * thread's local recordings first, and later pages append. The upload thread reports progress to
 * updateListView through a ListViewUpdater, which marks rows or reloads from page 1 when an upload
 * ends. onResume reloads when a new recording was kept and registers a player listener that
 * onPause removes. A new avatar comes from a gallery pick or camera result and goes out through
 * UploadHeadTask; uploaded sounds are deleted through DeleteSoundTask.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.homepage.MeDetialActivity;
import com.ximalaya.ting.android.activity.recording.RecordingSaveActivity;
import com.ximalaya.ting.android.adapter.MySpaceNewAdapter;
import com.ximalaya.ting.android.adapter.userspace.UserSpaceGVAdapter;
import com.ximalaya.ting.android.database.service.RecordingUpLoadSerivce;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.userspace.AlbumListFragment;
import com.ximalaya.ting.android.fragment.userspace.CommentNoticeFragment;
import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;
import com.ximalaya.ting.android.fragment.userspace.MyLikedSoundsFragment;
import com.ximalaya.ting.android.fragment.userspace.MyScoreFragment;
import com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment;
import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ListViewUpdater;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * My space (tab_e): my avatar and entries (follows, fans, likes, albums, letters, comments,
 * points), the WiFi-only switch, and my sounds, the local recordings first with their upload
 * state, then the uploaded ones page by page.
 */
public class MySpaceFragment extends BaseListFragment {
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera shot.
	 */
	private static final int PICK_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;

	int curClickItemPos;
	/**
	 * 1-based page of uploaded sounds that the next LoadMySoundsTask fetches; setting it to 1
	 * makes that load rebuild the whole list.
	 */
	int pageId = 1;
	/**
	 * Last page number the server reported; the footer offers more while it is above pageId.
	 */
	int maxPageId;
	/**
	 * Set by the first load result, success or failure; onResume reloads for a new recording only
	 * once it is set.
	 */
	boolean hasMySoundListLoadedCompleted;
	ListView lv_mySpace;
	TextView txt_changeNetwork;
	PlayMoreDiaolog mPlayMoreDiaolog;
	LoginInfoModel mInfoModel;
	MySpaceNewAdapter mySpaceAdapter;
	private ImageView headImg;
	private UserSpaceGVAdapter gridAdapter;
	/**
	 * Registered in onResume and removed in onPause, so the player reports to this screen only
	 * while it is shown.
	 */
	private final MySpacePlayStatusListener playStatusListener = new MySpacePlayStatusListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.my_space_layout, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both list fields are set and the header added before super.onActivityCreated runs; the
		// header goes in before setAdapter, as older list views require.
		lv_mySpace = mListView = (ListView) findViewById(R.id.lv_mySpace);
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.my_space_header, lv_mySpace, false);
		lv_mySpace.addHeaderView(header);
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.back_img).setVisibility(View.GONE);
		// Null when no one is logged in; the nickname then stays empty and page 1 skips the
		// home-page request.
		mInfoModel = UserInfoMannage.getInstance().getUser();
		setTitleText("我");
		headImg = (ImageView) header.findViewById(R.id.img_head);
		headImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMenu(Arrays.asList("从相册选择", "拍照"), new PhotoPickItemClickListener(MySpaceFragment.this));
			}
		});
		TextView nickname = (TextView) header.findViewById(R.id.txt_nickname);
		nickname.setText(mInfoModel == null ? "" : mInfoModel.nickname);
		nickname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MeDetialActivity.class));
			}
		});
		txt_changeNetwork = (TextView) header.findViewById(R.id.txt_changeNetwork);
		txt_changeNetwork.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With 3G downloads on, one tap turns them off in the background; turning them on
				// needs the dialog's confirmation.
				if (SharedPreferencesUtil.getInstance(mCon).getBoolean("is_download_enabled_in_3g", false)) {
					new DownloadOver3gDisableThread(MySpaceFragment.this).start();
					txt_changeNetwork.setText(R.string.only_wifi);
				} else {
					new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("关闭仅WIFI开关后，2G/3G下也会下载，是否关闭?")
							.setPositiveButton("确定", new WifiOnlyDialogClickListener(MySpaceFragment.this))
							.setNegativeButton("取消", new CancelDialogClickListener(MySpaceFragment.this)).show();
				}
			}
		});
		GridView grid = (GridView) header.findViewById(R.id.user_space_gridview);
		gridAdapter = new UserSpaceGVAdapter(new ArrayList<UserSpaceGVModel>(), mCon);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEntry(gridAdapter.getItem(position).name);
			}
		});
		mySpaceAdapter = new MySpaceNewAdapter(this);
		lv_mySpace.setAdapter(mySpaceAdapter);
		lv_mySpace.setOnItemClickListener(new MySpaceItemClickListener(this));
		lv_mySpace.setOnItemLongClickListener(new MySpaceItemLongClickListener(this));
		lv_mySpace.setOnScrollListener(new MySpaceScrollListener(this));
		new NetworkSettingLoadTask(this).myexec();
		// Cleared here because the load below already takes in the kept recordings.
		Session.getSession().isHadNewRecording = false;
		showFooterView(FooterView.LOADING);
		// Set before the list loads, so an upload that ends meanwhile reaches updateListView.
		UploadThread.getInstance(mCon.getApplicationContext()).mSetPercentChangedCallback(new ListViewUpdater(this));
		new LoadMySoundsTask().myexec();
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalMediaService lms = LocalMediaService.getInstance();
		if (lms != null) {
			lms.setOnPlayerStatusUpdateListener(playStatusListener);
		}
		if (Session.getSession().isHadNewRecording && hasMySoundListLoadedCompleted) {
			// A recording kept since the list was made joins the upload thread's queue of
			// recordings not to upload, which the list is made from.
			Session.getSession().isHadNewRecording = false;
			try {
				UploadThread ut = UploadThread.getInstance(mCon.getApplicationContext());
				for (RecordingModel rm : RecordingUpLoadSerivce.selectNeedNotUploadRecords(mCon)) {
					ut.insertToList(ut.getNoUploadQueue(), rm);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Reloading from page 1 rebuilds the list, local recordings included.
			pageId = 1;
			new LoadMySoundsTask().myexec();
		}
	}

	@Override
	public void onPause() {
		LocalMediaService lms = LocalMediaService.getInstance();
		if (lms != null) {
			lms.removeOnPlayerUpdateListener(playStatusListener);
		}
		super.onPause();
	}

	/**
	 * Each call builds a new dialog and keeps it in mPlayMoreDiaolog, replacing the previous one.
	 */
	private void showMenu(List<String> titles, AdapterView.OnItemClickListener listener) {
		mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), titles);
		mPlayMoreDiaolog.setOnItemClickListener(listener);
		mPlayMoreDiaolog.show();
	}

	/** The menu of a recording that waits for upload, at list position pos. */
	final void showDialogAction(int pos) {
		showMenu(Arrays.asList("上传", "删除"), new MySpaceMenuItemClickListener(this));
	}

	/** A local recording goes the way of a new one: tags, then the upload screen. */
	final void uploadRecorder(RecordingModel rm) {
		// The recording goes to the next screen through the shared Session under the key
		// uploadSoundInfo.
		Session.getSession().put("uploadSoundInfo", rm);
		startActivity(new Intent(getActivity(), RecordingSaveActivity.class));
	}

	/** Deletes the local recording at list position pos, its file and its row. */
	final void delMySounds(int pos) {
		// Position 0 of the list view is the header, so list position pos is adapter item pos - 1:
		// pos 3 deletes item 2.
		RecordingModel rm = mySpaceAdapter.getItem(pos - 1);
		try {
			UploadThread.getInstance(mCon.getApplicationContext()).delFromList(rm);
			new File(rm.getAudioPath()).delete();
		} catch (Throwable e) {
			// A failure to drop the recording from the upload queue or to delete its file is only
			// printed; the row is removed anyway.
			e.printStackTrace();
		}
		mySpaceAdapter.list.remove(rm);
		mySpaceAdapter.notifyDataSetChanged();
	}

	private File tempHeadFile() {
		// The camera writes the shot here, and TAKE_PHOTO reads it back from the same path.
		return new File(mCon.getExternalCacheDir(), "head.jpg");
	}

	final void getFromPhotos() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
	}

	final void getFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempHeadFile()));
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks end here, with no upload.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap head = null;
		try {
			// A pick without a content Uri, or an image that fails to decode, leaves head null, so
			// nothing is uploaded.
			if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
				head = BitmapFactory.decodeStream(mCon.getContentResolver().openInputStream(data.getData()));
			} else if (requestCode == TAKE_PHOTO) {
				head = BitmapFactory.decodeFile(tempHeadFile().getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (head != null) {
			new UploadHeadTask().myexec(head);
		}
	}

	private void openEntry(String name) {
		Bundle args = new Bundle();
		// Follows and fans share one screen, told apart by flag: 1 for fans, 0 for follows. A name
		// that matches no entry does nothing.
		if (UserSpaceGVModel.CARES_FRIEND.equals(name) || UserSpaceGVModel.FANS.equals(name)) {
			args.putInt("flag", UserSpaceGVModel.FANS.equals(name) ? 1 : 0);
			startFragment(MyAttentionFragment.class, args);
		} else if (UserSpaceGVModel.LIKED.equals(name)) {
			startFragment(MyLikedSoundsFragment.class, args);
		} else if ("专辑".equals(name)) {
			// Albums are matched by the same literal name that showHome gives their cell.
			startFragment(AlbumListFragment.class, args);
		} else if (UserSpaceGVModel.PRIVATE_MSG.equals(name)) {
			startFragment(PrivateMsgFragment.class, args);
		} else if (UserSpaceGVModel.COMMENT.equals(name)) {
			startFragment(CommentNoticeFragment.class, args);
		} else if (UserSpaceGVModel.MY_SCORE.equals(name)) {
			startFragment(MyScoreFragment.class, args);
		}
	}

	/**
	 * Puts the upload progress of rm on its row; done, the row becomes the uploaded sound, or the
	 * list is loaded again when rm has no row (the list was made before or while rm was uploaded).
	 */
	public void updateListView(final RecordingModel rm, final int percentage) {
		// All work on the adapter is moved to the UI thread; when the fragment has no activity the
		// update is dropped.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!canGoon()) {
					return;
				}
				int index = mySpaceAdapter.list == null ? -1 : mySpaceAdapter.list.indexOf(rm);
				// && binds first, so the final success always reloads, while a plain success
				// reloads only when rm has no row.
				if (percentage == UploadThread.UPLOADED_SUCCESS_AT_LAST || percentage == UploadThread.UPLOADED_SUCCESS && index < 0) {
					pageId = 1;
					new LoadMySoundsTask().myexec();
					return;
				}
				// Progress for a recording that is not in the list is ignored.
				if (index < 0) {
					return;
				}
				rm.uploadPercent = percentage;
				// A success on a row whose processState is not yet 2 asks the adapter to check
				// that state for its trackId and index.
				if (percentage == UploadThread.UPLOADED_SUCCESS && rm.processState != 2) {
					mySpaceAdapter.checkProcessState(rm.trackId, index);
				}
				mySpaceAdapter.notifyDataSetChanged();
			}
		});
	}

	/** Page pageId of my uploaded sounds, after the local recordings on the first page. */
	class LoadMySoundsTask extends MyAsyncTask<Void, Void, List<RecordingModel>> {
		JSONObject home;

		@Override
		protected List<RecordingModel> doInBackground(Void... params) {
			HttpUtil http = new HttpUtil(mCon);
			HashMap<String, String> map = new HashMap<String, String>();
			// Each page holds 20 sounds.
			map.put("pageId", "" + pageId);
			map.put("pageSize", "20");
			try {
				JSONObject result = JSON.parseObject(http.executeGet(ApiUtil.getApiHost() + "mobile/my/tracks", map));
				if (result.getIntValue("ret") != 0) {
					return null;
				}
				maxPageId = result.getIntValue("maxPageId");
				// The home-page counts are fetched only with page 1, and only for a logged-in
				// user.
				if (pageId == 1 && mInfoModel != null) {
					map.clear();
					map.put("toUid", "" + mInfoModel.uid);
					home = JSON.parseObject(http.executeGet(ApiUtil.getApiHost() + "mobile/homePage", map));
				}
				return JSON.parseArray(result.getString("list"), RecordingModel.class);
			} catch (Exception e) {
				// Any network or parse failure, like a nonzero ret, gives null, which shows the
				// no-connection footer.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RecordingModel> sounds) {
			if (!canGoon()) {
				return;
			}
			// Set even on failure, so that onResume can reload later.
			hasMySoundListLoadedCompleted = true;
			if (sounds == null) {
				showFooterView(FooterView.NO_CONNECTION);
				return;
			}
			if (pageId == 1) {
				List<RecordingModel> all = new ArrayList<RecordingModel>();
				// Only recordings without isFormUploaded set are taken, and they are placed ahead
				// of the server's page.
				for (RecordingModel rm : UploadThread.getInstance(mCon.getApplicationContext()).getSoundList(new ListViewUpdater(MySpaceFragment.this))) {
					if (!rm.isFormUploaded) {
						all.add(rm);
					}
				}
				all.addAll(sounds);
				mySpaceAdapter.list = all;
				if (home != null) {
					showHome(home);
				}
			} else {
				// Later pages are appended to the list built from page 1.
				mySpaceAdapter.list.addAll(sounds);
			}
			mySpaceAdapter.notifyDataSetChanged();
			// With maxPageId 3, pages 1 and 2 show the more footer and page 3 hides it.
			showFooterView(maxPageId > pageId ? FooterView.MORE : FooterView.HIDE_ALL);
		}
	}

	private void showHome(JSONObject home) {
		ImageManager2.from(mCon).displayImage(headImg, home.getString("mobileLargeLogo"), R.drawable.image_default);
		// The grid is rebuilt in this fixed order; -1 is passed as the count for letters, comments
		// and points, and letters are flagged while noReadLetters is above 0.
		gridAdapter.usModelList.clear();
		gridAdapter.usModelList.add(new UserSpaceGVModel(home.getIntValue("followings"), UserSpaceGVModel.CARES_FRIEND, false));
		gridAdapter.usModelList.add(new UserSpaceGVModel(home.getIntValue("followers"), UserSpaceGVModel.FANS, false));
		gridAdapter.usModelList.add(new UserSpaceGVModel(home.getIntValue("favorites"), UserSpaceGVModel.LIKED, false));
		gridAdapter.usModelList.add(new UserSpaceGVModel(home.getIntValue("albums"), "专辑", false));
		gridAdapter.usModelList.add(new UserSpaceGVModel(-1, UserSpaceGVModel.PRIVATE_MSG, home.getIntValue("noReadLetters") > 0));
		gridAdapter.usModelList.add(new UserSpaceGVModel(-1, UserSpaceGVModel.COMMENT, false));
		gridAdapter.usModelList.add(new UserSpaceGVModel(-1, UserSpaceGVModel.MY_SCORE, false));
		gridAdapter.notifyDataSetChanged();
	}

	/** Deletes my uploaded sound (trackId, then its index in the list) on the server and here. */
	public class DeleteSoundTask extends MyAsyncTask<String, Void, String> {
		private int index;

		@Override
		protected String doInBackground(String... params) {
			// The params are the trackId and the row's index in the adapter list, both as strings.
			index = Integer.parseInt(params[1]);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", "" + mInfoModel.uid);
			map.put("token", mInfoModel.token);
			map.put("trackId", params[0]);
			try {
				JSONObject result = JSON.parseObject(new HttpUtil(mCon).executePost(ApiUtil.getApiHost() + "mobile/track/delete", map));
				// Null means success; a nonzero ret returns the server's message, and an exception
				// returns the network error text, which is shown as a toast.
				return result.getIntValue("ret") == 0 ? null : result.getString("msg");
			} catch (Exception e) {
				return getString(R.string.networkexeption_toast);
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (!canGoon()) {
				return;
			}
			if (error == null) {
				// Removes by index, so the list must keep its order from the moment the task
				// starts until it ends.
				mySpaceAdapter.list.remove(index);
				mySpaceAdapter.notifyDataSetChanged();
			} else {
				showToast(error);
			}
		}
	}

	/** Sends the new avatar; my space and the login show it. */
	class UploadHeadTask extends MyAsyncTask<Bitmap, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Bitmap... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Needs a logged-in user, since mInfoModel supplies the uid and token.
			map.put("uid", "" + mInfoModel.uid);
			map.put("token", mInfoModel.token);
			try {
				return JSON.parseObject(new HttpUtil(mCon).executePost(ApiUtil.getApiHost() + "mobile/avatar/upload", map, params[0]));
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (!canGoon()) {
				return;
			}
			if (result == null || result.getIntValue("ret") != 0) {
				showToast("头像上传失败");
				return;
			}
			// The login model keeps the new small logo, and the header shows the large one.
			mInfoModel.smallLogo = result.getString("smallLogo");
			ImageManager2.from(mCon).displayImage(headImg, result.getString("largeLogo"), R.drawable.image_default);
		}
	}
}
