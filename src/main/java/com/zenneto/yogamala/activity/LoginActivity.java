/*
 * Login screen that loops a background video taken from the "url" extra and offers four paths.
 * They are SHARE_MEDIA.WEIXIN authorization through shareApi with authListener, other options in a
 * bottom popup, registration, or entering MainActivity without logging in. isMeizu() posts the
 * openid, profile fields and practice minutes to ApiUrls.loginUrl with LoginCallback handling the
 * reply. LoginMessageHandler turns a MSG_LOGIN message into FirstOpenActivity for new members or
 * MainActivity otherwise. The static instance field points at the live activity until onDestroy().
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code and Bundle key read by LoginMessageHandler.
     */
    public static final int MSG_LOGIN=1;
    public static final String NEW_MEMBER_KEY = "is_new_member";
    String videoUrl;
    Uri videoUri;
    UMShareAPI shareApi;
    String wechatToken;
    String wechatRefreshToken;
    String wechatUnionId;
    String openId;
    String wechatExpires;
    String avatarUrl = "";
    String nickName = "";
    String userDisplayName = "";
    String openType;
    boolean isFirstLaunch = true;
    SHARE_MEDIA shareMedia = null;
    LoginMessageHandler loginHandler;
    private RelativeLayout weChatLoginLayout;
    private RelativeLayout otherLoginLayout;
    VideoView videoView;

    ImageView soundButton;

    LoadingGifDialog loadingDialog;
    private Date date;
    private SimpleDateFormat dateFormat;
    String today;
    TextView noLoginText;
    TextView registerText;

    //当前视频路径
    private final String videoFileName = "56f8ec01d9bfe_wpd.mp4";
    MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
                // Publishes this activity through the static instance field; onDestroy() clears it
                // only while it still points here.
                instance = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("url");
        }

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date();
        // Formatted once in onCreate(), so today keeps that value for as long as this activity
        // lives.
        today = dateFormat.format(date);

        videoUri = Uri.parse(videoUrl);
        weChatLoginLayout = (RelativeLayout) findViewById(R.id.mCardViewWeChatLogin);
        otherLoginLayout = (RelativeLayout) findViewById(R.id.mTvOtherLogin);
        videoView = (VideoView) findViewById(R.id.mVideoView);
        noLoginText = (TextView) findViewById(R.id.mTvNoLogin);
        registerText = (TextView) findViewById(R.id.mTvregister);
        soundButton = (ImageView) findViewById(R.id.soundSetting);
        // Builds loginPopup; this must happen before any click, because onClick() shows the popup
        // directly.
        isXiaomi();
        weChatLoginLayout.setOnClickListener(this);
        otherLoginLayout.setOnClickListener(this);
        registerText.setOnClickListener(this);
        noLoginText.setOnClickListener(this);
        loadingDialog = new LoadingGifDialog(this, true);
        loadingDialog.setImageResId(R.drawable.loading_sine);
        loadingDialog.setTitle("正在登录...");

        videoView.setVideoURI(videoUri);
        videoView.start();
        shareApi = UMShareAPI.get(this);
        videoView.setOnPreparedListener(new LoginVideoPreparedListener(this));
       soundButton.setOnClickListener(new SoundToggleListener(this));
    }


    public static LoginActivity instance = null;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mCardViewWeChatLogin:
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareApi.doOauthVerify(this, shareMedia, authListener);
                // The dialog is shown right after authorization starts; onResume() hides it when
                // the screen comes back with WEIXIN selected.
                loadingDialog.show();
                break;
            case R.id.mTvOtherLogin:
                loginPopup.showAtLocation(otherLoginLayout, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.mTvregister:
                startActivity(new Intent(this, RegistrationMobileActivity.class));
                break;
            case R.id.mTvNoLogin:
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // Skipping login opens MainActivity and finishes this screen so Back does not
                // return to it.
                startActivity(intent);
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older, destroyed LoginActivity from clearing a newer one's
        // reference.
        if (instance == this) {
            instance = null;
        }
        if (videoView != null) {
            videoView = null;
        }
    }

    PopupWindow loginPopup;
    private View popupView;
    private LayoutInflater inflater;

    /**
     * Builds a full-width white popup from item_login that takes focus and closes on outside
     * touches. Every child of the layout's second child gets a LoginOptionClickListener, so that
     * second child must be a ViewGroup or the cast fails.
     */
    private void isXiaomi() {
        inflater = LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.item_login, null);
        loginPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(android.R.color.white));
        loginPopup.setBackgroundDrawable(drawable);
        loginPopup.setFocusable(true);
        loginPopup.setOutsideTouchable(true);

        View v = ((ViewGroup) popupView).getChildAt(1);
        int childCount = ((ViewGroup) v).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = ((ViewGroup) v).getChildAt(i);
            childView.setOnClickListener(new LoginOptionClickListener(this));
        }
    }

    /**
     * Created during field initialization, so both listeners exist before onCreate() runs.
     */
    UMAuthListener authListener = new ShareAuthListener(this);
    UMAuthListener qqAuthListener = new ThirdPartyAuthListener(this);

    /**
     * Sends the login request. Today's and total practice time are converted from seconds to whole
     * minutes.
     */
    final void isMeizu() {
        // Sends the openid, avatar, nickname and open_type fields as currently stored.
        // UserPrefs.getRankInfo() is read once for each time field.
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(ApiUrls.loginUrl)
                .addParams("openid",openId)
                .addParams("avatar",avatarUrl)
                .addParams("nickname",nickName)
                .addParams("open_type",openType)
                .addParams("today_time",toMinutes(UserPrefs.getRankInfo(getApplicationContext()).getToday_time())+"")
                .addParams("total_time",toMinutes(UserPrefs.getRankInfo(getApplicationContext()).getTotal_time())+"")
                .build()
                .execute(new LoginCallback(this,new UserInfo()));
    }

    /**
     * Does nothing when the dialog is null or not showing.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to shareApi as well, since the authorization flow reports
        // back through it.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback each time the screen resumes.
        videoView.start();
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            if (loadingDialog.isShowing()) {
                dismissLoading();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending toast from ToastUtils so it does not linger over the next screen.
        ToastUtils.cancelToast();
    }

    /**
     * 登录信息Handler
     */
    static class LoginMessageHandler extends Handler {
        /**
         * Weak reference so a queued login message does not keep a destroyed LoginActivity alive.
         */
        WeakReference<LoginActivity> activityRef;

        public LoginMessageHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = activityRef.get();
            if (activity == null || msg.getData() == null) {
                return;
            }

            // Defaults to false, so a message without the flag leads to MainActivity.
            boolean isNewMember = msg.getData().getBoolean(NEW_MEMBER_KEY, false);
            switch (msg.what) {
                case MSG_LOGIN:
                    if (isNewMember) {
                        Intent intent = new Intent();
                        intent.setClass(activity, FirstOpenActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }
                    // Finishing after either start keeps the login screen off the back stack.
                    activity.finish();
                default:
                    break;
            }
        }
    }

    /**
     * 换算成分钟
     */
    public int toMinutes(int oriTime) {
        // Integer division truncates, so 125 seconds become 2 minutes, 59 becomes 0, and negatives
        // become 0.
        int time = oriTime <= 0 ? 0 : oriTime / 60;

        return time;
    }
}
