/*
 * Fills a grid of user-space entries, each showing a name, an optional count and an unread marker.
 * Cells are inflated once at 50dp height and reused through a tagged holder. A count of -1 hides
 * the number and gives four fixed names an icon beside the text, while any other count is shown as
 * text. Every bind first clears the compound drawables, so a recycled cell never keeps another
 * entry's icon.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

public class UserSpaceGVAdapter extends BaseAdapter {
	
	/**提供外界操作的列表*/
	public List<UserSpaceGVModel> usModelList;
	
	private Context applicContext;
	
	/**
	 * The no-argument constructor is private, so callers must supply the list and the context.
	 */
	private UserSpaceGVAdapter(){};
	
	public UserSpaceGVAdapter(List<UserSpaceGVModel> usModelList, Context applicContext){
		this.usModelList = usModelList;
		this.applicContext = applicContext;
	}

	public int getCount() {
		return null == usModelList ? 0 : usModelList.size();
	}

	public UserSpaceGVModel getItem(int arg0) {
		// Only a null list gives null; any other index is passed straight to List.get.
		return null == usModelList ? null : usModelList.get(arg0);
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View convertView, ViewGroup arg2) {
		UserSpaceGVHolder holder ;
		if (convertView == null) {
			// Inflating with a null parent drops the layout file's root params, so explicit
			// AbsListView params of MATCH_PARENT width and 50dp height are set here.
			convertView = LayoutInflater.from(applicContext).inflate(R.layout.user_space_gridview_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(applicContext, (50))));
			holder = new UserSpaceGVHolder();
			holder.count = (TextView) convertView.findViewById(R.id.txt_itemCount);
			holder.unread = convertView.findViewById(R.id.img_prvMsg_noRead);	// 未读消息提示
			holder.name = (TextView) convertView.findViewById(R.id.txt_itemName);
			convertView.setTag(holder);
		}else  {
			holder = (UserSpaceGVHolder) convertView.getTag();
		}
		UserSpaceGVModel model = usModelList.get(arg0);
		holder.name.setText(model.name);
		holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);	// 清空icon资源
		holder.name.setCompoundDrawablePadding(Utilities.dip2px(applicContext, 5));
		// Visibility is set in both branches so that a recycled cell never keeps an earlier unread
		// marker.
		if (model.isNoRead) {
			holder.unread.setVisibility(View.VISIBLE);
		}else {
			holder.unread.setVisibility(View.GONE);
		}
		if (model.count == -1) {
			// 不显示数量，显示图标
			holder.name.setVisibility(View.VISIBLE);
			holder.count.setVisibility(View.GONE);
			// The first three names get a left icon and the fourth gets a right arrow; any other
			// name with count -1 keeps no icon.
			if (model.name.equals("私信")) {
				holder.name.setCompoundDrawablesWithIntrinsicBounds(applicContext.getResources().getDrawable(R.drawable.private_msg_icon), null, null, null);
			}else if (model.name.equals("订阅")) {
				holder.name.setCompoundDrawablesWithIntrinsicBounds(applicContext.getResources().getDrawable(R.drawable.collect), null, null, null);
			}else if (model.name.equals("评论")) {
				holder.name.setCompoundDrawablesWithIntrinsicBounds(applicContext.getResources().getDrawable(R.drawable.comment_icon), null, null, null);
			}else if (model.name.equals("更多")) {
				holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, applicContext.getResources().getDrawable(R.drawable.arrow_right), null);
			}
		}else {
			// 显示数量
			holder.name.setVisibility(View.VISIBLE);
			holder.count.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the int into its decimal text, so a count of 12 shows as
			// "12".
			holder.count.setText(model.count+"");
		}
		return convertView;
	}
	
	private static class UserSpaceGVHolder{
		/**条目名称*/
		public TextView name;
		/**条目数量*/
		public TextView count;
		/**是否未读，是否显示“新”*/
		public View unread;
	}
}
