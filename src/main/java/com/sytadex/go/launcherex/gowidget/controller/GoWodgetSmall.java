/*
 * Shows a launcher widget for a separate player app: current sound title, cover art, a progress
 * bar and play/pause, previous and next buttons that send commands to the player's service.
 * Playback broadcasts go to PlaybackReceiver, which updates the static sSoundInfoStr and sIsPlay
 * and calls parseSoundInfo. That posts an ImageLoadTask to a background loader thread, which reads
 * the cover from a disk cache or the network, scales it, rounds its corners and hands it to
 * UIHandler for display. The loader thread and disk cache are static and shared by all instances;
 * sInstanceCount tracks them so the last onDelete can release them.
 */
package com.sytadex.go.launcherex.gowidget.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sytadex.go.launcherex.gowidget.framework.GoWidgetFrame;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.DiskLruCache;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class GoWodgetSmall extends GoWidgetFrame {

    private static final String sPkgName = "com.ximalaya.ting.android";
    private static final String sClsName = "com.ximalaya.ting.android.service.play.LocalMediaService";
    private static final String DOWNLOAD_CACHE_DIR = AppConstants.DOWNLOAD_CACHE_PATH;
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes, the size cap passed to DiskLruCache.openCache.
     */
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 50; // 50 MB
    /**
     * Shared by every instance; null before the first init and again after the last instance is
     * deleted.
     */
    private static DiskLruCache sDiskCache;
    /**
     * Incremented on every construction in initDiskCache and decremented in onDelete, so it
     * reaches 0 only when every constructed widget has been deleted.
     */
    private static int sInstanceCount = 0;
    private static HandlerThread sLoadThread;
    /**
     * Queue for ImageLoadTasks on the shared loader thread; parseSoundInfo assumes it is non-null,
     * which holds between init and the last onDelete.
     */
    static Handler sLoadHander;
    /**
     * Latest task posted by this instance, kept so a newer cover request or deletion can cancel
     * it.
     */
    ImageLoadTask mLoadTask;
    // 当前播放的专辑信息
    static String sSoundInfoStr;
    //是否播放中
    static boolean sIsPlay = false;


    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver = new PlaybackReceiver(this);
    private View mContentView;
    private ImageView mBtnNext;
    private ImageView mBtnPre;
    private TextView mWidgetTitle;
    Context mContext;
    ImageView mWidgetIcon;
    ProgressBar mProgressBar;
    ImageView mBtnPlayOrPause;
    /**
     * Created in init with no Looper argument, so it binds to the looper of the thread
     * constructing the widget; finished covers are delivered here.
     */
    private Handler mUIHandler;

    public GoWodgetSmall(Context context) {
        super(context);
        init(context, null, 0);
    }

    public GoWodgetSmall(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs, 0);
    }

    public GoWodgetSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Cache and loader are set up before anything else because parseSoundInfo, reached from
     * onStart and the receiver, posts to sLoadHander and the task reads sDiskCache.
     */
    private void init(final Context context, AttributeSet attrs, int defStyle) {
        Log.e("", "Xm goWidget init");
        mContext = context;
        initDiskCache();
        initLoader();
        mUIHandler = new UIHandler();
        initView();
    }

    private void initLoader() {
        // Only the first instance, or the first one after the last onDelete nulled it, starts a
        // thread; later instances reuse the running one.
        if (sLoadThread == null) {
            //loader线程，所有实例共享
            sLoadThread = new HandlerThread("img-loader");
            sLoadThread.start();
            sLoadHander = new Handler(sLoadThread.getLooper());
        }
    }

    private void initDiskCache() {
        if (sDiskCache == null) {
            //初始化缓存，所有实例共享
            File cacheDir = new File(DOWNLOAD_CACHE_DIR);
            sDiskCache = DiskLruCache.openCache(mContext, cacheDir, DISK_CACHE_SIZE);
        }
        // Counted even when the cache already exists, so each instance matches exactly one
        // decrement in onDelete.
        sInstanceCount++;
    }

    private void initView() {
        // With attachToRoot true the layout is added as a child of this widget and the returned
        // view is the widget itself, so the lookups below search its children.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.appwidget_layout1, GoWodgetSmall.this, true);
        mWidgetIcon = (ImageView) mContentView.findViewById(R.id.appwidget_icon_small);
        mWidgetTitle = (TextView) mContentView.findViewById(R.id.appwidget_title);
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.appwidget_progress);
        mBtnPre = (ImageView) mContentView.findViewById(R.id.appwidget_pre);
        mBtnNext = (ImageView) mContentView.findViewById(R.id.appwidget_next);
        mBtnPlayOrPause = (ImageView) mContentView.findViewById(R.id.appwidget_playOrPause);
        mWidgetIcon.setOnClickListener(new IconClickListener(this));
        mBtnPlayOrPause.setOnClickListener(new PlayPauseListener(this));
        mBtnPre.setOnClickListener(new PreListener(this));
        mBtnNext.setOnClickListener(new NextListener(this));
    }


    @Override
    public void onStart(Bundle data) {
        Log.e("", "Xm goWidget onStart");
        //注册接受广播
        mFilter = new IntentFilter();
        mFilter.addAction("com.ximalaya.ting.android.action.ACTION_PLAY_CHANGE_SOUND");
        mFilter.addAction("com.ximalaya.ting.android.action.ACTION_PLAY_START");
        mFilter.addAction("com.ximalaya.ting.android.action.ACTION_PLAY_PAUSE");
        mFilter.addAction("com.ximalaya.ting.android.ACTION_PLAY_PROGRESS_UPDATE");
        mFilter.addAction("com.ximalaya.ting.android.action.ACTION_PLAY_CHANGE_SOUND");
        mContext.registerReceiver(mReceiver, mFilter);
        // Restores from static state so a widget started after a broadcast still shows the last
        // sound and play state; with nothing stored yet, parseSoundInfo does nothing.
        parseSoundInfo(sSoundInfoStr);
        // While playing the button shows the pause image, since pressing it would pause.
        if (sIsPlay) {
            mBtnPlayOrPause.setImageResource(R.drawable.widget_pause_xml);
        } else {
            mBtnPlayOrPause.setImageResource(R.drawable.widget_play_xml);
        }

    }

    @Override
    public void onDelete(int actionId) {
        Log.e("", "Xm goWidget onDelete");
        // Requires onStart to have registered the receiver first; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        mContext.unregisterReceiver(mReceiver);
        if (mLoadTask != null) {
            // cancel stops a task already running at its next check; removeCallbacks drops it if
            // it is still queued.
            mLoadTask.cancel();
            sLoadHander.removeCallbacks(mLoadTask);
            mLoadTask = null;
        }
        sInstanceCount--;
        //删除实例时处理。
        if (sInstanceCount <= 0) {
            sLoadThread.quit();
            sLoadThread = null ;
            sLoadHander = null ;
            sDiskCache = null ;
        }
    }

    @Override
    public void onRemove(int actionId) {
        Log.e("", "Xm goWidget onRemove");

    }

    @Override
    public boolean onApplyTheme(Bundle data) {

        return false;
    }

    @Override
    public void onLeave(int actionId) {
        Log.e("", "Xm goWidget onLeave");

    }

    @Override
    public void onEnter(int actionId) {
        Log.e("", "Xm goWidget onEnter");

    }


    /**
     *
     * @param bitmap 原图
     * @param roundPixels 圆角的度数，数值越大，圆角越大
     * @return 带有圆角的图片
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap,float roundPixels) {
        // Output has the input's size. For a 100x100 input and roundPixels 10, each corner is cut
        // to a quarter circle of radius 10 px.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so pixels outside the rounded rectangle keep
        // alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // SRC_IN keeps source pixels only where the rounded mask just drawn is opaque, which clips
        // the bitmap to that shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Malformed JSON is caught and leaves soundInfo null, so title and icon stay as they were.
     */
    final void parseSoundInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            SoundInfo soundInfo = null;
            try {
                soundInfo = JSON.parseObject(json, SoundInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soundInfo != null) {
                String imageUrl = null;
                // coverLarge is preferred; for example an empty coverLarge with a non-empty
                // coverSmall loads coverSmall. If both are empty the task is still posted but its
                // run() skips the load.
                if (TextUtils.isEmpty(soundInfo.coverLarge)) {
                    imageUrl = soundInfo.coverSmall;
                } else {
                    imageUrl = soundInfo.coverLarge;
                }
                // Cancels the earlier request so a slower old download cannot overwrite the new
                // cover.
                if(mLoadTask != null) {
                    mLoadTask.cancel();
                    GoWodgetSmall.sLoadHander.removeCallbacks(mLoadTask);
                }
                mLoadTask = new ImageLoadTask(mContext, mUIHandler, mWidgetIcon, imageUrl);
                GoWodgetSmall.sLoadHander.post(mLoadTask);
                // The title changes at once; the icon changes later, when the task's message
                // reaches UIHandler.
                mWidgetTitle.setText(soundInfo.title);
            }
        }
    }

    /**图片传递容器，避免创建对象，减少gc时间*/
    private static class ImageHolder {
        /**
         * One holder per task, reused when load is called again.
         */
        ImageView icon;
        Bitmap bitmap ;
    }

    /**
     * Static, so it holds no reference to a widget; the target ImageView travels inside the
     * ImageHolder.
     */
    private static class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj != null && obj instanceof ImageHolder) {
                ImageHolder holder = (ImageHolder) obj;
                if(holder.icon != null && holder.bitmap != null) {
                    holder.icon.setImageBitmap(holder.bitmap);
                }
                // Clearing the fields after use stops the holder keeping the view and bitmap
                // alive.
                holder.icon = null;
                holder.bitmap = null;
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the loader thread. The cancelled flag is checked after each slow step (cache read,
     * connect, decode, scaling) so a superseded task stops without sending its result.
     */
    static class ImageLoadTask implements Runnable {
        private ImageHolder holder;
        private volatile boolean cancelled;
        private Context context;
        private Handler handler;
        private String url;
        public ImageLoadTask(Context context, Handler handler, ImageView hostView, String url) {
            load(context, handler, hostView, url);
        }
        public void load(Context context, Handler handler, ImageView hostView, String url) {
            // Resets cancelled and reuses the existing holder, so a task can be re-armed for a new
            // view and URL.
            cancelled = false;
            this.context = context;
            this.url = url;
            this.handler = handler;
            if(holder== null) {
                holder = new ImageHolder();
            }
            holder.icon = hostView;
        }

        public void cancel() {
            cancelled = true ;
        }

        @Override
        public void run() {
            // Without an icon, a handler or a URL nothing happens, for example when both cover
            // fields were empty.
            if (holder.icon != null && handler != null && !TextUtils.isEmpty(url)) {
                Bitmap bitmap = sDiskCache.get(url);
                if(cancelled) {
                    return ;
                }
                if (bitmap != null) {
                    Log.e("", "Xm get bitmap from cache " + url);
                    //创建缩放和圆角效果
                    Bitmap smallBp = ThumbnailUtils.extractThumbnail(bitmap, ToolUtil.dp2px(context, 100), ToolUtil.dp2px(context, 100), 2);
                    holder.bitmap = GoWodgetSmall.getRoundCornerBitmap(smallBp, ToolUtil.dp2px(context, 10));
                    if(!cancelled) {
                        //刷新ui
                        Message msg = handler.obtainMessage();
                        msg.obj = holder;
                        msg.sendToTarget();
                    }
                } else {
                    try {
                        Log.e("", "Xm get bitmap from net " + url);
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // 5 * 1000 = 5000 ms limit for establishing the connection.
                        connection.setConnectTimeout(5 * 1000);
                        connection.setRequestMethod("GET");
                        connection.setRequestProperty("Accept", "*/*");
                        connection.connect();
                        if(cancelled) {
                            return ;
                        }
                        bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                        // decodeStream returns null when the response is not a decodable image;
                        // then nothing is shown and nothing is cached.
                        if(cancelled || bitmap == null) {
                            return ;
                        }
                        //创建缩放和圆角效果
                        // The original goes into the disk cache below, so it is not recycled here.
                        Bitmap smallBp = ThumbnailUtils.extractThumbnail(bitmap, ToolUtil.dp2px(context, 100), ToolUtil.dp2px(context, 100), 0);
                        holder.bitmap = GoWodgetSmall.getRoundCornerBitmap(smallBp, ToolUtil.dp2px(context, 10));
                        if(cancelled) {
                            return ;
                        }
                        //刷新ui
                        Message msg = handler.obtainMessage();
                        msg.obj = holder;
                        msg.sendToTarget();
                        // The full-size original is cached after the UI message is sent, so
                        // display does not wait on the disk write.
                        sDiskCache.put(url, bitmap);
                        context = null ;
                        // With handler nulled, running this task again skips at the first check
                        // until load supplies a new handler.
                        handler = null ;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
