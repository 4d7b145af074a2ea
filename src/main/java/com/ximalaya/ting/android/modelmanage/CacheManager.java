/*
 * Caches single objects and lists as JSON strings in shared preferences, keyed by name. The
 * generic savaObject, getObject and getObjectArray serialize with fastjson and route through the
 * private saveString, getString and removeByKey helpers. Any failure to serialize, parse or save
 * is logged and the key is cleared, so a corrupt entry reads as absent next time instead of
 * failing again. The album play list has its own key, stamped with a save time and dropped after
 * thirty days or when a different album is asked for. Every method is static synchronized on the
 * class, so nested calls such as savaObject into saveString simply re-enter the same lock.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.comment.CommentModelList;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.model.sound.SoundLikeListModel;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

/**
 * <p/>
 * 本地存储已捕获Exception，受此影响的Exception处理如下：
 * 不影响数据存取，不向上抛出
 */
public class CacheManager {

    //缓存的key
    public static final String CACHED_SOUND_LIKE_LIST = "sound_like_list";
    public static final String CACHED_SOUND_COMMENTS = "sound_comments";
    public static final String CACHED_SOUND_DETAIL = "sound_detail";

    /**
     * 单个对象的数据保存
     *
     * @param context
     * @param key
     * @param object
     */
    public synchronized static void savaObject(Context context, String key, Object object) {
        // Null objects are ignored and leave any previous value in place.
        if (object != null) {
            String jsonStr = null;
            try {
                jsonStr = JSON.toJSONString(object);
            } catch (Exception e) {
                // On a serialization failure the old value is removed too, so a stale object is
                // not returned later.
                Logger.e("\u89e3\u6790json\u5f02\u5e38", "CacheManager.class , Method : savaObject");
                removeByKey(context, key);
            }
            // A null or blank result is never written.
            if (!Utilities.isBlank(jsonStr))
                saveString(context, key, jsonStr);
        }
    }

    /**
     * 数组类型的数据读取，只支持单一类型对象的集合
     *
     * @param context
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public synchronized static <T> List<T> getObjectArray(Context context, String key, Class<T> clazz) {
        List<T> data = null;
        try {
            String content = getString(context, key);
            // Blank content yields null, not an empty list.
            if (!Utilities.isBlank(content))
                data = JSON.parseArray(content, clazz);
        } catch (Exception e) {
            Logger.e("\u89e3\u6790json\u5f02\u5e38", "CacheManager.class , Method : getObjectArray");
            // A value that fails to parse is deleted, so the next read returns null quickly.
            removeByKey(context, key);
        }
        return data;
    }

    /**
     * 需要传递类类型，避免Generic Type Erase
     *
     * @param context
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public synchronized static <T> T getObject(Context context, String key, Class<T> clazz) {

        T result = null;
        try {
            String content = getString(context, key);
            if (!Utilities.isBlank(content)) {
                result = JSON.parseObject(content, clazz);
            }
        } catch (Exception e) {
            Logger.e("\u89e3\u6790json\u5f02\u5e38", "CacheManager.class , Method : getObject");
            removeByKey(context, key);
        }
        return result;
    }

    private synchronized static void saveString(Context context, String key, String value) {
        SharedPreferencesUtil utils = SharedPreferencesUtil.getInstance(context);
        try {
            utils.saveString(key, value);
        } catch (Exception e) {
            Logger.e("\u89e3\u6790json\u5f02\u5e38", "CacheManager.class , Method : saveString");
            // If writing fails, the key is cleared so an old value does not outlive a failed
            // update.
            utils.removeByKey(key);
        }
    }

    private synchronized static void removeByKey(Context context, String key) {
        SharedPreferencesUtil utils = SharedPreferencesUtil.getInstance(context);
        utils.removeByKey(key);
    }

    private synchronized static String getString(Context context, String key) {
        SharedPreferencesUtil utils = SharedPreferencesUtil.getInstance(context);
        String s = utils.getString(key);
        return s;
    }

    /**
     * 保存音频点赞列表
     *
     * @param context
     * @param list
     */
    public synchronized static void saveSoundLikeList(Context context, SoundLikeListModel list) {
        savaObject(context, CACHED_SOUND_LIKE_LIST, list);
    }

    /**
     * 获取缓存的音频点赞列表
     *
     * @param context
     * @return
     */
    public synchronized static SoundLikeListModel getSoundLikeList(Context context) {
        return getObject(context, CACHED_SOUND_LIKE_LIST, SoundLikeListModel.class);
    }

    /**
     * 保存评论数据数据
     *
     * @param context
     * @param list    评论list
     */
    public synchronized static void saveSoundComments(Context context, CommentModelList list) {
        savaObject(context, CACHED_SOUND_COMMENTS, list);
    }

    public synchronized static CommentModelList getSoundComments(Context context) {
        return getObject(context, CACHED_SOUND_COMMENTS, CommentModelList.class);
    }

    /**
     * 保存音频详情
     *
     * @param context
     * @param obj
     */
    public synchronized static void saveSoundDetail(Context context, SoundInfoDetail obj) {
        savaObject(context, CACHED_SOUND_DETAIL, obj);
    }

    public synchronized static SoundInfoDetail getSoundDetail(Context context) {
        return getObject(context, CACHED_SOUND_DETAIL, SoundInfoDetail.class);
    }


    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which exceeds int
     * range, hence the long literal 30l.
     */
    private static final long max_saveTime = 30l * 24 * 60 * 60 * 1000;

    /**
     * 存储专辑列表
     *
     * @param list
     */
    public synchronized static void saveAlbumPlayList(Context context, SoundInfoList list) {
        if (list != null) {
            SharedPreferencesUtil utils = SharedPreferencesUtil.getInstance(context);
            try {
                // Stamps the list with the save time; getAlbumPlayList measures its age from this.
                list.updateAt = System.currentTimeMillis();
                utils.saveString("play_list_album", JSON.toJSONString(list));
            } catch (Exception e) {
                Logger.e("\u89e3\u6790json\u5f02\u5e38", "CacheManager.class , Method : saveAlbumPlayList");
            }
        }
    }

    /**
     * 获取专辑缓存列表，需要判断缓存是否过期和当前播放列表是不是缓存数据
     * 不能继续使用了，到期时删除使用过的缓存数据
     *
     * @param albumId
     * @return
     */
    public synchronized static SoundInfoList getAlbumPlayList(Context context, long albumId) {
        SharedPreferencesUtil utils = SharedPreferencesUtil.getInstance(context);
        String content = utils.getString("play_list_album");
        SoundInfoList infoList;
        try {
            infoList = JSON.parseObject(content, SoundInfoList.class);
            // Age check, e.g. a list saved 31 days ago gives a delta above max_saveTime and is
            // dropped.
            long deltaTime = System.currentTimeMillis() - infoList.updateAt;
            if (deltaTime >= max_saveTime) {
                // 超过缓存最大时间，丢弃数据
                utils.removeByKey("play_list_album");
                return null;
            }
        } catch (Exception e) {
            // Any exception while parsing or checking the age removes the stored list and yields
            // null.
            utils.removeByKey("play_list_album");
            Logger.e("\u89e3\u6790json\u5f02\u5e38", "CacheManager.class , Method : getAlbumPlayList");
            return null;
        }

        //如果当前缓存数据不为null,并且播放的albumId相同
        //返回当前缓存数据
        if (infoList != null
                && infoList.data.size() != 0
                && infoList.data.get(0).albumId == albumId) {
        } else {
            //否则之前缓存的看成无效数据，可以删除缓存了
            String key = "play_list_album";
            utils.removeByKey(key);
            infoList = null;
        }
        return infoList;
    }
}
