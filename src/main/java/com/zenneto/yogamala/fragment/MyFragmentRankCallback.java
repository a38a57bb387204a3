/*
 * Handles the ranking reply for MyFragment's share feature. The loading indicator is dismissed
 * first on every path. On code "200" the share dialog is shown with animations and filled with the
 * formatted today and total times, both ranks, the avatar, study days, nickname and level. The
 * practice and total time texts are then updated, and the rank info is saved with its times scaled
 * and its clock reformatted as a date. Failure, or any other code, shows a failure toast.
 */
package com.zenneto.yogamala.fragment;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;

import com.dialog.anim.params.DialogParams;
import com.dialog.anim.animator.DialogAnimator;
import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class MyFragmentRankCallback extends JsonResultCallback {
    final MyFragment myFragment;
    MyFragmentRankCallback(MyFragment _myFragment, Object cls) {
        super(cls);
        myFragment = _myFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        myFragment. dismissLoading();
        ToastUtils.showShortToast(myFragment. activity, "获取排名失败!");
    }

    @Override
    public void onSuccess(Object response) {
        RankInfo rankInfo = (RankInfo) response;
        myFragment. dismissLoading();
        if (rankInfo.getCode().equals("200")) {
            myFragment. shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogParams mParams = new DialogParams();
            DialogAnimator mAnims = new DialogAnimator();
            myFragment.shareDialog.showAnim(mParams).dismissAnim(mAnims).show();
            String rankInfoClock = rankInfo.getClock();
            if (!StringUtils.isBlank(rankInfoClock)) {
                Long l = Long.parseLong(rankInfoClock);
                System.out.println("晒一晒解析出的时间戳："+l);
            }
            int second = rankInfo.getTotal_time()%60;
            int second2 = rankInfo.getTotal_time()/60;
            String url = UserPrefs.getAvatarUrl(myFragment. activity);
            String nickName = UserPrefs.getUserInfo(myFragment. activity).getNickname();//昵称
            // The server times are multiplied by 60 before formatting. Example: a total_time of 90
            // becomes 5400 before formatTime and toMinutes see it.
            int total_time = rankInfo.getTotal_time()*60;//累计有效瑜伽时间
            int today_time =  rankInfo.getToday_time()*60; //今日有效时间
            int rank = rankInfo.getLevel();
            System.out.println("排名等级："+rank+"，今天排名："+rankInfo.getToday_rank());
            myFragment. shareDialog.bindData(myFragment.formatTime(today_time), rankInfo.getToday_rank()+"",
                    myFragment. formatTime(total_time), rankInfo.getTotal_rank()+"", url, rankInfo.getStudy_days()+"", nickName, rank);
            myFragment.practiseTimeText.setText(myFragment. toMinutes(today_time) + "/" + myFragment.dailyGoalMinutesDefault);
            // This reads the unscaled getTotal_time() and multiplies it again, so it must run
            // before setTotal_time below replaces the field with the scaled value.
            myFragment.totalTimeText.setText(Html.fromHtml(myFragment.formatTime(rankInfo.getTotal_time()*60)));
            // The saved RankInfo holds the times already multiplied by 60, not the values the
            // server sent.
            rankInfo.setTotal_time(total_time);
            rankInfo.setToday_time(today_time);
            if (!StringUtils.isBlank(rankInfoClock)) {
                // The clock is parsed as a long only when it is non-blank, and is stored as
                // yyyy-MM-dd text. Long.parseLong throws on non-numeric text.
                rankInfo.setClock(myFragment. formatDate("yyyy-MM-dd", Long.parseLong(rankInfo.getClock())));
            }
            UserPrefs. saveRankInfo(myFragment.activity, rankInfo);
        } else {
            ToastUtils.showShortToast(myFragment. activity, "获取排名失败！");
        }
    }
}
