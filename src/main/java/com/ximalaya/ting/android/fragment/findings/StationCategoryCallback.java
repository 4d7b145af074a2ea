/*
 * Handles one page of the station category request for FindingHotStationCategoryFragment. onStart
 * sets the loading flag and shows the loading footer, and onFinish clears the flag. onResponseText
 * checks the reply and records maxPageId. It hands a non-empty list to CategoryAppendTask, which
 * is posted on the list view with a delay of getAnimationLeftTime.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.network.ApiResponseHandler;

import java.util.List;

class StationCategoryCallback extends ApiResponseHandler {
    final FindingHotStationCategoryFragment fragment;

    StationCategoryCallback(FindingHotStationCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.mIsLoading = true;
        if (fragment.mPageId == 1) {
        }
        fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.LOADING);
    }

    @Override
    public void onResponseText(String jsonText) {
        // This callback has no isAdded check, so replies are handled whatever state the fragment
        // is in.
        if (TextUtils.isEmpty(jsonText)) {
            fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_DATA);
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonText);
        } catch (Exception exce) {
            exce.printStackTrace();
        }
        if (jsonObject == null || jsonObject.getIntValue("ret") != 0) {
            fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_DATA);
            return;
        }

        fragment.mMaxPageId = jsonObject.getIntValue("maxPageId");
        String categoryString = jsonObject.getString("list");
        if (TextUtils.isEmpty(categoryString)) {
            fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_DATA);
            return;
        }
        // An exception from this parse is not caught here and leaves the method.
        List<StationCategory> tmpList = JSON.parseArray(categoryString,
                StationCategory.class);
        if (tmpList != null && tmpList.size() > 0)
            fragment.mListView.postDelayed(new CategoryAppendTask(this, tmpList), fragment.getAnimationLeftTime());

        // The footer is hidden at once, before the delayed task adds the rows. An empty parsed
        // list also ends here, without showing NO_DATA.
        fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.HIDE_ALL);
    }

    @Override
    public void onErrorMessage(int code, String decodedResponse) {
        fragment.showToast("亲，网络错误啦！");
        fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_CONNECTION);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.mIsLoading = false;
    }
}
