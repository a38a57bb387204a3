/*
 * Handles the ranking reply started by TestMyFragment's share action, dismissing the loading
 * dialog first whatever the outcome. With code "200" it shows the animated share dialog and fills
 * it with today's and total practice time, both ranks, study days, level, avatar and nickname. It
 * then updates the fragment's practice and total labels and saves the ranking to preferences. Any
 * other code, or a network failure, shows a short toast.
 */
package com.zenneto.yogamala.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.widget.Toast;

import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.UserPrefs;

class RankCallback extends JsonResultCallback {
    final TestMyFragment fragment;

    RankCallback(TestMyFragment fragment, Object newBean) {
        super(newBean);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        fragment.loadingDialog.dismiss();
        Toast.makeText(fragment.activity, "\u83b7\u53d6\u6392\u540d\u5931\u8d25!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object o) {
        RankInfo rankInfo = (RankInfo) o;
        fragment.loadingDialog.dismiss();
        if (rankInfo.getCode().equals("200")) {
            // A transparent window background leaves only the dialog's own layout visible.
            fragment.shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            com.dialog.anim.params.DialogParams dialogParams = new com.dialog.anim.params.DialogParams();
            com.dialog.anim.animator.DialogAnimator animator = new com.dialog.anim.animator.DialogAnimator();
            fragment.shareDialog.showAnim(dialogParams).dismissAnim(animator).show();

            int second = rankInfo.getTotal_time() % 60;
            int minute = rankInfo.getTotal_time() / 60;

            String imageUrl = UserPrefs.getAvatarUrl(fragment.activity);
            String userName = UserPrefs.getUserInfo(fragment.activity).getNickname();

            // minutes to milliseconds
            int allTime = rankInfo.getTotal_time() * 60 * 1000;
            int todayTime = rankInfo.getToday_time() * 60 * 1000;

            // The value passed to the dialog as continueDay is the server's level field, not a day
            // count computed here.
            int continueDay = rankInfo.getLevel();
            fragment.shareDialog.bindData(fragment.formatDuration(todayTime), "" + rankInfo.getToday_rank(), fragment.formatDuration(allTime), "" + rankInfo.getTotal_rank(), imageUrl, "" + rankInfo.getStudy_days(), userName, continueDay);
            // This shows the server's today minutes over the local target, for example 12/30,
            // overwriting what the progress animation wrote.
            fragment.practiseTimeText.setText(rankInfo.getToday_time() + "/" + fragment.targetMinutes);
            fragment.totalTimeText.setText(Html.fromHtml(fragment.formatDuration(rankInfo.getTotal_time() * 60 * 1000)));

            // These setters run after the dialog and labels are filled, so only the saved copy
            // holds milliseconds; a total of 90 minutes is stored as 5,400,000.
            rankInfo.setTotal_time(allTime);
            rankInfo.setToday_time(todayTime);
            UserPrefs.saveRankInfo(fragment.activity, rankInfo);

        } else {
            Toast.makeText(fragment.activity, "\u83b7\u53d6\u6392\u540d\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
        }

    }
}
