/*
 * Keeps a PinnedSectionListView's floating section header in step with scrolling, after forwarding
 * every scroll event to the list's own scrollListener when one is set. On each scroll it checks
 * the first visible item: a section row there either hides the header or shows it for that row,
 * otherwise the header shows the nearest preceding section or is hidden when there is none.
 */
package com.zenneto.yogamala.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedScrollListener(PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        ListAdapter adapter = listView.getAdapter();
        // The return comes after forwarding, so the delegate still gets every callback; it also
        // ensures that getChildAt(0) below has a child to return.
        if (adapter == null || visibleItemCount == 0)
            return; // nothing to do

        boolean isFirstVisibleItemSection = PinnedSectionListView.isItemViewTypePinned(
                adapter, adapter.getItemViewType(firstVisibleItem));

        if (isFirstVisibleItemSection) {
            // Child 0 is the row of firstVisibleItem, since list children are indexed from the
            // first visible row.
            View sectionView = listView.getChildAt(0);
            if (sectionView.getTop() == listView.getPaddingTop()) { // view sticks to the top
                listView.hideHeader();
            } else { // section doesn't reach the top yet, keep it visible
                listView.showHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
            }

        } else { // section is not at the first visible position
            int sectionPosition = listView.findHeaderPosition(firstVisibleItem);
            if (sectionPosition > -1) { // we have section position
                listView.showHeader(sectionPosition, firstVisibleItem, visibleItemCount);
            } else { // there is no previous section
                listView.hideHeader();
            }
        }
    }
}
