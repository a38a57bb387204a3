/*
 * Shows a text detail in a dialog with a width scale of 0.65 and reports a tap on its root layout
 * to a DetailClickCallback. onCreateView inflates the layout and writes the detail, falling back
 * to a fixed default text when it is null or empty; setUiBeforeShow then makes the root clickable
 * through this dialog. The detail must be set before the view is created to appear.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.dialoglib.dialog.widget.base.BaseDialog;

public class NotificationDetailDialog extends BaseDialog<NotificationDetailDialog> implements View.OnClickListener {

    private TextView detailView;
    DetailClickCallback listener;
    private String detail;
    private LinearLayout contentView;

    public NotificationDetailDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        setWidthScale(0.65f);
        setHeightScale(0);
        contentView = (LinearLayout) View.inflate(context, R.layout.notification_detail, null);
        detailView = (TextView) contentView.findViewById(R.id.mTvDetail);
        if (TextUtils.isEmpty(getDetail())) {
            detailView.setText("此地空空如也");
        } else {
            detailView.setText(getDetail());
        }
        return contentView;
    }

    @Override
    public void setUiBeforeShow() {
        contentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Throws NullPointerException if setListener was never called.
        listener.onClick4(v);
    }

    public interface DetailClickCallback {
        public void onClick4(View v);
    }

    public void setListener(DetailClickCallback listener) {
        this.listener = listener;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
