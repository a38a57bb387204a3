package com.widget.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Stand-in for the dialog library's item click listener of ActionSheetDialog. */
public interface OnSheetItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
