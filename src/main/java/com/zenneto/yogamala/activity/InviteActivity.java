/*
 * Shows the invite screen with share buttons for WeChat, QQ and Weibo. onCreate looks up the views
 * and creates the loading dialog and share helper, then requests the user's code with the stored
 * token and hands the response to an InviteCodeCallback built with this activity. A share click
 * goes through only once inviteCode and shareUrl are both non-empty. inviteCode, shareUrl,
 * inviteCodeView and dismissDialog are package-visible, so other classes in this package can reach
 * them.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserCodeResponse;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ShareHelper;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Title：邀请好友
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    // View Object
    private View backButton;
    private TextView titleView;
    TextView inviteCodeView;
    private ImageView wechatView, qqView, weiboView;

    // Variable
    String inviteCode = "", shareUrl = "";
    /**
     * Created in initViews, which must run before loadUserCode because loadUserCode shows this
     * dialog.
     */
    private LoadingGifDialog loadingDialog;
    private ShareHelper shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // Must come before loadUserCode, which shows the loading dialog created here.
        initViews();
        // The request is only sent with a non-blank token, and the loading dialog is shown only
        // when it is sent.
        loadUserCode();
        bindListeners();
    }

    private void loadUserCode() {
        String token = UserPrefs.getUserInfo(this).getToken();
        if (!StringUtils.isBlank(token)) {
            loadingDialog.show();
            OkHttpUtils.get().url(ApiUrls.userCodeUrl).addHeader("token", token)
                    .build().execute(new InviteCodeCallback(this, new UserCodeResponse()));
        }
    }

    private void initViews() {
        // 加载圈圈
        loadingDialog = new LoadingGifDialog(this, true);
        // 分享
        shareUtils = new ShareHelper();
        // Toolbar
        backButton = findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        // 邀请码
        inviteCodeView = (TextView) findViewById(R.id.mTvCode);
        wechatView = (ImageView) findViewById(R.id.iv_WeChat);
        qqView = (ImageView) findViewById(R.id.iv_qq);
        weiboView = (ImageView) findViewById(R.id.iv_WeiBo);
        titleView.setText("邀请好友");
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
    }

    final void dismissDialog() {
        // The null and isShowing checks make a call do nothing when the dialog was never created
        // or is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_WeChat:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_WeiBo:
                shareTo(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    private void shareTo(SHARE_MEDIA platform) {
        // Sharing is ignored until both inviteCode and shareUrl are non-empty. Both start as empty
        // strings. The shared link carries shareUrl.
        if (!TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(shareUrl)) {
            // The title and description are fixed; only the link and the target platform differ
            // between the three buttons.
            shareUtils.shareLink(this, "一起来这里练瑜伽吧！", "好友邀请——填写邀请码可以获得积分", shareUrl, platform);
        }
    }
}
