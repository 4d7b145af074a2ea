/*
 * Shows hot stations grouped by category in an ExpandableListView, where each group is a title
 * header plus exactly one child row. That child row is a grid holding all the category's stations.
 * Each grid has its own StationGridAdapter, built once per grid view and refilled with setStations
 * on every bind. Cover clicks and follow clicks are sent to listener objects that get the grid
 * adapter, and the station reaches them through the R.string.app_name tag. updateItem finds a
 * group's grid on screen and refreshes only the follow toggles. doFollow is the static request
 * that flips a station's follow state on the server.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersonStationHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.network.HttpClientManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门主播
 * 
 * 
 */
public class HotStationAdapter extends BaseExpandableListAdapter {

	private BaseFragment mFragment;
	private ExpandableListView mListView;
	private ArrayList<StationCategory> mCategorys;
	private Context mActivity;

	public HotStationAdapter(BaseFragment fragment, ExpandableListView lv,
			ArrayList<StationCategory> cates) {
		this.mFragment = fragment;
		this.mListView = lv;
		this.mActivity = mListView.getContext();
		this.mCategorys = cates;
	}

	@Override
	public int getGroupCount() {
		return mCategorys == null ? 0 : mCategorys.size();
	}

	/**
	 * Refreshes the follow states of one category's grid in place. This only works while that grid
	 * is attached.
	 */
	public void updateItem(int groupPosition) {
		if (groupPosition < 0 || groupPosition >= getGroupCount()) {
			return;
		}
		int headerViewCount = mListView.getHeaderViewsCount();
		int firstPos = mListView.getFirstVisiblePosition() - headerViewCount;
		// This assumes every group is expanded and takes two rows, header then grid. So group g's
		// grid is row 2g+1; for example, group 2 with first visible row 3 gives 6 - 3 - 1 = 2.
		int pos = (groupPosition + 1) * 2 - firstPos - 1;
		View itemView = mListView.getChildAt(pos);
		// The child at that index may be a header or may be missing, so only a GridView is
		// refreshed.
		if (itemView != null && itemView instanceof GridView) {
			// 更新
			StationGridAdapter adapter = (StationGridAdapter) ((GridView) itemView)
					.getAdapter();
			adapter.refreshFollowState();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each category renders as one child, the grid, however many stations it has.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCategorys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mCategorys.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.finding_group_header, null);
			// The 51dp height is set on the new header view itself, so the row height does not
			// depend on the inflated layout's own params.
			int groupHeight = ToolUtil.dp2px(mActivity, 51);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, groupHeight));
			TextView moreTxt = (TextView) convertView.findViewById(R.id.more);
			// The listener is created once per header view; it learns the current category from
			// the tag set on each bind below.
			moreTxt.setOnClickListener(new HotStationCategoryClickListener(this));
		}

		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView moreBtn = (TextView) convertView.findViewById(R.id.more);
		// Clears any compound drawable on the title, so headers show text only.
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		StationCategory category = mCategorys.get(groupPosition);
		title.setText(category.title);
		moreBtn.setTag(R.string.app_name, category);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StationCategory group = mCategorys.get(groupPosition);
		if (convertView == null) {
			// The grid is created in code and reused for any category. Its column count must match
			// the cover width divisor used in StationGridAdapter.getView.
			convertView = new MyGridView(mActivity);
			if (AppConstants.isPad) {
				((GridView) convertView).setNumColumns(6);
			} else {
				((GridView) convertView).setNumColumns(3);
			}
			((GridView) convertView).setSelector(R.color.transparent);
			convertView.setBackgroundColor(Color.WHITE);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The grid adapter starts with a null list, which setStations ignores, so the grid
			// starts empty until the bind below.
			StationGridAdapter adapter = new StationGridAdapter(mFragment,
					(GridView) convertView, null);
			((GridView) convertView).setAdapter(adapter);
		}
		StationGridAdapter adapter = (StationGridAdapter) ((GridView) convertView)
				.getAdapter();
		// Called on every bind so a recycled grid shows this category. A null list leaves the
		// previous category's stations in place.
		adapter.setStations(group.list);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class StationGridAdapter extends BaseAdapter {

		private BaseFragment fragment;
		Context context;
		/**
		 * The adapter owns this copy. setStations replaces its contents and never shares the
		 * caller's list.
		 */
		private List<StationModel> stations = new ArrayList<StationModel>();
		private GridView gridView;

		public StationGridAdapter(BaseFragment fragment, GridView gridView,
				List<StationModel> list) {
			this.fragment = fragment;
			this.gridView = gridView;
			this.context = this.gridView.getContext();
			setStations(list);
		}

		/**
		 * Walks the stations in order and maps station i to grid child i - first. It stops at the
		 * first index that has no attached child or no holder, and sets each toggle it reaches
		 * from station.isFollowed.
		 */
		void refreshFollowState() {
			for (int i = 0; i < stations.size(); i++) {
				int first = gridView.getFirstVisiblePosition();
				View itemView = gridView.getChildAt(i - first);
				if (itemView == null) {
					break;
				}
				PersonStationHolder holder = (PersonStationHolder) itemView
						.getTag();
				if (holder == null) {
					break;
				}
				StationModel station = stations.get(i);
				holder.follow.setChecked(station.isFollowed);
			}
		}

		public void setStations(List<StationModel> list) {
			if (null != list) {
				stations.clear();
				stations.addAll(list);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return stations == null ? 0 : stations.size();
		}

		@Override
		public Object getItem(int position) {
			return stations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			StationModel station = stations.get(position);
			if (convertView == null) {
				convertView = PersonStationHolder.getView(context);
				PersonStationHolder holder = (PersonStationHolder) convertView
						.getTag();
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				this.fragment.markImageView(holder.cover);
				int coverLength = 0;
				if(AppConstants.isPad){
					// Each cover is one column's share of the screen width, minus 10dp, and is
					// square. For example, a 1080px phone screen with 10dp = 30px gives 1080 / 3 -
					// 30 = 330px.
					coverLength = (int) (ToolUtil.getScreenWidth(context) / 6.0f);
				}else{
					coverLength = (int) (ToolUtil.getScreenWidth(context) / 3.0f);
				}
				ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
				params.width = coverLength - ToolUtil.dp2px(context, 10);
				params.height = params.width;
				holder.cover.setLayoutParams(params);
				// Listeners are built once per cell; the station they act on is read from the tag
				// that is reset on every bind.
				holder.cover.setOnClickListener(new StationUserClickListener(this));
				holder.follow.setOnClickListener(new StationFollowClickListener(this));
			}

			PersonStationHolder holder = (PersonStationHolder) convertView
					.getTag();
			holder.cover.setTag(R.id.default_in_src, true);
			holder.cover.setTag(R.string.app_name, station);

			ImageManager2.from(context).displayImage(holder.cover, station.smallLogo,
					R.drawable.recommend_album_default);
			holder.name.setText(station.nickname);
			holder.follow.setChecked(station.isFollowed);
			holder.follow.setTag(R.string.app_name, station);
			return convertView;
		}

	}

	/**
	 * Nothing is sent when no user is present. isFollow carries the opposite of the current state,
	 * so a followed station is sent false.
	 */
	public static void doFollow(final Context context, StationModel station,
			final ToggleButton follow) {
		if (UserInfoMannage.getInstance().getUser() != null) {
			RequestParams params = new RequestParams();
			params.put("toUid", station.uid + "");
			params.put("isFollow", "" + !station.isFollowed);
			HttpClientManager.getInstance().post("mobile/follow", params,
					new StationFollowCallback(context, station, follow));
		}
	}
}
