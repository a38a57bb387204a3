/*
 * Click listener holding one ConfirmDialog and dismissing it on each button click, just as
 * DialogDismissOne does.
 */
package com.zenneto.yogamala.util;

final class DialogDismissTwo implements com.widget.dialog.listener.OnButtonClickListener {

	final com.widget.dialog.view.ConfirmDialog dialog;

	DialogDismissTwo(com.widget.dialog.view.ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
		dialog.dismiss();
	}
}
