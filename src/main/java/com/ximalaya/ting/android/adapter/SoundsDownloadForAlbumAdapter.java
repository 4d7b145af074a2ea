/*
 * Groups DownloadTasks into albumMap by keyOf, keeping the order in which keys are first seen, and
 * copies the keys into mapKey so a row position maps to one group. Each row shows titleOf the
 * group's first task, the task count and the first task's nickname. The row's delete icon carries
 * its holder, so onClick can get the current position and call confirmDelete. keyOf, titleOf,
 * newHolder and confirmDelete are the points a subclass overrides to group and delete the same
 * rows differently.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The finished downloads grouped by album, one row per album in the order the albums first
 * appear; the row's icon deletes the album's downloads.
 */
public class SoundsDownloadForAlbumAdapter extends BaseAdapter implements View.OnClickListener {
	public Context mContext;
	public int screenWidth;
	/**
	 * LinkedHashMap keeps insertion order: tasks with albumIds 5, 7, 5 give groups 5 with the
	 * first and third task and 7 with the second, shown in the order 5, 7.
	 */
	public Map<Long, List<DownloadTask>> albumMap = new LinkedHashMap<Long, List<DownloadTask>>();
	/**
	 * Rebuilt by setList from albumMap's keys; row n shows the group under mapKey.get(n).
	 */
	public List<Long> mapKey = new ArrayList<Long>();

	public SoundsDownloadForAlbumAdapter(Activity activity, int screenWidth, List<DownloadTask> list) {
		mContext = activity;
		this.screenWidth = screenWidth;
		// Called from the constructor, so a subclass's keyOf override is already the one used
		// here.
		setList(list);
	}

	public void setList(List<DownloadTask> list) {
		// Old groups are cleared first; list must not be null.
		albumMap.clear();
		for (DownloadTask task : list) {
			List<DownloadTask> tasks = albumMap.get(keyOf(task));
			if (tasks == null) {
				tasks = new ArrayList<DownloadTask>();
				albumMap.put(keyOf(task), tasks);
			}
			tasks.add(task);
		}
		// mapKey is rebuilt as a copy of the current keys; setList does not call
		// notifyDataSetChanged itself.
		mapKey = new ArrayList<Long>(albumMap.keySet());
	}

	long keyOf(DownloadTask task) {
		return task.albumId;
	}

	String titleOf(DownloadTask first) {
		// Tasks with albumId 0 all fall into one group titled "未命名专辑".
		return first.albumId == 0 ? "未命名专辑" : first.albumName;
	}

	AlbumItemHolder2 newHolder() {
		return new AlbumItemHolder2();
	}

	public int getCount() {
		return mapKey.size();
	}

	public Object getItem(int position) {
		return albumMap.get(mapKey.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemHolder2 holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.download_album_list_item, parent, false);
			holder = newHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.title = (TextView) convertView.findViewById(R.id.album_title);
			holder.info = (TextView) convertView.findViewById(R.id.album_info);
			holder.icon = (ImageView) convertView.findViewById(R.id.delete_icon);
			// The adapter itself handles every row's delete icon; the tagged holder tells onClick
			// which row it is.
			holder.icon.setOnClickListener(this);
			holder.icon.setTag(holder);
			convertView.setTag(holder);
			// SoundsDownloadAlbumTouchDelegate runs later on the UI thread, after this getView
			// call has returned.
			convertView.post(new SoundsDownloadAlbumTouchDelegate(this, holder));
		} else {
			holder = (AlbumItemHolder2) convertView.getTag();
		}
		List<DownloadTask> tasks = albumMap.get(mapKey.get(position));
		// A group is only created when a task is added to it, so it is never empty.
		DownloadTask first = tasks.get(0);
		// Rewritten on every bind so onClick resolves the group this recycled row now shows.
		holder.position = position;
		holder.title.setText(titleOf(first));
		// Example: three tasks whose first has nickname "x" read "3个声音  x"; a null nickname leaves
		// only the count.
		holder.info.setText(tasks.size() + "个声音  " + (first.nickname == null ? "" : first.nickname));
		ImageManager2.from(mContext).displayImage(holder.cover, first.albumCoverPath, -1);
		return convertView;
	}

	public void onClick(View v) {
		AlbumItemHolder2 holder = (AlbumItemHolder2) v.getTag();
		// The holder's position is turned back into the group key through mapKey.
		confirmDelete(mapKey.get(holder.position), holder);
	}

	void confirmDelete(long key, AlbumItemHolder2 holder) {
		new AlertDialog.Builder(mContext).setTitle(R.string.select_need).setMessage("确定删除该专辑下载的声音?")
				.setNegativeButton("取消", new SoundsDownloadAlbumDialogListener(this))
				.setPositiveButton("确定", new AlbumDeleteConfirmListener(this, key, holder)).create().show();
	}

	static class AlbumItemHolder2 {
		ImageView cover;
		TextView title;
		TextView info;
		ImageView icon;
		int position;
	}
}
