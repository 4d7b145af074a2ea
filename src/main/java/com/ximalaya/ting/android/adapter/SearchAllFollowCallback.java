/*
 * Network callback for a follow or unfollow request from the mixed search list that keeps a toggle
 * button matched to the person's is_follow flag. onStart and onFinish both set the button from the
 * flag, so the button shows the old state until the server confirms. onResponseText flips the flag
 * only on a parsed reply whose ret is 0, and onErrorMessage only shows a network-failure toast.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.model.search.SearchPerson;

class SearchAllFollowCallback extends ApiResponseHandler {
    final SearchAllAdapterNew adapter;
    final ToggleButton followButton;
    final SearchPerson person;

    SearchAllFollowCallback(SearchAllAdapterNew adapter, ToggleButton toggleButton, SearchPerson searchPerson) {
        this.adapter = adapter;
        this.followButton = toggleButton;
        this.person = searchPerson;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.followButton.setChecked(this.person.is_follow);
    }

    @Override
    public void onResponseText(String content) {
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply that fails to parse, whose exception is just printed, or one with a nonzero
            // ret leaves the flag, and so the final button state, unchanged.
            if (jsonObject != null && jsonObject.getIntValue("ret") == 0) {
                this.person.is_follow = !this.person.is_follow;
                // The toast wording follows the flipped flag: true gives the follow-success text,
                // false the unfollow-success text.
                Toast.makeText(this.adapter.mContext, this.person.is_follow ? "关注成功！" : "取消关注成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorMessage(int code, String messge) {
        Toast.makeText(this.adapter.mContext, "亲，网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.followButton.setChecked(this.person.is_follow);
    }
}
