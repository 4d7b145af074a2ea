/*
 * Lets the user name a recording handed over through Session, attach one cropped square picture
 * and choose which bound social platforms to share it to. It then asks the server whether a
 * verification code or phone binding is needed, passes the recording to the upload worker and
 * returns to the main tab screen. The share toggles start from cached settings and are then
 * repainted from a network fetch, and the user's bind flags decide which toggles count. Pictures
 * go from the gallery or camera through a crop activity into a temp file named after the
 * recording. imgList and the hsView row are kept in the same order, with the placeholder last.
 */
package com.ximalaya.ting.android.activity.recording;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.MyVerificationCodeDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordingUpLoadActivity extends BaseFragmentActivity{
	public static final String RecordingUpLoadActivity = "RecordingUpLoadActivity";
	private Context mCt;
	private Button shareWeiBoButton, shareQQButton, shareQzoneButton,
			shareRennButton;
	private List<ShareSettingModel> shareSettingList;
	private EditText titleEditText;
	/**
	 * Recording being edited; title, image, shareList, checkUUID and checkCode are written into it
	 * before it reaches the upload worker.
	 */
	RecordingModel soundsInfo;
	/**
	 * Request codes for startActivityForResult, which onActivityResult uses to tell the gallery,
	 * camera and crop replies apart.
	 */
	private static final int RESULT_LOAD_IMAGE = 0;
	private static final int RESULT_LOAD_CAMERA = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESOULT = 3;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Bitmaps for the picture row: chosen pictures first and the add-picture placeholder always
	 * last, so size() > 1 means a picture was chosen and sits at index 0.
	 */
	private ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();

	private LinearLayout hsView;
	/**
	 * Read from the intent extra "activity_id" and passed to the upload worker; stays -1 when the
	 * extra is absent.
	 */
	private int mActivityId = -1;
	/**
	 * Bind flags are 0 or 1, set from the user's unexpired bindings in getParentInfo or when a
	 * bind flow returns result 0.
	 */
	int isBindSina = 0;
	int isBindQQ = 0;
	/**
	 * Share toggles are flipped by the buttons and by refreshShareSetting; a toggle may be on for
	 * an unbound platform, and getShareList then leaves that platform out.
	 */
	boolean isShareSinaWeibo = false;
	boolean isShareQQWeibo = false;
	boolean isShareQzone = false;
	boolean isShareRenn = false;
	int isBindRenn = 0;
	/**
	 * Incremented for each picture view added, so each ImageView gets its own id.
	 */
	int key = 0;
	/**
	 * Index in hsView of the picture last clicked, read by the reset dialog in action.
	 */
	int id = 0;
	private int type;
	private ProgressDialog mProgressDialog;
	private MyVerificationCodeDialogFragment dialogFra;
	public static final int REQUEST_BIND_PHONE = 5;
	public static final int RESULT_BIND_PHONE = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recodingup_layout);
		if(getIntent()!=null){
			mActivityId = getIntent().getIntExtra("activity_id", -1);
		}
		
		Logger.d(RecordingUpLoadActivity,"onCreateonCreateonCreate");
		// getParentInfo must run before initUI, which reads soundsInfo.title, and before any
		// getTempHeadFile call, which names the file after soundsInfo.createdAt.
		getParentInfo();
		// mCt must be set before loadDefaultShareSetting, the tasks and getTempHeadFile use it.
		mCt = getApplicationContext();
		initData();
		findViews();
		initViews();
		initUI();
		// Cached settings paint the share buttons at once; the task then fetches fresh settings
		// and repaints them, falling back to the cache if the fetch fails.
		loadDefaultShareSetting();
		new LoadShareSettingTask().myexec(new Void[0]);
	}

	private void initData() {
		loginInfoModel = UserInfoMannage.getInstance().getUser();
	}

	private void findViews() {
		initCommon();
		hsView = (LinearLayout) findViewById(R.id.hsview);
		topTextView = (TextView) findViewById(R.id.top_tv);
		
		titleEditText = (EditText) findViewById(R.id.recodingname);
		
		retButton = (ImageView) findViewById(R.id.back_img);
		shareWeiBoButton = (Button) findViewById(R.id.share_weibo_btn);
		shareQQButton = (Button) findViewById(R.id.share_qq_btn);
		shareQzoneButton = (Button) findViewById(R.id.share_qzone_btn);
		shareRennButton = (Button) findViewById(R.id.share_renn_btn);
	}

	private void initViews() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) retButton.getLayoutParams();
		lp.leftMargin=Utilities.dip2px(getApplicationContext(), 10);
		top_bar.setBackgroundDrawable(null);
	}



	/**
	 * Builds a comma-separated list in the fixed order tSina, tQQ, qzone, renren, keeping a
	 * platform only when it is both bound and toggled on. For example, Sina bound and on, QQ bound
	 * with only Qzone on and Renn unbound give "tSina,qzone"; with nothing selected the result is
	 * an empty string.
	 */
	private String getShareList() {
		String shareList = "";
		List<Boolean> checkList = new ArrayList<Boolean>();
		checkList.add(false);
		checkList.add(false);
		checkList.add(false);
		checkList.add(false);
		if (isBindSina > 0) {
			if (isShareSinaWeibo) {
				checkList.set(0, true);
			}
		}
		// QQ weibo and Qzone share the one QQ binding.
		if (isBindQQ > 0) {
			if (isShareQQWeibo) {
				checkList.set(1, true);
			}
			if (isShareQzone) {
				checkList.set(2, true);
			}
		}
		if (isBindRenn > 0) {
			if (isShareRenn) {
				checkList.set(3, true);
			}
		}

		List<String> shareChoice = new ArrayList<String>();
		shareChoice.add("tSina");
		shareChoice.add("tQQ");
		shareChoice.add("qzone");
		shareChoice.add("renren");

		for (int i = 0; i < checkList.size(); i++) {
			if (checkList.get(i)) {
				if (Utilities.isBlank(shareList)) {
					shareList = shareChoice.get(i);
				} else {
					shareList += ",";
					shareList += shareChoice.get(i);
				}
			}
		}
		return shareList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		nextButton.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
		lp.rightMargin=Utilities.dip2px(getApplicationContext(), 10);
		nextButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toDoNextButton();
			}
		});
	}
	
	/**
	 * Validates the title, copies the title, picture and share list into soundsInfo and, when
	 * online, starts CheckCodeTask. It also runs again after the phone-binding screen reports
	 * success.
	 */
	final void toDoNextButton(){
		if ("".equals(titleEditText
				.getText().toString().trim())) {
			Toast.makeText(RecordingUpLoadActivity.this,
					"声音标题不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (judgeTitle(titleEditText
				.getText().toString().trim())) {
			soundsInfo.title = titleEditText.getText().toString().trim();
			if (imgList.size() > 1) {
				soundsInfo.image = imgList.get(0);
			}
			String shareList = getShareList();
			// An empty list leaves any shareList already in soundsInfo untouched.
			if (Utilities.isNotBlank(shareList)) {
				soundsInfo.shareList = shareList;
			}
			if (ToolUtil.isConnectToNetwork(getApplicationContext())) {
				new CheckCodeTask().myexec(new Void[0]);
			} else {
				Toast.makeText(
						mCt,
						getString(R.string.networkexeption_toast),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Hands soundsInfo to the upload worker off the UI thread, then returns to the main tab screen
	 * whether the hand-over succeeded or threw; errors are only printed.
	 */
	public void uploadSoundMethod() {
		new MyAsyncTask() {
			boolean result;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Object... params) {
				try {
					result = uploadSound();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				turnToMain2();
			}

		}.myexec(new Void[0]);
	}
	
	/**
	 * CLEAR_TOP closes the activities stacked above an existing MainTabActivity2 in the task, and
	 * the "recording" extra is passed to that activity.
	 */
	final void turnToMain2() {
		Intent intent = new Intent(getApplicationContext(),
				MainTabActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("recording", "recording");
        startActivity(intent);	
	}

    /**
     * Created once and reused; it can't be cancelled, so it stays up until dismissProgressDialog
     * runs.
     */
    private ProgressDialog showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        mProgressDialog.show();
        return mProgressDialog;
    }

    private void dismissProgressDialog() {
        try {
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
	/**
	 * The Session entry is removed when read, so the recording is handed over only once;
	 * onSaveInstanceState puts it back for a recreated activity.
	 */
	private void getParentInfo() {
		Session s = Session.getSession();
		if (s.containsKey("uploadSoundInfo")) {
			soundsInfo = (RecordingModel) s.remove("uploadSoundInfo");
		}
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		if (user != null && user.bindStatus != null) {
			// Only unexpired bindings count: thirdpartyId "1" sets the Sina flag, "2" QQ and "3"
			// Renn, and null entries are skipped.
			for (ThirdPartyUserInfo info : user.bindStatus) {
				if (info != null) {
					if (info.thirdpartyId.equals("1") && !info.isExpired()) {
						isBindSina = 1;
					} else if (info.thirdpartyId.equals("2") && !info.isExpired()) {
						isBindQQ = 1;
					} else if (info.thirdpartyId.equals("3") && !info.isExpired()) {
						isBindRenn = 1;
					}
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored in Session rather than in the Bundle; getParentInfo takes it out again when the
		// activity is recreated.
		Session.getSession().put("uploadSoundInfo", soundsInfo);
		Logger.d(RecordingUpLoadActivity,"onSaveInstanceStateonSaveInstanceStateonSaveInstanceState");
	}

	private void initUI() {
		retButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topTextView.setText(getString(R.string.recoding_up_title));
		if (soundsInfo != null) {
			if (soundsInfo.title != null) {
				titleEditText.setText(soundsInfo.title);
			}
		}
		shareWeiBoButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBindSina > 0) {
					if (isShareSinaWeibo) {
						refreshSinaShareIcon(false);
					} else {
						refreshSinaShareIcon(true);
					}
				} else {
					// Unbound: the authorize screen is opened with request code 12, which
					// onActivityResult uses to set isBindSina.
					goBind(12);
				}
			}
		});
		shareQQButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBindQQ > 0) {
					if (isShareQQWeibo) {
						refreshQQWeiboShareIcon(false);
					} else {
						refreshQQWeiboShareIcon(true);
					}
				} else {
					goBind(13);
				}
			}
		});
		shareQzoneButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Qzone uses the QQ binding, so it checks isBindQQ and binds with 13.
				if (isBindQQ > 0) {
					if (isShareQzone) {
						refreshQzoneShareIcon(false);
					} else {
						refreshQzoneShareIcon(true);
					}
				} else {
					goBind(13);
				}
			}
		});
		shareRennButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBindRenn > 0) {
					if (isShareRenn) {
						refreshRennShareIcon(false);
					} else {
						refreshRennShareIcon(true);
					}
				} else {
					goBind(14);
				}
			}
		});
		
		// The placeholder must be in imgList before uploadImage(0) builds the first view from it.
		getImageResource();
		uploadImage(0);
	}
	/**
	 * Hands soundsInfo and the activity id to the worker returned by getInstance and returns what
	 * enableUpload returns. start() is called only when the worker is not running, so a call made
	 * while it runs only hands over the recording.
	 */
	final boolean uploadSound() throws Throwable {
		UploadThread ul = UploadThread.getInstance(mCt);
		ul.setActivityId(mActivityId);
		boolean r = ul.enableUpload(soundsInfo);
		if (!ul.isRunning()) {
			ul.start();
		}
		return r;
	}

	/**
	 * type serves both as the lgflag extra and as the request code, so onActivityResult can tell
	 * which platform was bound.
	 */
	final void goBind(int type) {
		Intent i = new Intent(this, AuthorizeActivity.class);
		i.putExtra("lgflag", type);
		startActivityForResult(i, type);
	}

	/**
	 * flags 0 adds a view for imgList.get(0) at the front of hsView, scaled to a square whose side
	 * is the last bitmap's width; any other value removes the front view. Callers keep this in
	 * step with imgList: updateImgList inserts at 0 before calling it, and the reset path removes
	 * view 0 before it removes the bitmap.
	 */
	final void uploadImage(int flags) {
		if (flags == 0) {
			ImageView imageView = new ImageView(this);
			int height = imgList.get(imgList.size() - 1).getWidth();
			int width = imgList.get(imgList.size() - 1).getWidth();
			imageView
					.setImageBitmap(Bitmap.createScaledBitmap(imgList.get(0),
							width, height, true));
			// onClick takes the view's place in hsView, the same as its index in imgList: the
			// placeholder (last) picks a picture, any other offers a reset.
			imageView.setId(key);
			key++;
			imageView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = hsView.indexOfChild(v);
					id = position;
					action(position == imgList.size() - 1 ? 0 : 1);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 0, 0);
			// Inserted at index 0 so the order in hsView matches imgList, with the placeholder
			// view last.
			hsView.addView(imageView, 0, params);
		} else {
			hsView.removeViewAt(0);
		}
	}

	/**
	 * flags 0 (the placeholder was clicked) offers the gallery or the camera, or refuses once
	 * hsView already has two views, so at most one picture is attached. Any other value offers to
	 * reset the clicked picture.
	 */
	final void action(int flags) {
		if (flags == 0) {
			if (hsView.getChildCount() >= 2) {
				Toast.makeText(RecordingUpLoadActivity.this, "您上传的图片已经达到最大数",
						Toast.LENGTH_LONG).show();
			} else {
				new AlertDialog.Builder(this)
						.setTitle("选择图片")
						.setItems(
								new String[] { "相册选择", "相机拍摄" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											Intent i = new Intent(
													Intent.ACTION_PICK,
													android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
											startActivityForResult(i,
													RESULT_LOAD_IMAGE);
											break;
										case 1:
											// The camera writes into the temp file, which
											// onActivityResult then sends to the crop activity.
											File photo = getTempHeadFile();
											Intent takePhotoIntent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											takePhotoIntent.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(photo));
											startActivityForResult(
													takePhotoIntent,
													RESULT_LOAD_CAMERA);
											break;
										default:
											break;
										}
									}
								}).create().show();
			}
		} else {
			new AlertDialog.Builder(this)
					.setTitle("选择图片")
					.setItems(new String[] { "重置", "取消   " },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										// With at most one picture before the placeholder, the
										// clicked picture is view 0, which uploadImage(1) removes.
										// Its bitmap is then dropped, so [X, P] becomes [P].
										if (id != imgList.size() - 1) {
											uploadImage(1);
											updateImgList(null, id);
										}
										break;
									case 1:
										break;
									default:
										break;
									}
								}
							}).create().show();
		}

	}

	/**
	 * Gallery picks and camera shots both go to cropping, and the crop result is read from the
	 * temp file and inserted before the placeholder. A phone-binding success runs the Next step
	 * again, and a bind result of 0 for 12, 13 or 14 marks that platform as bound and reloads the
	 * share settings.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(RecordingUpLoadActivity,"onActivityResultonActivityResultonActivityResult");
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			startPhotoZoom(data.getData());
		} else if (requestCode == RESULT_LOAD_CAMERA
				&& resultCode == Activity.RESULT_OK) {
			File photo = getTempHeadFile();
			startPhotoZoom(Uri.fromFile(photo));
		} else if (requestCode == PHOTORESOULT
				&& resultCode == Activity.RESULT_OK) {
			Logger.d(RecordingUpLoadActivity,
					"处理结果处理结果处理结果处理结果处理结果");
			File photo = getTempHeadFile();
			// return-data is false in startPhotoZoom, so the cropped picture is read back from the
			// file, not from the intent.
			Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());// decode
			updateImgList(bitmap, imgList.size() - 1);
		} else if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_BIND_PHONE) {
			toDoNextButton();
		} else {
			switch (requestCode) {
			case 12:
				if (resultCode == 0) {
					isBindSina = 1;
					new LoadShareSettingTask().myexec(new Void[0]);
				}
				break;
			case 13:
				if (resultCode == 0) {
					isBindQQ = 1;
					new LoadShareSettingTask().myexec(new Void[0]);
				}
				break;
			case 14:
				if (resultCode == 0) {
					isBindRenn = 1;
					new LoadShareSettingTask().myexec(new Void[0]);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 640x640 JPEG and written into the temp file.
	 * If no activity handles the action, the exception is swallowed and no picture is added.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		try {
			startActivityForResult(intent, PHOTORESOULT);
		} catch (Exception exx) {
			
		}
	}

	/**
	 * The same file serves as camera output, crop input and crop output, so every call must give
	 * the same path. It goes under the app's directory on external storage when that is mounted,
	 * otherwise in the cache dir, and is named soundsInfo.createdAt + ".jpg".
	 */
	final File getTempHeadFile() {
		File baseDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			baseDir = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_STORAGE_DIR);
		} else {
			baseDir = mCt.getCacheDir();
		}
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		} else {
			if (baseDir.isFile()) {
				baseDir.deleteOnExit();
				baseDir.mkdirs();
			}
		}
		File file = new File(baseDir, soundsInfo.createdAt+".jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * An index equal to the placeholder's index puts map at the front, keeps the placeholder last
	 * and adds its view, so [P] with map X becomes [X, P]. Any other index just removes that
	 * bitmap and leaves the view to the caller.
	 */
	public void updateImgList(Bitmap map, int index) {
		if (index != -1 && index == imgList.size() - 1) {
			Bitmap bitmap = imgList.get(imgList.size() - 1);
			imgList.remove(imgList.size() - 1);
			imgList.add(0, map);
			imgList.add(bitmap);
			uploadImage(0);
		} else {
			imgList.remove(index);
		}
	}

	private void getImageResource() {
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.recoding_add_picture);
		imgList.add(bitmap);
	}

	/**
	 * Titles that contain any multi-byte character are limited to 40 bytes in the platform default
	 * encoding, and single-byte titles to 40 characters. With UTF-8, where a Chinese character
	 * takes 3 bytes, 13 such characters (39 bytes) pass and 14 (42 bytes) are refused; a toast
	 * explains each refusal.
	 */
	private boolean judgeTitle(String title) {
		if (title.length() != title.getBytes().length) {
			if (title.getBytes().length > 40) {
				Toast.makeText(RecordingUpLoadActivity.this,
						"声音标题不能超过20个汉字", Toast.LENGTH_LONG)
						.show();
				return false;
			}
			return true;
		} else if (title.length() > 40) {
			Toast.makeText(RecordingUpLoadActivity.this,
					"声音标题不能超过40个字母", Toast.LENGTH_LONG)
					.show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Back sets RESULT_CANCELED, finishes and consumes the key; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean performed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(RESULT_CANCELED);
			finish();
			performed = true;
			break;
		}
		if (performed) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Fetches share settings off the UI thread, caches the raw reply and repaints the share
	 * buttons, using the cached reply when the fetch fails. It runs from onCreate and after each
	 * successful bind.
	 */
	class LoadShareSettingTask extends MyAsyncTask {
		ProgressDialog progressDialog = null;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchShareSetting((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleShareSettingResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(RecordingUpLoadActivity.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在加载数据，请等待...");
			progressDialog.show();
		}

		/**
		 * Returns "0" on success, the server's msg when ret is not 0, or an error text when the
		 * reply is missing or can't be parsed. parseData here sets shareSettingList from the
		 * background thread.
		 */
		protected String fetchShareSetting(Void... params) {
			String ret = null;
			String url = ApiUtil.getApiHost() + "mobile/sync/get";
			HashMap<String, String> params2 = new HashMap<String, String>();
			HttpUtil util = new HttpUtil(mCt);
			String content = util.executeGet(url, params2);
			if (content != null) {
				JSONObject object;
				Integer code;
				try {
					object = JSON.parseObject(content);
					code = object.getInteger("ret");
				} catch (Exception e) {
					return "解析数据异常";
				}
				if (code != null && code == 0) {
					ret = "解析数据异常";
					try {
						// If parseData or the save throws, ret stays the error text, so the cached
						// copy is used instead.
						parseData(content);
						SharedPreferencesUtil settingSP = SharedPreferencesUtil
								.getInstance(mCt);
						settingSP.saveString("share_setting", content);
						ret = "0";
					} catch (Exception e) {
					}
				} else {
					ret = object.getString("msg");
				}
			} else {
				ret = "网络访问异常";
			}
			return ret;
		}

		protected void handleShareSettingResult(String result) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			// Skips the repaint once the activity is finishing.
			if (RecordingUpLoadActivity.this == null
					|| RecordingUpLoadActivity.this.isFinishing()) {
				return;
			}
			// Any result other than "0" means the fetch failed, so the last cached reply is parsed
			// instead.
			if (!"0".equals(result)) {
				SharedPreferencesUtil settingSP = SharedPreferencesUtil
						.getInstance(mCt);
				String str = settingSP.getString("share_setting");
				parseData(str);
			}
			refreshShareSetting();
		}

	}

	/**
	 * Paints the buttons from the reply cached by an earlier fetch; with nothing cached, parseData
	 * builds one default entry.
	 */
	private void loadDefaultShareSetting() {
		SharedPreferencesUtil settingSP = SharedPreferencesUtil
				.getInstance(mCt);
		String str = settingSP.getString("share_setting");
		parseData(str);
		refreshShareSetting();
	}

	/**
	 * Sets the Sina toggle and shows it by choosing the selected or the nobind background; the
	 * other three refresh methods do the same for their platforms.
	 */
	final void refreshSinaShareIcon(boolean flag) {
		if (flag) {
			isShareSinaWeibo = true;
			shareWeiBoButton.setBackgroundResource(R.drawable.share_weibo_btn_selector);
		} else {
			isShareSinaWeibo = false;
			shareWeiBoButton.setBackgroundResource(R.drawable.share_nobind_weibo_btn_selector);
		}
	}

	final void refreshQQWeiboShareIcon(boolean flag) {
		if (flag) {
			isShareQQWeibo = true;
			shareQQButton.setBackgroundResource(R.drawable.share_qq_btn_selector);
		} else {
			isShareQQWeibo = false;
			shareQQButton.setBackgroundResource(R.drawable.share_nobind_qq_btn_selector);
		}
	}

	final void refreshQzoneShareIcon(boolean flag) {
		if (flag) {
			isShareQzone = true;
			shareQzoneButton.setBackgroundResource(R.drawable.share_qzone_btn_selector);
		} else {
			isShareQzone = false;
			shareQzoneButton.setBackgroundResource(R.drawable.share_nobind_qzone_btn_selector);
		}
	}

	final void refreshRennShareIcon(boolean flag) {
		if (flag) {
			isShareRenn = true;
			shareRennButton.setBackgroundResource(R.drawable.share_renn_btn_selector);
		} else {
			isShareRenn = false;
			shareRennButton.setBackgroundResource(R.drawable.share_nobind_renn_btn_selector);
		}
	}

	/**
	 * Applies each setting's webTrack to a toggle: thirdpartyId 1 is Sina, 3 is Renn, and 2 is QQ
	 * weibo or Qzone depending on thirdpartyName; other ids are ignored. Bind flags are not
	 * changed here.
	 */
	private void refreshShareSetting() {
		if (shareSettingList != null && shareSettingList.size() > 0) {
			for (ShareSettingModel model : shareSettingList) {
				switch (model.thirdpartyId) {
				case 1:
					refreshSinaShareIcon(model.webTrack);
					break;
				case 2:
					if (model.thirdpartyName.equals("tQQ")) {
						refreshQQWeiboShareIcon(model.webTrack);
					}
					if (model.thirdpartyName.equals("qzone")) {
						refreshQzoneShareIcon(model.webTrack);
					}
					break;
				case 3:
					refreshRennShareIcon(model.webTrack);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * A non-null reply replaces shareSettingList with the objects in its "data" field, and if
	 * parsing throws, the previous list stays. A null reply gives one default entry with every
	 * flag true and its thirdpartyId taken from type.
	 */
	private void parseData(String str) {
		if (str != null) {
			try {
				JSONObject obj = JSON.parseObject(str);
				Object data = obj.get("data");
				shareSettingList = JSON.parseArray(data.toString(),
						ShareSettingModel.class);
			} catch (Exception e) {
			}
		} else {
			shareSettingList = new ArrayList<ShareSettingModel>();
			ShareSettingModel model = new ShareSettingModel();
			model.thirdpartyId = type;
			model.relay = true;
			model.webAlbum = true;
			model.webComment = true;
			model.webTrack = true;
			shareSettingList.add(model);
		}
	}

   /**
    * Asks the server whether this upload needs a verification code, then uploads, shows the code
    * dialog, asks the user to bind a phone or shows the server's message.
    */
   class CheckCodeTask extends MyAsyncTask {

        @Override
        protected VerificationCodeModel doInBackground(Object... params) {
            return requestCheckCode((Void[])params);

        }

        @Override
        protected void onPostExecute(Object result) {
            handleCheckCodeResult((VerificationCodeModel) result);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown only when a user is logged in.
            if (loginInfoModel != null) {
                showProgressDialog();
            }

        }

        protected VerificationCodeModel requestCheckCode(Void... params) {
            return CommonRequest.getCheckCode(getApplicationContext(), "from_sound", loginInfoModel.uid, loginInfoModel.token);
        }

        protected void handleCheckCodeResult(VerificationCodeModel result) {
            dismissProgressDialog();
            if (isFinishing()) {
                return;
            }

            if (result == null) {
                Toast.makeText(getApplicationContext(), "获取验证码错误，请重试", Toast.LENGTH_SHORT).show();
            } else if (result.ret == 0) {
                // 上传声音
                // 清空checkUUID和验证码
            	soundsInfo.checkUUID = null;
            	soundsInfo.checkCode = null;
            	uploadSoundMethod();
            } else if (result.ret == 211) {
            	// ret 211 means the server wants a code. The dialog is built once and reused, and
            	// entering a code stores it with its checkUUID and starts the upload.
            	soundsInfo.checkUUID = result.checkUUID;
                if (dialogFra == null) {
                    dialogFra = new MyVerificationCodeDialogFragment("from_sound", result.checkCodeUrl, new MyVerificationCodeDialogFragment.VerificationCodeCallback() {
                        @Override
                        public void onVerificationCodeSucess(String verificationCode, String checkUUID) {
                        	soundsInfo.checkCode = verificationCode;
                        	soundsInfo.checkUUID = checkUUID;
                        	uploadSoundMethod();
                        }
                    });
                }
                dialogFra.show(getSupportFragmentManager(), "from_sound",
                        result.checkCodeUrl);
            }else if(result.ret == 4){
                new AlertDialog.Builder(RecordingUpLoadActivity.this)
                .setTitle("提示")
                .setMessage("只有先绑定手机号才能上传声音哦")
                .setNegativeButton("取消上传",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).setPositiveButton("去绑定",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            	turnToBindPhone(REQUEST_BIND_PHONE);
                            }
                        }).create().show();
            } else {
                Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
