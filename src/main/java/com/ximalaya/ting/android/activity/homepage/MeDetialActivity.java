/*
 * Shows a user profile screen in one of two modes, chosen by the "flag" intent extra. With "other"
 * it shows someone else's profile, parsed from the "homepage" JSON extra, and nothing can be
 * edited. In any other case it shows the user's own editable profile: a progress dialog appears
 * while LoadDataTask runs on a background thread and reports through mHandler. Saving, phone
 * binding and email actions go through separate task and listener classes, and results from the
 * binding screens come back in onActivityResult.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.util.Utilities;

public class MeDetialActivity extends BaseActivity
{
  TextView emailEdit;
  EditText briefEdit;
  String mNickname;
  String mBriefIntro;
  String mEmail;
  String mTelNumber;
  UserInfoModel mProfile ;
  ProgressDialog loadDialog;
  EditText nicknameEdit;
  TextView telEdit;
  String modifyNicknameIntroSuccessful;
  String modifyEmailTelSuccessful;
  Context mContext;
  ImageView meditel_next_01;
  ImageView meditel_next_02;
  private String flag ;
  private TextView nickName; // 用户名称
  private TextView personalSignature; // 个性签名
  private HomePageModel homePage ; // 个人信息
  private TextView ptitle ;//个人头衔
  private LinearLayout ptitle_lable ;//是否显示头衔
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, because flag decides which layout to inflate.
    getParentInfo();
    if("other".equals(flag)){
        setContentView(R.layout.otherdetial_layout);
        mContext = this;
    }else{
      setContentView(R.layout.medetial_layout);
      loadDialog = new ProgressDialog(this);
      // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog shows no title bar.
      loadDialog.requestWindowFeature(1);
      loadDialog.setMessage("Loading ...");
      loadDialog.show();
      mContext = this;
      loadData();
    }
    // initCommon runs before initUI, which writes to topTextView.
    initCommon();
    mProfile = null;
    initUI();
  }
  /**
   * Parses homePage only in "other" mode, so in own-profile mode homePage stays null.
   */
  private void getParentInfo(){
    Intent intent = getIntent() ;
    flag = intent.getStringExtra("flag");
    if("other".equals(flag)){
      homePage = JSON.parseObject(intent.getStringExtra("homepage"),HomePageModel.class);
    }
  }
  private void initUI()
  {
    if("other".equals(flag)){
      topTextView.setText("详细资料");
      nickName = (TextView) findViewById(R.id.nickname_edit);
      // If the JSON extra is missing or fails to parse, the screen shows only a toast and leaves
      // the views empty.
      if(homePage==null){
        showToast("获取信息失败");
      }else{
        nickName.setText(homePage.nickname);
        ptitle = (TextView)findViewById(R.id.ptitle);
        ptitle_lable =(LinearLayout)findViewById(R.id.ptitle_lable);
        // Hides the whole title row, not just the text, when the title is null or empty.
        if(homePage.getPtitle()==null || "".equals(homePage.getPtitle())){
          ptitle_lable.setVisibility(View.GONE);
        }else{
          ptitle.setText(homePage.getPtitle());
        }
        personalSignature = (TextView)findViewById(R.id.personalSignature);
        // The literal string "null" is treated like a missing signature and shows the placeholder
        // text instead.
        if(homePage.getPersonalSignature()==null || "null".equals(homePage.getPersonalSignature()) || "".equals(homePage.getPersonalSignature())){
          personalSignature.setText(R.string.no_other_intro);
        }else{
            personalSignature.setText(homePage.getPersonalSignature());
        }
        topTextView.setText(homePage.getNickname());
      }
    }else{
    topTextView.setText(R.string.personal_info_title);
    nicknameEdit = (EditText)findViewById(R.id.nickname_edit);
    briefEdit = (EditText)findViewById(R.id.brief_edit);

    emailEdit = (TextView)findViewById(R.id.email_edit);
    telEdit =(TextView) findViewById(R.id.tel_edit);
    meditel_next_01 = (ImageView)findViewById(R.id.meditel_next_01);
    meditel_next_02 = (ImageView)findViewById(R.id.meditel_next_02);
    modifyNicknameIntroSuccessful = getResources().getString(R.string.modify_nickname_intro_successful);
    modifyEmailTelSuccessful = getResources().getString(R.string.modify_email_tel_successful);
    // Cleared here so later code can tell fields the user never changed from edited ones.
    mNickname = null;
    mBriefIntro = null;
    mEmail = null;
    mTelNumber = null;

    emailEdit.setOnClickListener(new EmptyClickListener(MeDetialActivity.this));
    telEdit.setOnClickListener(new BindPhoneClickListener(MeDetialActivity.this));
    }
  }

  private void loadData() {
    new Thread(new LoadDataTask(this)).start();
  }

  /**
   * Built when the activity is constructed, so background tasks started from onCreate can already
   * post to it.
   */
  Handler mHandler = new MeDetialHandler(this);

  /**
   * Runs the update off the main thread; results come back through mHandler.
   */
  final void doModifyNicknameAndIntro(String nickname, String intro)
  {
    new Thread(new ModifyNicknameIntroTask(this, nickname, intro)).start();
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
    // Request code 0 is the phone binding screen and 1 is the email screen; result code 1 means
    // the screen returned a value, which is read from "tel" or "email".
    if ((requestCode == 0)) {
      if(resultCode ==1)
      {
        String tel = data.getStringExtra("tel");
        telEdit.setText(tel+"(已绑定)");
        // Disabling the field and hiding its arrow keeps the user from starting the binding flow
        // again.
        telEdit.setEnabled(false);
        meditel_next_02.setVisibility(View.INVISIBLE);
      }

    } else if ((requestCode == 1)) {
      if(resultCode ==1){
        String email = data.getStringExtra("email");
        emailEdit.setText(email+"(未绑定)");
        emailEdit.setEnabled(false);
        meditel_next_01.setVisibility(View.INVISIBLE);
      }
    }
  }
  @Override
  protected void onResume() {
    super.onResume();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if(!"other".equals(flag)){
      // The done button appears only for the user's own profile, with a 10 dp right margin
      // converted to pixels; the save listener is handed the input method manager along with the
      // activity.
      nextButton.setVisibility(View.VISIBLE);
      nextButton.setImageResource(R.drawable.bg_done_btn_selector);
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
      lp.rightMargin = Utilities.dip2px(this.getApplicationContext(), 10.0F);
      nextButton.setOnClickListener(new SaveProfileClickListener(MeDetialActivity.this,imm));
    }
  }
}
