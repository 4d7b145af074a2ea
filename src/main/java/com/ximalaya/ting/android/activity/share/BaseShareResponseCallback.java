/*
 * Turns the server reply listing bound third-party accounts into check flags for the dialog's
 * share list adapter. A success reply is parsed with fastjson and pushed into
 * dialog.mShareListAdapter. A parse failure or an error reply is shown to the user as a toast.
 */
package com.ximalaya.ting.android.activity.share;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.network.ApiResponseHandler;
import com.ximalaya.ting.android.util.Logger;

class BaseShareResponseCallback extends ApiResponseHandler {
    final BaseShareDialog dialog;

    BaseShareResponseCallback(BaseShareDialog baseShareDialog) {
        this.dialog = baseShareDialog;
    }

    @Override
    public void onResponseText(String responseText) {
        Logger.d("BaseShareDialog", "the success response is:" + responseText);
        try {
            JSONObject obj = JSONObject.parseObject(responseText);
            // Only ret 0 updates the adapter; any other ret leaves the current check marks
            // unchanged.
            if (obj.getIntValue("ret") == 0) {
                // There are eight slots, one per list row. The JSON keys "1", "3", "2", "9", "8",
                // "10" and "11" set slots 0 to 6 in that order when their value is above 0, and
                // slot 7 is never set. A missing key reads as 0 through getIntValue, so its slot
                // stays false.
                boolean[] boundState = new boolean[8];
                if (obj.getIntValue("1") > 0) {
                    boundState[0] = true;
                }
                if (obj.getIntValue("3") > 0) {
                    boundState[1] = true;
                }
                if (obj.getIntValue("2") > 0) {
                    boundState[2] = true;
                }
                if (obj.getIntValue("9") > 0) {
                    boundState[3] = true;
                }
                if (obj.getIntValue("8") > 0) {
                    boundState[4] = true;
                }
                if (obj.getIntValue("10") > 0) {
                    boundState[5] = true;
                }
                if (obj.getIntValue("11") > 0) {
                    boundState[6] = true;
                }

                dialog.mShareListAdapter.setCheckedStates(boundState);
            }
        } catch (Exception e) {
            dialog.showToast("数据转化错误");
        }
    }

    @Override
    public void onErrorMessage(int errorCode, String responseText) {
        dialog.showToast(responseText);
        Logger.d("BaseShareDialog", "the error response is:" + responseText);
    }
}
