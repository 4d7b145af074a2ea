/*
 * Receives push service broadcasts and handles three actions. A message is parsed into a PushModel
 * and shown as a notification. A bind result stores the channel and user ids and passes them to
 * CommonRequest.bindApp on a PushRegisterTask. A notification click opens MainTabActivity2 with
 * the clicked title and content. Fan, private letter, comment and event messages each increment
 * their MsgCount counter and post under a fixed id per type, so each type keeps one entry showing
 * the running total. Other types get a random id each time.
 */
package com.ximalaya.ting.android.service.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver{
    
    public static final String TAG = "PushMessageReceiver";
    
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent)  {
        Logger.d(TAG, ">>> Receive intent: \r\n" + intent);
        
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            // When PushUtils.canPush refuses, the message is dropped with no notification and no
            // counter change.
            if (!PushUtils.canPush(context)) { 
                return ;
            }
            //获取消息内容
            String message = intent.getExtras().getString("message_string");
            //用户自定义内容读取方式
            String customContentString = intent.getStringExtra("extra_extra_custom_content");
            
            Logger.i(TAG, "onMessage: " + message);
            Logger.d(TAG, "EXTRA_EXTRA = " + customContentString);
            try {
                // Any exception from parsing or posting is caught below and only logged, which
                // ends the handling of this push.
                PushModel pushModel = JSON.parseObject(message, PushModel.class);
                if (pushModel != null) {
                    NotificationManager notification = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The Random is seeded with the current time. The first draw is the
                    // notification id used for unknown types, and the second is the PendingIntent
                    // request code, so separate pushes usually get separate intents instead of
                    // updating one shared intent.
                    Random r = new Random(System.currentTimeMillis());
                    
                    int notifyId = r.nextInt();
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, MainTabActivity2.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // The activity receives the NOTIFICATION flag and the raw message string as
                    // extras.
                    mIntent.putExtra("NOTIFICATION", true);
                    mIntent.putExtra("push_message", message);
                    // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent
                    // with these. FLAG_IMMUTABLE keeps the intent from being changed by whoever
                    // sends it.
                    PendingIntent pi = PendingIntent.getActivity(context, r.nextInt(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    
                    Notification ent = null;
                    String notifyTitle = context.getString(R.string.app_name);
                    String trackTitle = pushModel.message;
                    // 消息类型：粉丝 16，私信 10，评论 15，新鲜事 17
                    switch (pushModel.messageType) {
                        case 16:
                            // The counter is incremented before it goes into the text. For
                            // example, with sCount_Fans at 2 the text says 3 and the counter stays
                            // at 3.
                            ent = createNotification(context, notifyTitle,
                                    trackTitle, "你新增了" + (++MsgCount.sCount_Fans) + "个粉丝",
                                    pi);
                            // The fixed ids 4096 to 4099, one per type, make a new push of the
                            // same type replace the earlier notification instead of stacking.
                            notification.notify(4096, ent);
                            break;
                        case 10:
                            ent = createNotification(context, notifyTitle,
                                    trackTitle, "你收到了" +(++MsgCount.sCount_Letter) + "条私信",
                                    pi);
                            notification.notify(4097, ent);
                            break;
                        case 15:
                            ent = createNotification(context, notifyTitle,
                                    trackTitle, "你收到了" + (++MsgCount.sCount_Comments) + "条评论",
                                    pi);
                            notification.notify(4098, ent);
                            break;
                        case 17:
                            ent = createNotification(context, notifyTitle,
                                    trackTitle, "你有" + (++MsgCount.sCount_Events) + "条新鲜事",
                                    pi);
                            notification.notify(4099, ent);
                            break;
                        // Unknown types use the message as both ticker and text, and post under
                        // the random id, so each one adds its own notification.
                        default:
                            ent = createNotification(context, notifyTitle,
                                    pushModel.message, pushModel.message, pi);
                            notification.notify(notifyId, ent);
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.e("推送解析异常", e.getMessage());
            }
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            // 处理绑定等方法的返回数据
            final String method = intent.getStringExtra("method");
            // The code is read from the error_msg extra as an int; a missing extra gives 0, which
            // the bind branch treats as success.
            final int errorCode = intent.getIntExtra("error_msg", 0);
            String content = "";
            // The content bytes are decoded with the platform default charset; with no content the
            // string stays empty.
            if (intent.getByteArrayExtra("content") != null) {
                content = new String(intent.getByteArrayExtra("content"));
            }
            
            Logger.d(TAG, "onMessage: method : " + method);
            Logger.d(TAG, "onMessage: result : " + errorCode);
            Logger.d(TAG, "onMessage: content : " + content);
            
            if ("method_bind".equals(method)) {
                // On a successful bind, the ids come from response_params. If parsing fails, they
                // stay empty strings and are still saved and sent.
                if (errorCode == 0) {
                    String channelId = "";
                    String userId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        JSONObject responseParams = jsonObject.getJSONObject("response_params");
                        channelId = responseParams.getString("channel_id");
                        userId = responseParams.getString("user_id");
                    } catch (JSONException e) {
                        Logger.e("PushDemoActivity", "Parse bind json infos error: " + e);
                    }
                    SharedPreferencesUtil.getInstance(context).saveString("channel_id", channelId);
                    SharedPreferencesUtil.getInstance(context).saveString("user_id", userId);
                    // Arguments go in the order context, channel id, user id, which is the order
                    // bindAppInBackground casts them.
                    new PushRegisterTask(this).myexec(context, channelId,userId);
                } else if (errorCode == 30607) {
                    Logger.d("Bind Fail", "update channel token-----!");
                }
            }
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
            
            // 处理通知的点击事件
            
            final String notifyString = "intent=" + intent.toUri(0);
            Logger.d(TAG, notifyString);
            
            String customContentString = intent.getStringExtra("extra_extra_custom_content");
            
            Logger.d(TAG, "EXTRA_EXTRA = " + customContentString);
            Intent appIntent = new Intent();
            // NEW_TASK is required because the activity is started from a receiver's context
            // rather than from an activity.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.setClass(context, MainTabActivity2.class);
            appIntent.putExtra("notification_title",intent.getStringExtra("notification_title"));
            appIntent.putExtra("notification_content",intent.getStringExtra("notification_content"));
            context.startActivity(appIntent);
        }
    }
    /**
     * Builds one push notification, with msgText as the body, trackTitle as the ticker and pi as
     * the tap action. The API 16+ branch takes its title from the app_name resource instead of
     * notifyTitle. The caller passes that same string, so both paths show the same title.
     */
    @SuppressWarnings("deprecation")
    private Notification createNotification(Context context, String notifyTitle,
            String trackTitle, String msgText, PendingIntent pi) {

        Notification notification = null;
        // Builder styles need Jelly Bean, so older devices use the legacy fields on a plain
        // compat notification with the title, text and intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ting)
                    .setContentTitle(notifyTitle).setContentText(msgText).setContentIntent(pi).build();
            // Lights and sound are added on top of the builder's defaults, and auto-cancel removes
            // the notification once it is tapped.
            notification.icon = R.drawable.ting;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            notification.tickerText = trackTitle;
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ting)
                    .setTicker(trackTitle)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msgText)
                    .setContentIntent(pi)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setDefaults(
                            Notification.DEFAULT_ALL);

            // Big-text style lets a long msgText expand fully in the shade. It sits alongside high
            // priority, all defaults and auto-cancel.
            notification = builder.setStyle(new NotificationCompat.BigTextStyle().bigText(msgText)).build();

            notification.when = System.currentTimeMillis();
        }
        return notification;
    }
}
