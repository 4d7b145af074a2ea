/*
 * Shows how much storage downloads and the cache use, and lets the user pick among the storage
 * locations StorageUtils lists. onCreate reads the starting sizes from the Session map and builds
 * a three-row list (total, download, cache). Only when an external card is available does it also
 * build a location list that flags the current download root. Each onResume starts a
 * LoadSpaceSizeTask on this screen, and updateDownloadSize and updateCacheSize rewrite the rows
 * and the two cached size fields; these fields must stay in step because each one feeds the
 * other's total. On leaving, finish hands the summed size back as the result extra "curSize".
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.UserSpace.CommonItem;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UsedSpaceSizeAct extends BaseActivity{
	
	/**
	 * 保存总占用、下载占用、缓存占用的list
	 */
	List<CommonItem> spacesizeList = null;
	/**
	 * 总占用、下载占用、缓存占用的显示页面
	 */
	private CornerListView spacesizeListview = null;
	/**
	 * Adapter over spacesizeList; the update methods change its items in place and then call
	 * notifyDataSetChanged on it.
	 */
	SpaceSizeAdapter spaceSizeAdapter = null;
	
	/**
	 * 保存下载占用大小
	 */
	float downloadSize = 0;
	/**
	 * 保存缓存占用大小
	 */
	float cachesSize = 0;
	
	/**
	 * 本地媒体服务
	 */
	LocalMediaService localMediaService = null;
	
	String headName = null;
	
	String chunkFileName = null;
	
	String indexFileName = null;
	
	/**
	 * "选择下载位置"标题
	 */
	private TextView locationSelectTitle = null;
	
	/**
	 * 下载位置选择列表
	 */
	private CornerListView locationSelectListView = null;
	
	/**
	 * 下载位置列表，每一位置为一项
	 */
	List<CommonItem> downloadLocations = null;
	
	/**
	 * 下载位置适配器
	 */
	LocationAdapter locationSelectAdapter = null;
	
	
    /** 
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.space_size);
		// initDatas must run before initViews, which builds the rows from downloadSize and
		// cachesSize, and findViews must run before initViews, which uses the views it finds.
		initDatas();
		findViews();
		initViews();
    }
    
    /** 
	 * 初始化基础数据
	 */
	private void initDatas() {
		localMediaService = LocalMediaService.getInstance();
		// Created here so that initViews can clear and refill it.
		downloadLocations = new ArrayList<CommonItem>();
		if(Session.getSession().containsKey("TOTAL_DOWNLOAD_SIZE")){
			// The session value must be a Float, or the cast throws ClassCastException. If the key
			// is absent, the size stays 0.
			downloadSize = (Float)(Session.getSession().get("TOTAL_DOWNLOAD_SIZE")) ;
		}
		if(Session.getSession().containsKey("TOTAL_CACHE_SIZE")){
			cachesSize = (Float)(Session.getSession().get("TOTAL_CACHE_SIZE"));
		}
		
	}
	
    
    /** 
     * 查找视图
     */
    private void findViews() {
		spacesizeListview =  (CornerListView) findViewById(R.id.spacesize_list);
		locationSelectTitle = (TextView) findViewById(R.id.location_select_title);
		locationSelectListView = (CornerListView) findViewById(R.id.avaliable_location_list);
	}
    
    
    /** 
     * 初始化视图
     */
    private void initViews() {
    	// retButton, topTextView and nextButton are not declared in this class, so they come from
    	// BaseActivity.
    	retButton = (ImageView) findViewById(R.id.back_img);
    	topTextView = (TextView) findViewById(R.id.top_tv);
    	nextButton = (ImageView) findViewById(R.id.next_img);
    	nextButton.setVisibility(View.INVISIBLE);
    	topTextView.setText("下载和缓存设置");
    	// The back arrow is handed a DownloadInfoUpdateRunnable bound to this screen instead of
    	// calling finish directly.
    	retButton.setOnClickListener(new DownloadInfoUpdateRunnable(this));
    	
    	spacesizeList = new ArrayList<CommonItem>();
    	
    	// Row order fixes meaning: index 0 is the total, 1 the download size and 2 the cache size;
    	// the update methods and SpaceSizeAdapter.getView rely on these indexes.
    	String[] typeNames = { "总占用空间", "下载占用",  "缓存占用" };
		for (int i = 0; i < typeNames.length; i++) {
			CommonItem item = new CommonItem();
			item.name = typeNames[i];
			
			switch (i) {
			case 0:
				// The first values are not rounded, unlike those from the update methods: a
				// downloadSize of 12.5 and a cachesSize of 3.0 show 15.5 on this row.
				item.spaceOccupySize = downloadSize + cachesSize;
				break;
			case 1:
				item.spaceOccupySize = downloadSize;
				break;
			case 2:
				item.spaceOccupySize = cachesSize;
				break;
			}
			
			spacesizeList.add(item);
		}
		spaceSizeAdapter = new SpaceSizeAdapter(spacesizeList);
		spacesizeListview.setAdapter(spaceSizeAdapter);
        // Row clicks go to a TaskCompleteRunnable bound to this screen.
        spacesizeListview.setOnItemClickListener(new TaskCompleteRunnable(this));
        
        
        /**
         * 初始化下载位置选择
         */
        if(locationSelectTitle == null || locationSelectListView ==null) {
        	// findViewById gives null when the layout lacks these views; the space list above
        	// still works, but no location list is built.
        	return;
        }
        
    	// Without an external card both location views are hidden and downloadLocations stays
    	// empty.
    	if(!StorageUtils.isExternalSDcardAvaliable()) {
    		locationSelectTitle.setVisibility(View.INVISIBLE);
    		locationSelectListView.setVisibility(View.INVISIBLE);
    		return;
    	} else {
    		locationSelectTitle.setVisibility(View.VISIBLE);
    		locationSelectListView.setVisibility(View.VISIBLE);
    		// currentPath must contain "/ting". Otherwise indexOf gives -1 and the substring below
    		// throws StringIndexOutOfBoundsException. For "/sdcard/ting" the root compared below
    		// is "/sdcard".
    		String currentPath = StorageUtils.getCurrentDownloadLocation();
    		//去除"/ting"
    		String downloadPath = currentPath.substring(0, currentPath.indexOf("/ting"));
    		// Cleared so that a rebuild does not add the locations twice.
    		downloadLocations.clear();
    		// StorageUtils.labels and StorageUtils.paths are read as parallel arrays indexed by i,
    		// so both need at least count entries; a row is flagged when its path equals the
    		// current root.
    		for(int i = 0; i < StorageUtils.count; i++) {
    			CommonItem item = new CommonItem();
    			item.boolValue = false;
    			if(Utilities.isNotBlank(downloadPath) && downloadPath.equals(StorageUtils.paths[i])) {
    				item.boolValue = true;
    			}
    			item.name = StorageUtils.labels[i];
    			item.text = StorageUtils.paths[i];
    			downloadLocations.add(item);
    		}
    		
    		locationSelectAdapter = new LocationAdapter(downloadLocations);
    		locationSelectListView.setAdapter(locationSelectAdapter);
    		// Location clicks go to a DownloadLocationItemClickListener bound to this screen.
    		locationSelectListView.setOnItemClickListener(new DownloadLocationItemClickListener(this));
    	}
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, after onCreate too, so the sizes taken from Session
		// are replaced by whatever the task loads.
		refreshDownloadAndCacheSize();
	}
    

	/**
     * 返回键时结束页面
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish is overridden below, so the back key also returns "curSize"; returning true
			// stops the default handling.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 
	 *@param downloadTemp 需要更新的下载大小
	 *@param cacheTemp 需要更新的缓存大小
	 */
	private void updateDownloadAndCacheSize(float downloadTemp, float cacheTemp) {
		// Rows 0 to 2 are written by index, so a list that is not yet built or has fewer than
		// three rows is left alone.
		if(spacesizeList == null || spacesizeList.size()< 3) {
			return;
		}
		// new BigDecimal takes the float's exact binary value, and HALF_UP to one decimal turns
		// 1.25 into 1.3.
		spacesizeList.get(0).spaceOccupySize = new BigDecimal(downloadTemp + cacheTemp).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		spacesizeList.get(1).spaceOccupySize = new BigDecimal(downloadTemp).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		spacesizeList.get(2).spaceOccupySize = new BigDecimal(cacheTemp).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		
		// The cached fields take the rounded values, so later single updates and finish see the
		// same numbers the rows show.
		downloadSize = spacesizeList.get(1).spaceOccupySize;
		cachesSize = spacesizeList.get(2).spaceOccupySize;
		spaceSizeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 
	 *@param downloadTemp 需要更新的下载大小
	 */
	final void updateDownloadSize(float downloadTemp) {
		// Same guard as above: the rows are addressed by index.
		if(spacesizeList == null || spacesizeList.size()< 3) {
			return;
		}
		// The total is the stored cachesSize plus the new download size, rounded to a whole
		// number. With cachesSize 2.3 and downloadTemp 1.26, row 0 shows 4.0 and row 1 shows 1.3.
		spacesizeList.get(0).spaceOccupySize = new BigDecimal(cachesSize + downloadTemp).setScale(0,BigDecimal.ROUND_HALF_UP).floatValue();
		spacesizeList.get(1).spaceOccupySize = new BigDecimal(downloadTemp).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		
		// Row 2 and cachesSize are left unchanged.
		downloadSize = spacesizeList.get(1).spaceOccupySize;
		spaceSizeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 
	 *@param cacheTemp 需要更新的缓存大小
	 */
	final void updateCacheSize(float cacheTemp) {
		if(spacesizeList == null || spacesizeList.size()< 3) {
			return;
		}
		// Mirrors updateDownloadSize: the total uses the stored downloadSize plus the new cache
		// size, and row 1 and downloadSize are left unchanged.
		spacesizeList.get(0).spaceOccupySize = new BigDecimal(downloadSize + cacheTemp).setScale(0,BigDecimal.ROUND_HALF_UP).floatValue();
		spacesizeList.get(2).spaceOccupySize = new BigDecimal(cacheTemp).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
		cachesSize = spacesizeList.get(2).spaceOccupySize;
		spaceSizeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 更新下载和缓存大小
	 */
    private void refreshDownloadAndCacheSize() {

    	// The task is given this activity.
    	new LoadSpaceSizeTask(this).myexec();
	}
    
    
    /**
     * Renders each CommonItem as a name and a size with "M" appended, reusing rows through a
     * SpaceViewHolder kept in the view's tag.
     */
    class SpaceSizeAdapter extends BaseAdapter {
		
    	List<CommonItem> items = null;

    	public SpaceSizeAdapter(List<CommonItem> item) {
			items = item;
		}
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return getItemAt(position);
		}

		public CommonItem getItemAt(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SpaceViewHolder myviewholder;
			if (convertView == null) {
				myviewholder = new SpaceViewHolder();
				// Inflated without a parent; the holder is created once per new row and reused
				// when the view is recycled.
				convertView = getLayoutInflater().inflate(
						R.layout.space_size_item, null);
			    
			    myviewholder.nameView = (TextView) convertView.findViewById(R.id.txt_spaceName);
			    myviewholder.sizeView = (TextView) convertView.findViewById(R.id.txt_spaceSize);
			    myviewholder.deleteIcon = convertView.findViewById(R.id.img_delIcon);
				convertView.setTag(myviewholder);

			} else {
				myviewholder = (SpaceViewHolder) convertView.getTag();
			}
			
			final CommonItem item = getItemAt(position);
			myviewholder.nameView.setText(item.name);
			// A size of 15.5 shows as "15.5M".
			myviewholder.sizeView.setText(item.spaceOccupySize + "M");
			
			// Position 0 is the total row and never shows a delete icon. Rows 1 and 2 show it only
			// for sizes above 0, so a zero size hides it. Visibility is set on every call because
			// recycled views keep the previous row's state.
			switch (position) {
			case 0:
				myviewholder.deleteIcon.setVisibility(View.INVISIBLE);
				break;
			case 1:
				if(item.spaceOccupySize > 0) {
					myviewholder.deleteIcon.setVisibility(View.VISIBLE);
		        } else {
		        	myviewholder.deleteIcon.setVisibility(View.INVISIBLE);
		        }
				break;
			case 2:
				if(item.spaceOccupySize > 0){
					myviewholder.deleteIcon.setVisibility(View.VISIBLE);
		        }  else {
		        	myviewholder.deleteIcon.setVisibility(View.INVISIBLE);
		        }
				break;
			}
				
			return convertView;

		}

		class SpaceViewHolder {
			TextView nameView;
			TextView sizeView;
			View deleteIcon;
		}

	}
    

    /**
     * Lists storage locations by label and shows the selected flag on items whose boolValue is
     * true; unlike SpaceSizeAdapter, item ids are the positions.
     */
    class LocationAdapter extends BaseAdapter {
		
    	List<CommonItem> items;

    	public LocationAdapter(List<CommonItem> items) {
			this.items = items;
		}
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return getItemAt(position);
		}

		public CommonItem getItemAt(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LocationViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.location_select_item, null);
			    
				holder = new LocationViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.location_name);
			    holder.flagView = (ImageView) convertView.findViewById(R.id.selected_flag);
				convertView.setTag(holder);

			} else {
				holder = (LocationViewHolder) convertView.getTag();
			}
			final CommonItem item = getItemAt(position);
			holder.nameView.setText(item.name);
			// Set in both directions because a recycled view may still show the flag from another
			// row.
			if(item.boolValue) {
				holder.flagView.setVisibility(View.VISIBLE);
			} else {
				holder.flagView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
		class LocationViewHolder {
			TextView nameView;
			ImageView flagView;
		}
	}
    
    
    /**
     * Any call to finish, including the back-key path above, returns RESULT_CANCELED with
     * "curSize" set to the sum of the two cached sizes; SettingActivity gets it for its
     * GO_SPACESIZE request.
     */
    public void finish() {
    	Intent intent = new Intent();
    	intent.putExtra("curSize", downloadSize + cachesSize);
    	setResult(RESULT_CANCELED, intent);
    	super.finish();
    };
    
}
