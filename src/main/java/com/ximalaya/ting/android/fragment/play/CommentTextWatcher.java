/*
 * Keeps the comment box's remaining-characters hint in step with the text. After each edit it
 * formats the comment_tips string with how many characters are left under
 * PlayerFragment.MAX_COMMENT_CHAR_COUNT. The other two callbacks do nothing.
 */
package com.ximalaya.ting.android.fragment.play;

import android.text.Editable;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class CommentTextWatcher implements EmotionSelector.OnTextChangeListener {

    final PlayerFragment fragment;

    CommentTextWatcher(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
        // The count is clamped at zero, so over-long text never shows a negative number. For
        // example, if the limit were 140, typing 150 characters would show 0 and typing 100 would
        // show 40.
        if (editable.length() > PlayerFragment.MAX_COMMENT_CHAR_COUNT) {
            fragment.mCommentTips.setText(String.format(fragment.mResources.getString(R.string.comment_tips), new Object[] { Integer.valueOf(0) }));
        } else {
            fragment.mCommentTips.setText(String.format(fragment.mResources.getString(R.string.comment_tips), new Object[] { Integer.valueOf(PlayerFragment.MAX_COMMENT_CHAR_COUNT - editable.length()) }));
        }
    }
}
