package com.zenneto.yogamala.util;

/**
 * Second listener; like DialogDismissOne, it only dismisses its dialog.
 */
final class DialogDismissTwo implements com.a.b.b.a_2 {

	final com.a.b.d.e dialog;

	DialogDismissTwo(com.a.b.d.e dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a() {
		dialog.dismiss();
	}
}
