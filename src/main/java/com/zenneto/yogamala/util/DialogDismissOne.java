package com.zenneto.yogamala.util;

/**
 * Listener that only dismisses the dialog it was built with.
 */
final class DialogDismissOne implements com.a.b.b.a_2 {

	final com.a.b.d.e dialog;

	DialogDismissOne(com.a.b.d.e dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a() {
		dialog.dismiss();
	}
}
