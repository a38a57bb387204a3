/*
 * Toggles the login video's sound on each click, using isFirstLaunch as the on/off flag and
 * swapping the button icon to match.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;

class SoundToggleListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    SoundToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While isFirstLaunch is true the sound is on. A click mutes it and flips the flag, and
        // the next click restores full volume.
        if (activity.isFirstLaunch)
        {
            // mediaPlayer is set in LoginVideoPreparedListener.onPrepared, so this needs the video
            // to be prepared first.
            activity.mediaPlayer.setVolume(0.0F, 0.0F);
            activity.soundButton.setImageResource(R.drawable.soundsettings1);
            activity.isFirstLaunch = false;
            return;
        } else
        {
            activity.mediaPlayer.setVolume(1.0F, 1.0F);
            activity.soundButton.setImageResource(R.drawable.soundsettings);
            activity.isFirstLaunch = true;
            return;
        }
    }
}
