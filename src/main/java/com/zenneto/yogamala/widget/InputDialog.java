/*
 * Builds a title-less dialog from its layout, with setters for the title and both button labels.
 * Clicks on either button pass through the dialog to the one listener. Nothing here dismisses the
 * dialog, and the caller reads the typed text through getInputText.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenneto.yogamala.R;

/**
 * Dialog with a title, one text field and a left and a right button; both clicks go to one
 * listener, which tells them apart by id.
 */
public class InputDialog extends AppCompatDialog implements View.OnClickListener {

    public interface DialogClickListener {
        void onClick(View v);
    }

    private final TextView titleText;
    private final TextInputLayout inputLayout;
    private final EditText inputEdit;
    private final Button leftButton;
    private final Button rightButton;
    private DialogClickListener listener;

    public InputDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or the request throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        titleText = (TextView) findViewById(R.id.mDialogTitle);
        inputLayout = (TextInputLayout) findViewById(R.id.mDialogInputLayout);
        inputEdit = (EditText) findViewById(R.id.mDialogInput);
        leftButton = (Button) findViewById(R.id.mDialogLeftBtn);
        rightButton = (Button) findViewById(R.id.mDialogRightBtn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setCancelText(String text) {
        leftButton.setText(text);
    }

    public void setConfirmText(String text) {
        rightButton.setText(text);
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the text as typed, without trimming.
     */
    public String getInputText() {
        return inputEdit.getText().toString();
    }

    /**
     * Hands out the wrapping TextInputLayout so callers can work with the field's decoration, such
     * as its hint or error.
     */
    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, button clicks are ignored and the dialog stays open.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
