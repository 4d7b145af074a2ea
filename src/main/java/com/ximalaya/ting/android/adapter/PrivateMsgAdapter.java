/*
 * Feeds a private-message list. Row 0 is a fixed header that shows a write button wired to
 * PrivateMsgWriteClickListener. Each later row shows the pmmList entry at its position minus one.
 * getCount adds one slot for that header, so an absent or empty pmmList still yields the header
 * alone. Every row reuses one layout whose parts are shown or hidden by row kind, and a ViewHolder
 * kept in the view's tag avoids repeated lookups. The owner fills pmmList directly and calls
 * releseData only once getView can no longer run.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment;
import com.ximalaya.ting.android.model.message.PrivateMsgModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.TimeHelper;

import java.util.List;

public class PrivateMsgAdapter extends BaseAdapter {

	/**
	 * Set directly by the owner. getCount treats null like an empty list, so only the header row
	 * is requested.
	 */
	public List<PrivateMsgModel> pmmList;

	 /**
	  * Application context taken from the fragment's activity and used for inflation and image
	  * loading. It becomes null after releseData.
	  */
	 Context act;
	PrivateMsgFragment pmf;
	
	/**
	 * The fragment must already be attached, since getActivity() is dereferenced here.
	 */
	public PrivateMsgAdapter(PrivateMsgFragment pmf) {
		this.pmf = pmf;
		this.act = pmf.getActivity().getApplicationContext();
	}

	/**
	 * After this call getView must not run, as inflation and image loading read act.
	 */
	public void releseData(){
		act = null;
		pmf = null;
	}

	@Override
	public int getCount() {

		// Example: three messages give a count of 4, with the header at position 0 and the
		// messages at 1 to 3.
		return pmmList == null ? 1 : pmmList.size() + 1;
	}

	@Override
	public PrivateMsgModel getItem(int position) {
		if (pmmList != null && position - 2 < pmmList.size()&&position-2>=0)
			return pmmList.get(position - 2);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(act).inflate(R.layout.my_privarte_msg_item, null);
			viewHolder.img_privateMsg_goWritePrivateMsg = convertView.findViewById(R.id.img_privateMsg_goWritePrivateMsg);
			viewHolder.img_privateMsg_userHead = (ImageView) convertView.findViewById(R.id.img_privateMsg_userHead);
			viewHolder.ll_privateMsg_trueContent = convertView.findViewById(R.id.ll_privateMsg_trueContent);
			viewHolder.ll_progress_false = convertView.findViewById(R.id.ll_progress_false);
			viewHolder.ll_tempId1 = convertView.findViewById(R.id.ll_tempId1);
			viewHolder.txt_privateMsg_content = (TextView) convertView.findViewById(R.id.txt_privateMsg_content);
			viewHolder.txt_privateMsg_noReadCount = (TextView) convertView.findViewById(R.id.txt_privateMsg_noReadCount);
			viewHolder.txt_privateMsg_time = (TextView) convertView.findViewById(R.id.txt_privateMsg_time);
			viewHolder.txt_privateMsg_userName = (TextView) convertView.findViewById(R.id.txt_privateMsg_userName);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置数据
		PrivateMsgModel m;
		
		// Each branch sets the visibility of the shared parts explicitly, because convertView may
		// come from a row of the other kind and would otherwise show stale parts.
		if (position == 0) {
			viewHolder.ll_progress_false.setVisibility(View.GONE);
			viewHolder.ll_privateMsg_trueContent.setVisibility(View.VISIBLE);
			viewHolder.ll_tempId1.setVisibility(View.GONE); 
			viewHolder.img_privateMsg_goWritePrivateMsg.setVisibility(View.VISIBLE);
			viewHolder.img_privateMsg_goWritePrivateMsg
					.setOnClickListener(new PrivateMsgWriteClickListener(this));
		} else {
			// The header occupies position 0, so message rows are shifted by one: position 1 reads
			// pmmList index 0.
			m = pmmList.get(position - 1);

			if (m != null) {
				// flag chooses between a filled message row and a row that shows only the progress
				// part with the content hidden.
				if (m.flag) {
					viewHolder.ll_progress_false.setVisibility(View.GONE);
					viewHolder.ll_privateMsg_trueContent
							.setVisibility(View.VISIBLE);
					viewHolder.ll_tempId1.setVisibility(View.VISIBLE);
					viewHolder.img_privateMsg_goWritePrivateMsg
							.setVisibility(View.GONE);
					ImageManager2.from(act.getApplicationContext()).displayImage(viewHolder.img_privateMsg_userHead, m.getLinkmanAvatarPath(), R.drawable.image_default);

					viewHolder.txt_privateMsg_userName.setText(m
							.getLinkmanNickname());
					viewHolder.txt_privateMsg_time.setText(TimeHelper
							.countTime2(m.getUpdatedAt() + ""));
					viewHolder.txt_privateMsg_content.setText(m.getContent());
					// INVISIBLE rather than GONE keeps the badge's space in the layout, so read
					// and unread rows line up the same.
					if (m.getNoReadCount() > 0) {
						viewHolder.txt_privateMsg_noReadCount.setText(m
								.getNoReadCount() + "");
						viewHolder.txt_privateMsg_noReadCount
								.setVisibility(View.VISIBLE);
					} else {
						viewHolder.txt_privateMsg_noReadCount
								.setVisibility(View.INVISIBLE);
					}
				} else {
					viewHolder.ll_progress_false.setVisibility(View.VISIBLE);
					viewHolder.ll_privateMsg_trueContent.setVisibility(View.GONE);
					convertView.setBackgroundDrawable(null);

				}
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation and stored as the view tag.
	 */
	public static class ViewHolder {
		public TextView txt_privateMsg_userName;
		public TextView txt_privateMsg_time;
		public TextView txt_privateMsg_noReadCount;
		public TextView txt_privateMsg_content;
		View ll_privateMsg_trueContent;
		ImageView img_privateMsg_userHead;
		View img_privateMsg_goWritePrivateMsg;
		View ll_progress_false;
		View ll_tempId1;
	}
}
