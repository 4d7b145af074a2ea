/*
 * Reacts to tab switches between tab_a and tab_e. It clears stored fragments of tabs being left
 * and logs a MobclickAgent event carrying mCurrentTab. A logged-out user who picks tab_e is sent
 * to LoginActivity; otherwise the chosen tab's fragment is shown via setCurrentFragment.
 */
package com.ximalaya.ting.android.activity;

import android.content.Intent;
import android.widget.TabHost;

import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final MainTabActivity2 activity;
	TabChangeListener(MainTabActivity2 mainTabActivity2) {
		activity=mainTabActivity2;
	}

	@Override
	public void onTabChanged(String tabId) {
		//当前选中tab_c 时
		if("tab_c".equals(tabId)){
			// Picking tab_c returns at once, so no fragment is cleared, no event is logged and the
			// shown fragment does not change here.
			return;
		}
		//清除fragument
		if (UserInfoMannage.hasLogined()) {
			// Logged in, the tab_a and tab_e fragments are each cleared when another tab is
			// chosen. Logged out, only tab_a is cleared, and not when switching to tab_e.
			if (!"tab_a".equals(tabId)) {
				activity.removeFragmentFromStacks("tab_a");
			}
			if (!"tab_e".equals(tabId)) {
				activity.removeFragmentFromStacks("tab_e");
			}
		} else {
			if (!"tab_a".equals(tabId)
					&& !"tab_e".equals(tabId)) {
				activity.removeFragmentFromStacks("tab_a");
			}
		}
		if ("tab_e".equals(tabId)) {
			MobclickAgent.onEvent(
					activity.getApplicationContext(), "tab_e",
					activity.mCurrentTab);
			// With no user, open login and reset the TabHost to mCurrentTab's index (tab_a 0,
			// tab_b 1, tab_d 3). Returning skips setCurrentFragment, so tab_e's content is not
			// shown.
			if (UserInfoMannage.getInstance().getUser() == null) {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				if (activity.mCurrentTab != null) {
					if ("tab_a".equals(activity.mCurrentTab)) {
						activity.mTabHost.setCurrentTab(0);
					} else if ("tab_b".equals(activity.mCurrentTab)) {
						activity.mTabHost.setCurrentTab(1);
					} else if ("tab_c".equals(activity.mCurrentTab)) {
					} else if ("tab_d".equals(activity.mCurrentTab)) {
						activity.mTabHost.setCurrentTab(3);
					}
				}
				return;
			}
		}else {
			if ("tab_a".equals(tabId)) {
				MobclickAgent.onEvent(activity.getApplicationContext(),
						"tab_a", activity.mCurrentTab);
			} else if ("tab_b".equals(tabId)) {
				MobclickAgent.onEvent(activity.getApplicationContext(),
						"tab_b", activity.mCurrentTab);
			} else if ("tab_c".equals(tabId)) {
				MobclickAgent.onEvent(activity.getApplicationContext(),
						"tab_c", activity.mCurrentTab);
				return;
			} else if ("tab_d".equals(tabId)) {
				MobclickAgent.onEvent(activity.getApplicationContext(),
						"tab_d", activity.mCurrentTab);
			}
			
		}
		activity.setCurrentFragment(tabId);
		
	}
	

}
