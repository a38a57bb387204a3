/*
 * Reads a text widget's content with leading and trailing whitespace trimmed, and throws
 * NullPointerException with a message when the widget is null.
 */
package com.zenneto.yogamala.util;

import android.widget.EditText;
import android.widget.TextView;

public class ViewTextUtils {

    public static String getTrimmedText(EditText mEt) {
        if (mEt == null) {
            throw new NullPointerException("传入的控件为空");
        }
        return mEt.getText().toString().trim();
    }

    public static String getTrimmedText(TextView mEt) {
        if (mEt == null) {
            throw new NullPointerException("传入的控件为空");
        }
        return mEt.getText().toString().trim();
    }
}
