/*
 * Makes LessonFragment_Special reload its cached videos for every intent it receives, without
 * checking the action. Which broadcasts arrive depends on the filter it is registered with.
 */
package com.zenneto.yogamala.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LessonReceiver extends BroadcastReceiver {
    final LessonFragment_Special lessonFragment;
    LessonReceiver(LessonFragment_Special _lessonFragment) {
        lessonFragment = _lessonFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lessonFragment.reloadCachedVideos();
    }
}
