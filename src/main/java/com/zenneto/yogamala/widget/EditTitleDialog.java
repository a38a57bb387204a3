/*
 * Shows a themed dialog with a title field and post and cancel buttons, and sends clicks on both
 * buttons to the single EditTitleCallback method, so the callback must tell them apart by the view
 * it receives. The views are looked up in onCreate, which Dialog runs on first create or show;
 * getInputText reads the field's text at call time.
 */
package com.zenneto.yogamala.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenneto.yogamala.R;

public class EditTitleDialog extends Dialog implements View.OnClickListener{

    private EditText titleEdit;
    private Button postButton;
    private Button cancelButton;
    private EditTitleCallback listener;

    public EditTitleDialog(Context context, int theme, EditTitleCallback callback) {
        super(context, theme);
        listener = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_title_edittext);
        initViews();
    }

    private void initViews() {

        postButton = (Button) findViewById(R.id.btn_post);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        titleEdit = (EditText) findViewById(R.id.mEtTitle);

        postButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       listener.onClick2(v);
    }

    /**
     * Before onCreate has run, titleEdit is null and this throws NullPointerException.
     */
    public String getInputText() {
        return titleEdit.getText().toString();
    }

    public interface EditTitleCallback{
          public void onClick2(View v);
    }
}
