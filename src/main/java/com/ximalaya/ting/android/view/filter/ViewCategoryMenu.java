/*
 * Builds a category list on the left (weight 1) and a three-column tag grid on the right (weight
 * 2); both send taps to onItemClick. Tapping a category only refills the grid. Tapping a grid cell
 * builds a SubordinatedAlbum from mShownCategory and hands it to the listener. The grid is empty
 * until a category is shown, so every grid tap has a shown category.
 */
package com.ximalaya.ting.android.view.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.modelmanage.FilterManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The sound filter menu: the sound categories (FilterManage.getSoundMenuTag) on the left, the tags
 * of the marked category on the right. The first right cell, "全部", selects the category itself
 * (kind "category"); the others select a tag (kind "tag").
 */
public class ViewCategoryMenu extends LinearLayout implements AdapterView.OnItemClickListener {

	public interface OnSelectListener {
		void onSelect(SubordinatedAlbum album);
	}

	private final List<CategoryMenu> mCategories = new ArrayList<CategoryMenu>();
	private final ListView mCategoryList;
	private final GridView mTagGrid;
	private final ArrayAdapter<String> mTagAdapter;
	private CategoryMenu mShownCategory;
	private OnSelectListener mListener;

	public ViewCategoryMenu(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		List<CategoryMenu> categories = FilterManage.getInstance().getSoundMenuTag(context);
		if (categories != null) {
			// A null menu leaves the list empty.
			mCategories.addAll(categories);
		}
		// titles stays parallel to mCategories, so one list position indexes both.
		List<String> titles = new ArrayList<String>();
		for (CategoryMenu category : mCategories) {
			titles.add(category.title);
		}
		mCategoryList = new ListView(context);
		mCategoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mCategoryList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, titles));
		mCategoryList.setOnItemClickListener(this);
		mTagAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		mTagGrid = new GridView(context);
		mTagGrid.setNumColumns(3);
		mTagGrid.setAdapter(mTagAdapter);
		mTagGrid.setOnItemClickListener(this);
		addView(mCategoryList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		addView(mTagGrid, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f));
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	/** Marks the category with this name and shows its tags. */
	public void setDefaultCategory(String category) {
		for (int i = 0; i < mCategories.size(); i++) {
			// Every match is checked and shown, so with duplicate names the last one wins. With no
			// match, the grid is left as it was.
			if (TextUtils.equals(mCategories.get(i).name, category)) {
				mCategoryList.setItemChecked(i, true);
				showTags(mCategories.get(i));
			}
		}
	}

	private void showTags(CategoryMenu category) {
		mShownCategory = category;
		mTagAdapter.clear();
		// The "all" cell goes first, which moves each tag to its index + 1.
		mTagAdapter.add(getContext().getString(R.string.filter_all));
		if (category.tag_list != null) {
			mTagAdapter.addAll(category.tag_list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == mCategoryList) {
			// Single-choice mode marks the tapped row itself; the listener is not called for
			// category taps.
			showTags(mCategories.get(position));
		} else if (mListener != null) {
			SubordinatedAlbum album = new SubordinatedAlbum();
			if (position == 0) {
				album.kind = "category";
				// The category's name is the value, and its title is the text shown.
				album.value = mShownCategory.name;
				album.content = mShownCategory.title;
			} else {
				// This undoes the shift from showTags: grid position 3 is tag_list index 2.
				String tag = mShownCategory.tag_list.get(position - 1);
				album.kind = "tag";
				album.tagName = tag;
				album.content = tag;
			}
			mListener.onSelect(album);
		}
	}
}
