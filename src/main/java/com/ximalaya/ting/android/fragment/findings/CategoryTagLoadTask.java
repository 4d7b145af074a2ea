/*
 * Loads one page of category tags for CategoryTagFragment in the background and merges it into the
 * fragment's grid. onPreExecute marks the fragment as loading and reads the logged-in user on the
 * calling thread. doInBackground builds the GET request from the fragment's category and paging
 * fields and parses the reply. updateTags then clears the loading flag, fills dataList and
 * advances pageId. Page 1 replaces the list behind a synthetic 全部 entry, and later pages append to
 * it.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.category.CategoryTag;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class CategoryTagLoadTask extends MyAsyncTask<Void, Void, List<CategoryTag>> {
    /**
     * Set in onPreExecute and read in doInBackground; when it is null nobody is logged in, and uid
     * and token are left out of the request.
     */
    LoginInfoModel user;
    final CategoryTagFragment fragment;

    CategoryTagLoadTask(CategoryTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<CategoryTag> doInBackground(Void... v) {
        String url = AppConstants.SERVER_URL + "m/category_tag_list";

        HashMap<String, String> param = new HashMap<>();
        if (user != null) {
            param.put("uid", user.uid + "");
            param.put("token", user.token);
        }
        param.put("category", fragment.category);
        param.put("type", "album");
        param.put("page", fragment.pageId + "");
        param.put("per_page", fragment.pageSize + "");
        String json = new HttpUtil(fragment.mContext.getApplicationContext()).executeGet(url, param);

        Logger.log("result:" + json);

        List<CategoryTag> list = null;
        try {
            JSONObject jobj = JSON.parseObject(json);
            String ret = jobj.get("ret").toString();
            // totalCount is written only while it is still zero, so the first nonzero count from
            // the server is kept for all later pages.
            if (fragment.totalCount == 0)
                fragment.totalCount = jobj.getIntValue("count");
            // Any ret other than "0", or any exception while parsing, leaves list null, and
            // updateTags treats that as a network failure.
            if ("0".equals(ret)) {
                list = JSON.parseArray(jobj.getString("list"), CategoryTag.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }

        return list;

    }



    @Override
    protected void onPreExecute() {
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);

        user = UserInfoMannage.getInstance().getUser();
    }

    @Override
    protected void onPostExecute(List<CategoryTag> list) {
        updateTags(list);
    }

    protected void updateTags(List<CategoryTag> list) {
        // A reply that arrives after the fragment was detached or lost its context is dropped, and
        // loadingNextPage is left as it was.
        if (fragment.mContext == null || !fragment.isAdded())
            return;

        fragment.loadingNextPage = false;

        if (list == null) {
            fragment.showReloadLayout(true);
            Toast.makeText(fragment.mContext, "无网络数据", Toast.LENGTH_SHORT).show();
            fragment.mPullToRefreshGridView.onRefreshComplete();
        } else {
            if (fragment.pageId == 1) {
                // If the animation still has time left, the refill is posted as
                // CategoryTagDelayedUpdate after that many milliseconds; otherwise the same steps
                // run here, so both paths must be kept in step.
                long leftTime = fragment.getAnimationLeftTime();
                if (leftTime > 0) {
                    fragment.mPullToRefreshGridView.postDelayed(new CategoryTagDelayedUpdate(this,list), leftTime);
                } else {
                    fragment.dataList.clear();
                    // The synthetic tag with category_id -1 sits at index 0, ahead of the server
                    // tags.
                    CategoryTag categoryTag = new CategoryTag();
                    categoryTag.tname = "全部";
                    categoryTag.category_id = -1;
                    fragment.dataList.add(0,categoryTag);
                    fragment.dataList.addAll(list);
                    fragment.mSoundsHotAdapter.notifyDataSetChanged();
                    fragment.mPullToRefreshGridView.onRefreshComplete();
                }
            } else {
                fragment.dataList.addAll(list);
                fragment.mSoundsHotAdapter.notifyDataSetChanged();
                fragment.mPullToRefreshGridView.onRefreshComplete();
            }
            // pageId advances only after a successful parse, so a failed page is requested again
            // with the same number.
            fragment.pageId++;
            fragment.showReloadLayout(false);
        }
    }
}
