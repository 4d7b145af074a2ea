/*
 * Keeps the user's locally collected albums as one JSON array under the preference key
 * "COLLECT_ALLBUM". Every method reads the whole array, parses it with fastjson, changes it in
 * memory and writes the whole array back, so there is no cached copy to keep in sync. Duplicate
 * detection, replacement and lookup all go through List.contains, indexOf and remove, and so
 * depend on AlbumModel's equals. A missing or blank value means nothing has been collected yet.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AlbumModelManage {

    /** 收藏本地专辑 */

    private static AlbumModelManage albumManage = null;

    /**
     * Application context taken once at construction, so the singleton never holds an activity.
     */
    private Context mCon;
    private AlbumModelManage() {
        mCon = MyApplication.getAppContext();
    }

    public static AlbumModelManage getInstance(){
        if(null==albumManage){
            synchronized (AlbumModelManage.class) {
                albumManage = new AlbumModelManage();
            }
        }
        return albumManage;
    }

    /**
     * Cap on stored albums; at Integer.MAX_VALUE the oldest-entry eviction in saveAlbumModel only
     * triggers once the list reaches that size.
     */
    private int maxLength = Integer.MAX_VALUE;

    /**
     * 保存本地收藏列表
     * @param albumModel
     */
    public void saveAlbumModel(AlbumModel albumModel) {
        if (albumModel == null) {
            return;
        }

        String json = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
        List<AlbumModel> list = null;
        // A blank or missing value starts a fresh list instead of parsing.
        if (Utilities.isNotBlank(json)) {
            list = JSON.parseArray(json, AlbumModel.class);
            // An album that already equals a stored entry is left as is and nothing is written.
            if (list.contains(albumModel)) {
                // 已经保存了该收藏，无需保存
                return;
            }
        } else {
            list = new ArrayList<AlbumModel>();
        }

        // The oldest entry sits at index 0 because new ones are appended at the end.
        if (list.size() >= maxLength) {
            // 超出上限时移除最早存入的一条
            list.remove(0);
        }
        list.add(albumModel);

        SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM", JSON.toJSONString(list));
    }

    /**
     * 更新本地收藏列表中的专辑，不存在时添加
     * @param albumModel
     * @return
     */
    public boolean updateLocalCollectAlbumLit(AlbumModel albumModel) {
        // Unlike the other methods, a null album is a caller error here rather than a no-op.
        if (albumModel == null) {
            throw new NullPointerException();
        }

        try {
            String json = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
            List<AlbumModel> modelList;
            if (Utilities.isNotBlank(json)) {
                modelList = JSON.parseArray(json, AlbumModel.class);
                // Replaces the first equal entry in place so its position is kept; otherwise the
                // album is appended.
                int index = modelList.indexOf(albumModel);

                // 存在 覆盖
                if(-1!=index){
                    modelList.set(index, albumModel);
                }else{
                    modelList.add(albumModel);
                }
            } else {
                modelList = new ArrayList<AlbumModel>();
                modelList.add(albumModel);
            }
            SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM", JSON.toJSONString(modelList));
            // Any parse or storage exception is turned into a false result instead of propagating.
            return true;
        } catch (Exception e) {
            // ignore;
            return false;
        }
    }
    /**
     * @return List<AlbumModel>  收藏的专辑列表  null代表未收藏过专辑
     */
    public List<AlbumModel> getLocalCollectAlbumList() {
        String json = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
        // Returns null only when nothing is stored; after every album has been deleted one by one,
        // the stored "[]" is not blank and an empty list comes back.
        if (Utilities.isNotBlank(json)) {
            return JSON.parseArray(json, AlbumModel.class);
        }
        return null;
    }

    /**
     * 从本地专辑列表中删除相应的专辑
     *
     * @param albumModel     专辑
     * @return true代表删除成功，false代表删除失败
     */
    public boolean deleteAlbumInLocalAlbumList(AlbumModel albumModel) {
        if (albumModel == null) {
            return false;
        }
        String json = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
        if (Utilities.isNotBlank(json)) {
            List<AlbumModel> list = JSON.parseArray(json, AlbumModel.class);

            // Writes back only when an equal entry was actually removed; false covers a null
            // argument, nothing stored, or no match.
            if (list.remove(albumModel)) {
                SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM", JSON.toJSONString(list));
                return true;
            }

        }
        return false;
    }

    public void deleteAllLocalAlbumList() {
        // Removing the key makes getLocalCollectAlbumList return null again, not an empty list.
        SharedPreferencesUtil.getInstance(mCon).removeByKey("COLLECT_ALLBUM");
    }

    public AlbumModel isHadCollected(long album_id) {
        String json = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
        if (Utilities.isNotBlank(json)) {
            List<AlbumModel> list = JSON
                    .parseArray(json, AlbumModel.class);
            // Probe carrying only the album id; a match is found only if AlbumModel equality
            // treats models with the same albumId as equal. The stored entry, not the probe, is
            // returned.
            AlbumModel albumModel = new AlbumModel();
            albumModel.albumId = album_id;
            int indexOf = list.indexOf(albumModel);
            if(-1!=indexOf){
                return list.get(indexOf);
            }
        }
        return null;
    }

}
