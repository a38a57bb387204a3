/*
 * Confirm action for clearing search history in SearchMasterActivity: it calls clearHistory,
 * closes the dialog, then hides the clear button and history title and shows the empty-history
 * view.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.widget.dialog.listener.OnButtonClickListener;
import com.widget.dialog.view.ConfirmDialog;

class SearchDoneAction implements OnButtonClickListener {

	final SearchMasterActivity activity;

	final ConfirmDialog dialog;

	SearchDoneAction(SearchMasterActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
		this.activity.clearHistory();
		this.dialog.dismiss();

		// The view switch runs after clearHistory returns and shows the empty-history state.
		this.activity.cleanHistoryView.setVisibility(View.GONE);
		this.activity.historyTitleView.setVisibility(View.GONE);
		this.activity.noHistoryView.setVisibility(View.VISIBLE);
	}
}
