/*
 * Recording screen fragment that drives a record, review and save cycle through the shared
 * LocalRecorderService instance. The status field tracks the stage, and the button listeners built
 * in initViews receive this fragment to call startRecord, endRecording, playRecording, reRecording
 * and saveRecoding. WaveView draws the values held in list. Saving stores a draft model through
 * SaveRecordingTask and passes it to RecordingSaveActivity through the Session. When that screen
 * returns, the host switches tabs and this screen is reset.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.recording.RecordingSaveActivity;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.LocalRecorderService;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.Session;

import java.util.Date;
import java.util.List;

public class NewRecordingFragmentByOld extends BaseFragment  {
		
	ImageButton recodingButton;
	private Button rerecodingButton;
	private Button saveButton;
	private TextView statusView;
	TextView timeTextView;
	WaveView waveView;
	/**
	 * Shared recorder service, read from its static getter instead of being bound. It stays null
	 * when the service has not created its instance yet.
	 */
	LocalRecorderService mBoundService;
	/**
	 * Playback service, paused when recording starts and used to register the player status
	 * listener.
	 */
	private LocalMediaService lms;
	private PlayerStatusListener playerStatusListener;
	ProgressBar playView1;
	/**
	 * Stays -1 unless setActivityId is called, and only a value of 0 or more is forwarded to the
	 * save activity.
	 */
	private int mActivityId = -1;
	TextView recoding_label_01;
	private LinearLayout pll;
	/**
	 * Formatted length of the last recording, set in endRecording and appended after a slash to
	 * playback times.
	 */
	String soundDurTime;
	
	/**
	 * 0:未录 1:录音中 2:录完 3:正在试听录的音
	 */
	int status = 0;
	
	/**
	 * Values drawn by WaveView. When this is null nothing is drawn, and endRecording empties it.
	 */
	List<Integer> list = null;
	/**
	 * Duration returned by stopre. It is stored in the save model and formatted as seconds by
	 * toTimeString.
	 */
	private long lastSoundDur;
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = inflater.inflate(R.layout.recoding_layout, container, false);
		return fragmentBaseContainerView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews must run before initViews, which attaches listeners to the buttons it looks
		// up.
		bindService();
		findViews();
		initViews();
	}

	private void bindService() {
		// Only acts when no instance is cached. If the service has none yet it is started and the
		// instance is read again. startService returns before the service is created, so this
		// second read can still be null, and startRecord and playRecording check for that.
		if(mBoundService == null) {
			//不绑定service，而是直接启动service
			mBoundService = LocalRecorderService.getInstance();
			if (mBoundService == null) {
				mCon.startService(new Intent(getActivity().getApplicationContext(),
						LocalRecorderService.class));
			}
			mBoundService = LocalRecorderService.getInstance();
			
		}
	}
	
	private void findViews() {
		statusView = (TextView)findViewById(R.id.recoding_status_1);
		timeTextView = (TextView)findViewById(R.id.timeview);
		recodingButton = (ImageButton) findViewById(R.id.recoding_btn);
		rerecodingButton = (Button) findViewById(R.id.recoding_re_btn);
		saveButton = (Button) findViewById(R.id.recoding_save_btn);
		recoding_label_01 = (TextView)findViewById(R.id.recoding_label_01);
		pll = (LinearLayout)findViewById(R.id.pll);
		playView1 = (ProgressBar)findViewById(R.id.playProgress);
		// The playback progress bar stays hidden until a recording has been finished.
		playView1.setVisibility(View.INVISIBLE);
		
	}
	

	/**
	 * 跳转到填写录音信息Activity
	 */
	final void saveRecoding(){
		// Builds the draft model from the recorder's file, the current time, the logged-in user
		// and lastSoundDur.
		RecordingModel model = new RecordingModel();
	    final String audioPath = mBoundService.getRecordingFile().getAbsolutePath();
	    model.setAudioPath(audioPath);
	    model.audioFileLen = mBoundService.getRecordingFile() == null ? 0L : mBoundService.getRecordingFile().length();
		Date now = new Date();
		model.createdAt = now.getTime();
		String nickname = "";
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		if(user != null){
			model.nickname = user.nickname;
			nickname = user.nickname;
			model.uid = user.uid;
		}
		
		String dateString = now.toLocaleString();
		// The title is the nickname, a space, and the locale date string without its last three
		// characters. With no logged-in user the nickname is empty, so the title starts with a
		// space.
		model.title = nickname + " " + dateString.substring(0, dateString.length()-3); 
		model.userSource = 1;
		model.categoryId = 11;
		model.duration = lastSoundDur;
		
	    //暂存录音文件的基本信息
	    new SaveRecordingTask(this).myexec(model);
		Session.getSession().isHadNewRecording = true;
	    
		
	    //录音完毕跳转到填写录音信息Activity
		Intent intent = new Intent();
		if(mActivityId >= 0){
			intent.putExtra("activity_id", mActivityId);
		}
	    intent.setClass(getActivity(), RecordingSaveActivity.class);
	    Session.getSession().put("soundInfo", model);
	    // Request code 0 is used, but onActivityResult looks only at the result code.
	    startActivityForResult(intent, 0);
	}
	private void restoreStatus(){
		// Resets the screen, then finishes the host activity.
		reRecording();
		getActivity().finish();
	}
	/**
	 * 录音时间转换 状态不同 转换的String不同
	 */
	final String toTimeString(long seconds) {
		// Formats seconds as mm:ss with minutes padded to two digits but not capped, e.g. 75 gives
		// 01:15 and 7 gives 00:07. In status 1 or 2 that is the whole string; otherwise
		// soundDurTime follows a slash, e.g. 01:15/02:30.
		String timeString = "";
		if (status == 1 || status == 2) {// 录音中或录音结束
			if (seconds >= 60) {
				long m = seconds / 60;
				long s = seconds % 60;
				timeString = (m < 10 ? "0" + m : "" + m ) + ":" + (s < 10 ? "0" + s : "" + s);
			} else {
				timeString = (seconds < 10 ? "00:" + "0" + seconds:  "00:" + seconds);
			}
		} else {//播放录音
			if (seconds >= 60) {
				long m = seconds / 60;
				long s = seconds % 60;
                timeString = (m < 10 ? "0" + m : "" + m ) + ":" + (s < 10 ? "0" + s : "" + s) + "/" + soundDurTime ;
                
			} else {
				timeString = (seconds < 10 ? "00:" + "0" + seconds + "/" + soundDurTime : "00:" + seconds + "/" + soundDurTime);
			}
	    }
	
		
		return timeString;
	}
	
	private void initViews() {
		recodingButton.setOnClickListener(new RecordButtonClickListener(this));
		rerecodingButton.setOnClickListener(new ReRecordButtonClickListener(this));
		saveButton.setOnClickListener(new SaveButtonClickListener(this));
		lms = LocalMediaService.getInstance();
		if(lms != null){
		    lms.setOnPlayerStatusUpdateListener(playerStatusListener = new PlayerStatusListener(this));
		}
	}
	
	//试听完成
	public void stopPlayer() {
		status = 2;
		recodingButton.setImageResource(R.drawable.recoding_end_btn_selector);
		// A playback time of the form mm:ss/mm:ss has 11 characters. Characters 6 to 10 keep only
		// the total, so 00:12/02:30 becomes 02:30.
		if(timeTextView.getText().toString().length() >= 11) {
			timeTextView.setText(timeTextView.getText().toString().subSequence(6, 11));
		}
		playView1.setProgress(0);
	}
	
    /**
     * 重新录音
     */
	protected void reRecording() {
		status = 0;
		// Stops playback of the recording if it is running, then clears the wave area and hides
		// the save and re-record buttons.
		if (mBoundService != null && mBoundService.isPlaying()) {
			mBoundService.stop();
		}
		pll.removeAllViews();
		statusView.setVisibility(View.INVISIBLE);
		recoding_label_01.setVisibility(View.VISIBLE);
		rerecodingButton.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		timeTextView.setText("");
		recodingButton.setImageResource(R.drawable.recoding_btn_selector);
		pll.setVisibility(View.VISIBLE);
		playView1.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 循环播放录音
	 */
    public void playRecording(){
    	// With no service, another fetch is attempted and the user is asked to retry, leaving
    	// status unchanged. Otherwise status 3 marks playback, so toTimeString adds the total
    	// length.
    	if(mBoundService == null){
    		bindService();
    		Toast.makeText(mCon, "播放失败，请重试", Toast.LENGTH_SHORT).show();
    	}else{
    		//试听录音
    		recodingButton.setImageResource(R.drawable.recoding_play_btn_selector);
    		statusView.setText(getString(R.string.recoding_status_3));
			statusView.setVisibility(View.VISIBLE);
    		mBoundService.createMediaPlayer();
    		status = 3;
    	}
    }
    
    /**
     * 结束录音
     */
	final void endRecording() {
		//录制状态中或暂停状态中 点击结束
		if (LocalRecorderService.status != 0) {
			// Only acts when the service's static status is nonzero. Clearing the values leaves
			// WaveView nothing to draw.
			if (list != null) {
				list.clear();
			}
			statusView.setText(getString(R.string.recoding_status_2));
			recodingButton.setImageResource(R.drawable.recoding_end_btn_selector);
			rerecodingButton.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			pll.removeAllViews();
		    updateView();
		    // stopre ends the recording and returns the duration kept for the save model.
		    lastSoundDur=mBoundService.stopre();
		    
			// status is changed to 2 only below, so when it is still 1 the duration has no slash
			// suffix, e.g. 150 gives 02:30.
			soundDurTime = toTimeString((int)lastSoundDur);
			timeTextView.setText(soundDurTime);
			
			status = 2;
		}
	}
	
	
	public void updateView() {
		if(status == 2) {
			playView1.setProgress(0);
			playView1.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 开始录音
	 */
	public void startRecord() {
		recodingButton.setImageResource(R.drawable.recoding_now_btn_selector);
		// bindService can leave the service null right after starting it, in which case only a
		// retry toast is shown.
		bindService();
		if(mBoundService == null) {
			Toast.makeText(mCon, "录音服务启动失败，请重试", Toast.LENGTH_SHORT).show();
		} else {
			mBoundService.setOnRecordingListener(new RecordingStateListener(this));
			//start record
			status = 1;
			// Normal playback is paused before recording starts.
			if(lms != null && lms.isPlayNormal()) {
				lms.pause();
			}
			try {
				// Any exception while starting is caught and shown as a toast, and status is
				// already 1 by then.
				mBoundService.startre();
				statusView.setText(getString(R.string.recoding_status_1));
				statusView.setVisibility(View.VISIBLE);
				rerecodingButton.setVisibility(View.INVISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				// The service receives the wave area's width in pixels.
				mBoundService.setWith(pll.getWidth());
				ProgressDialog pd = new ProgressDialog(getActivity());
				pd.show();
				pd.cancel();
				// A new WaveView replaces whatever was in the wave area, and the time display
				// starts at 00:00.
				waveView = new WaveView(getActivity());
				pll.removeAllViews();
				pll.addView(waveView);
				timeTextView.setText("00:00");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mCon, "录音初始化失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	class WaveView extends View {
		
		/**
		 * Taken from the view height on the first draw, and used as the limit for every value
		 * drawn after that.
		 */
		int waveHeight;
		private Paint paint = null;
		
		public WaveView(Context context) {
			super(context);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.recoding_flag));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (list != null) {
				if (waveHeight == 0) {
					waveHeight = getHeight();
				}
				// Value i becomes one vertical line at x = i, clipped to the height. For example,
				// with height 100 and value 40 the line runs from y 30 to y 70.
				for (int i = 0, x = 0; i < list.size(); i++, x++) {
					int val = list.get(i);
					if (Math.abs(val) > waveHeight) {
						val = waveHeight;
					}
					//每个采样画一条以中线对称的竖线
					canvas.drawLine(0 + x, (waveHeight - Math.abs(val)) / 2, 0 + x, (Math.abs(val) + waveHeight) / 2, paint);
				}
			}
		}
		
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 0, 1 and 2 are handled alike: the main tab host switches to tab 4 and the
        // screen is reset, finishing the activity. Other codes change nothing.
        if(resultCode == 0) {
    		MainTabActivity2.mainTabActivity.mTabHost.setCurrentTab(4);
    		restoreStatus();
        }
        else if(resultCode == 1) {
        	MainTabActivity2.mainTabActivity.mTabHost.setCurrentTab(4);
        	restoreStatus();
        }
        else if(resultCode == 2) {
        	MainTabActivity2.mainTabActivity.mTabHost.setCurrentTab(4);
        	restoreStatus();
        }
    }	
	
	@Override
	public void onDestroy() {
 
		// Both listeners are removed before the service references are dropped, so neither service
		// calls back into this destroyed fragment.
		if(lms != null) {
			lms.removeOnPlayerUpdateListener(playerStatusListener);
		}
		lms = null;	
		if(mBoundService != null) {
			mBoundService.setOnRecordingListener(null);
		}
		mBoundService = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Callback type for a saved recording. This class only stores and returns it.
	 */
	public interface OnSaveSucessListener {
	    void onSaveSucessListener(RecordingModel model);
	 }
	
	OnSaveSucessListener onSaveSucessListener;

	public OnSaveSucessListener getOnSaveSucessListener() {
		return onSaveSucessListener;
	}

	public void setOnSaveSucessListener(OnSaveSucessListener onSaveSucessListener) {
		this.onSaveSucessListener = onSaveSucessListener;
	}

	/**
	 * Must be called before saving for the id to reach the save activity.
	 */
	public void setActivityId(int mActivityId) {
		this.mActivityId = mActivityId;
	}
	
	
}
