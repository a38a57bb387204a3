/*
 * Handles the fullscreen back button: in landscape ("横屏") it first resets the scale button icon,
 * then runs the activity's normal back handling.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;

class FullscreenBackListener implements View.OnClickListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    FullscreenBackListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orientationState.equals("横屏")) {
            activity.controllerScaleButton.setImageResource(R.drawable.uvv_player_scale_btn);
        }
        // Delegating keeps this button and the system back key on one path.
        activity.onBackPressed();
    }
}
