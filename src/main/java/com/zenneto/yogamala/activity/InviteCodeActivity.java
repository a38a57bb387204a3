/*
 * Shows a static invite-code screen whose only behaviour is setting the title and closing on the
 * back button; initViews looks up the views before bindListeners attaches the click handler.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenneto.yogamala.R;

/**
 * Title：邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_code);
        initViews();
        bindListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("邀请码-YogaMala");
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so a click on it finishes the
        // activity.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
