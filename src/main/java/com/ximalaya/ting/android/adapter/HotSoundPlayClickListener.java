/*
 * Click listener that starts playback of the holder's sound through PlayTools.gotoPlay, passing
 * the position given at construction and the holder's index.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundPlayClickListener
    implements android.view.View.OnClickListener
{

    final com.ximalaya.ting.android.adapter.FindingHotAdapter.FindingHotHolder holder;
    final int position;

    HotSoundPlayClickListener(com.ximalaya.ting.android.adapter.FindingHotAdapter.FindingHotHolder findingHotHolder, int i)
    {
        holder = findingHotHolder;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // holder.sound and holder.index are read when the click happens, not when the listener is
        // built.
        PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(holder.sound), position, holder.index);
    }
}
