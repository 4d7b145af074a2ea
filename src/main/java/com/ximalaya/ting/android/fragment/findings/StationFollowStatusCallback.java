/*
 * Sets the followed flag on every station in every loaded category from a status reply. The reply
 * maps station uids, as strings, to 1 when the station is followed. Empty, unparsable or
 * nonzero-ret replies, and errors, leave the flags unchanged.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.network.ApiResponseHandler;

class StationFollowStatusCallback extends ApiResponseHandler {
    final FindingHotStationCategoryFragment fragment;

    StationFollowStatusCallback(FindingHotStationCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponseText(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(jsonText);
        } catch (JSONException e) {
            return;
        }

        if (jsonObject == null || jsonObject.getIntValue("ret") != 0) {
            return;
        }

        JSONObject statusObject = jsonObject.getJSONObject("status");
        if (statusObject != null) {
            for (int i = 0; i < fragment.mCategorys.size(); i++) {
                StationCategory category = fragment.mCategorys.get(i);
                if (category != null && category.list != null) {
                    for (StationModel station : category.list) {
                        // A uid absent from status reads as 0, so that station is marked as not
                        // followed.
                        station.isFollowed = statusObject.getIntValue(station.uid + "") == 1;
                    }
                }

                // Each group row is refreshed, even when its category or station list is null.
                fragment.mAdapter.updateItem(i);
            }
        }
    }

    @Override
    public void onErrorMessage(int code, String decodedResponse) {
    }
}
