/*
 * Tab host with three pages, FollowFragment, NewThingFragment and CollectFragment in that order,
 * that keeps the title bar's radio tabs, unread badges and pager in step. Tab clicks call
 * setCurrentFragment, and page changes check the matching radio button. For pages 1 and 2, a page
 * change also reloads the page and clears its unread flag. NoReadManage pushes unread state
 * through update, which toggles the badges. That listener is registered when the title bar is
 * built and removed in onDestroyView.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.BaseViewPagerFragmentGroup;
import com.ximalaya.ting.android.fragment.setting.FindFriendSettingFragment;
import com.ximalaya.ting.android.fragment.userspace.NewThingFragment;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.modelmanage.FollowManage;
import com.ximalaya.ting.android.modelmanage.NoReadManage;

public class TingFragmentGroup extends BaseViewPagerFragmentGroup implements View.OnClickListener,NoReadManage.NoReadUpdateListener {

    private View headView;
    private TextView txtNoRead,tabBNoRead,tabCNoRead;
    private RadioGroup radioGroup;

    @Override
    public void init() {
        super.init();
        findViewById();
        // The page indices 0, 1 and 2 used by onPageSelected and onClick follow this addFragment
        // order, so reordering these calls changes which page each tab opens.
        addFragment(FollowFragment.class);
        addFragment(NewThingFragment.class);
        addFragment(CollectFragment.class);
        // This tab shows for a logged-in user: fetch that user's follow groups for the feed's menu.
        FollowManage.getInstance().updateFollowGroup(getActivity());
    }

    private void findViewById() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.ting_fragmentgroup_title_bar_layout, null);
        setTitleBarView(headView);

        txtNoRead = (TextView) headView.findViewById(R.id.txt_noRead);
        tabBNoRead = (TextView)headView.findViewById(R.id.tab_b_no_read);
        tabCNoRead = (TextView)headView.findViewById(R.id.tab_c_no_read);
        radioGroup = (RadioGroup) headView.findViewById(R.id.tab_radiogroup);
        radioGroup.findViewById(R.id.tab_a).setOnClickListener(this);
        radioGroup.findViewById(R.id.tab_b).setOnClickListener(this);
        radioGroup.findViewById(R.id.tab_c).setOnClickListener(this);
        headView.findViewById(R.id.find_friend_ImageView).setOnClickListener(this);
        
        // When there is no NoReadManage instance, no listener is registered and the badges keep
        // whatever state the layout gives them.
        if (NoReadManage.getInstance() != null)
        	NoReadManage.getInstance().setOnNoReadUpdateListenerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroyView() {
    	// The listener is removed before the view is torn down, so update no longer reaches this
    	// group's badge views.
    	if (NoReadManage.getInstance() != null)
    		NoReadManage.getInstance().removeNoReadUpdateListenerListener(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go only to the page currently shown; the other pages never receive
        // them.
        if(getCurrentFragment() != null){
        	getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        // isAdded skips a page that is not attached, and the cast requires every page to be a
        // BaseFragment.
        if(getCurrentFragment()!=null&&getCurrentFragment().isAdded()){
            ((BaseFragment)getCurrentFragment()).onRefresh();
        }
    }

    @Override
    public void update(NoReadModel noReadModel) {
        // A null model leaves all three badges as they are.
        if(noReadModel!=null){
            // Only the first badge shows a count: newThirdRegisters 3 displays "3", while the tab
            // b and tab c badges are plain markers shown or hidden.
            if(noReadModel.newThirdRegisters>0) {
                txtNoRead.setText("" + noReadModel.newThirdRegisters);
                txtNoRead.setVisibility(View.VISIBLE);
            }else{
                txtNoRead.setVisibility(View.GONE);
            }

            if(noReadModel.events>0){
                tabBNoRead.setVisibility(View.VISIBLE);
            }else{
                tabBNoRead.setVisibility(View.GONE);
            }

            if(noReadModel.favoriteAlbumIsUpdate){
                tabCNoRead.setVisibility(View.VISIBLE);
            }else{
                tabCNoRead.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // -1 means no tab to check, so a position outside 0 to 2 leaves the radio group unchanged.
        int checkedId = -1 ;
        if(position == 0){
            checkedId = R.id.tab_a;
        }else if(position == 1){
            Fragment currentFragment = getCurrentFragment();
        	// The feed is reloaded only if the current fragment is a NewThingFragment.
        	if (currentFragment != null && currentFragment instanceof NewThingFragment)
        		((NewThingFragment)currentFragment).loadData();
            if(NoReadManage.getInstance()!=null){
            	if (NoReadManage.getInstance().getNoReadModel() != null)
            		NoReadManage.getInstance().getNoReadModel().events = 0;
                NoReadManage.getInstance().updateNoReadManageManual();
            }
            checkedId = R.id.tab_b;
        }else if(position == 2){
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment != null && currentFragment instanceof CollectFragment)
            	((CollectFragment)currentFragment).loadData();
            if(NoReadManage.getInstance()!=null){
            	if (NoReadManage.getInstance().getNoReadModel() != null)
            		NoReadManage.getInstance().getNoReadModel().favoriteAlbumIsUpdate = false;
                NoReadManage.getInstance().updateNoReadManageManual();
            }
            checkedId = R.id.tab_c;
        }
        if(checkedId != -1){
            // RadioGroup.check changes the selection without a view click, so it does not loop
            // back into onClick.
            radioGroup.check(checkedId);
        }
    }
    
    @Override
    public void setCurrentFragment(int index) {
        super.setCurrentFragment(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        	case R.id.tab_a:
        		// Tapping tab a while the follow page is already shown opens its popup anchored on
        		// the tab instead of switching pages.
        		Fragment currentFragment = getCurrentFragment();
        		if (currentFragment != null && currentFragment instanceof FollowFragment)
        			((FollowFragment)currentFragment).showPopupWindow(v);
        		else
        			setCurrentFragment(0);
        		break;
            case R.id.tab_b:
                setCurrentFragment(1);
                break;
            case R.id.tab_c:
                setCurrentFragment(2);
                break;
            case R.id.find_friend_ImageView:
                // The friend-finding screen is opened with no arguments.
                startFragment(FindFriendSettingFragment.class, null);
                break;
        }
    }
}
