package com.zenneto.yogamala.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenneto.yogamala.R;

/**
 * Dialog asking for an invite code, with no-code, submit and hide buttons; every click goes to one
 * listener, which tells them apart by id.
 */
public class HintDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogClickListener {
        void onClick(View view);
    }

    private final EditText codeEdit;
    private OnDialogClickListener listener;

    public HintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint);
        codeEdit = (EditText) findViewById(R.id.mEtInviteCode);
        findViewById(R.id.btn_no_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_hide).setOnClickListener(this);
    }

    public void setClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /** Puts the cursor in the code field and brings up the keyboard; call after show(). */
    public void afterShow() {
        codeEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void clearInput() {
        codeEdit.setText("");
    }

    public String getInputCode() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
