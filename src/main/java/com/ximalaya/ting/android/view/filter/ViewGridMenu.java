/*
 * Lists the person categories from FilterManage as a four-column, single-choice grid of titles,
 * and hands the category behind a tapped cell to the OnSelectListener. The category list is copied
 * once, in the constructor, and the adapter's titles are built from it in the same order, so a
 * grid position indexes the list directly.
 */
package com.ximalaya.ting.android.view.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.modelmanage.FilterManage;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the person categories (FilterManage.getPersonMenuTag) for a filter popup. A tap marks
 * the cell and hands its category to the OnSelectListener.
 */
public class ViewGridMenu extends GridView implements AdapterView.OnItemClickListener {

	public interface OnSelectListener {
		void onSelect(CategoryMenu category);
	}

	/**
	 * Filled once in the constructor and never changed; its order matches the adapter's titles, so
	 * onItemClick's position picks the same category, e.g. position 2 is the third title and
	 * mCategories.get(2).
	 */
	private final List<CategoryMenu> mCategories = new ArrayList<CategoryMenu>();
	private OnSelectListener mListener;

	/** checkedPosition: the cell marked at first. */
	public ViewGridMenu(Context context, int checkedPosition) {
		super(context);
		// A null list leaves mCategories empty, so the grid shows no cells and no tap can reach
		// onItemClick.
		List<CategoryMenu> categories = FilterManage.getInstance().getPersonMenuTag(context);
		if (categories != null) {
			mCategories.addAll(categories);
		}
		List<String> titles = new ArrayList<String>();
		for (CategoryMenu category : mCategories) {
			titles.add(category.title);
		}
		setNumColumns(4);
		setBackgroundColor(Color.WHITE);
		// With single choice and the activated row layout, the grid itself marks a tapped cell and
		// unmarks the last one, so onItemClick only has to report the category.
		setChoiceMode(CHOICE_MODE_SINGLE);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, titles));
		setItemChecked(checkedPosition, true);
		setOnItemClickListener(this);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener a tap still marks the cell but reports nothing.
		if (mListener != null) {
			mListener.onSelect(mCategories.get(position));
		}
	}
}
