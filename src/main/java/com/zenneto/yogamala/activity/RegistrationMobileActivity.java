/*
 * Collects a mobile number, an SMS verification code, a password typed twice and an optional
 * invite code, checks them locally, and posts them to the registration endpoint. onCreate sets the
 * layout and builds a 60-second SmsCountdown. It then calls isXiaomi() to look up the views and
 * build the loading dialog, and after that isMeizu() to attach listeners; that order must hold or
 * the listeners would be set on null views. onClick sends the toolbar submit through a validation
 * chain that ends in register(), and sends the card to sendVerificationCode(); replies go to
 * RegistrationCallback and RegistrationSmsCallback. The loading dialog is shown just before
 * register(), and dismissLoadingDialog() is there for other code to close it.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.bean.VerificationCode;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationMobileActivity extends BaseActivity implements View.OnClickListener{

    private EditText mobileEdit, verificationCodeEdit, passwordEdit, confirmPasswordEdit, inviteCodeEdit;
    private LinearLayout agreementLayout;
    private ImageButton backButton;
    private CardView submitCard;
    private TextView titleText, submitText, agreementText, countdownText;
    /**
     * Snapshot of the password fields and the trimmed invite code, taken when submit is tapped;
     * register() sends these stored values, not the live EditText text.
     */
    private String password, rePassword, inviteCode;
    VerificationCode verificationCode;
    RegistrationHandler handler;
    SmsCountdown countdown;
    public static final String KEY_IS_NEW_MEMBER = "is_new_member";
    /**
     * Message code that RegistrationHandler answers by opening PhoneLoginActivity and finishing
     * this screen.
     */
    public static final int MSG_GO_LOGIN = 1;
    private LoadingGifDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        // 60000 ms in total with a 1000 ms tick, so the label counts down in whole seconds from
        // about 60.
        countdown = new SmsCountdown(60000, 1000);
        isXiaomi();
        isMeizu();
    }

    private void isXiaomi() {
        backButton = (ImageButton) findViewById(R.id.mToolIbtBack);
        titleText = (TextView) findViewById(R.id.mToolTvTitle);
        submitText = (TextView) findViewById(R.id.mToolTvSubmit);
        agreementText = (TextView) findViewById(R.id.mAgreementText);
        countdownText = (TextView) findViewById(R.id.mTVtext);
        mobileEdit = (EditText) findViewById(R.id.mTvMobile);
        agreementLayout = (LinearLayout) findViewById(R.id.mAgreementLayout);
        verificationCodeEdit = (EditText) findViewById(R.id.mTvVerification);
        passwordEdit = (EditText) findViewById(R.id.mTvnewPasswork);
        confirmPasswordEdit = (EditText) findViewById(R.id.mTvConfirmPassword);
        inviteCodeEdit = (EditText) findViewById(R.id.mEtInviteCode);
        submitCard = (CardView) findViewById(R.id.mCv);

        // Created here, before any click handler can call show() on it.
        loadingDialog = new LoadingGifDialog(this, true);
        loadingDialog.setTitle("正在提交数据，请稍等...");
    }

    /**
     * Every view this touches is assigned in isXiaomi(), so that method must run first.
     */
    private void isMeizu() {
        agreementLayout.setVisibility(View.VISIBLE);
        titleText.setText("注册");
        backButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mToolIbtBack:
                finish();
                break;
            case R.id.mAgreementText:
            startActivity(new Intent(this, AgreementActivity.class));
            break;
            // Checks run in a fixed order and stop at the first failure, with one toast per
            // attempt: mobile number, code, both passwords present, length of at least 6, the
            // letters-and-digits rule, then matching passwords, then the invite code.
            case R.id.mToolTvSubmit:
                password = passwordEdit.getText().toString();
                rePassword = confirmPasswordEdit.getText().toString();
                inviteCode = inviteCodeEdit.getText().toString().trim();
                // The blank check uses the raw text but the length check trims, so any 11
                // characters after trimming pass; digits are not checked here.
                if (!StringUtils.isNullOrBlank(mobileEdit.getText().toString()) && mobileEdit.getText().toString().trim().length() == 11) {
                    if (!StringUtils.isNullOrBlank(verificationCodeEdit.getText().toString())) {
                        if (!StringUtils.isNullOrBlank(password) && !StringUtils.isNullOrBlank(rePassword)) {
                            if (password.length() >= 6) {
                                if (isValidPassword(password)) {
                                    if (password.equals(rePassword)) {
                                        // An empty invite code is allowed and is sent as an empty
                                        // parameter.
                                        if (TextUtils.isEmpty(inviteCode)) {
                                            loadingDialog.show();
                                            register();
                                        } else {
                                            // A non-empty invite code must be exactly six ASCII
                                            // letters or digits: "AB12cd" passes, while "AB12c"
                                            // and "AB12cd!" fail. Because of ^ and $, find() here
                                            // acts as a full match.
                                            Pattern pattern = Pattern.compile(new String("^[a-z0-9A-Z]{6}$"));
                                            Matcher matcher = pattern.matcher(inviteCode);
                                            if (matcher.find()) {
                                                loadingDialog.show();
                                                register();
                                            } else {
                                                inviteCodeEdit.setError("格式错误，请您重新输入！");
                                            }
                                        }
                                    } else {
                                        ToastUtils.showShortToast(this, "输入的密码不一致");
                                    }
                                } else {
                                    ToastUtils.showShortToast(this, "密码由英文和数字组合");
                                }
                            } else {
                                ToastUtils.showShortToast(this, "密码不少于6位");
                            }
                        } else {
                            ToastUtils.showShortToast(this, "请输入密码");
                        }
                    } else {
                        ToastUtils.showShortToast(this, "请输入验证码");
                    }
                } else {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                }
                break;
            // The card only needs the same trimmed 11-character mobile check; the other fields are
            // not looked at before an SMS code is requested.
            case R.id.mCv:
                if (!StringUtils.isNullOrBlank(mobileEdit.getText().toString().trim()) && mobileEdit.getText().toString().trim().length() == 11) {
                    //验证码部分
                    sendVerificationCode();
                } else {
                    ToastUtils.showShortToast(this, "请输入正确手机号");
                }
                break;
        }
    }

    /**
     * Posts the trimmed number with type 3; the reply is handed to RegistrationSmsCallback along
     * with a fresh VerificationCode object.
     */
    private void sendVerificationCode() {
        OkHttpUtils
                .post()
                .url(ApiUrls.checkMessageUrl)
                .addParams("mobile", mobileEdit.getText().toString().trim())
                .addParams("type", "3")
                .build()
                .execute(new RegistrationSmsCallback(RegistrationMobileActivity.this, new VerificationCode()));
    }

    /**
     * Sends the trimmed mobile, the code untrimmed, both stored passwords and the invite code. It
     * reads the password, rePassword and inviteCode fields, so it must run only after onClick has
     * filled them.
     */
    private void register() {
        OkHttpUtils
                .post()
                .url(ApiUrls.registerUrl)
                .addParams("mobile", mobileEdit.getText().toString().trim())
                .addParams("code", verificationCodeEdit.getText().toString())
                .addParams("password", password)
                .addParams("repassword", rePassword)
                .addParams("invite_code", inviteCode)
                .build()
                .execute(new RegistrationCallback(RegistrationMobileActivity.this, new UserInfo()));
    }

    /**
     * Returns true only when the string has at least one digit, at least one letter, and nothing
     * but ASCII letters and digits. The loop uses Character, which also accepts non-ASCII letters,
     * so the final regex is what rejects those. For example, "abc123" is true; "abcdef" and
     * "123456" are false for lacking one kind; "abc12é" is false at the regex. An empty string is
     * false because neither flag is set. Length is checked by the caller, not here.
     */
    public boolean isValidPassword(final String password) {
        boolean isValid = true;
        boolean hasDigit = false;
        boolean hasLetter = false;

        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                hasDigit = true;
            }
            if (Character.isLetter(password.charAt(i))) {
                hasLetter = true;
            }
        }

        if (hasDigit && hasLetter) {
            if (password.matches("^[a-zA-Z0-9]+$")) {
                isValid = true;
            } else {
                isValid = false;
            }
            return isValid;
        } else {
            return false;
        }
    }

    /**
     * While running, each tick disables and greys the SMS card and shows the seconds left;
     * onFinish re-enables the card in blue. Repeat requests are blocked only while the countdown
     * lasts.
     */
    class SmsCountdown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownText.setText("重新验证");
            submitCard.setClickable(true);
            submitCard.setEnabled(true);
            submitCard.setCardBackgroundColor(Color.parseColor("#03A9F4"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            submitCard.setClickable(false);
            submitCard.setEnabled(false);
            submitCard.setCardBackgroundColor(Color.GRAY);
            // Integer division: 59400 ms left shows 59.
            countdownText.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * Holds the activity through a WeakReference, so a pending message cannot keep a destroyed
     * activity alive; messages that arrive after it has been collected are dropped.
     */
    static class RegistrationHandler extends Handler {
        WeakReference<RegistrationMobileActivity> activityRef;
        public RegistrationHandler(RegistrationMobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegistrationMobileActivity activity = activityRef.get();
            if (activity != null && msg.getData() != null) {
                switch (msg.what) {
                    case MSG_GO_LOGIN:
                        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
                        activity.finish();
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast still showing so it does not stay over the next screen.
        ToastUtils.cancelToast();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick and onFinish calls that would otherwise touch this
        // activity's views after it is destroyed.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so it can be called on every
     * reply path.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
