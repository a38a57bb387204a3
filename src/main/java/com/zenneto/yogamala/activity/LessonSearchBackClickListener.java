/*
 * Handles the back control: in "横屏" it first sets the scale button image to uvv_player_scale_btn,
 * then always hands over to the activity's onBackPressed.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;

class LessonSearchBackClickListener implements View.OnClickListener {
    LessonSearchBackClickListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.orientationState.equals("横屏")) {
            activity.scaleButtonMain.setImageResource(R.drawable.uvv_player_scale_btn);//切换图标竖屏切全屏
        }

        activity.onBackPressed();

    }
}
