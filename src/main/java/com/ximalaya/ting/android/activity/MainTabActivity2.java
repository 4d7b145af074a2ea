/*
 * Builds the main screen and keeps its navigation state. Each tab tag maps to a root fragment in
 * mStacks and to an ordered list in mPushed of the fragments opened over that root. A tab's top is
 * its last pushed fragment, or else its root, and only the current tab's top is shown in
 * realtabcontent. startFragment, finishFragment and onBackPressed move that top,
 * setCurrentFragment swaps tabs, and removeFragmentFromStacks drops a tab so that it is rebuilt.
 * The player lives in its own container above the tabs.
 */
package com.ximalaya.ting.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.recording.RecordingActivity;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.fragment.tab.AppTabBFragment;
import com.ximalaya.ting.android.fragment.tab.FindingHotFragmentNew;
import com.ximalaya.ting.android.fragment.tab.MySpaceFragment;
import com.ximalaya.ting.android.fragment.ting.NoLoginFragmentNew;
import com.ximalaya.ting.android.fragment.ting.TingFragmentGroup;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: five tabs sharing one container, each with its own stack of fragments, a play
 * button that opens the player over the tabs, and a menu.
 */
public class MainTabActivity2 extends FragmentActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, in step with MyApplication.mainActivity.
	 */
	public static MainTabActivity2 mainTabActivity;

	/**
	 * TABS and TAB_TEXTS are parallel arrays: TAB_TEXTS[i] labels TABS[i], and these indices match
	 * setCurrentTab.
	 */
	private static final String[] TABS = { "tab_a", "tab_b", "tab_c", "tab_d", "tab_e" };
	private static final String[] TAB_TEXTS = { "发现", "下载", "录音", "听", "我" };

	public TabHost mTabHost;
	public String mCurrentTab;
	/** The root fragment of each tab; fragments opened on a tab stack in mPushed. */
	public Map<String, Fragment> mStacks = new HashMap<String, Fragment>();
	/**
	 * For each tab tag, the fragments opened over the root, in order. The last element is the
	 * visible top.
	 */
	private final Map<String, List<Fragment>> mPushed = new HashMap<String, List<Fragment>>();
	PopupWindow mTabMenu;
	View mAnimView, playIconImg, playButtonLayout;
	private View playerContainer;
	private PlayerFragment playerFragment;
	private final PlayerStatusListener playerStatusListener = new PlayerStatusListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs are built afresh below, so fragments saved by an earlier instance (after a
		// rotation) are not restored over them.
		super.onCreate(null);
		mainTabActivity = this;
		MyApplication.mainActivity = this;
		setContentView(R.layout.main_tab);
		playerContainer = findViewById(R.id.play_fragment_container);
		playButtonLayout = findViewById(R.id.play_button_layout);
		mAnimView = findViewById(R.id.play_anim_img);
		playIconImg = findViewById(R.id.play_icon_img);
		playButtonLayout.setOnClickListener(new PlayButtonClickListener(this));
		initTabs();
		initMenu();
		// Posted, so these run after onCreate has returned rather than inside it.
		mTabHost.post(new InitPlayListTask(this));
		if (UserInfoMannage.hasLogined()) {
			mTabHost.post(new FollowGroupUpdateTask(this));
		}
	}

	private void initTabs() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < TABS.length; i++) {
			TextView indicator = (TextView) inflater.inflate(R.layout.main_tab_indicator, mTabHost.getTabWidget(), false);
			indicator.setText(TAB_TEXTS[i]);
			mTabHost.addTab(mTabHost.newTabSpec(TABS[i]).setIndicator(indicator).setContent(new TabContentCreator(this)));
		}
		// Tapping the recording tab opens RecordingActivity instead of selecting the tab, so a tap
		// never makes tab_c current.
		mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity2.this, RecordingActivity.class));
			}
		});
		// The tab at index 3 also gets its own click listener, in place of the TabHost's default
		// handling of a tap.
		mTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new TabRefreshClickListener(this));
		mTabHost.setOnTabChangedListener(new TabChangeListener(this));
		// Shows tab_a's root directly, because mCurrentTab is still null at this point.
		setCurrentFragment(TABS[0]);
	}

	private void initMenu() {
		ListView menuList = (ListView) LayoutInflater.from(this).inflate(R.layout.main_menu, null);
		menuList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.main_menu_list)));
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
		// Spans the full screen width with height -2 (wrap content), and is focusable so that it
		// takes touches and keys.
		mTabMenu = new PopupWindow(menuList, getResources().getDisplayMetrics().widthPixels, -2, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPlayListener();
		Fragment tingRoot = mStacks.get("tab_d");
		// tab_d's root must be TingFragmentGroup when the user is logged in and NoLoginFragmentNew
		// when not. Example: after logging in elsewhere and returning, the root is
		// NoLoginFragmentNew while hasLogined is true. The tab is then dropped and, if it is
		// showing, rebuilt with the right root.
		if (tingRoot != null && (tingRoot instanceof TingFragmentGroup) != UserInfoMannage.hasLogined()) {
			removeFragmentFromStacks("tab_d");
			if ("tab_d".equals(mCurrentTab)) {
				setCurrentFragment("tab_d");
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent runs first, so later getIntent calls see this intent rather than the one that
		// started the screen.
		setIntent(intent);
		doSomethingByIntent(intent);
	}

	private Class<? extends Fragment> rootOf(String tab) {
		if ("tab_a".equals(tab)) {
			return FindingHotFragmentNew.class;
		} else if ("tab_b".equals(tab)) {
			return AppTabBFragment.class;
		} else if ("tab_d".equals(tab)) {
			return UserInfoMannage.hasLogined() ? TingFragmentGroup.class : NoLoginFragmentNew.class;
		}
		// Both tab_e and tab_c reach this line, so either would get MySpaceFragment.
		return MySpaceFragment.class;
	}

	private Fragment topOf(String tab) {
		List<Fragment> pushed = mPushed.get(tab);
		// Null when the tab has neither pushed fragments nor a root. setCurrentFragment takes that
		// as the cue to create the root.
		return pushed != null && !pushed.isEmpty() ? pushed.get(pushed.size() - 1) : mStacks.get(tab);
	}

	/** Shows the tab's top fragment, creating the tab's root on first use, and hides the others. */
	public void setCurrentFragment(String tab) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment current = mCurrentTab == null ? null : topOf(mCurrentTab);
		// Hide only on a real change of tab. Re-showing the current tab must not hide the fragment
		// it is about to show.
		if (current != null && !tab.equals(mCurrentTab)) {
			ft.hide(current);
		}
		mCurrentTab = tab;
		Fragment top = topOf(tab);
		if (top == null) {
			// Example: on tab_a with page P pushed, choosing tab_b for the first time hides P and
			// adds a new AppTabBFragment. Going back to tab_a hides that root and shows P again.
			top = Fragment.instantiate(this, rootOf(tab).getName());
			mStacks.put(tab, top);
			ft.add(R.id.realtabcontent, top);
		} else {
			ft.show(top);
		}
		// Allowing state loss avoids an exception when this runs after the state was saved. The
		// cost is that the change does not survive a restore.
		ft.commitAllowingStateLoss();
	}

	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	/** Opens a fragment on top of the current tab. */
	public void startFragment(Class<?> fragmentClass, Bundle args) {
		Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Needs mCurrentTab, which initTabs sets. The new fragment becomes the tab's top, and the
		// old top is only hidden, so it keeps its state.
		Fragment current = topOf(mCurrentTab);
		if (current != null) {
			ft.hide(current);
		}
		ft.add(R.id.realtabcontent, fragment).commitAllowingStateLoss();
		List<Fragment> pushed = mPushed.get(mCurrentTab);
		if (pushed == null) {
			pushed = new ArrayList<Fragment>();
			mPushed.put(mCurrentTab, pushed);
		}
		pushed.add(fragment);
		// Without this, the new page would stay behind the open player.
		hidePlayFragment();
	}

	/** Closes a fragment that was opened on a tab, showing the one below it. */
	public void finishFragment(Fragment fragment) {
		for (Map.Entry<String, List<Fragment>> entry : mPushed.entrySet()) {
			// Searches every tab, because the fragment may belong to a tab that is not showing.
			// remove answers false for roots and unknown fragments, and those are left alone.
			if (entry.getValue().remove(fragment)) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction().remove(fragment);
				Fragment top = topOf(entry.getKey());
				// The page underneath is shown only on the current tab. On other tabs it stays
				// hidden until that tab is chosen.
				if (top != null && entry.getKey().equals(mCurrentTab)) {
					ft.show(top);
				}
				ft.commitAllowingStateLoss();
				return;
			}
		}
	}

	/** Drops a tab's fragments; it gets a new root when it is shown again. */
	public void removeFragmentFromStacks(String tab) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		List<Fragment> pushed = mPushed.remove(tab);
		if (pushed != null) {
			for (Fragment f : pushed) {
				ft.remove(f);
			}
		}
		// mCurrentTab is left as it is. Callers then call setCurrentFragment, where topOf finds
		// nothing and a fresh root is built.
		Fragment root = mStacks.remove(tab);
		if (root != null) {
			ft.remove(root);
		}
		ft.commitAllowingStateLoss();
	}

	public void goToFindingPage() {
		removeFragmentFromStacks("tab_a");
		if ("tab_a".equals(mCurrentTab)) {
			setCurrentFragment("tab_a");
		} else {
			// From another tab, this selects tab 0 through the TabHost instead of showing the
			// fragment directly.
			setCurrentTab(0);
		}
	}

	/** Shows the player over the tabs. */
	public void showPlayFragment() {
		// Created and added only once. Later calls, and hidePlayFragment, just toggle the
		// container, so the player keeps its state.
		if (playerFragment == null) {
			playerFragment = new PlayerFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.play_fragment_container, playerFragment)
					.commitAllowingStateLoss();
		}
		playerContainer.setVisibility(View.VISIBLE);
	}

	private boolean hidePlayFragment() {
		// Returns whether the player was visible before this call.
		if (playerContainer.getVisibility() != View.VISIBLE) {
			return false;
		}
		playerContainer.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back goes to the first of these that applies: the open player, the top fragment's own
		// handler, a child back stack with more than one entry, then the tab's pushed pages. Only
		// when none applies does the screen close. For the player, back hides it unless the
		// fragment consumed the press.
		if (playerContainer.getVisibility() == View.VISIBLE) {
			if (!playerFragment.onBackPressed()) {
				hidePlayFragment();
			}
			return;
		}
		Fragment top = topOf(mCurrentTab);
		if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
			return;
		}
		// a page the tab opened over its own first one (the downloads tab's album pages)
		if (top != null && top.getChildFragmentManager().getBackStackEntryCount() > 1) {
			top.getChildFragmentManager().popBackStack();
			return;
		}
		List<Fragment> pushed = mPushed.get(mCurrentTab);
		if (pushed != null && !pushed.isEmpty()) {
			finishFragment(top);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true consumes the menu key, so the default menu handling does not also
			// run.
			if (mTabMenu.isShowing()) {
				mTabMenu.dismiss();
			} else {
				mTabMenu.showAtLocation(mTabHost, Gravity.BOTTOM, 0, 0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Lets the play button follow the player. */
	public void registerPlayListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		// Without the service, nothing is registered and the button stays still until a later
		// resume.
		if (service != null) {
			// Removing before setting leaves exactly one registration of this listener after
			// repeated resumes.
			service.removeOnPlayerUpdateListener(playerStatusListener);
			service.setOnPlayerStatusUpdateListener(playerStatusListener);
			if (service.isPlaying()) {
				startPlayAnimation();
			}
		}
	}

	public void startPlayAnimation() {
		// One linear turn around the view's centre every 3000 ms, repeated without end. Nothing in
		// this method stops it.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(3000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		mAnimView.startAnimation(rotate);
		playIconImg.setVisibility(View.GONE);
	}

	/** Tells which sound the restored play list will continue with. */
	public void showPlayHistoryTip() {
		SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
		if (sound != null) {
			Toast.makeText(this, "上次播放：" + sound.title, Toast.LENGTH_SHORT).show();
		}
	}

	/** Acts on what the intent that opened the main screen asks for. */
	public void doSomethingByIntent(Intent intent) {
		// The first matching extra wins, so an intent that carries several is handled only by the
		// earliest check.
		if (PlayerFragment.class.equals(intent.getSerializableExtra(AppConstants.FRAGMENT_EXTRA_KEY))) {
			showPlayFragment();
		} else if (intent.hasExtra("recording")) {
			// Index 4 is tab_e.
			setCurrentTab(4);
		} else if (intent.getBooleanExtra("shouldRelogin", false)) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (intent.getBooleanExtra("NOTIFICATION", false)) {
			new PushMessageOpener(this).open(intent.getStringExtra("push_message"));
		} else if (intent.hasExtra("notification_title")) {
			new AlertDialog.Builder(this).setTitle(intent.getStringExtra("notification_title"))
					.setMessage(intent.getStringExtra("notification_content")).setPositiveButton("确定", null).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed so that the service does not keep calling back into this
		// destroyed screen.
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.removeOnPlayerUpdateListener(playerStatusListener);
		}
		stopService(new Intent(this, LocalMediaService.class));
		((MyApplication) getApplication()).releaseOnExit();
		// Cleared so that getMainActivity returns null, which makes BaseActivity.startFragment do
		// nothing.
		mainTabActivity = null;
		MyApplication.mainActivity = null;
		super.onDestroy();
	}
}
