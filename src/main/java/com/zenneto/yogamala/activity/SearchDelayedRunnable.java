/*
 * Reloads the video list with an empty keyword, passing true when no tab is selected (tabIndex -1)
 * and false otherwise.
 */
package com.zenneto.yogamala.activity;

/**
 * 搜索任务
 */
class SearchDelayedRunnable implements Runnable {
    final SearchActivity activity;

    SearchDelayedRunnable(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void run() {
        if (activity.tabIndex == -1) {
            activity.loadVideoList("", true);
        } else {
            activity.loadVideoList("", false);
        }
    }
}
