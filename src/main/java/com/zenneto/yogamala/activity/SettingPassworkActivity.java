/*
 * Screen for setting a new password. Submitting reads both inputs and checks, in order, that both
 * are non-blank, that they match, that the password is at least six characters, and that it
 * contains only ASCII letters and digits with at least one of each. If all checks pass, it shows a
 * loading dialog and posts the password with the user's token. The first failed check shows a
 * toast and stops, so "abc" with a different confirmation reports the mismatch, not the length.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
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

public class SettingPassworkActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText;
    private TextView submitText;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    VerificationCode verificationCode;
    LoadingDialog loadingDialog;
    /**
     * These fields are filled by onClick just before submitPassword reads them.
     */
    String newPassword;
    String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_passwork);

        // isXiaomi must come first, because isMeizu uses the views it finds.
        isXiaomi();
        isMeizu();

    }

    private void isXiaomi() {

        backButton = (ImageButton) findViewById(R.id.mToolIbtBack);
        titleText = (TextView) findViewById(R.id.mToolTvTitle);
        submitText = (TextView) findViewById(R.id.mToolTvSubmit);

        newPasswordInput = (EditText) findViewById(R.id.mTvnewPasswork);
        confirmPasswordInput = (EditText) findViewById(R.id.mTvVerification);

        loadingDialog = new LoadingDialog(this, R.style.add_dialog, "提交中...");
    }

    private void isMeizu() {
        titleText.setText("设置密码");

        backButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mToolIbtBack:
                finish();
                break;
            case R.id.mToolTvSubmit:
                newPassword = newPasswordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                // If either field is blank, one shared message is shown.
                if (!StringUtils.isNullOrBlank(newPassword) && !StringUtils.isNullOrBlank(confirmPassword)) {
                    if (!newPassword.equals(confirmPassword)) {
                        Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        if (newPassword.length() < 6) {
                            Toast.makeText(this, "密码不少于6位", Toast.LENGTH_SHORT).show();
                        } else if (!isValidPassword(newPassword)) {
                            Toast.makeText(this, "密码必须英文加数字组合", Toast.LENGTH_SHORT).show();
                        } else {
                            // The loading dialog is opened here and never closed by this class.
                            loadingDialog.show();
                            String token = UserPrefs.getUserInfo(this).getToken();
                            submitPassword(token);
                        }
                    }
                } else {
                    Toast.makeText(this, "密码不为空", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void submitPassword(String token) {

        OkHttpUtils.post().url(ApiUrls.setPasswordUrl)
                .addHeader("token", token)
                .addHeader("password", newPassword)
                .addParams("repassword", confirmPassword)
                .build()
                .execute(new SettingPasswordCallback(this, new VerificationCode()));
    }


    /**
     * 验证输入密码条件(字符与数据同时出现)
     */
    public boolean isValidPassword(String password) {
        boolean isValid = true;
        int i;
        char c;
        int haveNum = 0;
        int haveLetter = 0;
        // The loop only records whether any digit and any letter occur. Character.isLetter and
        // isDigit also accept non-ASCII characters, which the regex below rejects, so "ábc123"
        // passes the loop but fails the match.
        for (i = 0; i < password.length(); i++) {
            //循环遍历字符串
            c = password.charAt(i);
            //得到指定索引的字符
            //检测字符是否为数字
            if (Character.isDigit(c)) {
                haveNum = 1;
            }
            //检测字符是否为字母
            if (Character.isLetter(c)) {
                haveLetter = 1;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // For example, "abc123" is valid, "abcdef" has no digit, and "abc12!" fails the regex. An
        // empty string sets neither flag and returns false.
        if (haveNum == 0 || haveLetter == 0 || !password.matches(regex)) {
            isValid = false;
        }
        return isValid;
    }


}
