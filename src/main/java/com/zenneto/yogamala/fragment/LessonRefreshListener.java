/*
 * Maps the pull-down refresh gesture of LessonFragment_Special to its refreshVideos call.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.widget.PullToRefreshLayout;

class LessonRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final LessonFragment_Special lessonFragment;
    LessonRefreshListener(LessonFragment_Special _lessonFragment) {
        lessonFragment = _lessonFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        lessonFragment.refreshVideos();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
