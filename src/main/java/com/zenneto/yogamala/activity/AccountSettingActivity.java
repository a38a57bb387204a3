/*
 * Shows the account settings page, driven by the UserInfo stored in UserPrefs. setupViews reads
 * that info once. It uses whether a mobile number is bound to decide which of the bind-mobile and
 * change-password rows respond to taps, and it picks an icon for the account type. Binding a phone
 * is started for a result, and onActivityResult reads UserPrefs again so that a newly bound number
 * switches the rows over without reopening the screen.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;

/**
 * 这是账号设置界面
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout bindMobileLayout;
    RelativeLayout editPwdLayout;

    ImageButton backButton;
    TextView titleView;
    TextView bindMobileText;
    //修改密码文本
    TextView editPwdText;
    ImageView accountTypeIcon;
    /**
     * Snapshot from UserPrefs; reloaded in onActivityResult after the bind screen returns.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        initViews();
        setupViews();
    }

    private void initViews() {
        bindMobileLayout = (RelativeLayout) findViewById(R.id.mRlBindMobile);
        editPwdLayout = (RelativeLayout) findViewById(R.id.mRlEditPwd);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleView = (TextView) findViewById(R.id.mTvPageTitle);
        bindMobileText = (TextView) findViewById(R.id.mRlBindMobileText);
        editPwdText = (TextView) findViewById(R.id.mRlEditPwdText);
        accountTypeIcon = (ImageView) findViewById(R.id.mRLHeedImage);

    }

    private void setupViews() {
        userInfo = UserPrefs.getUserInfo(this);
        titleView.setText("账号设置");
        editPwdLayout.setOnClickListener(this);  //修改密码设置点击监听
        backButton.setOnClickListener(this); //返回按钮
        editPwdLayout.setOnClickListener(this);//修改密码

        // Listeners are set before the setClickable calls below because setOnClickListener makes a
        // view clickable again; this order lets the flags that follow decide which rows respond.
        bindMobileLayout.setOnClickListener(this);//绑定手机
        // With no bound number only binding is offered, and the change-password row ignores taps.
        if (StringUtils.isNullOrBlank(userInfo.getMobile())) {
            bindMobileLayout.setClickable(true);
            editPwdLayout.setClickable(false);
        } else {  ///如果手机绑定了;
            editPwdText.setVisibility(View.VISIBLE);
            bindMobileLayout.setClickable(false);//绑定手机点击事件取消
            editPwdLayout.setClickable(true);
            bindMobileText.setText(userInfo.getMobile());
            // Removes the text's compound drawables once the bound number replaces the bind
            // prompt.
            bindMobileText.setCompoundDrawables(null, null, null, null);
        }
        // The icon is shown only for a non-blank account type, and the comparisons are
        // case-sensitive, so any other value leaves the icon visible with the drawable the layout
        // gives it.
        if (!StringUtils.isNullOrBlank(userInfo.getAccountType())) {
            accountTypeIcon.setVisibility(View.VISIBLE);
            if (userInfo.getAccountType().equals("phone")) {
                accountTypeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.phone_type));
            } else if (userInfo.getAccountType().equals("QQ")) {
                accountTypeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.qq_type));
            } else if (userInfo.getAccountType().equals("WEIXIN")) {
                accountTypeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.weixin_type));
            } else if (userInfo.getAccountType().equals("SINA")) {
                accountTypeIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.sing_type));
            }
        } else {
            accountTypeIcon.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onClick(View view) {
        // One Intent is created for every click; a click on any other view leaves it unused.
        Intent intent = new Intent();
        switch (view.getId()) { ///三个监听的设置
            case R.id.mRlBindMobile:  ///绑定手机号（监听一）
                intent.setClass(this, BindMobileActivity.class);  ////绑定手机号界面
                // Started for a result so that onActivityResult can refresh the bound number;
                // request code 0 is not checked there.
                startActivityForResult(intent, 0);
                break;
            case R.id.mRlEditPwd: ///修改密码（监听二）
                intent.setClass(this, EditPwdActivity.class);  ////修改密码界面
                startActivity(intent);
                break;
            case R.id.mIbtBack:  ///返回（监听三）
                finish();
                break;
        }
    }

    //绑定手机返回后重新读取用户信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, cancellation included; it changes the views only
        // when a number is now stored, and never switches back to the unbound state.
        userInfo = UserPrefs.getUserInfo(this);
        if (!StringUtils.isNullOrBlank(userInfo.getMobile())) {
            bindMobileLayout.setClickable(false);
            editPwdLayout.setClickable(true);
            editPwdText.setVisibility(View.VISIBLE);
            bindMobileText.setText(userInfo.getMobile());
            bindMobileText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override //系统返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeat events from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
