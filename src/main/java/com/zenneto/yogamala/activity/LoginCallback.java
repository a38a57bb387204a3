/*
 * Handles the server's login reply. On success it stores the user, rebuilds the ranking times,
 * pauses the background video and, 1.2 seconds later, tells LoginActivity's handler whether the
 * user is new. Any failure dismisses the loading dialog and shows the same failure toast.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;

import java.text.SimpleDateFormat;

class LoginCallback extends JsonResultCallback {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u5931\u8D25");
    }

    @Override
    public void onSuccess(Object obj) {
        UserInfo info = (UserInfo)obj;
        Log.i("Delete", (new StringBuilder()).append("\u7528\u6237\u4FE1\u606F\uFF1A").append("\t openId:").append(info.getNickname()).toString());
        // Success needs code 200 and a message that does not equal the failure text, compared
        // ignoring case.
        if (!info.getMsg().equalsIgnoreCase("\u767B\u5F55\u5931\u8D25") && info.getCode() == 200) {
            // openId and openType come from the activity's third-party authorization and are added
            // before the user info is saved.
            info.setOpenId(activity.openId);
            info.setAccountType(activity.openType);
            String clockText = "";
            long clock = info.getClock();
            System.out.println((new StringBuilder()).append("\u670D\u52A1\u5668\u8BB0\u5F55\u5230\u7684\u65F6\u95F4\u6233\uFF1A").append(clock).toString());
            UserPrefs.saveUserInfo(activity.getApplicationContext(), info);
            // The rank info is read after the user info is saved, then updated and saved back
            // below.
            RankInfo rankInfo = UserPrefs.getRankInfo(activity.getApplicationContext());
            // clock is a long, so its text is never blank and this branch always runs. It is
            // formatted as yyyy-MM-dd, taking clock as epoch seconds.
            if (!StringUtils.isBlank((new StringBuilder()).append("").append(clock).toString())) {
                clockText = (new SimpleDateFormat("yyyy-MM-dd")).format(clock * 1000);
                System.out.println((new StringBuilder()).append("\u8F6C\u5316\u540E\u7684\u65F6\u95F4\u6233\uFF1A").append(clockText).toString());
                rankInfo.setClock(clockText);
            }
            // Today's time is kept only when the server clock's date equals activity.today.
            // Otherwise it is reset to 0, so a stale day never carries over.
            if (clockText.equals(activity.today) && !StringUtils.isNullOrBlank(clockText))
                rankInfo.setToday_time(info.getToday_time() * 60);
            else
                rankInfo.setToday_time(0);
            // The total is always taken from the server and scaled by 60, whatever the date.
            rankInfo.setTotal_time(info.getTotal_time() * 60);
            UserPrefs.saveRankInfo(activity.getApplicationContext(), rankInfo);
            ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u6210\u529F");
            activity.videoView.pause();
            activity.dismissLoading();
            Message message = new Message();
            Bundle bundle = new Bundle();
            // Only 0 means an existing member. Any other value marks the user as new.
            if (info.getNew_member() == 0)
                bundle.putBoolean("is_new_member", false);
            else
                bundle.putBoolean("is_new_member", true);
            message.what = 1;
            message.setData(bundle);
            // A fresh handler is created for each successful login, and message 1 is posted to it
            // after 1200 ms.
            activity.loginHandler = new LoginActivity.LoginMessageHandler(activity);
            activity.loginHandler.sendMessageDelayed(message, 1200);
            return;
        } else {
            activity.dismissLoading();
            ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u5931\u8D25");
            return;
        }
    }
}
