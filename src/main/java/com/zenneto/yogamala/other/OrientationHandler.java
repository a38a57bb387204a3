/*
 * Handles message 888 from the angle listener. It maps the angle in arg1 to a requested
 * orientation on the owner's activity and keeps the owner's portraitMode flag in step, so each
 * switch is requested only once.
 */
package com.zenneto.yogamala.other;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

class OrientationHandler extends Handler {
    final OrientationHelper owner;

    OrientationHandler(OrientationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 888:
                int orientation = msg.arg1;
                // Only 226 to 314 (landscape) and 316 to 359 or 1 to 44 (portrait) cause a change.
                // Every other value does nothing, including -1 and the exact boundaries.
                if((orientation > 45 && orientation < 135) || (orientation > 135 && orientation < 225)){
                    break;
                }

                // Landscape is requested only while the mode is portrait, so repeated sensor
                // events do not request it again.
                if(orientation > 225 && orientation < 315){
                    if(this.owner.portraitMode) {
                        this.owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        this.owner.portraitMode = false;
                    }
                    break;
                }

                if((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)){
                    if(!this.owner.portraitMode) {
                        this.owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        this.owner.portraitMode = true;
                    }
                    break;
                }
                break;
        }
    }
}
