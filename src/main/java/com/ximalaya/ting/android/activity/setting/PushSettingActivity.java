/*
 * Screen for push-notification preferences: a master switch that starts, resumes or stops the
 * Baidu push service, a switch for a daily time window with an hour picker, and four per-category
 * switches. onCreate loads the local values from shared preferences and sets up the static views,
 * then SettingsFetchTask fetches the server settings in the background. Only when that task
 * returns does initUI wire the remaining listeners and build the category list, using server
 * values when ret is 0 and stored flags otherwise. Category toggles go through saveSwitched, which
 * updates both the in-memory settings and the stored keys. finish stores the hour range and starts
 * SettingsUploadTask for the categories.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.PushSettingAdapter;
import com.ximalaya.ting.android.constant.CryptoKeys;
import com.ximalaya.ting.android.model.setting.PushSettingInfo;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;
import com.ximalaya.ting.android.view.wheel.NumericWheelAdapter;
import com.ximalaya.ting.android.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PushSettingActivity extends BaseActivity {

    /**
     * Block of per-category settings, shown or hidden together with the master switch.
     */
    private LinearLayout all_set_ll;
    private SwitchButton pushSwitch;
    private SwitchButton pushStopSlipSwitch;
    private RelativeLayout pushStopTime;
    private CornerListView cornerListView;
    private PushSettingAdapter pushSettingAdapter;
    private List<SettingInfo> list;
    TextView pushtime;
    /**
     * Server settings from SettingsFetchTask. It is null until the task returns, and also when the
     * response had no usable ret 0; ret is -1 when offline or when the request failed.
     */
    private PushSettingInfo pushSettingInfo = null;
    Context mCt;
    /**
     * State of the time-window switch, read from the isPush key with a default of true.
     */
    boolean isPush = false;
    /**
     * Element 0 is the start hour (0 to 23) and element 1 is the length in hours (1 to 24), not an
     * end hour.
     */
    int[] durtion = new int[2]; // 推送时间 
    PopupWindow timeWindow;
    WheelView startTime;
    WheelView durtionTime;
    TextView pushDurtionTime;
    private ImageButton doneButton;
    /**
     * Inflated on the first showTimeWindow call and reused afterwards together with its wheels.
     */
    private View timeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushsetting_layout);
        // initData must run first, because it sets mCt, which isPush and getPushDurtion read.
        initData();
        findViews();
        initViews();
        // initUI runs only when this fetch finishes. The time-window listeners and the category
        // list therefore appear after the network round trip, or after the offline fallback.
        new SettingsFetchTask().myexec(new Void[0]);
    }

    private void initData() {
        mCt = getApplicationContext();
        isPush = isPush();
        durtion = getPushDurtion();
    }

    private void findViews() {
        all_set_ll = (LinearLayout) findViewById(R.id.all_set_ll);
        pushSwitch = (SwitchButton) findViewById(R.id.push_switch);
        pushStopSlipSwitch = (SwitchButton) findViewById(R.id.push_isstop);
        retButton = (ImageView) findViewById(R.id.back_img);
        topTextView = (TextView) findViewById(R.id.top_tv);
        nextButton = (ImageView) findViewById(R.id.next_img);
    }

    private void initViews() {
        topTextView.setText(getString(R.string.setting_push));
        SharedPreferencesUtil mPreferencesUtil =SharedPreferencesUtil.getInstance(getApplicationContext());
        // The master switch defaults to on when it has never been stored.
        boolean isPushAll = mPreferencesUtil.getBoolean("is_push_all", true);
        pushSwitch.setChecked(isPushAll);
        
        if(isPushAll) {
        	pushAllOn();
        } else {
        	pushAllOff();
        }
        
        nextButton.setImageResource(R.drawable.bg_done_btn_selector);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        layout.rightMargin = ToolUtil.dp2px(this, 10);
        nextButton.setLayoutParams(layout);
        nextButton.setOnClickListener(new PushSettingNextListener(this));
        
        retButton.setOnClickListener(new PushSettingBackListener(this));
    }
    
    final void pushAllOn() {
    	all_set_ll.setVisibility(View.VISIBLE);
        // 保证启动百度Push服务的状态
		if (!PushManager.isPushEnabled(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					0, CryptoKeys.pushApiKey);
		} else {
			PushManager.resumeWork(getApplicationContext());
		}
    }
    
    final void pushAllOff() {
    	all_set_ll.setVisibility(View.GONE);
    	// 停止百度Push服务
    	PushManager.stopWork(getApplicationContext());
    }

    private void initUI() {
        pushStopTime = (RelativeLayout)findViewById(R.id.pushtimestop);
        pushStopTime.setOnClickListener(new PushStopTimeClickListener(this));
        pushtime = (TextView) findViewById(R.id.pushtime);
        // The time label is filled only while the time-window switch is on.
        if (isPush) {
            pushtime.setText(getTimeViewText(durtion[0], durtion[1]));
        }

        // 定时开关
        pushStopSlipSwitch.setChecked(isPush);
        pushStopSlipSwitch.setOnCheckedChangeListener(new PushStopSwitchListener(this));

        // 功能开关
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));

        // 普通列表
        cornerListView = (CornerListView) findViewById(R.id.push_list);
        String[] pushList = getResources().getStringArray(
                R.array.setting_push_list);
        // Four flags, in the order noticeMe, newFans, newComment, newTr; the string array needs at
        // least four entries for this loop.
        boolean[] ps = isSetting();
        list = new ArrayList<SettingInfo>();
        for (int i = 0; i < ps.length; i++) {
            // Only the first label gets an @ prefix.
            if (i == 0)
                pushList[i] = "@" + pushList[i];
            SettingInfo settingInfo = new SettingInfo(pushList[i], ps[i]);
            list.add(settingInfo);
        }
        pushSettingAdapter = new PushSettingAdapter(this, list);
        cornerListView.setAdapter(pushSettingAdapter);

    }

    /**
     * Inflates the picker and wires its wheels only once. Each call then resets the wheels to the
     * current durtion and shows the same PopupWindow again.
     */
    final void showTimeWindow() {
        if (timeView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            timeView = layoutInflater.inflate(R.layout.pushstoptimewindow_layout,
                    (ViewGroup) findViewById(R.id.main_layout), false);
            startTime = (WheelView) timeView.findViewById(R.id.hour);
            // The start wheel covers hours 0 to 23, so its item index equals the hour.
            startTime.setAdapter(new NumericWheelAdapter(0, 23, "00:00"));
            durtionTime = (WheelView) timeView.findViewById(R.id.durtion_time);
            // The length wheel starts at 1, so its item index is hours minus one; for example, 8
            // hours sits at index 7.
            durtionTime.setAdapter(new NumericWheelAdapter(1, 24, "hour"));
            addChangingListener(startTime, 0);
            addChangingListener(durtionTime, 1);
            pushDurtionTime = (TextView)timeView.findViewById(R.id.durtion_time_lable);
            doneButton = (ImageButton) timeView.findViewById(R.id.setting_done);
            doneButton.setOnClickListener(new TimeWindowDoneListener(this));
        }
        startTime.setCurrentItem(durtion[0]);
        durtionTime.setCurrentItem(durtion[1] - 1);
        pushDurtionTime.setText(pushtime.getText());
        if (null == timeWindow) {
            timeWindow = new PopupWindow(timeView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            timeWindow.setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
            // A background drawable is set so that touches outside the focusable window can
            // dismiss it.
            timeWindow.setBackgroundDrawable(new BitmapDrawable());
            timeWindow.setFocusable(true);
            timeWindow.setOutsideTouchable(true);
        }
        timeWindow.showAtLocation(timeView, Gravity.BOTTOM, 0, 0);
    }

    private void addChangingListener(final WheelView wheel,
                                     final int WhellFlag) {
        // The flag is passed to WheelChangeListener as 0 for the start wheel and 1 for the length
        // wheel.
        wheel.addChangingListener(new WheelChangeListener(this, WhellFlag));
    }

    /**
     * Reads the picker back as start hour and length. Adding one undoes the length wheel's offset,
     * so index 7 returns 8.
     */
    final int[] returnStartAndEnd() {
        int[] i = new int[2];
        i[0] = startTime.getCurrentItem();
        i[1] = durtionTime.getCurrentItem() + 1;
        return i;
    }

    /**
     * Formats a daily window, and the end wraps to the next day once start plus length reaches 24.
     * For example, 22 and 8 give 22:00 to next-day 06:00, 8 and 2 give 08:00 to 10:00, and 20 and
     * 4 give 20:00 to next-day 00:00.
     */
    final String getTimeViewText(int start, int durtion) {
        String s = "";
        s = start + durtion < 24 ? "每日 "+String.format("%02d", start) + ":00" + "-"
                + String.format("%02d", (start + durtion)) + ":00" : "每日 "+ String.format("%02d", start) + ":00" + "-次日 "
                + String.format("%02d", (start + durtion - 24)) + ":00";

        return s;
    }

    /**
     * Keeps the in-memory array and the start and end keys in step; the end key holds the length.
     */
    final void savePushDurtion(int start, int end) {
        durtion[0] = start;
        durtion[1] = end;
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil
                .getInstance(mCt);
        mPreferencesUtil.saveInt("start", start);
        mPreferencesUtil.saveInt("end", end);
    }

    final int[] getPushDurtion() {
        int[] time = new int[2];
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil
                .getInstance(mCt);
        time[0] = mPreferencesUtil.getInt("start", 0);
        time[1] = mPreferencesUtil.getInt("end", 0);
        // The pair 0,0 is taken as never saved, so the default of 22:00 for 8 hours is written
        // back and returned.
        if (time[0] == 0 && time[1] == 0) {
            mPreferencesUtil.saveInt("start", 22);
            mPreferencesUtil.saveInt("end", 8);
            time[0] = 22;
            time[1] = 8;
        }
        return time;
    }

    /**
     * Each call starts its own SaveIsPushThread with the key and value, so several calls run on
     * separate threads.
     */
    final void saveIsPush(boolean push, String pushType) {
        SaveIsPushThread thread = new SaveIsPushThread(this, pushType, push);
        thread.start();
    }

    private boolean isPush() {
        SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil.getInstance(mCt);
        return mPreferencesUtil.getBoolean("isPush", true);
    }

    /**
     * After a successful fetch, the server values are used and also written to the matching keys.
     * Otherwise each stored key is read, with a default of true.
     */
    private boolean[] isSetting() {
        boolean[] settings = new boolean[4];
        if (pushSettingInfo != null && pushSettingInfo.ret == 0) {
            settings[0] = pushSettingInfo.isPushNewQuan();
            saveIsPush(pushSettingInfo.isPushNewQuan(), "noticeMe");
            settings[1] = pushSettingInfo.isPushNewFollower();
            saveIsPush(pushSettingInfo.isPushNewFollower(), "newFans");
            settings[2] = pushSettingInfo.isPushNewComment();
            saveIsPush(pushSettingInfo.isPushNewComment(), "newComment");
            settings[3] = pushSettingInfo.isPushNewMessage();
            saveIsPush(pushSettingInfo.isPushNewMessage(), "newTr");

        } else {
            SharedPreferencesUtil mPreferencesUtil = SharedPreferencesUtil
                    .getInstance(mCt);
            settings[0] = mPreferencesUtil.getBoolean("noticeMe", true);
            settings[1] = mPreferencesUtil.getBoolean("newFans", true);
            settings[2] = mPreferencesUtil.getBoolean("newComment", true);
            settings[3] = mPreferencesUtil.getBoolean("newTr", true);
        }
        return settings;
    }

    /**
     * Position follows the list order built in isSetting, and positions outside 0 to 3 are
     * ignored. Updating pushSettingInfo as well is what carries the change into the upload in
     * finish.
     */
    public void saveSwitched(boolean istrue, int position) {
        switch (position) {
            case 0:
                if (pushSettingInfo != null)
                    pushSettingInfo.setPushNewQuan(istrue);
                saveIsPush(istrue, "noticeMe");
                break;
            case 1:
                if (pushSettingInfo != null)
                    pushSettingInfo.setPushNewFollower(istrue);
                saveIsPush(istrue, "newFans");
                break;
            case 2:
                if (pushSettingInfo != null)
                    pushSettingInfo.setPushNewComment(istrue);
                saveIsPush(istrue, "newComment");
                break;
            case 3:
                if (pushSettingInfo != null)
                    pushSettingInfo.setPushNewMessage(istrue);
                saveIsPush(istrue, "newTr");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through finish, so the save and upload run, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        //为推送设置时间
        savePushDurtion(durtion[0], durtion[1]);
        // The upload starts before the activity finishes and runs on its own; it sends
        // pushSettingInfo as saveSwitched last left it.
        new SettingsUploadTask().myexec(pushSettingInfo);
        super.finish();
    }

    class SettingsFetchTask extends MyAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSettings((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applySettings((PushSettingInfo)result);
        }

        /**
         * Returns parsed settings only when the response has ret 0. A non-zero or unreadable ret
         * gives null. No network, a null body or a failed object parse give an object with ret -1.
         * isSetting and uploadSettings treat null and ret -1 alike.
         */
        protected PushSettingInfo fetchSettings(Void... params) {
            PushSettingInfo settingInfo = null;
            if (ToolUtil.isConnectToNetwork(mCt)) {
                String url = ApiUtil.getApiHost() + "mobile/apn/get";
                HashMap<String, String> param = new HashMap<String, String>();
                HttpUtil mHttpUtil = new HttpUtil(mCt);
                String core = mHttpUtil.executeGet(url, param);
                if (core != null) {
                    Integer ret = null;
                    try {
                        ret = JSON.parseObject(core).getInteger("ret");
                    } catch (Exception e) {
                        ret = null;
                    }
                    if (ret != null && ret == 0) {
                        try {
                            settingInfo = JSON.parseObject(core,
                                    PushSettingInfo.class);
                        } catch (Exception e) {
                            settingInfo = new PushSettingInfo();
                            settingInfo.ret = -1;
                            settingInfo.msg = "";
                        }
                    }

                } else {
                    settingInfo = new PushSettingInfo();
                    settingInfo.ret = -1;
                    settingInfo.msg = "";
                }
            } else {
                settingInfo = new PushSettingInfo();
                settingInfo.ret = -1;
                settingInfo.msg = "";
            }
            return settingInfo;
        }

        protected void applySettings(PushSettingInfo result) {
            // Skips applying when the activity is already finishing, so initUI does not run on a
            // closing screen.
            if(PushSettingActivity.this != null && !PushSettingActivity.this.isFinishing()) {
	            pushSettingInfo = result;
	            initUI();
	        }
        }
    }
    
    class SettingsUploadTask extends MyAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return uploadSettings(params);
        }
        
        PushSettingInfo settingInfo;
        
        protected Void uploadSettings(Object... params) {
            settingInfo = (PushSettingInfo)params[0];
            // Only settings from a successful fetch are sent, so a failed fetch never sends the
            // local defaults to the server.
            if (settingInfo != null && settingInfo.ret == 0) {
                String url = ApiUtil.getApiHost() + "mobile/apn/set";
                List<BasicNameValuePair> parameterList = new ArrayList<BasicNameValuePair>();
                parameterList.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
                parameterList.add(new BasicNameValuePair("token", loginInfoModel.token));
                // Both no-push hours are sent as 0, while the chosen range is stored only locally
                // by savePushDurtion.
                parameterList.add(new BasicNameValuePair("noPushStartHour", "0"));
                parameterList.add(new BasicNameValuePair("noPushEndHour", "0"));
                parameterList.add(new BasicNameValuePair("isPushNewFollower", settingInfo.isPushNewFollower() + ""));
                parameterList.add(new BasicNameValuePair("isPushNewComment", settingInfo.isPushNewComment() + ""));
                parameterList.add(new BasicNameValuePair("isPushNewMessage", settingInfo.isPushNewMessage() + ""));
                parameterList.add(new BasicNameValuePair("isPushNewQuan", settingInfo.isPushNewQuan() + ""));
                HttpUtil mHttpUtil = new HttpUtil(mCt);
                // The POST response is not read.
                mHttpUtil.executePost(url, parameterList);
            }
            return null;
        }
    }
}
