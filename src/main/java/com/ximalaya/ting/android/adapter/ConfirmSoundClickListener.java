/*
 * Dialog button listener that dismisses the dialog and starts the adapter's SoundOperationTask for
 * one sound, with true as the second value; the flags and text views stored at construction are
 * passed on unchanged.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

class ConfirmSoundClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final BaseListSoundsAdapter adapter;
    final long soundId;
    final boolean firstFlag;
    final boolean secondFlag;
    final TextView firstTextView;
    final TextView secondTextView;

    ConfirmSoundClickListener(BaseListSoundsAdapter baseListSoundsAdapter, long l, boolean firstValue, boolean secondValue, TextView textView, TextView otherTextView)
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
        // A null dialog skips everything, including the task.
        if(dialog != null)
        {
            dialog.dismiss();
            // The order is sound id, true, firstFlag, secondFlag and then both text views, the
            // same layout CancelSoundClickListener uses with false.
            adapter.new SoundOperationTask().myexec(new Object[] {
                Long.valueOf(soundId), Boolean.valueOf(true), Boolean.valueOf(firstFlag), Boolean.valueOf(secondFlag), firstTextView, secondTextView
            });
        }
    }
}
