/*
 * Dialog button listener that cancels the dialog and starts the adapter's SoundOperationTask for
 * one sound, with false as the second value; the flags and text views stored at construction are
 * passed on unchanged.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

class CancelSoundClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseListSoundsAdapter adapter;
    final long soundId;
    final boolean firstFlag;
    final boolean secondFlag;
    final TextView firstTextView;
    final TextView secondTextView;

    CancelSoundClickListener(BaseListSoundsAdapter baseListSoundsAdapter, long l, boolean firstValue, boolean secondValue, TextView textView, TextView otherTextView)
    {
        adapter = baseListSoundsAdapter;
        soundId = l;
        firstFlag = firstValue;
        secondFlag = secondValue;
        firstTextView = textView;
        secondTextView = otherTextView;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        dialog.cancel();
        // The values travel in an Object array, so their positions carry meaning; this array
        // differs from the one ConfirmSoundClickListener builds only in its second value.
        adapter.new SoundOperationTask().myexec(new Object[] {
            Long.valueOf(soundId), Boolean.valueOf(false), Boolean.valueOf(firstFlag), Boolean.valueOf(secondFlag), firstTextView, secondTextView
        });
    }
}
