/*
 * Copies an EditText's changing text into a TextView. It stores the text in the shared
 * EditMyDataActivity.savedUserInfo as the sign when isSignMode is true, otherwise as the nickname.
 * When the text grows past maxLength characters, it cuts it back.
 */
package com.zenneto.yogamala.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 同步输入内容并限制最大长度
 */
class LengthLimitWatcher implements TextWatcher {
    final EditMyDataActivity activity;
    private CharSequence previousText;
    final TextView view;
    final boolean isSignMode;
    private int savedStart;
    private int savedEnd;
    final EditText editText;
    final int maxLength;

    LengthLimitWatcher(EditMyDataActivity activity, TextView textView, boolean isSignMode, EditText editMyData, int
            length) {
        this.activity = activity;
        view = textView;
        this.isSignMode = isSignMode;
        editText = editMyData;
        maxLength = length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        view.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isSignMode)
            EditMyDataActivity.savedUserInfo.setSign(s.toString());
        else
            EditMyDataActivity.savedUserInfo.setNickname(s.toString());
        Editable editable = editText.getText();
        int len = editable.length();

        // The length is read from editText, not from s. With maxLength 20, pasting up to 25
        // characters with the cursor at 25 keeps the first 20 and puts the cursor at 20, while a
        // cursor at 5 stays at 5.
        if (len > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0, maxLength);
            // setText replaces the content and its selection, which is why the cursor is restored
            // from the position read before the cut.
            editText.setText(newStr);
            editable = editText.getText();

            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }
}
