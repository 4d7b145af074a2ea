/*
 * Binds a list of SearchPerson entries into station rows and handles their follow toggle. getView
 * reuses views through StationHolder, and the adapter itself is the toggle's click listener.
 * onClick reads the stored position back to pick the person. setGroup then routes by login and
 * follow state: a logged-out user is sent to LoginActivity, an unfollow asks for confirmation
 * first, and a follow goes straight to setGroupRequest.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * 
 * 搜索主播电台广播adapter
 *
 */
public class SearchPersonalRadioAdapter extends BaseAdapter implements android.view.View.OnClickListener {
	Context mContext ;
	/**
	 * Must be non-null: getCount reads its size without a check.
	 */
	private java.util.List<SearchPerson> list ;
	
	ProgressBar progressBar;
	public SearchPersonalRadioAdapter(Context mContext,java.util.List<SearchPerson> list,ProgressBar progressBar) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.progressBar = progressBar;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView ;
		StationHolder holder = null;
		if(convertView==null){
			holder = new StationHolder();
			v=LayoutInflater.from(mContext).inflate(R.layout.findingstation_list, parent,false);
			holder.image=(ImageView) v.findViewById(R.id.station_image);
			holder.name=(TextView) v.findViewById(R.id.station_name);
			holder.soundsNum=(TextView) v.findViewById(R.id.sounds_num);
			holder.fansNum=(TextView) v.findViewById(R.id.fans_num);
			holder.followButton=(ToggleButton)v.findViewById(R.id.concern_btn);
			holder.describe=(TextView)v.findViewById(R.id.personDescribe);
			v.setTag(holder);
			// The listener is set once per inflated view; it tells rows apart only by the position
			// tag rewritten on each bind.
			holder.followButton.setOnClickListener(this);
		}else{
			holder=(StationHolder)v.getTag();
		}
		SearchPerson mod = (SearchPerson) getItem(position);
		holder.name.setText(mod.nickname);
		holder.soundsNum.setText("声音 "+mod.tracks_counts);
		holder.fansNum.setText("粉丝 "+ mod.followers_counts);
		// The badge is set or cleared on every bind so a recycled row does not keep it from an
		// earlier verified person.
		if(mod.isVerified){
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.bg_station_flag,0);
		}else{
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
		holder.followButton.setChecked(mod.is_follow);
		// A null description hides the field; visibility is set in both branches so a recycled row
		// that was hidden shows again.
		if(mod.personDescribe == null){
			holder.describe.setVisibility(View.GONE);
		}else{
			holder.describe.setVisibility(View.VISIBLE);
			holder.describe.setText(mod.personDescribe);
		}
		ImageManager2.from(mContext).displayImage(holder.image,mod.smallPic, R.drawable.image_default_album_s);
		// 按钮的tag保存位置，供onClick取回对应的数据
		holder.followButton.setTag(position);
		return v;
	}
	private class StationHolder {
		ImageView image;
		TextView name;
		TextView soundsNum;
		TextView fansNum;
		TextView describe;
		ToggleButton followButton;
	}
	
	@Override
	public void onClick(View v) {
		
		// The tag is the Integer position set in getView, so parsing its string form gives back
		// the list index.
		int position = Integer.parseInt(v.getTag().toString());
		SearchPerson radio=list.get(position);
		
		switch (v.getId()) {
		case R.id.concern_btn:
			setGroup(radio,v);
			break;
		}
	}
	/**
	 * Created and titled on first use and then reused; its two buttons are set again before every
	 * show so they act on the current person and view.
	 */
	private AlertDialog.Builder builder;
	private void setGroup(SearchPerson radio,View v){
		//判断是否登录，然后显示关注或取消关注的窗口，或者跳到登录
		boolean b = 	UserInfoMannage.hasLogined();
		
		if(b){
			if(radio.is_follow){
				if(builder == null){
					builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				builder.setPositiveButton("确定", new SearchPersonalRadioGroupConfirmClickListener(this,radio,v));
				builder.setNegativeButton("取消", new SearchPersonalRadioGroupCancelClickListener(this,v));
				builder.show();
			}else{
				setGroupRequest(radio,v);
			}
		}else{
			Intent i = new Intent();
			i.setClass(mContext, LoginActivity.class);
			// SINGLE_TOP keeps a LoginActivity already at the top of the stack from being started
			// a second time.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(i);
		}
	}
	/**
	 * Runs a SearchPersonalRadioFollowTask for the person and the clicked view through myexec;
	 * setGroup calls it directly when the person is not yet followed.
	 */
	final void setGroupRequest(SearchPerson radio,View v){
		new SearchPersonalRadioFollowTask(this,radio,v).myexec();
	}
}
