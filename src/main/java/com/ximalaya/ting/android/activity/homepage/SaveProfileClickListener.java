/*
 * Saves edits to the profile screen's nickname and intro. It hides the keyboard and reads the
 * fields, then, when the device is online, warns about an empty nickname, sends changed values
 * through doModifyNicknameAndIntro, or closes the activity if nothing changed. Offline, it only
 * shows a long toast.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class SaveProfileClickListener implements View.OnClickListener
{
	final MeDetialActivity activity;
	final InputMethodManager manager;
	
	SaveProfileClickListener(MeDetialActivity activity , InputMethodManager manager) {
		this .activity = activity;
		this .manager = manager;
	}

	@Override
	public void onClick(View v) 
	{
		// Hiding for each field's window token closes the keyboard whichever of the two fields
		// holds focus.
		manager.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
		manager.hideSoftInputFromWindow(activity.briefEdit.getWindowToken(), 0);
		String nickname = activity.nicknameEdit.getText().toString();
		String brief = activity.briefEdit.getText().toString();
		String email = activity.emailEdit.getText().toString();
		String tel = activity.telEdit.getText().toString();
		if (ToolUtil.isConnectToNetwork(activity.getApplicationContext())) 
		{
		    //检测昵称
		    if (TextUtils.isEmpty(nickname)) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
		        builder.setMessage(activity.getString(R.string.nickname_intro_null)+"！");
		        builder.setTitle("提示");
		        builder.setPositiveButton("确定",new DialogDismissListener(this));
		        builder.create().show();
		    } else 
		    {
		    	// && binds tighter than ||, so an update is sent when the nickname differs from a
		    	// non-null mNickname or the intro differs from a non-null mBriefIntro, and a null
		    	// original counts as unchanged. Example: with mNickname "a", typing "b" sends the
		    	// update; with both originals null, the activity finishes.
		    	if (activity.mNickname != null && !activity.mNickname.equals(nickname) || activity.mBriefIntro != null && !activity.mBriefIntro.equals(brief)) {
		            if (brief==null)
		                brief="";
		            activity.doModifyNicknameAndIntro(nickname, brief);
		        } else {
		        	activity.finish();
		        }
		    }
		} else {
		    Toast.makeText(activity.mContext, activity.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
		}
	}
}
