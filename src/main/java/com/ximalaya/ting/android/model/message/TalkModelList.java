/*
 * Message page for one conversation, keyed by the other party's uid.
 */
package com.ximalaya.ting.android.model.message;

import com.ximalaya.ting.android.model.BaseListModel;
import com.ximalaya.ting.android.model.TalkModel;

import java.util.List;

/**
 * 谈话 集合
 * 
 */
public class TalkModelList extends BaseListModel{
	/**私信另一方的uid*/
	public long toUid;
	/**当前时间*/
	public long currentTime;
	/** 是不是下拉*/
	public boolean isDown = false;
	/** 往来的私信集合 */
	public List<TalkModel> list;
	
	/**
	 * Two lists are equal whenever toUid matches, whatever their messages, direction or time; any
	 * subclass instance with the same toUid also counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;
		if (o instanceof TalkModelList) {
			TalkModelList item = (TalkModelList) o;
			if (this.toUid == item.toUid) {
				return true;
			}
		}
		return false;
	}

	public TalkModelList(long toUid) {
		super();
		this.toUid = toUid;
	}

	public TalkModelList() {
		super();
	}

	
}
