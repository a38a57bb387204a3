/*
 * Collects a mobile number, an SMS verification code and a new password, checks them locally, and
 * posts them to the server together with the token from the saved user info. onCreate builds the
 * countdown timer, then isXiaomi looks up the views and creates the loading dialog, then isMeizu
 * sets the title and click listeners; isMeizu must run second because it dereferences the views
 * isXiaomi assigned. A tap on the send card posts the trimmed mobile to request a code, and a tap
 * on submit runs the checks in order, where only the first failing check shows a toast. The nested
 * countdown timer greys out and locks the send card while it ticks and unlocks it when it
 * finishes; onDestroy cancels it.
 */
package com.zenneto.yogamala.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.VerificationCode;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    private CardView sendCodeCard;
    private EditText codeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView titleText;
    private TextView submitText;
    EditText mobileEdit;
    LoadingDialog loadingDialog;
    VerificationCode verificationCode;
    /**
     * Sixty-second countdown with one-second ticks; built in onCreate and cancelled in onDestroy.
     */
    CodeCountDownTimer codeTimer;

    /**
     * Captured from the two password fields on each submit tap and read by submitBinding, so
     * submitBinding relies on onClick having just filled them.
     */
    private String password;
    private String repeatPassword;
    private TextView sendCodeText;
    private ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        // 60*1000 = 60000 ms in total with a tick every 1000 ms, so the label counts seconds down
        // from about 60.
        codeTimer = new CodeCountDownTimer(60*1000,1000);

        // Order matters: isMeizu uses titleText, backButton, submitText and sendCodeCard, which
        // are only non-null after isXiaomi.
        isXiaomi();
        isMeizu();
    }

    private void isXiaomi() {
        backButton = (ImageButton) findViewById(R.id.mToolIbtBack);
        titleText = (TextView) findViewById(R.id.mToolTvTitle);
        submitText = (TextView) findViewById(R.id.mToolTvSubmit);
        sendCodeText = (TextView) findViewById(R.id.mTVtext);
        mobileEdit = (EditText) findViewById(R.id.mTvMobile);
        codeEdit = (EditText) findViewById(R.id.mTvVerification);
        newPasswordEdit = (EditText) findViewById(R.id.mTvnewPasswork);
        confirmPasswordEdit = (EditText) findViewById(R.id.mTvConfirmPassword);
        sendCodeCard = (CardView) findViewById(R.id.mCv);
        // Built once and reused; it is shown right before submitBinding starts the request.
        loadingDialog = new LoadingDialog(this, R.style.add_dialog, "正在绑定中...");
    }

    private void isMeizu() {
        titleText.setText("绑定手机");
        backButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
        sendCodeCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mToolIbtBack:
                finish();
                break;

            case R.id.mToolTvSubmit:
                password = newPasswordEdit.getText().toString();
                repeatPassword = confirmPasswordEdit.getText().toString();
                // The mobile must be non-blank and exactly 11 characters once trimmed; the
                // trimmed text is what submitBinding sends.
                if (StringUtils.isNullOrBlank(mobileEdit.getText().toString())||(mobileEdit.getText().toString().trim().length()!=11)){
                    Toast.makeText(BindMobileActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                }else if (StringUtils.isNullOrBlank(codeEdit.getText().toString())){
                    Toast.makeText(BindMobileActivity.this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else if (!StringUtils.isNullOrBlank(password)&&!StringUtils.isNullOrBlank(repeatPassword)){
                    // Length is counted in chars, so "abc12" (5) is rejected here before its
                    // characters are checked.
                    if (password.length()<6){
                        Toast.makeText(BindMobileActivity.this,"密码不少于6位",Toast.LENGTH_SHORT).show();
                    }else if(!isValidPassword(password)){
                        Toast.makeText(BindMobileActivity.this,"密码由英文和数字组合",Toast.LENGTH_SHORT).show();
                    }else if (!password.equals(repeatPassword)){
                        Toast.makeText(BindMobileActivity.this,"输入的密码不一致",Toast.LENGTH_SHORT).show();
                    }else {
                        String token = UserPrefs.getUserInfo(BindMobileActivity.this).getToken();
                        loadingDialog.show();
                        submitBinding(token);
                    }
                }else {
                    Toast.makeText(BindMobileActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.mCv:
                // Unlike the submit check, the text is trimmed before the blank test; only the
                // length is checked, so " 12345678901 " passes as 11 characters.
                if (StringUtils.isNullOrBlank(mobileEdit.getText().toString().trim())||(mobileEdit.getText().toString().trim().length()!=11)){
                    Toast.makeText(BindMobileActivity.this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                }else {
                    String token = UserPrefs.getUserInfo(BindMobileActivity.this).getToken();
                    sendVerificationCode(token);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts only the trimmed mobile with the token header; the response goes to
     * VerificationCodeCallback, which is given this activity and a new VerificationCode.
     */
    private void sendVerificationCode(String token) {
        OkHttpUtils.post().url(ApiUrls.checkMessageUrl)
                .addHeader("token",token)
                .addParams("mobile",mobileEdit.getText().toString().trim())
                .build().execute(new VerificationCodeCallback(BindMobileActivity.this,new VerificationCode()));
    }

    /**
     * Sends the trimmed mobile, the untrimmed code text, both passwords as captured in onClick,
     * and a fixed is_bing of "1"; the response goes to BindMobileCallback.
     */
    private void submitBinding(String token) {
        OkHttpUtils.post().url(ApiUrls.setPasswordUrl)
                .addHeader("token",token)
                .addParams("mobile",mobileEdit.getText().toString().trim())
                .addParams("code",codeEdit.getText().toString())
                .addParams("password",password)
                .addParams("repassword",repeatPassword)
                .addParams("is_bing","1")
                .build().execute(new BindMobileCallback(this,new VerificationCode()));
    }

    /**
     * Returns true only if the text has at least one digit, at least one letter, and matches ASCII
     * letters and digits only. Examples: "abc123" is true; "abcdef" is false because it has no
     * digit; "abc12!" is false because of the regex. Character.isLetter also counts non-ASCII
     * letters, but the regex then rejects them. An empty string leaves both flags false and
     * returns false.
     */
    public boolean isValidPassword(final String password) {
        boolean letter_flag = false;
        boolean number_flag = false;
        boolean isvalid = true;

        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                number_flag = true;
            }
            if (Character.isLetter(password.charAt(i))) {
                letter_flag = true;
            }
        }
        if (number_flag && letter_flag && password.matches("^[a-zA-Z0-9]+$")) {
            isvalid = true;
        } else {
            isvalid = false;
        }

        return isvalid;
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Inner rather than static, so its callbacks can reach sendCodeText and sendCodeCard.
     */
    class CodeCountDownTimer extends CountDownTimer{
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText("重新验证");
            sendCodeCard.setClickable(true);
            sendCodeCard.setEnabled(true);
            sendCodeCard.setCardBackgroundColor(Color.parseColor("#03A9F4"));
        }

        @Override
        public void onTick(long millisUntilFinished) {

            sendCodeCard.setClickable(false);
            sendCodeCard.setEnabled(false);
            sendCodeCard.setCardBackgroundColor(Color.GRAY);
            // Integer division truncates, so 45999 ms left shows as 45.
            sendCodeText.setText("获取验证码("+millisUntilFinished/1000+")");
        }
    }
}
