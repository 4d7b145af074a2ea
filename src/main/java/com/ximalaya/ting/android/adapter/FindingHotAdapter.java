/*
 * Builds an expandable list in which each HotSoundCategory is a group with exactly one child. The
 * header's more button carries the category in its tag for FindingHotCategoryClickListener. The
 * child is a row built in code from CELLS equal-width cells. A shared FindingHotHolder keeps the
 * group's current sound list, and each cell's listeners keep the holder plus their cell index, so
 * a tap reads whatever the row was last bound to.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * The hot sounds of the discover home by category: a header per category, whose "more" opens
 * the category's hot sounds, and one child row with the category's first sounds.
 */
public class FindingHotAdapter extends BaseExpandableListAdapter {
	private static final int CELLS = 3;
	private Context mContext;
	private List<HotSoundCategory> mCategories;

	public FindingHotAdapter(Context context, List<HotSoundCategory> categories) {
		mContext = context;
		mCategories = categories;
	}

	@Override
	public int getGroupCount() {
		return mCategories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is always one child, because a single row shows up to CELLS sounds of the group.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCategories.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is the whole sound list rather than one sound, matching the one-row
		// layout.
		return mCategories.get(groupPosition).list;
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.finding_group_header, null);
			// The listener is attached once; recycled headers get the new category through the tag
			// set below.
			convertView.findViewById(R.id.more).setOnClickListener(new FindingHotCategoryClickListener(this));
		}
		HotSoundCategory category = mCategories.get(groupPosition);
		((TextView) convertView.findViewById(R.id.title)).setText(category.title);
		convertView.findViewById(R.id.more).setTag(category);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			LinearLayout row = new LinearLayout(mContext);
			FindingHotHolder holder = new FindingHotHolder();
			// The holder's Context, stored in the field named index, is the one later passed to
			// PlayTools.
			holder.index = mContext;
			for (int i = 0; i < CELLS; i++) {
				View cell = LayoutInflater.from(mContext).inflate(R.layout.finding_hot_sound_item, row, false);
				// Listeners capture the holder and the cell's index, not a sound, so rebinding the
				// holder changes what a tap acts on.
				cell.setOnClickListener(new HotSoundItemClickListener(holder, i));
				cell.findViewById(R.id.sound_play).setOnClickListener(new HotSoundPlayClickListener(holder, i));
				// A width of 0 with weight 1 splits the row into equal thirds.
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			row.setTag(holder);
			convertView = row;
		}
		FindingHotHolder holder = (FindingHotHolder) convertView.getTag();
		holder.sound = mCategories.get(groupPosition).list;
		for (int i = 0; i < CELLS; i++) {
			View cell = ((ViewGroup) convertView).getChildAt(i);
			// Cells past the end of the list are blanked. A category with 2 sounds shows two cells
			// and an invisible third that still keeps its third of the width.
			SoundInfoNew sound = holder.sound != null && i < holder.sound.size() ? holder.sound.get(i) : null;
			cell.setVisibility(sound == null ? View.INVISIBLE : View.VISIBLE);
			// The tag is set even when the sound is null, so a blanked cell carries no sound left
			// over from a recycled row.
			cell.setTag(R.string.app_name, sound);
			if (sound != null) {
				((TextView) cell.findViewById(R.id.sound_title)).setText(sound.title);
				ImageManager2.from(mContext).displayImage((ImageView) cell.findViewById(R.id.sound_cover),
						sound.coverSmall, R.drawable.image_default);
			}
		}
		return convertView;
	}

	/** One row of a category's sounds. */
	static class FindingHotHolder {
		List<SoundInfoNew> sound;
		/** The context the row's sounds are played from (HotSoundPlayClickListener reads it). */
		Context index;

		/** Plays the row's sounds from the tapped one, in the player. */
		void onItemClick(View view, int position, SoundInfo clicked, List<SoundInfo> sounds) {
			// The play list starts at position in sounds and is played using the holder's index
			// Context.
			PlayTools.gotoPlay(0, sounds, position, index);
		}
	}
}
