/*
 * Drives LifeFragment_Tab's paging from pull gestures. Pulling down sets page to 1 and calls
 * fetchNextPage. Pulling up increments page before calling fetchPage, so the request sees the new
 * page number.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.widget.PullToRefreshLayout;

class LifeRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final LifeFragment_Tab lifeFragment;
    LifeRefreshListener(LifeFragment_Tab _lifeFragment) {
        lifeFragment = _lifeFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout) {
        lifeFragment.page = 1;
        lifeFragment.fetchNextPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refreshLayout) {
        ++lifeFragment.page;
        lifeFragment.fetchPage();
    }
}
