/*
 * Runnable that, when the view's footerVisible flag is set, smooth-scrolls it back by the footer
 * view's measured height; otherwise it does nothing.
 */
package com.zenneto.yogamala.other;

class ScrollOffsetTask implements Runnable {
    final LoadMoreRecyclerView view;

    ScrollOffsetTask(LoadMoreRecyclerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.footerVisible) {
            this.view.smoothScrollBy(0, -this.view.footerView.getMeasuredHeight());
        }
    }
}
