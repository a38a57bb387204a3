/*
 * Button listener that closes the ConfirmDialog passed to its constructor whenever the button is
 * clicked.
 */
package com.zenneto.yogamala.util;

final class DialogDismissOne implements com.widget.dialog.listener.OnButtonClickListener {

	final com.widget.dialog.view.ConfirmDialog dialog;

	DialogDismissOne(com.widget.dialog.view.ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onButtonClick() {
		dialog.dismiss();
	}
}
