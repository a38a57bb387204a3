/*
 * Shows a feedback form in which non-blank text is sent to the server, and blank text only brings
 * up a toast. The submission is a GET request to ApiUrls.feedbackUrl with the stored user token as
 * a header and the text as the "content" parameter. The result goes to FeedbackSubmitCallback. A
 * static field keeps an inflated copy of the layout, and onDestroy releases it only when that copy
 * belongs to the instance being destroyed.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zhy.http.okhttp.OkHttpUtils;

public class EditItemActivity extends BaseActivity implements View.OnClickListener {
    EditText adviceEdit;
    Button commitButton;
    TextView pageTitle;
    LinearLayout feedbackLayout;
    ImageButton backButton;
    TextView subtitleText;
    /**
     * Static, so it outlives any single activity instance. Each initViews call replaces it with a
     * new view.
     */
    static View feedbackView;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The context check stops a closing instance from clearing a view inflated by a newer
        // instance.
        if (feedbackView != null && feedbackView.getContext() == this) {
            feedbackView = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // This inflates a separate copy of the layout. The findViewById calls below search the
        // content view set in onCreate, not this copy.
        feedbackView = LayoutInflater.from(this).inflate(R.layout.activity_edit_item, null);
        feedbackLayout = (LinearLayout) findViewById(R.id.mLlFeedback);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        pageTitle = (TextView) findViewById(R.id.mTvPageTitle);
        adviceEdit = (EditText) findViewById(R.id.mEtAdvice);
        commitButton = (Button) findViewById(R.id.mBtnCommit);

        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // 设置页面标题
        pageTitle.setText("反馈");
        // Focus moves to the container so that the EditText is not focused when the screen opens.
        feedbackLayout.setFocusable(true);
        feedbackLayout.setFocusableInTouchMode(true);
        feedbackLayout.requestFocus();
        adviceEdit.clearFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnCommit:  /** 向服务器提交反馈信息*/
                String feedbackAdvice = adviceEdit.getText().toString();
                // 若用户输入的反馈内容不为空，则提交至服务器
                if (!StringUtils.isNullOrBlank(feedbackAdvice)) {
                    submitFeedback(feedbackAdvice);
                } else {
                    // 用户输入的反馈内容为空，则提醒用户
                    Toast.makeText(getApplicationContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mIbtBack: // 退出反馈界面
                finish();
                break;
        }
    }

    private void submitFeedback(String feedbackMessage) {
        // The token comes from UserPrefs at the moment of sending. The callback receives this
        // activity and a new VideoListInfo.
        OkHttpUtils.get()
                .url(ApiUrls.feedbackUrl)
                .addHeader("token", UserPrefs.getUserInfo(getApplicationContext()).getToken())
                .addParams("content", feedbackMessage)
                .build()
                .execute(new FeedbackSubmitCallback(this, new VideoListInfo()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOn=true;
        // The back key closes the screen whatever its repeat count and is consumed by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        else{
            isOn=super.onKeyDown(keyCode, event);
        }
        return isOn;
    }
}
