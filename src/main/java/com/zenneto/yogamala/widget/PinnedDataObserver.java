/*
 * Keeps a PinnedSectionListView's pinned header in step with its adapter: both a data change and
 * an invalidation call updateHeader.
 */
package com.zenneto.yogamala.widget;

import android.database.DataSetObserver;

class PinnedDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedDataObserver(PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.updateHeader();
    }

    @Override
    public void onInvalidated() {
        listView.updateHeader();
    }
}
