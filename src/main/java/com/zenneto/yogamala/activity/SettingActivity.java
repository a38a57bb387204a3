/*
 * Settings screen that shows the user id, the plan minutes and the app version. It opens the
 * account, plan, about and feedback screens, clears Fresco's disk cache, or asks whether to log
 * out. onCreate binds every view once through isXiaomi and fixes today's date as yyyy-MM-dd.
 * onResume runs isMeizu, which uses those views, so isXiaomi must have run first. isMeizu re-reads
 * the stored user, refreshes the texts and the logout card, and attaches the listeners.
 * uploadPlayRecords and syncStudyTime send locally stored play history and study counters with the
 * user's token, and other classes in the package can call them.
 */
package com.zenneto.yogamala.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.MsgOrCode;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RecordPlay;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.DialogHelper;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.dialog.anim.DialogEffect;
import com.dialog.anim.animator.DialogAnimator;
import com.dialog.anim.params.DialogParams;
import com.widget.dialog.view.ConfirmDialog;
import com.widget.dialog.listener.OnButtonClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleText;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout editPlanLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout feedbackLayout;


    private TextView planText;
    private TextView cacheText;
    private TextView versionText;
    private TextView accountIdText;

    /**
     * Holds the preferences file "test". syncStudyTime reads its "Day", "allIncrement" and
     * "sumAlwaysTime" keys.
     */
    private SharedPreferences prefs;
    private Date today;
    private SimpleDateFormat dateFormat;
    /**
     * Set once in onCreate and compared with the stored "Day", so counters saved on another date
     * are sent as zero.
     */
    private String todayText;

    private Button logoutButton;
    private UserInfo userInfo;
    CardView logoutCard;

    private DialogEffect dialogParams;
    private DialogEffect dialogAnimator;
    Context appContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = getSharedPreferences("test", 0);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = new Date();
        todayText = dateFormat.format(today);

        isXiaomi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate lets changes made on the account or plan screens
        // show when this screen comes back to the front.
        isMeizu();
    }

    private void isXiaomi() {
        accountLayout = (RelativeLayout) findViewById(R.id.mLlAccount);
        editPlanLayout = (RelativeLayout) findViewById(R.id.mRlEditPlan);
        aboutLayout = (RelativeLayout) findViewById(R.id.mRlAbout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.mRlFeedback);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.mRlClearCache);

        planText = (TextView) findViewById(R.id.mTvPlan);
        cacheText = (TextView) findViewById(R.id.mTvCache);
        versionText = (TextView) findViewById(R.id.mTvVersion);
        accountIdText = (TextView) findViewById(R.id.mTvAccountId);

        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleText = (TextView) findViewById(R.id.mTvPageTitle);
        logoutCard = (CardView) findViewById(R.id.mCvLogout);
        logoutButton = (Button) findViewById(R.id.mBtLogout);
        appContext = getApplicationContext();

        dialogParams = new DialogParams();
        dialogAnimator = new DialogAnimator();
    }

    private void isMeizu() {

        userInfo = UserPrefs.getUserInfo(this);
        // A blank uid leaves the text the view already had.
        if (!StringUtils.isNullOrBlank(userInfo.getUid())) {
            accountIdText.setText(userInfo.getUid());
        }


        clearCacheLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        editPlanLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // When logged out, the logout card is hidden and the plan shows the no_set string. When
        // logged in, it shows study_time followed by "min", so 30 becomes "30min".
        if (!UserPrefs.isLoggedIn(this)) {
            logoutCard.setVisibility(View.GONE);
            planText.setText(R.string.no_set);
        } else {
            logoutCard.setVisibility(View.VISIBLE);
            int plans = UserPrefs.getUserInfo(getApplicationContext()).getStudy_time();
            planText.setText(plans + "min");
        }

        logoutCard.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        titleText.setText("设置");

        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        // If the app's own package cannot be found, the error is only printed and the version text
        // keeps its layout value.
        try {
            String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            versionText.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // A new Intent is made on every click, but only the branches that start an activity use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mLlAccount:
                if (UserPrefs.isLoggedIn(this)) {
                    intent.setClass(this, AccountSettingActivity.class);
                    startActivity(intent);
                } else {
                    // When not logged in, the login screen opens for a result with request code 0,
                    // and onActivityResult then refreshes the shown uid.
                    Intent regintent = new Intent(this, ReLoginActivity.class);
                    startActivityForResult(regintent, 0);

                }
                break;
            case R.id.mRlEditPlan:
                intent.setClass(this, PlanTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.mRlAbout:
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.mRlFeedback:
                intent.setClass(this, EditItemActivity.class);
                // Passes the simple name "SettingActivity" under IntentKeys.classNameKey, so the
                // feedback screen receives which screen opened it.
                intent.putExtra(IntentKeys.classNameKey, SettingActivity.class.getSimpleName());
                startActivity(intent);
                break;
            case R.id.mRlClearCache:
                // Only Fresco's disk caches are cleared, and the toast follows as soon as the call
                // returns.
                Fresco.getImagePipeline().clearDiskCaches();
                ToastUtils.showShortToast(this, "清理成功");
                break;
            // The card and the button both lead to the same confirmation dialog.
            case R.id.mCvLogout:
            case R.id.mBtLogout:
                showLogoutDialog();
                break;
            case R.id.mIbtBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        ConfirmDialog dialog = DialogHelper.createTipDialog(this, "是否退出登录", true);
        // The dialog is shown first and gets its two button actions afterwards; both actions hold
        // this activity and the dialog.
        dialog.show();
        dialog.setOnButtonClickListeners(new OnButtonClickListener[]{new SettingDismissAction(this, dialog), new LogoutConfirmAction(this, dialog)});
    }

    /**
     * Builds one RecordPlay.DataBean for each stored PlayInfo row, copying id, category and type
     * and formatting the seek position and remaining time. The whole list is serialized with Gson
     * and posted as the single "data" parameter to historyUrl with the token header. With no
     * stored rows, the list is empty and the request is still sent.
     */
    final void uploadPlayRecords() {
        String token = UserPrefs.getUserInfo(this).getToken();
        List<PlayInfo> uploadinfos = DataSupport.findAll(PlayInfo.class);
        RecordPlay rePlay = new RecordPlay();
        List<RecordPlay.DataBean> dataBeans = new ArrayList<>();
        for (int i = 0; i < uploadinfos.size(); i++) {
            RecordPlay.DataBean dataBean = new RecordPlay.DataBean();
            dataBean.setId(uploadinfos.get(i).getMid());
            dataBean.setCategory(uploadinfos.get(i).getCategory());
            dataBean.setType(uploadinfos.get(i).getFromtType());
            // Integer division drops the remainder, so 90500 becomes 90, which formats as "01:30".
            dataBean.setSeekpositions(formatDuration(uploadinfos.get(i).getSeekPositions() / 1000));
            dataBean.setRemain_time(formatDuration(uploadinfos.get(i).getRemain_time()/1000));
            dataBeans.add(dataBean);
        }
        rePlay.setData(dataBeans);
        Gson gson = new Gson();
        String json = gson.toJson(rePlay);
        OkHttpUtils.post().url(ApiUrls.historyUrl)
                .addHeader("token", token)
                .addParams("data", json)
                .build()
                .execute(new SettingMsgCallback(this, new MsgOrCode()));

    }

    /**
     * Formats whole seconds as minutes and seconds, each padded to two digits. For example, 125
     * gives "02:05", and 3725 gives "62:05" because minutes are not split into hours. Zero or a
     * negative value returns "0:00", with one minute digit.
     */
    public static String formatDuration(int duration) {
        String result;
        if (duration <= 0) {                        // 当duration小于等于0
            result = "0:00";
        } else {
            int minutes = (duration / 60);           // 分钟数
            int seconds = (duration % 60);           // 秒钟数
            result = minutes >= 10 ? String.valueOf(minutes) : "0" + String.valueOf(minutes);
            result += ":" + (seconds >= 10 ? String.valueOf(seconds) : "0" + String.valueOf(seconds));
        }
        return result;
    }


    /**
     * Request and result codes are ignored, so the uid is refreshed whichever screen returned and
     * however it ended.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        userInfo = UserPrefs.getUserInfo(this);
        if (!StringUtils.isNullOrBlank(userInfo.getUid())) {
            accountIdText.setText(userInfo.getUid());
        }

    }

    /**
     * Sends today's and the total study time in whole minutes to profileUrl. Both are 0 when the
     * stored "Day" is not today, and nothing is sent when the token is blank.
     */
    final void syncStudyTime() {
        String token = UserPrefs.getUserInfo(this).getToken();
        String day = prefs.getString("Day", "");
        int allTime = 0;
        int sumTime = 0;
        if (day.equals(todayText)) {                                   // 如果天数一致，则将今天的学习时长赋值
            // Integer division by 60, so 150 becomes 2 and 59 becomes 0.
            allTime = prefs.getInt("allIncrement", 0) / 60;            // 单位为分钟
            sumTime = prefs.getInt("sumAlwaysTime", 0) / 60;
        }
        if (!StringUtils.isBlank(token)) {
            OkHttpUtils.get().url(ApiUrls.profileUrl)
                    .addHeader("token", token)
                    .addParams("today_time", allTime + "")
                    .addParams("total_time", sumTime + "")
                    .build()
                    .execute(new UploadInfoCallback(this, new UserInfo()));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true after finish keeps the framework's default back handling from running
            // as well.
            case KeyEvent.KEYCODE_BACK://点击了返回键
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
