/*
 * Keeps the prepared MediaPlayer of the login background video on the activity and sets it to
 * loop.
 */
package com.zenneto.yogamala.activity;

import android.media.MediaPlayer;

class LoginVideoPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final LoginActivity activity;

    LoginVideoPreparedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // SoundToggleListener changes volume through this field, so it is only usable after this
        // callback has run.
        activity.mediaPlayer = player;
        player.setLooping(true);
    }
}
