package com.widget.dialog.listener;

/** Stand-in for the dialog library's button click listener of ConfirmDialog. */
public interface OnButtonClickListener {
    void onButtonClick();
}
