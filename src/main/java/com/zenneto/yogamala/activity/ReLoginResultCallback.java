/*
 * Handles the app server's reply to a third-party re-login. Any message other than the failure
 * text counts as a success: the user info is saved with the platform openId and type, and rank
 * times are rebuilt from the server totals. A what-1 message carrying the new-member flag is then
 * posted to a fresh LoginHandler after 1200 ms. Failures, whether from the network or reported by
 * the server, close the loading dialog and show a toast.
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

import okhttp3.Call;

//登录结果回调 ReLoginResultCallback
class ReLoginResultCallback extends JsonResultCallback {
    final ReLoginActivity activity;

    ReLoginResultCallback(ReLoginActivity reLoginActivity, Object o) {
        super(o);
        this.activity = reLoginActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.dismissLoading();
        ToastUtils.showShortToast(activity.getApplicationContext(), "登录失败");
    }

    @Override
    public void onSuccess(Object o) {
        UserInfo userInfo = (UserInfo) o;
        Log.i("Delete", "用户信息：" + "\t openId:" + userInfo.getNickname());
        // Success is inferred by exclusion, so any message other than this exact text, ignoring
        // case, is treated as a success.
        if (!userInfo.getMsg().equalsIgnoreCase("登录失败")) {
            userInfo.setOpenId(activity.openId);
            userInfo.setAccountType(activity.openType);
            long clock = userInfo.getClock();
            String time = "";
            System.out.println("服务器记录到的时间戳：" + clock);

            UserPrefs.saveUserInfo(activity.getApplicationContext(), userInfo);
            RankInfo rankInfo = UserPrefs.getRankInfo(activity.getApplicationContext());
            // The clock is in epoch seconds, formatted in the device time zone. time
            // stays empty when this branch is skipped.
            if (!StringUtils.isBlank(clock + "")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // SimpleDateFormat.format takes an Object here; the long product is boxed and
                // accepted as a Number.
                time = sdf.format(clock * 1000);
                System.out.println("转化后的时间戳：" + time);
                rankInfo.setClock(time);
            }

            // today_time is kept only when the formatted date matches the activity's today; after
            // multiplying by 60, a value of 25 is stored as 1500.
            if (time.equals(activity.today) && !StringUtils.isNullOrBlank(time)) {
                rankInfo.setToday_time(userInfo.getToday_time() * 60);
            } else {
                rankInfo.setToday_time(0);
            }
            rankInfo.setTotal_time(userInfo.getTotal_time() * 60);
            UserPrefs.saveRankInfo(activity.getApplicationContext(), rankInfo);
            ToastUtils.showShortToast(activity.getApplicationContext(), "登录成功");
            Message message = new Message();
            Bundle bundle = new Bundle();
            // open_id is put in the bundle only when new_member is non-zero.
            if (userInfo.getNew_member() == 0) {
                bundle.putBoolean("is_new_member", false);
            } else {
                bundle.putString("open_id", activity.openId);
                bundle.putBoolean("is_new_member", true);
            }
            message.what = 1;
            message.setData(bundle);
            // A new LoginHandler replaces any handler the activity held; the message arrives 1200
            // ms later, after dismissLoading below has already run.
            activity.handler = new ReLoginActivity.LoginHandler(activity);
            activity.handler.sendMessageDelayed(message, 1200);
            activity.dismissLoading();
        } else {
            /**登录失败*/
            activity.dismissLoading();
            ToastUtils.showShortToast(activity.getApplicationContext(), "登录失败");
        }
    }
}
