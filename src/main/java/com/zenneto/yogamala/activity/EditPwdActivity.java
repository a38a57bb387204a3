/*
 * Lets a logged-in user change their password. onCreate inflates the layout, isXiaomi binds the
 * views and builds the loading dialog, and isMeizu wires the click listeners and sets the title.
 * On submit, onClick copies the three trimmed inputs into fields and checks them in a fixed order.
 * If all checks pass, it shows the dialog and submitPasswordChange posts the fields with the
 * stored token to setPasswordUrl. ChangePasswordCallback receives the response.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPwdActivity extends BaseActivity implements View.OnClickListener {
    TextView submitView;
    EditText confirmPasswordEdit;
    VerificationCode verificationCode;
    ImageButton backButton;
    LoadingDialog progressDialog;
    TextView titleView;
    EditText newPasswordEdit;
    /**
     * The three strings are captured on each submit and read later by submitPasswordChange, so
     * they always hold the values from the latest passing submit.
     */
    String confirmPassword;
    String newPassword;
    EditText oldPasswordEdit;
    String oldPassword;
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_pwd);
        // isXiaomi must run first: isMeizu calls setOnClickListener on views that stay null until
        // findViewById assigns them, so swapping the calls throws NullPointerException.
        isXiaomi();
        isMeizu();
    }
    private void isMeizu(){
        backButton.setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleView.setText("修改密码");
    }
    private void isXiaomi(){
        backButton=(ImageButton)findViewById(R.id.mToolIbtBack);
        titleView=(TextView)findViewById(R.id.mToolTvTitle);
        submitView=(TextView)findViewById(R.id.mToolTvSubmit);
        confirmPasswordEdit=(EditText)findViewById(R.id.modifyConfirmPSW);
        newPasswordEdit=(EditText)findViewById(R.id.modifyNewPSW);
        oldPasswordEdit=(EditText)findViewById(R.id.modifyOldPSW);
        progressDialog=new LoadingDialog(this,R.style.add_dialog,"正在修改中...");
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.mToolIbtBack:
                finish();
                break;
            case R.id.mToolTvSubmit:
                // Trimming means "  abc123 " is sent as "abc123", and input of only spaces becomes
                // empty and fails the blank check below.
                confirmPassword=confirmPasswordEdit.getText().toString().trim();
                newPassword=newPasswordEdit.getText().toString().trim();
                oldPassword=oldPasswordEdit.getText().toString().trim();
                // Each failed check shows its toast and breaks out of the switch, so no request is
                // sent and the dialog never appears.
                if(StringUtils.isNullOrBlank(oldPassword)||StringUtils.isNullOrBlank(newPassword)||StringUtils.isNullOrBlank(confirmPassword)){
                    Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(oldPassword.equals(newPassword)){
                    Toast.makeText(this,"新密码不能与旧密码相同",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Length is checked before format, so "ab12" gets the length message rather than
                // the format one.
                if(newPassword.length()<6){
                    Toast.makeText(this,"密码不少于6位",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!checkPasswordFormat(newPassword)){
                    Toast.makeText(this,"密码由英文和数字组合",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The confirmation is compared last, so "abc123" confirmed as "abc124" passes
                // every earlier check and fails only here.
                if(!confirmPassword.equals(newPassword)){
                    Toast.makeText(this,"密码不一致",Toast.LENGTH_SHORT).show();
                    break;
                }
                String userToken=UserPrefs.getUserInfo(this).getToken();
                // The dialog is shown before the request starts, so it covers the whole network
                // call.
                progressDialog.show();
                submitPasswordChange(userToken);
        }
    }

    // Requires at least one digit and one letter, and only ASCII letters and digits
    public boolean checkPasswordFormat(String password){
        // Two passes set the flags using Character.isDigit and isLetter. The regex then limits the
        // result to ASCII, so "abc12é" sets both flags yet fails, "abc123" passes, and "abcdef"
        // fails with no regex run.
        boolean checkWellFormed = true;
        boolean numExist = false;
        boolean letterExist = false;
        for(int i = 0;i < password.length();i++){
            if(Character.isDigit(password.charAt(i)))
                numExist = true;
        }
        for(int i = 0;i < password.length();i++){
            if(Character.isLetter(password.charAt(i)))
                letterExist = true;
        }
        if(numExist&&letterExist){
            Pattern patt = Pattern.compile("^[a-zA-Z0-9]+$");
            Matcher matc = patt.matcher(password);
            if(!matc.matches()){
                checkWellFormed = false;
            }
        }
        else{
            checkWellFormed = false;
        }
        return checkWellFormed;
    }
    /**
     * Sends oldpassword, password and repassword as form parameters, with the token as a header.
     * It depends on onClick having filled the fields first.
     */
    private void submitPasswordChange(String token){
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(ApiUrls.setPasswordUrl).addHeader("token",token).addParams("oldpassword",oldPassword)
                .addParams("password",newPassword).addParams("repassword",confirmPassword).build().execute(new ChangePasswordCallback(this,new VerificationCode()));
    }
}
