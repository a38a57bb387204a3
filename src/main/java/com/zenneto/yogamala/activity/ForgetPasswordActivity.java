/*
 * Resets a password using an SMS code. The get-code card checks the phone number, and
 * requestSignCode posts it with type "2" to checkMessageUrl. The complete card validates phone,
 * code and passwords in order, shows the loading dialog, and submitReset posts them to
 * setPasswordUrl. Both requests are handled by callbacks that receive this activity.
 * ResendCodeTimer locks and relabels the get-code card while it counts down. onCreate creates the
 * timer and onDestroy cancels it.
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
import com.zenneto.yogamala.widget.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneEdit;
    TextView getSignLabel;
    String password;
    VerificationCode verificationCode;
    TextView titleView;
    CardView getSignCard;
    CardView completeCard;
    String phone;
    LoadingDialog progressDialog;
    EditText confirmEdit;
    EditText passwordEdit;
    String confirmPassword;
    ImageButton backButton;
    EditText signEdit;
    String signCode;
    /**
     * Built with a 60-second span and one-second ticks; its ticks disable the get-code card and
     * show the seconds left.
     */
    ResendCodeTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // onTick divides with integer division, so 59999 ms left is shown as 59.
        countDownTimer=new ResendCodeTimer(60000,1000);
        // isXiaomi must run before isMeizu, because isMeizu sets listeners on views that only
        // isXiaomi assigns.
        isXiaomi();
        isMeizu();
    }
    private void isMeizu(){
        completeCard.setOnClickListener(this);
        getSignCard.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setText("重置密码");
    }

    private void isXiaomi(){
        backButton=(ImageButton)findViewById(R.id.mIbtBack);
        titleView=(TextView)findViewById(R.id.mTvPageTitle);
        getSignLabel=(TextView)findViewById(R.id.mCardViewGetText);
        passwordEdit=(EditText)findViewById(R.id.mEtPassword);
        phoneEdit=(EditText)findViewById(R.id.mEtPhoneNum);
        signEdit=(EditText)findViewById(R.id.mEtSign);
        confirmEdit=(EditText)findViewById(R.id.mEtPasswordConfirm);
        completeCard=(CardView)findViewById(R.id.mCardViewComplete);
        getSignCard=(CardView)findViewById(R.id.mCardViewGetSign);
        progressDialog=new LoadingDialog(this,R.style.add_dialog,"修改中...");
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.mIbtBack:
                finish();
                break;
            case R.id.mCardViewComplete:
                // The phone is trimmed, as for the code request; the password is read untrimmed.
                phone=phoneEdit.getText().toString().trim();
                password=passwordEdit.getText().toString();
                confirmPassword=confirmEdit.getText().toString();
                signCode=signEdit.getText().toString();
                // The only phone rule is exactly 11 characters after trimming: a 10-digit number
                // fails, and so would 11 letters, since digits are not checked.
                if(StringUtils.isNullOrBlank(phone)||phone.length()!=11){
                    Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The code is only required to be non-blank; its content is not checked here.
                if(StringUtils.isNullOrBlank(signCode)){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(StringUtils.isNullOrBlank(password)||StringUtils.isNullOrBlank(confirmPassword)){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The password was not trimmed, so "abc123 " counts 7 characters and passes this
                // check, then fails the format check because of the space.
                if(password.length()<6){
                    Toast.makeText(this,"密码不少于6位",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!checkPasswordFormat(password)){
                    Toast.makeText(this,"密码由英文和数字组合",Toast.LENGTH_SHORT).show();
                    break;
                }
                if(!password.equals(confirmPassword)){
                    Toast.makeText(this,"输入的密码不一致",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The dialog is shown only after every check passes, just before the request
                // starts.
                progressDialog.show();
                submitReset();
                break;
            case R.id.mCardViewGetSign:
                // This branch repeats the phone rule on its own, reading the field directly,
                // because it never passes through the complete branch.
                if(StringUtils.isNullOrBlank((phoneEdit.getText().toString().trim()))||phoneEdit.getText().toString().trim().length()!=11){
                    Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    break;
                }
                requestSignCode();
                break;
        }
    }
    private void submitReset(){
        // Sends no token header; the account is identified by mobile and code. Every value comes
        // from the fields set in the complete branch, so this runs only after that branch.
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(ApiUrls.setPasswordUrl).addParams("mobile",phone).
                addParams("code",signCode).addParams("password",password).addParams("repassword",confirmPassword).build().execute(new ForgetPasswordSubmitCallback(this,new VerificationCode()));
    }

    private void requestSignCode(){
        // The phone is read from the field again here, so editing it between requesting a code and
        // completing sends a different number each time.
        com.zhy.http.okhttp.OkHttpUtils.post()
                .url(ApiUrls.checkMessageUrl).addParams("mobile",phoneEdit.getText().toString().trim())
                .addParams("type","2").build().execute(new ForgetPasswordCodeCallback(this,new VerificationCode()));
    }
    // Requires at least one digit and one letter, and only ASCII letters and digits
    public boolean checkPasswordFormat(String password){
        // Same rules as the helper in the password-change screen: the two passes set the digit and
        // letter flags, and the ASCII-only regex runs only when both flags are set. For example,
        // "abc123" passes and "123456" fails.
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

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish updates views of a destroyed
        // screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
    // Disables the "get code" button and shows the remaining seconds until it can be used again
    class ResendCodeTimer extends CountDownTimer{
        public ResendCodeTimer(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished){
            // Disabling runs on every tick, so the card stays locked even if something re-enables
            // it mid-countdown.
            getSignCard.setClickable(false);
            getSignCard.setEnabled(false);
            getSignCard.setCardBackgroundColor(Color.GRAY);
            // Shows whole seconds left, for example 42500 ms displays as 42.
            getSignLabel.setText("获取验证码("+millisUntilFinished/1000+")");
        }

        @Override
        public void onFinish(){
            // When the countdown ends, the card is made clickable again and its blue background is
            // restored so a new code can be requested.
            getSignLabel.setText("重新验证");
            getSignCard.setClickable(true);
            getSignCard.setEnabled(true);
            getSignCard.setCardBackgroundColor(Color.parseColor("#03A9F4"));
        }
    }
}
