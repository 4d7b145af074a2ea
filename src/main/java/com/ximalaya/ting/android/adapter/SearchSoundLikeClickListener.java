/*
 * Click handler for the like button on a search sound row; logged-in users toggle the sound's
 * like, and anyone else is sent to LoginActivity.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SearchSoundLikeClickListener implements View.OnClickListener {
    final SearchAllAdapterNew adapter;

    SearchSoundLikeClickListener(SearchAllAdapterNew adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        if (UserInfoMannage.hasLogined()) {
            SearchAllAdapterNew.SoundHolder holder = (SearchAllAdapterNew.SoundHolder) v.getTag(R.string.app_name);
            if (holder != null) {
                SearchSound sound = (SearchSound) this.adapter.mData.get(holder.position);
                if (sound != null) {
                    // toLike gets the like state from before the tap, plus the tapped TextView and
                    // the row's likeCount view. The local flag is then flipped at once without
                    // waiting for a reply: is_like false is sent as false and then becomes true.
                    this.adapter.toLike(sound.id, sound.is_like, (TextView) v, holder.likeCount);
                    sound.is_like = !sound.is_like;
                    return;
                }
                return;
            }
            return;
        }
        this.adapter.mContext.startActivity(new Intent(this.adapter.mContext, LoginActivity.class));
    }
}
