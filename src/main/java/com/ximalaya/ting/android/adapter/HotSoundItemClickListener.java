/*
 * Click listener for a hot sound item: it reads the SoundInfoNew tagged on the clicked view under
 * R.string.app_name, converts it and the holder's own sound to SoundInfo, and passes both with the
 * stored position to holder.onItemClick.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.util.ModelHelper;

class HotSoundItemClickListener
    implements android.view.View.OnClickListener
{

    final com.ximalaya.ting.android.adapter.FindingHotAdapter.FindingHotHolder holder;
    final int position;

    HotSoundItemClickListener(com.ximalaya.ting.android.adapter.FindingHotAdapter.FindingHotHolder findingHotHolder, int i)
    {
        holder = findingHotHolder;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        SoundInfoNew soundinfonew = (SoundInfoNew)view.getTag(R.string.app_name);
        // A view without that tag does nothing, and holder.sound is read at click time.
        if(soundinfonew != null)
            holder.onItemClick(view, position, ModelHelper.toSoundInfo(soundinfonew), ModelHelper.toSoundInfo(holder.sound));
    }
}
