/*
 * Offers sign-in again through WeChat, QQ, Weibo or the phone-number screen, with a link to
 * registration. A platform tap records the platform, starts Umeng OAuth with authListener and
 * shows a loading dialog. onActivityResult forwards results to UMShareAPI. loginWithThirdParty
 * posts the identity fields and stored practice times. LoginHandler handles a success message: it
 * opens the first-run screen for new members, and for returning ones it broadcasts, clears local
 * data and registers push.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.DatabaseCleaner;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.PushRegistrar;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 重新登录界面
 */
public class ReLoginActivity extends BaseActivity implements View.OnClickListener {
    CardView phoneCard;
    ImageView backButton;
    LinearLayout wechatLayout, qqLayout, weiboLayout;
    /**
     * This key and OPEN_ID are the keys LoginHandler reads from a message's data bundle.
     */
    public static final String IS_NEW_MEMBER = "is_new_member";//是否为新用户
    public static final String OPEN_ID = "open_id";//open id
    /**
     * loginWithThirdParty reads openId, avatarUrl, nickName and openType at the moment it is
     * called.
     */
    String nickName, thirdPartyName, thirdPartyTitle, thirdPartyIcon, thirdPartyToken, thirdPartyUid, avatarUrl, openId, openType;
    UMShareAPI shareApi;
    /**
     * Set in onCreate and cleared in onDestroy while it still points at that instance.
     */
    public static ReLoginActivity instance;
    private LoadingGifDialog loadingDialog;
    private Date date;
    private SimpleDateFormat dateFormat;
    String today;
    TextView registerLink;
    /**
     * Stays null until a social button is tapped. onResume compares it with WEIXIN.
     */
    SHARE_MEDIA platform = null;
    LoginHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relogin);
        instance = this;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期
        date = new Date();//获取当前时间
        today = dateFormat.format(date);
        isXiaomi();
        isMeizu();
    }

    //绑定views
    private void isXiaomi() {
        qqLayout = (LinearLayout) findViewById(R.id.mLyQQ);
        wechatLayout = (LinearLayout) findViewById(R.id.mLyWechat);
        weiboLayout = (LinearLayout) findViewById(R.id.mLyWeibo);
        phoneCard = (CardView) findViewById(R.id.mCardViewPhone);
        backButton = (ImageView) findViewById(R.id.mIvBack);
        loadingDialog = new LoadingGifDialog(this, true);
        loadingDialog.setImageResId(R.drawable.loading_sine);
        loadingDialog.setTitle("正在登录...");
        registerLink = (TextView) findViewById(R.id.mRLtext);
    }

    //绑定监听器
    private void isMeizu() {
        backButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        phoneCard.setOnClickListener(this);
        // shareApi is created here, before any click can reach doOauthVerify. onActivityResult
        // uses it as well.
        shareApi = UMShareAPI.get(this);
        registerLink.setFocusable(true);
        registerLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mLyWechat:
                platform = SHARE_MEDIA.WEIXIN;
                // The dialog is shown right after OAuth starts. It closes in onActivityResult, in
                // onResume for WeChat, or through dismissLoading.
                shareApi.doOauthVerify(ReLoginActivity.this, platform, authListener);
                loadingDialog.show();
                break;
            case R.id.mLyQQ:
                platform = SHARE_MEDIA.QQ;
                shareApi.doOauthVerify(ReLoginActivity.this, platform, authListener);
                loadingDialog.show();
                break;
            case R.id.mLyWeibo:
                platform = SHARE_MEDIA.SINA;
                shareApi.doOauthVerify(ReLoginActivity.this, platform, authListener);
                loadingDialog.show();
                break;
            case R.id.mCardViewPhone:
                // The phone screen gets a "from" extra, which PhoneLoginActivity reads. Finishing
                // here means leaving that screen does not return to this one.
                intent.setClass(this, PhoneLoginActivity.class);
                intent.putExtra("from", "我的登录");
                startActivity(intent);
                finish();
                break;
            case R.id.mRLtext://立即注册
                startActivity(new Intent(this, RegistrationMobileActivity.class));
                finish();
                break;
        }
    }

    /**
     * Sends the third-party identity fields as they stand. The stored daily and total practice
     * times go along, converted from seconds to minutes.
     */
    final void loginWithThirdParty() {
        OkHttpUtils.post().url(ApiUrls.loginUrl)
                .addParams("openid", openId)
                .addParams("avatar", avatarUrl)
                .addParams("nickname", nickName)
                .addParams("open_type", openType)
                .addParams("today_time", "" + msToMinutes(UserPrefs.getRankInfo(getApplicationContext()).getToday_time()))
                .addParams("total_time", "" + msToMinutes(UserPrefs.getRankInfo(getApplicationContext()).getTotal_time()))
                .build()
                .execute(new ReLoginResultCallback(this,new UserInfo()));
    }

    final void dismissLoading() {
        // The null and isShowing checks make a call with no dialog up do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Field initializers run at construction, so both listeners exist before onCreate and before
     * any click.
     */
    private UMAuthListener authListener = new ReLoginOpenIdListener(this);
    UMAuthListener authCallback = new ReLoginAuthListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets UMShareAPI finish the OAuth flow that doOauthVerify started. The loading
        // dialog then closes whatever the result.
        shareApi.onActivityResult(requestCode, resultCode, data);
        dismissLoading();
        System.out.println("返回的数据：请求码：" + requestCode + "，结果码：" + resultCode + "，数据" + data);
    }

    /**
     * Truncates seconds to minutes. 150 s gives 2 minutes. 59 s gives 0, and zero or negative
     * input also gives 0.
     */
    public int msToMinutes(int time) {
        int sec = time;
        return sec <= 0 ? 0 : sec / 60;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtils.cancelToast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For WeChat, the dialog is closed when this screen resumes, whether or not
        // onActivityResult ran.
        if (platform == SHARE_MEDIA.WEIXIN && loadingDialog.isShowing()) {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps an older instance's onDestroy from clearing the reference to a
        // newer instance.
        if (instance == this) {
            instance = null;
        }
    }

    public static final int MSG_LOGIN_SUCCESS = 1;

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity alive. A message arriving after the activity is collected is ignored.
     */
    static class LoginHandler extends Handler {
        WeakReference<ReLoginActivity> activityRef;

        public LoginHandler(ReLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReLoginActivity activity = activityRef.get();//弱引用
            if (activity != null && msg.getData() != null) {
                // A bundle without IS_NEW_MEMBER takes the returning-member path, because the
                // default is false.
                boolean isNew = msg.getData().getBoolean(IS_NEW_MEMBER, false);
                switch (msg.what) {
                    case MSG_LOGIN_SUCCESS:
                        if (isNew) {
                            Intent intent = new Intent();
                            intent.setClass(activity, FirstOpenActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // OPEN_ID defaults to an empty string when absent and is passed as is
                            // to push registration.
                            String openId = msg.getData().getString(OPEN_ID, "");
                            Intent intent = new Intent();
                            // Returning members get, in this order, a "FragmentWhetherNull"
                            // broadcast with isFragment "all", a DatabaseCleaner clearAll, push
                            // registration with the open id, and finish.
                            intent.setAction("FragmentWhetherNull");
                            intent.putExtra("isFragment", "all");
                            activity.sendBroadcast(intent);
                            new DatabaseCleaner().clearAll();
                            new PushRegistrar().registerPushWithAccount(activity.getApplicationContext(),openId);//注册推送
                            activity.finish();
                        }
                        break;
                }
            }
        }
    }
}
