/*
 * Keeps SearchResultActivity's floating group bar in place while the result list scrolls. When the
 * row after currentIndex is a group header (view type 0) and rises within the bar's height, the
 * bar moves up by the overlap, so the header seems to push it out. When the first visible row
 * changes, currentIndex is updated, the bar is reset to y 0 and its label refreshed. pageNumber
 * holds the bar height, read again on every scroll-state change.
 */
package com.zenneto.yogamala.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SearchScrollListener extends RecyclerView.OnScrollListener {

	final SearchResultActivity activity;

	final LinearLayoutManager layoutManager;

	SearchScrollListener(SearchResultActivity activity, LinearLayoutManager layoutManager) {
		this.activity = activity;
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		// 下一项为分组标题时，随滑动推移悬浮栏
		if (this.activity.currentIndex + 1 < this.activity.results.size()
				&& this.activity.resultAdapter.getItemViewType(this.activity.currentIndex + 1) == 0) {
			View contactsView = this.layoutManager
					.findViewByPosition(this.activity.currentIndex + 1);
			if (contactsView != null) {
				// E.g. a bar height of 120 and a header top of 80 move the bar to y -40.
				if (contactsView.getTop() <= this.activity.pageNumber) {
					this.activity.suspensionBar
							.setY(-(this.activity.pageNumber-contactsView.getTop()));
				} else {
					this.activity.suspensionBar.setY(0);
				}
			}
		}

		// 上推到距顶部一定距离时，更改头标题内容
		if (this.activity.currentIndex != this.layoutManager.findFirstVisibleItemPosition()) {
			this.activity.currentIndex = this.layoutManager.findFirstVisibleItemPosition();
			this.activity.suspensionBar.setY(0);
			this.activity.updateTypeHeader();
		}
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// 记录悬浮栏高度
		this.activity.pageNumber = this.activity.suspensionBar.getHeight();
	}
}
