/*
 * Keeps PlayShareActivity's remaining-character counter and send button in step with the share
 * text box; only afterTextChanged does any work.
 */
package com.ximalaya.ting.android.activity.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.ximalaya.ting.android.util.ToolUtil;

class PlayShareTextWatcher implements TextWatcher {
    final PlayShareActivity activity;

    PlayShareTextWatcher(PlayShareActivity playShareActivity) {
        this.activity = playShareActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit is 140 units, measured by ToolUtil.getShareContentLength on the trimmed text.
        // For example, a length of 100 shows 40 remaining, and text over the limit shows a
        // negative number.
        int prevTextSize = 140 - ToolUtil.getShareContentLength(activity.et.getText().toString().trim());
        activity.txt_canInputeHowMuchWord.setText("剩余" + prevTextSize + "字");
        // The emptiness check uses the raw editable, not the trimmed text, so whitespace-only
        // input still enables the button even though the counter ignores it.
        if (s.length() == 0) {
            activity.nextButton.setEnabled(false);
        } else {
            if (!activity.nextButton.isEnabled()) {
                activity.nextButton.setEnabled(true);
            }
        }
    }
}
