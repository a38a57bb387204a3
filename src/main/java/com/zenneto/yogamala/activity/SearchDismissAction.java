/*
 * Cancel action for SearchMasterActivity's confirm dialog: pressing it only dismisses the dialog,
 * leaving the search history as it was.
 */
package com.zenneto.yogamala.activity;

import com.widget.dialog.listener.OnButtonClickListener;
import com.widget.dialog.view.ConfirmDialog;

class SearchDismissAction implements OnButtonClickListener {

	final SearchMasterActivity activity;

	final ConfirmDialog dialog;

	SearchDismissAction(SearchMasterActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
		this.dialog.dismiss();
	}
}
