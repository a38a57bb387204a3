/*
 * Completes a phone-number login. A reply counts as a success only when its message equals the
 * login-success text. The user info is then stored with this phone number, rank times are rebuilt
 * from the server totals, the next screen is chosen by the new_member flag, other login screens
 * are closed, a broadcast is sent and the local database is cleared. Any other message is shown in
 * a toast and the password field is emptied. The loading dialog is dismissed on every path.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.DatabaseCleaner;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;

import okhttp3.Call;

/**
 * 手机号登录回调接口
 */
class PhoneLoginCallback extends JsonResultCallback {
    final PhoneLoginActivity activity;

    PhoneLoginCallback(PhoneLoginActivity phoneLoginActivity, Object o) {
        super(o);
        this.activity = phoneLoginActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(Object o) {
        UserInfo userInfo = (UserInfo) o;
        Log.i("Delete", "用户信息");
        // Success is decided by the message text rather than a status code, so a different server
        // wording sends every login down the failure branch.
        if (userInfo.getMsg().equalsIgnoreCase("登录成功")) {
            userInfo.setMobile(activity.phoneNum);
            userInfo.setAccountType("phone");
            long loginTime = userInfo.getClock();
            UserPrefs.saveUserInfo(activity.getApplicationContext(), userInfo);
            RankInfo rankInfo = UserPrefs.getRankInfo(activity.getApplicationContext());
            // Today's time is kept only when the server clock falls on the activity's today date;
            // server values are multiplied by 60, so a today_time of 25 is stored as 1500.
            if (activity.formatTime("yyyy-MM-dd", userInfo.getClock()).equals(activity.today) && !StringUtils.isBlank(loginTime + "")) {
                rankInfo.setToday_time(userInfo.getToday_time() * 60);
            } else {
                rankInfo.setToday_time(0);
            }
            rankInfo.setTotal_time(userInfo.getTotal_time() * 60);
            if (!StringUtils.isBlank(loginTime + "")) {
                rankInfo.setClock(activity.formatTime("yyyy-MM-dd", userInfo.getClock()));
            }
            UserPrefs.saveRankInfo(activity.getApplicationContext(), rankInfo);
            Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
            // This is equivalent to new_member != 0: any non-zero value opens FirstOpenActivity,
            // and 0 opens MainActivity.
            if (!"0".equalsIgnoreCase(Integer.valueOf(userInfo.getNew_member()).toString())) {
                //表示第一次登录
                Intent intent = new Intent();
                intent.setClass(activity, FirstOpenActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
            }
            if (LoginActivity.instance != null) {
                (LoginActivity.instance).finish();
            }
            if (ReLoginActivity.instance != null) {
                (ReLoginActivity.instance).finish();
            }
            // Sent with action FragmentWhetherNull and extra isFragment set to all, for receivers
            // elsewhere in the app.
            Intent intent = new Intent();
            intent.setAction("FragmentWhetherNull");
            intent.putExtra("isFragment", "all");
            activity.sendBroadcast(intent);
            new DatabaseCleaner().clearAll();
            activity.finish();
        } else {
            Toast.makeText(activity, userInfo.getMsg(), Toast.LENGTH_SHORT).show();
            activity.passwordEdit.setText("");
        }
        activity.loadingDialog.dismiss();
    }
}
