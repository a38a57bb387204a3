/*
 * Shows a dialog inflated from point_dialog_layout and passes a click on its btn_dismiss image
 * straight to the DismissClickCallback given at construction. onCreateView stores the button, and
 * setUiBeforeShow then attaches this dialog as the button's click listener.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenneto.yogamala.R;
import com.dialoglib.dialog.widget.base.BaseDialog;

public class DismissDialog extends BaseDialog<DismissDialog> implements View.OnClickListener {

    private ImageView dismissButton;
    private DismissClickCallback listener;

    public DismissDialog(Context context, int theme, DismissClickCallback callback) {
        super(context);
        listener = callback;
    }

    public interface DismissClickCallback {
        public void onClick6(View v);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0);
        setHeightScale(0);
        View contentView = View.inflate(context, R.layout.point_dialog_layout, null);
        dismissButton = (ImageView) contentView.findViewById(R.id.btn_dismiss);
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        // Needs onCreateView to have run first, since dismissButton is null until then.
        dismissButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onClick6(v);
    }
}
