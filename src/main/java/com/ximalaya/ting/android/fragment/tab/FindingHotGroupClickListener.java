/*
 * Group-click handler whose only job is to swallow group taps on an expandable list, whatever
 * group position or id is passed.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.ExpandableListView;

class FindingHotGroupClickListener implements ExpandableListView.OnGroupClickListener{
	//监听Group点击
	final FindingHotFragmentNew hotFragment;

	FindingHotGroupClickListener(FindingHotFragmentNew hotFragment) {
		this.hotFragment = hotFragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		//消费点击，Group不展开也不收缩
		return true;
	}

}
