/*
 * Keeps the play history as an in-memory list of SoundInfo, newest first, capped at 50 and saved
 * as JSON under "history_listener". updateHistoryList must run first with a non-null context: it
 * sets mCon and creates the list, and until then putSound and the delete methods do nothing.
 * putSound removes older entries for the same track or album before inserting at the front. Every
 * change goes through saveHistoryRecord, which notifies listeners and then rewrites the stored
 * JSON. The playback position helpers search this same list by trackId.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 历史
 *
 */
public class HistoryManage {
    private static HistoryManage historyManage = null;
    /**
     * Stays the same object once created, so callers holding the returned list see later changes.
     */
    private List<SoundInfo> tSoundInfoList = null;
    private int maxLength = 50;
    private List<HistoryUpdateListener> listenerList = new ArrayList<HistoryUpdateListener>();
    /**
     * Set only by updateHistoryList and used by saveHistoryRecord to reach preferences.
     */
    private Context mCon;
    private HistoryManage() {
    }
    public static HistoryManage getInstance() {
        if (null == historyManage) {
            synchronized (HistoryManage.class) {
                historyManage = new HistoryManage();
            }
        }
        return historyManage;
    }

    /**
     * 重载一次新列表，考虑到用户多次不同登陆
     *
     * @param context
     */

    public void updateHistoryList(Context context) {
        if (context != null) {
            mCon = context.getApplicationContext();

            //先判断本地是否有缓存的播放记录
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCon);
            String data_str = sp.getString("history_listener");

            // 判断是否登陆
            if (TextUtils.isEmpty(data_str) && UserInfoMannage.hasLogined()) {
                data_str = SharedPreferencesUserUtil.getInstance(mCon,
                        UserInfoMannage.getInstance().getUser().uid + "").getString(
                        "history_listener");
            }

            if (data_str != null && !data_str.equals("")) {
                List<SoundInfo> derFavoritelist = JSON.parseArray(data_str, SoundInfo.class);

                // 第一次是null，而后接着往这里添加
                if (tSoundInfoList == null) {
                    tSoundInfoList = derFavoritelist;
                } else {
                    // 第一次 的列表如果不为null，则以后所有由其执行
                    tSoundInfoList.clear();
                    tSoundInfoList.addAll(derFavoritelist);

                    // 对于动态刷新的东西来说需要通知
                    for (HistoryUpdateListener listener : listenerList) {
                        if (listener != null) {
                            listener.update();
                        }
                    }
                }
            }

            // Guarantees a non-null list after any call with a context, even when nothing is
            // stored.
            if (tSoundInfoList == null) {
                tSoundInfoList = new ArrayList<SoundInfo>();
            }
        }
    }

    public List<SoundInfo> getSoundInfoList(Context context) {
        // An empty history also triggers a reload, so a cleared in-memory list may be refilled
        // from storage.
        if (tSoundInfoList == null || tSoundInfoList.size() == 0) {
            updateHistoryList(context);
        }
        return tSoundInfoList;
    }

    public void clearInfoList() {
        // Clears memory only; the stored JSON is left unchanged until the next save.
        if (tSoundInfoList != null) {
            tSoundInfoList.clear();
            for (HistoryUpdateListener listener : listenerList) {
                if (listener != null) {
                    listener.update();
                }
            }
        }

    }

    /**
     * 往历史记录中添加一项
     * 同一专辑只保留一条记录
     *
     * @param sound
     */

    public void putSound(SoundInfo sound) {
        if (tSoundInfoList != null && sound != null) {

            // 1得到一个专辑中已经存在的历史记录集合
            // 2依次删除查询到的播放列表中的记录
            boolean finish = false;
            // Each pass removes one match and breaks, since the iterator cannot continue after the
            // break; passes repeat until a full scan finds none. Album id 0 is exempt from the
            // album rule, so such sounds match on trackId only.
            while (false == finish) {
                boolean isHaving = false;

                for (Iterator iterator = tSoundInfoList.iterator(); iterator.hasNext(); ) {
                    SoundInfo soundplaying = (SoundInfo) iterator.next();

                    if ((soundplaying.trackId == sound.trackId)
                            || ((soundplaying.albumId == sound.albumId) && (soundplaying.albumId != 0))
                            ) {
                        isHaving = true;
                        iterator.remove();
                        break;
                    }
                }

                finish = !isHaving;

            }

            // Trims the oldest entry before inserting; e.g. 50 entries with no match drop the
            // last, and adding the new sound restores 50.
            if (tSoundInfoList.size() >= maxLength) {
                tSoundInfoList.remove(tSoundInfoList.size() - 1);
            }

            // 判断结束后，本地历史列表中将不含对应专辑的历史记录
            tSoundInfoList.add(0, sound);

            // 保存数据入缓存
            saveHistoryRecord();

        }
    }

    public void deleteSound(int position) {
        if (tSoundInfoList != null) {
            // Negative positions are not checked here; only positions at or past the end are
            // ignored.
            if (position < tSoundInfoList.size()) {
                tSoundInfoList.remove(position);
                // 删除选择项，重新保存一次
                saveHistoryRecord();
            }
        }
    }

    public void deleteAllSound() {
        if (tSoundInfoList != null) {
            tSoundInfoList.clear();
            // 删除选择项，重新保存一次
            saveHistoryRecord();
        }
    }

    private void saveHistoryRecord() {
        // Listeners are notified before the JSON is written.
        for (HistoryUpdateListener listener : listenerList) {
            if (listener != null) {
                listener.update();
            }
        }

        String data_json = JSON.toJSONString(tSoundInfoList);

        SharedPreferencesUtil.getInstance(mCon).saveString("history_listener", data_json);
    }

    public void setOnHistoryUpdateListener(HistoryUpdateListener listener) {
        listenerList.add(listener);
    }

    public void removeHistoryUpdateListener(HistoryUpdateListener listener) {
        listenerList.remove(listener);
    }

    /**
     * 通知所有监听者历史记录已更新
     *
     */
    public void notifyDataSetChanged() {
        for (HistoryUpdateListener listener : listenerList) {
            if (listener != null) {
                listener.update();
            }
        }
    }

    /**
     * 获取声音的历史播放位置
     *
     * @param trackId
     * @return
     */
    public int getHistoryPlayedPosition(long trackId) {
        if (tSoundInfoList == null || tSoundInfoList.size() == 0) {
            return 0;
        }
        SoundInfo info = null;
        for (Iterator iterator = tSoundInfoList.iterator(); iterator.hasNext(); ) {
            info = (SoundInfo) iterator.next();
            if (info.trackId == trackId) {
                //当听到缓存长度+10秒 >= 总长度，则毫无意义，所以进行首播
                if (info.history_listener + 10000L >= info.history_duration) {
                    return 0;
                } else {
                    //否则从… 开始播放
                    return (int) (info.history_listener);
                }
            }

        }
        return 0;
    }

    /**
     * 获取指定声音的播放记录
     *
     * @param trackId
     * @return
     */
    public SoundInfo getHistoryInfo(long trackId) {
        if (tSoundInfoList == null || tSoundInfoList.size() == 0) {
            return null;
        }
        SoundInfo info = null;
        // Returns the first entry with that trackId; putSound keeps at most one per track.
        for (Iterator iterator = tSoundInfoList.iterator(); iterator.hasNext(); ) {
            info = (SoundInfo) iterator.next();
            if (info.trackId == trackId) {
                return info;
            }

        }
        return null;

    }

    public static interface HistoryUpdateListener {
        public void update();
    }


}
