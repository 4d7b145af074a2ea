/*
 * Shares a track or an album to WeChat, either to a chat or to the timeline. The track or album
 * constructor fixes mShareType, and execute must be given an Integer button index: 0 means chat
 * and any other value means timeline. doInBackground fetches share content from the app's API and
 * downloads the cover. onPostExecute builds a WXMediaMessage from them and sends it through the
 * WeChat SDK. sendWXShare(boolean) is a separate, synchronous path that sends a fixed invite card
 * and needs only mActivity, so the one-argument constructor is enough for it.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.constant.ShareAppIds;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;

public class ShareWxTask extends MyAsyncTask<Object, Void, ShareContentModel> {
    /**
     * These are the values of mShareType. It stays -1, matching neither, after the one-argument
     * constructor.
     */
    private static final int SHARE_TYPE_TRACK = 1;

    private static final int SHARE_TYPE_ALBUM = 2;

    private static final int SHARE_TYPE_USER = 3;
    private String contentStr;

    private LoginInfoModel loginInfoModel;

    ProgressDialog mProgressDialog;
    private int mShareType = -1;
    /**
     * Cover bytes downloaded in doInBackground and read on the main thread in onPostExecute; they
     * stay null when picUrl is null.
     */
    byte[] thumbData;
    /**
     * Stored from execute's first argument so that onPostExecute can pass the same index on to
     * sendWXShare.
     */
    int buttonIndex = 0;
    AlbumModel mAlbumModel;
    SoundInfo mSoundInfo;
    Activity mActivity;

    public ShareWxTask(Activity activity, SoundInfo sound) {
        this.mActivity = activity;
        this.mSoundInfo = sound;
        mAlbumModel = null;
        mShareType = SHARE_TYPE_TRACK;
    }

    public ShareWxTask(Activity activity, AlbumModel album) {
        this.mActivity = activity;
        this.mAlbumModel = album;
        mSoundInfo = null;
        mShareType = SHARE_TYPE_ALBUM;
    }

    public ShareWxTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        // A dialog already held in the field is reused rather than created again.
        if (mProgressDialog == null) {
            mProgressDialog = ToolUtil.createProgressDialog(mActivity, 0, true, true);
        }
        mProgressDialog.setMessage("正在为您努力分享...");
        mProgressDialog.show();
    }

    @Override
    protected ShareContentModel doInBackground(Object... params) {
        // params[0] must be an Integer: another type fails the cast, and null fails the unboxing.
        buttonIndex = (Integer)params[0];
        ShareContentModel shareContentModel = getWXContent(buttonIndex);
        if (shareContentModel == null) {
            shareContentModel = new ShareContentModel();
            shareContentModel.ret = 0;
        }
        // The cover is downloaded whenever picUrl is set, even if the content reply carried a
        // non-zero ret.
        if (shareContentModel.picUrl != null) {

            thumbData = ToolUtil.loadByteArrayFromNetwork(shareContentModel.picUrl);
        }
        return shareContentModel;
    }

    @Override
    protected void onPostExecute(ShareContentModel shareContentModel) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (shareContentModel != null) {
            sendWXShare(buttonIndex, shareContentModel, thumbData);
        }
    }

    /**
     * Runs on the main thread. A track share becomes a music object carrying url and audioUrl. An
     * album share becomes a webpage object that falls back to a fixed page when url is null. Index
     * 0 picks the chat scene with a longer description; any other index picks the timeline with
     * the nickname alone.
     */
    public void sendWXShare(int buttonIndex, ShareContentModel shareContentModel, byte[] thumb) {
        // Both models are null only after the one-argument constructor, which also leaves
        // mShareType at -1.
        if (mAlbumModel == null && mSoundInfo == null) {
            showToast("获取信息失败");
        } else {
            if (shareContentModel.ret == 0) {
                WXMediaMessage msg = new WXMediaMessage();
                // 分享声音和专辑时设置值不相同
                String nickname = null;
                switch (mShareType) {
                    case SHARE_TYPE_TRACK:
                        WXMusicObject music = new WXMusicObject();
                        if (shareContentModel.url != null) {
                            music.musicUrl = shareContentModel.url;
                        }
                        if (shareContentModel.audioUrl != null) {
                            music.musicDataUrl = shareContentModel.audioUrl;
                        }
                        msg.mediaObject = music;
                        nickname = mSoundInfo.nickname;
                        msg.title = mSoundInfo.title;
                        break;
                    case SHARE_TYPE_ALBUM:
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = "http://www.audioapp.example/";
                        if (shareContentModel.url != null) {
                            webpage.webpageUrl = shareContentModel.url;
                        }
                        nickname = mAlbumModel.nickname;
                        msg.title = mAlbumModel.title;
                        msg.mediaObject = webpage;
                        break;
                }
                // 设置描述
                if (buttonIndex == 0) {
                    msg.description = nickname + "：更多精彩，点此进入";
                } else {
                    msg.description = nickname;
                }

                // 设置缩略图
                if (thumb != null) {
                    // Covers over 32 * 1024 = 32768 bytes go through imageZoom32. For example, a
                    // 50000-byte cover is scaled, while a 20000-byte one is sent unchanged. With
                    // no cover, the bundled album background drawable is scaled instead.
                    if (thumb.length > 32 * 1024) {
                        msg.thumbData = ToolUtil.imageZoom32(thumb);
                    } else {
                        msg.thumbData = thumb;
                    }
                } else {
                    msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.album_cover_bg));
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                if (buttonIndex == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // The API object is created and registered on every send. A false return from
                // sendReq is reported to the user as WeChat not being installed.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), ShareAppIds.wxAppId, false);
                wxApi.registerApp(ShareAppIds.wxAppId);
                if (!wxApi.sendReq(req)) {
                    showToast("分享失败，请先安装微信");
                }
            } else {
                showToast("获取数据失败");
            }
        }
    }

    /**
     * 获取 微信分享 内容
     */
    private ShareContentModel getWXContent(int buttonIndex) {
        // The request sends this user's uid and token, so a logged-in user must be present.
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        String url = null;
        ShareContentModel content = new ShareContentModel();
        // With neither model set, no request is made and ret -1 is returned with the network
        // message.
        if (mSoundInfo != null || mAlbumModel != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            switch (mShareType) {
                case SHARE_TYPE_TRACK:
                    url = ApiUtil.getApiHost() + "mobile/track/share/content";
                    params.put("trackId", "" + mSoundInfo.trackId);
                    break;
                case SHARE_TYPE_ALBUM:
                    url = ApiUtil.getApiHost() + "mobile/album/share/content";
                    params.put("albumId", "" + mAlbumModel.albumId);
                    break;
            }
            params.put("uid", ""+loginInfoModel.uid);
            params.put("token", loginInfoModel.token);
            // tpName follows the same rule as the scene in sendWXShare: 0 gives weixin and any
            // other index gives weixinGroup.
            if (buttonIndex == 0) {
                params.put("tpName", "weixin");
            } else {
                params.put("tpName", "weixinGroup");
            }
            String responseStr = new HttpUtil(mActivity).executeGet(url, params);
            if (responseStr != null) {
                JSONObject json;
                try {
                    // The reply is parsed twice. The first parse reads ret; when it is 0, the
                    // second parse replaces the blank model with the full ShareContentModel. For
                    // any other ret, the blank model keeps only that ret and msg. A parse
                    // exception sets ret to -1 with a message, and so does a null reply.
                    json = JSON.parseObject(responseStr);
                    int ret = json.getIntValue("ret");
                    if (ret == 0) {
                        content = JSON.parseObject(responseStr, ShareContentModel.class);
                        contentStr = responseStr;
                    } else {
                        content.ret = ret;
                        content.msg = json.getString("msg");
                    }
                } catch (Exception e) {
                    content.ret = -1;
                    content.msg = "解析数据异常";
                }

            } else {
                content.ret = -1;
                content.msg = "网络连接异常，请检查网络是否连接";
            }
        } else {
            content.ret = -1;
            content.msg = "网络连接异常，请检查网络是否连接";
        }
        return content;
    }

    public void showToast(String msg) {
        if (mActivity != null) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private String buildTransaction(final String type) {
        // Returns type followed by the current millisecond count, so each request gets a fresh
        // transaction id; a null type yields the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends a fixed invite card. true targets the timeline with shareSource 4 and the group invite
     * link; false targets a chat with shareSource 2. Here true means timeline, whereas buttonIndex
     * elsewhere in this class uses 0 for a chat.
     */
    public void sendWXShare(boolean shareToTimeLine) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage();
        if (shareToTimeLine) {
            ((MyApplication) mActivity.getApplication()).shareSource = 4;
            webpage.webpageUrl = "http://m.audioapp.example/?src=myscore_invite_weixingroup";
        } else {
            ((MyApplication) mActivity.getApplication()).shareSource = 2;
            webpage.webpageUrl = "http://m.audioapp.example/?src=myscore_invite_weixin";
        }
        msg.title = "听听FM";
        msg.description = "这是个打发无聊的神器，我最近天天用，真8错，你试试看";

        // The thumbnail is the bundled ting drawable, scaled by imageZoom32.
        msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ting));

        msg.mediaObject = webpage;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (shareToTimeLine) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), ShareAppIds.wxAppId, false);
        wxApi.registerApp(ShareAppIds.wxAppId);
        if (!wxApi.sendReq(req)) {
            showToast("分享失败，请先安装微信");
        }
    }
}
