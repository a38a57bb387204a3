/*
 * Cancel action for a confirm dialog in SettingActivity: pressing the button only dismisses the
 * dialog, with no other change to the settings screen.
 */
package com.zenneto.yogamala.activity;

import com.widget.dialog.listener.OnButtonClickListener;
import com.widget.dialog.view.ConfirmDialog;

class SettingDismissAction implements OnButtonClickListener {

	final SettingActivity activity;

	final ConfirmDialog dialog;

	SettingDismissAction(SettingActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
        dialog.dismiss();

	}
}
