/*
 * Connects MasterFragment_Person's pull gestures to its paging. Pulling down resets page to 1 and
 * calls requestNextPage. Pulling up increments page first and then calls requestPage, so the
 * request sees the new page number.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.widget.PullToRefreshLayout;

class PersonRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    final MasterFragment_Person personFragment;
    PersonRefreshListener(MasterFragment_Person masterFragment) {
        personFragment = masterFragment;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        personFragment.page = 1;
        personFragment.requestNextPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        ++ personFragment.page;
        personFragment.requestPage();
    }
}
