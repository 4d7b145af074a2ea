/*
 * Each click on a cell in an emotion grid page goes to the EmotionSelector that owns the grid. A
 * click on an emotion cell inserts that emotion's name and icon into the selector's text box, and
 * a click on the page's last cell deletes before the cursor.
 */
package com.ximalaya.ting.android.view.emotion;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

class EmotionItemClickListener implements AdapterView.OnItemClickListener {
    final EmotionSelector selector;
    EmotionItemClickListener(EmotionSelector selector) {
        this.selector = selector;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmotionSelector.EmotionGridAdapter adapter = (EmotionSelector.EmotionGridAdapter) parent.getAdapter();
        // The adapter cast only succeeds for grids built by EmotionSelector's pager. Blank padding
        // cells are not emotion cells and are not the delete cell, so clicks on them do nothing.
        // For example, with 6 emotions on a page, cells 6 to 26 are ignored and cell 27 deletes.
        if(position < adapter.getPageItemCount()) {
            int index = adapter.toEmotionIndex(position);
            String emotionName = selector.mEmotionUtil.getEmotionNameAt(index);
            Drawable emotionIcon = selector.mEmotionUtil.getEmotionIconAt(index);
            selector.insertEmotion(selector.mEditText, emotionName, emotionIcon);
        } else if(position == adapter.getCount()-1) {
            selector.deleteEmotion(selector.mEditText);
        }
    }
}
