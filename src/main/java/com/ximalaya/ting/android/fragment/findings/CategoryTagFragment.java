/*
 * Shows a grid of category tags, three columns per row (six on large screens), each with a cover
 * image and a name. onActivityCreated reads the "category" and "title" arguments, then runs
 * initUi, initListener and initData in that order, because the listeners and the delayed task both
 * need the views and the adapter that initUi creates. The first load is started by a
 * DelayedInitTask posted 150 ms after setup, and loadDataListData starts a CategoryTagLoadTask.
 * The package-private fields are the state shared with those helper classes and with the
 * listeners, which all receive this fragment.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.PlayerSettings;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.category.CategoryTag;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class CategoryTagFragment extends BaseActivityLikeFragment {
	
	String category;
	int totalCount = 0;
	int pageId = 1;
	int pageSize = 40;
	List<CategoryTag> dataList;
	private GridView mGridView;
	CategoryTagAdapter mSoundsHotAdapter;
	MyAsyncTask mDataLoadTask;
	boolean loadingNextPage = false;
	PullToRefreshGridView mPullToRefreshGridView;
	Context mContext;
	private RelativeLayout noNetLayout;
	private Button reloadButton;
	String title ;
	private ImageView goSetImageview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, and the result is kept in
		// fragmentBaseContainerView so that findViewById and onDestroyView can reach it.
		fragmentBaseContainerView = inflater.inflate(
				R.layout.act_category_tag, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// If there are no arguments, category and title stay null, and setTitleText later receives
		// a null title.
		if (getArguments() != null) {
			category = getArguments().getString("category");
			title = getArguments().getString("title");
		}
		initUi();
		initListener();
		initData();
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) fragmentBaseContainerView).removeAllViews();
		mPullToRefreshGridView.clearListener();
		super.onDestroyView();
	}

	private void initUi() {
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById( R.id.pullToRefreshExpandableListView);
		mGridView = mPullToRefreshGridView.getRefreshableView();
		// The column count must match the divisor in the adapter's width formula: 6 here goes with
		// the divide by 6, and 3 goes with the divide by 3.
		if (PlayerSettings.isLargeScreen) {
			mGridView.setNumColumns(6);
		} else {
			mGridView.setNumColumns(3);
		}
		// The adapter is given this same list instance, so the adapter's rows are whatever is in
		// dataList.
		dataList = new ArrayList<CategoryTag>();

		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		
		mSoundsHotAdapter = new CategoryTagAdapter(dataList);
		mPullToRefreshGridView.setAdapter(mSoundsHotAdapter);
		
		// Passing false always hides the no-network views, so the screen starts with no error
		// shown.
		showReloadLayout(false);
	}

	private void initData() {
		// The first load runs 150 ms after setup rather than at once; the title is set straight
		// away.
		mPullToRefreshGridView.postDelayed(new DelayedInitTask(this), 150);
		setTitleText(title);
	}

	private void initListener() {
		mPullToRefreshGridView.setOnRefreshListener(new RefreshListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		mPullToRefreshGridView.setOnScrollListener(new ScrollListener(this));
		mPullToRefreshGridView.setOnItemClickListener(new CategoryTagItemClickListener(this));
	}

	/** 显示没网时的布局 */
	final void showReloadLayout(boolean isShow) {
		if (!isShow || (dataList != null && dataList.size() != 0)) {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
			return;
		}
		noNetLayout.setVisibility(View.VISIBLE);
		goSetImageview.setVisibility(View.VISIBLE);
		mPullToRefreshGridView.onRefreshComplete();
	}

	class CategoryTagAdapter extends BaseAdapter {
		private List<CategoryTag> tags;

		public CategoryTagAdapter(List<CategoryTag> tags) {
			this.tags = tags;
		}

		@Override
		public int getCount() {
			return tags != null ? tags.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders, so click handling must read items from
			// dataList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The tag is fetched before any other step, so the position must be inside tags.
			CategoryTag mCategoryTag = tags.get(position);
			// The holder and the cover size are set only when a new row view is inflated; recycled
			// views keep both.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.category_list_item,
						null);
				CategoryTagHolder holder = new CategoryTagHolder();
				holder.cover = (ImageView) convertView
						.findViewById(R.id.category_cover);
				holder.label = (TextView) convertView
						.findViewById(R.id.category_label);

				markImageView(holder.cover);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
				if (PlayerSettings.isLargeScreen) {
					// Width is the screen width minus 7 gaps of 10dp and 12 paddings of 5dp, split
					// over 6 columns.
					param.width = (ToolUtil.getScreenWidth(mContext) - ToolUtil
							.dp2px(mContext, 10) * 7 - ToolUtil.dp2px(mContext,
								5) * 12) / 6;
					holder.label.setSingleLine();
				} else {
					// For example, with a screen 1080px wide, 10dp = 30px and 5dp = 15px: (1080 -
					// 30*4 - 15*6) / 3 = 290px.
					param.width = (ToolUtil.getScreenWidth(mContext) - ToolUtil
							.dp2px(mContext, 10) * 4 - ToolUtil.dp2px(mContext,
								5) * 6) / 3;
					
				}
				// This keeps a 188:140 aspect ratio. With a width of 290: 290*140 = 40600, and
				// 40600 / 188.0 ≈ 215.96, which the int cast truncates to 215.
				param.height = (int) (param.width * 140 / 188.0f);
				convertView.setTag(holder);
			}
			CategoryTagHolder holder = (CategoryTagHolder) convertView.getTag();
			holder.cover.setTag(R.id.default_in_src, true);

			/** 设置分类标签名 */
			holder.label.setText(mCategoryTag.tname);

			// A category_id of -1 uses the default_category_all placeholder image; every other id
			// uses category_default.
			if (mCategoryTag.category_id == -1) {
				ImageManager2.from(mContext).displayImage(holder.cover,
						mCategoryTag.cover_path,
						R.drawable.default_category_all, true);
			} else {
				ImageManager2.from(mContext).displayImage(holder.cover,
						mCategoryTag.cover_path, R.drawable.category_default,
						true);
			}
			return convertView;
		}

	}

	class CategoryTagHolder {
		ImageView cover;
		TextView label;
	}

	/**
	 * The new task is kept in mDataLoadTask; each call replaces the stored reference.
	 */
	final void loadDataListData() {
		mDataLoadTask = new CategoryTagLoadTask(this).myexec();
	}

}
