/*
 * Binds feed entries from a MsgFeedCollection into rows: a null entry gives the loading view,
 * which has its own view type, and any other entry gives a new_thing_item row with avatar, name,
 * time, a one-line summary and a collapsible child list. Which rows are expanded lives in
 * showList, keyed by the row position as a string; an expanded row is filled by onArrowImgClick,
 * whose child clicks route back through goPlaySound, goDownLoad and setGroup. setGroup picks
 * between login, an unfollow confirmation and a FeedFollowTask. setMfc and setDataNull swap or
 * drop the data without calling notifyDataSetChanged.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.model.feed.MsgFeedCollection;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * Rows of the "新鲜事" feed: who did what ("ft" put up a sound, "fc" replied to a comment, other
 * types commented on a sound), and the children it is about, shown when the arrow expands the row.
 * A null row is the "loading older" placeholder. getItem takes a list position (the list's refresh
 * header is position 0).
 */
public class NewThingsAdapter extends BaseAdapter {
	ProgressBar progressBar;
	Activity act2;
	private MsgFeedCollection mfc;
	long uid;
	String token;
	/** The expanded rows' positions, as strings. */
	public List<String> showList;

	public NewThingsAdapter(ProgressBar progressBar, Activity activity, MsgFeedCollection mfc, long uid, String token) {
		this.progressBar = progressBar;
		this.act2 = activity;
		this.mfc = mfc;
		this.uid = uid;
		this.token = token;
	}

	public static class Careone_commentHolder {
		ImageView avatar;
		TextView name;
		TextView content;
		TextView time;
		View play;
		public View tb_careone_arrow;
		LinearLayout ll_childs;
	}

	private List<BaseFeedModel> list() {
		// With no collection the adapter reports zero rows.
		return mfc == null ? null : mfc.getBaseFeedList();
	}

	@Override
	public int getCount() {
		return list() == null ? 0 : list().size();
	}

	@Override
	public BaseFeedModel getItem(int listPos) {
		int index = listPos - 1;
		// Example: listPos 1 gives list index 0; listPos 0 or any position past the end gives
		// null.
		return index >= 0 && index < getCount() ? list().get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Uses the list index directly, unlike getItem; type 1 for the null placeholder and 0 for
		// feed rows, matching getViewTypeCount, so a loading view is never recycled into a feed
		// row.
		return list().get(position) == null ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseFeedModel model = list().get(position);
		if (model == null) {
			// A recycled view of type 1 is already the loading view, so it is returned as it is.
			return convertView != null ? convertView : View.inflate(act2, R.layout.view_list_view_loading, null);
		}
		Careone_commentHolder holder;
		if (convertView == null) {
			convertView = View.inflate(act2, R.layout.new_thing_item, null);
			holder = new Careone_commentHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.newthing_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.newthing_name);
			holder.content = (TextView) convertView.findViewById(R.id.newthing_content);
			holder.time = (TextView) convertView.findViewById(R.id.newthing_time);
			holder.play = convertView.findViewById(R.id.newthing_play);
			holder.tb_careone_arrow = convertView.findViewById(R.id.tb_careone_arrow);
			holder.ll_childs = (LinearLayout) convertView.findViewById(R.id.ll_childs);
			convertView.setTag(holder);
		} else {
			holder = (Careone_commentHolder) convertView.getTag();
		}
		ImageManager2.from(act2).displayImage(holder.avatar, model.smallLogo, R.drawable.image_default_01);
		holder.name.setText(model.getNickName());
		holder.time.setText(ToolUtil.convertL2DFeed(model.timeline));
		// Only the first child decides the summary text and whether the play button shows; a null
		// or empty child list gives null here.
		ChildFeedModel first = model.getChildFeedList() == null || model.getChildFeedList().isEmpty() ? null
				: model.getChildFeedList().get(0);
		String content = "";
		// Example: type "fc" whose first child has toNickName "A" reads "回复 A: " plus the child's
		// content; "ft" ignores the children; any other type without children leaves the text
		// empty.
		if ("ft".equals(model.getType()))
			content = "上传了声音";
		else if (first != null && "fc".equals(model.getType()))
			content = "回复 " + first.getToNickName() + ": " + first.content;
		else if (first != null)
			content = "评论: " + first.content;
		holder.content.setText(content);
		// The play button shows only when the first child points at a track (toTid above 0).
		holder.play.setVisibility(first != null && first.toTid > 0 ? View.VISIBLE : View.GONE);
		// Listeners are made on each bind so a recycled row acts on the entry it now shows.
		holder.play.setOnClickListener(new FeedPlayClickListener(this, model));
		holder.tb_careone_arrow.setOnClickListener(new ArrowClickListener(this, position).bindLayout(holder.ll_childs));
		// A recycled row may still hold another entry's children, so they are cleared first and
		// rebuilt only if this row is expanded.
		holder.ll_childs.removeAllViews();
		boolean shown = showList != null && showList.contains("" + position);
		((ToggleButton) holder.tb_careone_arrow).setChecked(shown);
		holder.ll_childs.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (shown)
			onArrowImgClick(position, holder.ll_childs);
		return convertView;
	}

	/** Fills an expanded row with its children: a sound to play or download, a user to open or follow. */
	final void onArrowImgClick(int position, LinearLayout childLayout) {
		// Returns without adding anything for the placeholder or an entry without children.
		BaseFeedModel model = list().get(position);
		if (model == null || model.getChildFeedList() == null)
			return;
		for (int i = 0; i < model.getChildFeedList().size(); i++) {
			ChildFeedModel child = model.getChildFeedList().get(i);
			View row = View.inflate(act2, R.layout.new_thing_child_item, null);
			TextView title = (TextView) row.findViewById(R.id.child_title);
			ToggleButton follow = (ToggleButton) row.findViewById(R.id.child_follow);
			View download = row.findViewById(R.id.child_download);
			// A child with toTid above 0 is a sound: its title plays from child index i and its
			// download button is active; otherwise the title shows a user name that opens their
			// space, and download is hidden.
			if (child.toTid > 0) {
				title.setText(child.title);
				title.setOnClickListener(new FeedPlayAtPositionClickListener(this, model, i));
				download.setOnClickListener(new FeedDownloadClickListener(this, child));
			} else {
				title.setText(child.getToNickName());
				title.setOnClickListener(new FeedOpenUserSpaceClickListener(this, child));
				download.setVisibility(View.GONE);
			}
			// A null isFollowed hides the follow toggle; any other value goes through
			// ToolUtil.isTrue to set its checked state.
			if (child.isFollowed == null) {
				follow.setVisibility(View.GONE);
			} else {
				follow.setChecked(ToolUtil.isTrue(child.isFollowed));
				follow.setOnClickListener(new FeedSetGroupClickListener(this, child));
			}
			childLayout.addView(row);
		}
	}

	final void goPlaySound(BaseFeedModel model, int position) {
		// position here is the index within the entry's child list, not a list row.
		ChildFeedModel child = model.getChildFeedList().get(position);
		SoundInfo sound = new SoundInfo();
		// Only trackId and title are filled in on the SoundInfo handed to the player.
		sound.trackId = child.toTid;
		sound.title = child.title;
		PlayTools.gotoPlayWithoutUrl(0, sound, act2, true);
	}

	final void goDownLoad(ChildFeedModel child) {
		// Like goPlaySound, the download task gets a SoundInfo with only trackId and title.
		SoundInfo sound = new SoundInfo();
		sound.trackId = child.toTid;
		sound.title = child.title;
		DownLoadTools tools = DownLoadTools.getInstance();
		tools.goDownload(new DownloadTask(sound), act2.getApplicationContext());
		tools.release();
	}

	/** Unfollowing asks first; following goes straight out. Logged-out users go to log in. */
	final void setGroup(ChildFeedModel child, View v) {
		if (!UserInfoMannage.hasLogined()) {
			((ToggleButton) v).setChecked(false);
			Intent intent = new Intent(act2, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			act2.startActivity(intent);
		} else if (ToolUtil.isTrue(child.isFollowed)) {
			// The toggle view goes to both dialog listeners so either answer can act on it.
			new AlertDialog.Builder(act2).setTitle("提示:").setMessage("是否取消关注？")
					.setPositiveButton("确定", new FeedGroupConfirmClickListener(this, child, v))
					.setNegativeButton("取消", new FeedGroupCancelClickListener(this, v)).show();
		} else {
			setGroupRequest(child, v);
		}
	}

	final void setGroupRequest(ChildFeedModel child, View v) {
		new FeedFollowTask(this, child, v).myexec();
	}

	public MsgFeedCollection getMfc() {
		return mfc;
	}

	public void setMfc(MsgFeedCollection mfc) {
		this.mfc = mfc;
	}

	public void clearShowList() {
		// Collapses all rows but keeps the data; does nothing when showList is null.
		if (showList != null)
			showList.clear();
	}

	public void setDataNull() {
		// Drops both the data and the expanded state; getCount becomes 0.
		mfc = null;
		showList = null;
	}
}
