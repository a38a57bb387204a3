/*
 * Snaps the plan seek bar to one of five study lengths when the user lifts their finger, then
 * highlights that length and animates to it.
 */
package com.zenneto.yogamala.activity;

import android.widget.SeekBar;

//计划时长seekbar监听
 class PlanTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlanTimeActivity activity;

    PlanTimeSeekBarListener(PlanTimeActivity planTimeActivity) {
        this.activity = planTimeActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Thresholds sit between the stops: progress 89 and above gives 90, 64 to 88 gives 60, 39
        // to 63 gives 50, 14 to 38 gives 30, and anything lower gives 10.
        if (progress > 88) {
            activity.studyMinutes = 90;
        } else if (progress > 63) {
            activity.studyMinutes = 60;
        } else if (progress > 38) {
            activity.studyMinutes = 50;
        } else if (progress > 13) {
            activity.studyMinutes = 30;
        } else {
            activity.studyMinutes = 10;
        }
        activity.highlightMinute(activity.studyMinutes);
        activity.animateToMinutes(activity.studyMinutes);
    }
}
