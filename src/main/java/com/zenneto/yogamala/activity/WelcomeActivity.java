/*
 * Splash screen that goes full screen and sends the sign request to signUrl when a token is
 * stored. It reads the "isFirst" value from the "open" preferences and schedules WelcomeNavigator
 * to run one second later with the user's new_member value. clearOutdatedData deletes the first
 * stored MasterInfo or LifeInfo row of a type when the server's time for that type is newer. The
 * method a only logs what it receives.
 */
package com.zenneto.yogamala.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.zenneto.yogamala.bean.LifeInfo;
import com.zenneto.yogamala.bean.MasterInfo;
import com.zenneto.yogamala.bean.SignDayInfo;
import com.zenneto.yogamala.bean.UpdataTimeInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.fm.openinstall.model.AppData;
import com.tencent.android.tpush.XGPushManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class WelcomeActivity extends com.zenneto.yogamala.activity.BaseActivity implements com.fm.openinstall.c.a_2 {

    SharedPreferences openPrefs;
    /**
     * Kept in a field so classes in the same package can read it after onCreate; it is 0 when the
     * key was never written.
     */
    int isFirstLaunch;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int id = UserPrefs.getUserInfo(this).getNew_member();
        isMeizu();
        openPrefs = getSharedPreferences("open", MODE_PRIVATE);
        isFirstLaunch = openPrefs.getInt("isFirst", 0);
        // The navigator is posted before the push check below, so it stays scheduled even when
        // that check finishes the activity.
        new Handler().postDelayed(new WelcomeNavigator(this, id), 1000);

        if (XGPushManager.onActivityStarted(this) != null) {
            // As task root, the method returns here and skips the final call.
            if (isTaskRoot()) {
                return;
            }
            finish();
        }

        com.fm.openinstall.a_2.a(this, this);
    }

    /**
     * Sends the request to checkNewestUrl with the token header, unlike isMeizu even when the
     * token is blank. WelcomeUpdateTimeCallback receives the reply.
     */
    private void isXiaomi() {
        String token = UserPrefs.getUserInfo(this).getToken();
        OkHttpUtils.get().url(ApiUrls.checkNewestUrl)
                .addHeader("token", token)
                .build()
                .execute(new WelcomeUpdateTimeCallback(this, new UpdataTimeInfo()));
    }


    private void isMeizu() {
        String token = UserPrefs.getUserInfo(this).getToken();
        // Without a token, no sign request is made.
        if (!StringUtils.isNullOrBlank(token)) {
            OkHttpUtils.get()
                    .url(ApiUrls.signUrl)
                    .addHeader("token", token)
                    .build()
                    .execute(new SignDayCallback(this, new SignDayInfo()));
        }
    }


    /**
     * Each category is found by its type value and paired with one server time. MasterInfo types
     * 1–3 pair with getMaster_mewest, getMaster_styles and getMaster_talk. LifeInfo types 1–4 pair
     * with getFoods, getTrip, getFashion and getStar. Each time goes through Long.parseLong, so a
     * non-numeric value throws and stops the run, and deletions already made stay.
     */
    void clearOutdatedData(UpdataTimeInfo updataTimeInfo) {
        List<MasterInfo> masterInfos1 = DataSupport.where("type = ?", "1").find(MasterInfo.class);
        deleteOutdatedMasterInfos(masterInfos1, Long.parseLong(updataTimeInfo.getMaster_mewest()));
        List<MasterInfo> masterInfos2 = DataSupport.where("type = ?", "2").find(MasterInfo.class);
        deleteOutdatedMasterInfos(masterInfos2, Long.parseLong(updataTimeInfo.getMaster_styles()));
        List<MasterInfo> masterInfos3 = DataSupport.where("type = ?", "3").find(MasterInfo.class);
        deleteOutdatedMasterInfos(masterInfos3, Long.parseLong(updataTimeInfo.getMaster_talk()));
        List<LifeInfo> lifeInfos1 = DataSupport.where("type = ?", "1").find(LifeInfo.class);
        deleteOutdatedLifeInfos(lifeInfos1, Long.parseLong(updataTimeInfo.getFoods()));
        List<LifeInfo> lifeInfos2 = DataSupport.where("type = ?", "2").find(LifeInfo.class);
        deleteOutdatedLifeInfos(lifeInfos2, Long.parseLong(updataTimeInfo.getTrip()));
        List<LifeInfo> lifeInfos3 = DataSupport.where("type = ?", "3").find(LifeInfo.class);
        deleteOutdatedLifeInfos(lifeInfos3, Long.parseLong(updataTimeInfo.getFashion()));
        List<LifeInfo> lifeInfos4 = DataSupport.where("type = ?", "4").find(LifeInfo.class);
        deleteOutdatedLifeInfos(lifeInfos4, Long.parseLong(updataTimeInfo.getStar()));
    }

    private void deleteOutdatedMasterInfos(List<MasterInfo> masterInfos, long updateTime) {
        if (!ListUtil.isListEmpty(masterInfos)) {
            // Only the row at index 0 is compared and removed. With a server time of 5 and a
            // stored 3 it is deleted; with equal times it is kept.
            if (updateTime > masterInfos.get(0).getUpdatatime()) {
                DataSupport.delete(MasterInfo.class, masterInfos.get(0).getId());
            }
        }
    }

    private void deleteOutdatedLifeInfos(List<LifeInfo> lifeInfos, long updateTime) {
        // Same rule for LifeInfo: when ListUtil reports the list empty, nothing is done.
        if (!ListUtil.isListEmpty(lifeInfos)) {
            if (updateTime > lifeInfos.get(0).getUpdatatime()) {
                DataSupport.delete(LifeInfo.class, lifeInfos.get(0).getId());
            }
        }
    }

    @Override
    public void a(AppData appData, com.fm.openinstall.model.a_2 error) {
        // Logs under the tag "SplashActivity": the received data when there is no error, otherwise
        // the error.
        if (error == null) {
            Log.d("SplashActivity", "OpenInstall install-data : " + appData.toString());
        } else {
            Log.d("SplashActivity", "error : " + error.toString());
        }
    }
}
