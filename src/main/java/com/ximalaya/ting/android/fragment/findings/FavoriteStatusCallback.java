/*
 * Sets the favorite flag on each loaded album from a status reply. The reply's status object maps
 * album ids, as strings, to 1 when the album is a favorite. Each album's row is refreshed after
 * its flag is set.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class FavoriteStatusCallback extends ApiResponseHandler {
    final FindingHotAlbumListFragment fragment;

    FavoriteStatusCallback(FindingHotAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseText(String jsonText) {
        if (fragment.isAdded() && !TextUtils.isEmpty(jsonText)) {
            JSONObject jObject = null;
            try {
                jObject = JSON.parseObject(jsonText);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jObject == null || jObject.getIntValue("ret") != 0) {
                return;
            }
            JSONObject statusObject = jObject.getJSONObject("status");
            if (statusObject != null) {
                for (int i = 0; i < fragment.mAlbums.size(); i++) {
                    AlbumModelNew album = fragment.mAlbums.get(i);
                    // An id missing from status reads as 0, so that album is set to not favorite
                    // and any earlier mark is cleared.
                    album.isFavorite = statusObject.getIntValue(album.id + "") == 1;
                    fragment.mAdapter.updateItem(i);
                }
            }
        }
    }

    /**
     * Errors are ignored, and albums keep their current favorite flags.
     */
    @Override
    public void onErrorMessage(int code, String decodedResponse) {
    }
}
