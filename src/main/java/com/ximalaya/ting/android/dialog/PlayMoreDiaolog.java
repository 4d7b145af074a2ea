/*
 * Shows a dialog holding a single ListView of text rows; callers set the rows, may retitle one in
 * place, and receive taps through the list's item listener.
 */
package com.ximalaya.ting.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ximalaya.ting.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一列选项的对话框, 如播放界面的"更多"(播放模式、所属专辑、举报、取消)和分享方式.
 */
public class PlayMoreDiaolog extends Dialog {
	/**
	 * The adapter's backing list; it is only ever cleared and refilled, never replaced, so the
	 * adapter keeps seeing its contents.
	 */
	private final List<String> mTitles = new ArrayList<String>();
	private final ArrayAdapter<String> mAdapter;
	private final ListView mListView;

	public PlayMoreDiaolog(Activity activity, List<String> titles) {
		super(activity);
		mListView = new ListView(activity);
		mAdapter = new ArrayAdapter<String>(activity, R.layout.simple_list_item_1, mTitles);
		mListView.setAdapter(mAdapter);
		setContentView(mListView);
		setmTitles(titles);
	}

	public void setmTitles(List<String> titles) {
		mTitles.clear();
		// Copies the caller's titles, so later changes to the caller's list do not reach the
		// dialog until this is called again.
		mTitles.addAll(titles);
		mAdapter.notifyDataSetChanged();
	}

	/** 改第 index 项的文字 */
	public void setTitle(int index, String title) {
		// index must be within the current rows, or ArrayList.set throws
		// IndexOutOfBoundsException.
		mTitles.set(index, title);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
}
