/*
 * Wraps updateHeader in a Runnable so the pinned header can be recomputed later by whatever runs
 * it.
 */
package com.zenneto.yogamala.widget;

class PinnedSectionUpdater implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionUpdater(PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.updateHeader();
    }
}
