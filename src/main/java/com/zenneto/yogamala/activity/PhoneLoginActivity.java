/*
 * Signs a user in with a phone number and password. onCreate reads the optional "from" extra and
 * today's date, looks up the views, prepares a loading dialog and binds the clicks. Tapping the
 * login card checks the trimmed input, shows the dialog and posts the credentials, leaving the
 * reply to PhoneLoginCallback.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    ImageButton backButton;
    TextView titleView, forgetPasswordView;
    CardView loginCard;
    EditText phoneEdit, passwordEdit;
    /**
     * fromSource stays null when the activity is started without extras.
     */
    String phoneNum, password, fromSource;
    LoadingGifDialog loadingDialog;
    private Date date;
    private SimpleDateFormat dateFormat;
    String today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelogin);
        isXiaomi();
        isMeizu();
        bindListeners();
    }

    private void isXiaomi() {
        //check where was this activity started?
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromSource = extras.getString("from");
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期
        date = new Date();//获取当前时间
        // Formatted as year-month-day in the device's default time zone.
        today = dateFormat.format(date);
    }

    private void isMeizu() {
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleView = (TextView) findViewById(R.id.mTvPageTitle);
        passwordEdit = (EditText) findViewById(R.id.mEtPassword);
        phoneEdit = (EditText) findViewById(R.id.mEtPhoneNum);
        loginCard = (CardView) findViewById(R.id.mCardViewComplete);
        forgetPasswordView = (TextView) findViewById(R.id.mTvForgetPassword);
        // Created once in isMeizu and reused for every login attempt.
        loadingDialog = new LoadingGifDialog(this, true);
        loadingDialog.setTitle("正在火速登录...");
    }

    //绑定监听器
    private void bindListeners() {
        backButton.setOnClickListener(this);
        loginCard.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        titleView.setText("登录");
    }

    //view控件点击监听方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCardViewComplete:
                //获取用户输入框输入的手机号和密码
                phoneNum = phoneEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // The phone number is only checked for being non-blank; its format is not checked.
                // isValidPassword runs only after the password passes the non-blank check.
                if (StringUtils.isNullOrBlank(phoneNum)) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNullOrBlank(password) || !isValidPassword(password)) {
                    Toast.makeText(PhoneLoginActivity.this, "请输入正确密码", Toast.LENGTH_SHORT).show();
                } else {
                    //弹出登录中对话框，开始登录操作
                    loadingDialog.show();
                    // The dialog is shown before the request is sent, so it is already up while
                    // the login runs.
                    login();
                }
                break;
            //返回按钮
            case R.id.mIbtBack:
                finish();
                break;
            //忘记密码
            case R.id.mTvForgetPassword:
                Intent intent = new Intent();
                intent.setClass(this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    //提交手机号和密码，开始登录操作
    private void login() {
        // Sends the trimmed values as the form fields mobile and loginpwd. The callback receives
        // this activity and an empty UserInfo.
        OkHttpUtils.post().url(ApiUrls.loginUrl)
                .addParams("mobile", phoneNum)
                .addParams("loginpwd", password)
                .build()
                .execute(new PhoneLoginCallback(this,new UserInfo()));
    }

    /**
     * Takes seconds since the epoch and multiplies by 1000 in long arithmetic for Date, so large
     * values do not overflow int. Passing 0 returns an empty string, and 60 gives one minute past
     * the epoch in local time.
     */
    public String formatTime(String pattern, long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /**
     * 检测密码格式，必须含有字母和数字
     */
    public boolean isValidPassword(String password) {
        // Trace: "abc123" sets both flags and matches the regex. "abcdef" fails the flag check,
        // and an empty string sets neither flag. A letter such as é passes Character.isLetter but
        // fails the ASCII-only regex.
        boolean isLetter = false, isDigit = false;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                isDigit = true;
            }
            if (Character.isLetter(password.charAt(i))) {
                isLetter = true;
            }
        }
        if (!(isLetter && isDigit)) {
            return false;
        }
        String regex = "^[a-zA-Z0-9]+$";
        return password.matches(regex);
    }
}
