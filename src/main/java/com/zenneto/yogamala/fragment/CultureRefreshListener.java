/*
 * Links the pull gestures of MasterFragment_Culture to its paging. Pulling down resets page to 1
 * and calls requestNextPage. Pulling up increments page first and then calls requestPage, so the
 * request sees the new page number.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.widget.PullToRefreshLayout;

class CultureRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MasterFragment_Culture cultureFragment;
    CultureRefreshListener(MasterFragment_Culture masterFragment) {
        cultureFragment = masterFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshLayout) {
        cultureFragment.page = 1;
        cultureFragment.requestNextPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout refreshLayout) {
        ++cultureFragment.page;
        cultureFragment.requestPage();
    }
}
