/*
 * Builds the personal profile screen, with account details, study days, today's practice against a
 * daily goal, total practice time and points, plus entry points to lessons, favourites, downloads,
 * history, notifications, invites and settings. The layout is inflated once and kept across view
 * recreation. Each onResume rereads login state from UserPrefs and times from a SharedPreferences
 * file, then animates the points bar and syncs play history and custom courses from the server
 * when none are stored locally. Clicks are routed through one onClick switch, and most actions
 * send guests (blank token) to ReLoginActivity. Rank upload and invite-code submission go out
 * through OkHttpUtils, and this fragment is passed to their response callbacks.
 */
package com.zenneto.yogamala.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.CollectActivity;
import com.zenneto.yogamala.activity.EditMyDataActivity;
import com.zenneto.yogamala.activity.HistoryRecordActivity;
import com.zenneto.yogamala.activity.InviteActivity;
import com.zenneto.yogamala.activity.LessonCustomActivity;
import com.zenneto.yogamala.activity.LessonListActivity;
import com.zenneto.yogamala.activity.LoadedVideoActivity;
import com.zenneto.yogamala.activity.NotificationActivity;
import com.zenneto.yogamala.activity.PlanTimeActivity;
import com.zenneto.yogamala.activity.ReLoginActivity;
import com.zenneto.yogamala.activity.SettingActivity;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.DiyCourseManager;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ShareHelper;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseTitle;
import com.zenneto.yogamala.bean.HistoryPlayInof;
import com.zenneto.yogamala.bean.HistoryPlayListInof;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.widget.DismissDialog;
import com.zenneto.yogamala.widget.HintDialog;
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.zenneto.yogamala.widget.PointProgress;
import com.zenneto.yogamala.widget.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once in onCreateView and reused, so every view field below stays bound to this same
     * tree for the fragment's lifetime.
     */
    private View rootView;
    private TextView userName;
    private TextView userSign;
    private TextView guestHintText; // 游客提示文字
    private SimpleDraweeView userHead;
    private TextView notLoggedInText;
    private RelativeLayout loggedInLayout, notLoggedInLayout;
    private LinearLayout planLayout, contentLayout;
    private ViewGroup shareLayout, pointLayout;
    TextView downloadText; // 离线缓存
    private TextView signDayText; // 总的天数
    TextView totalTimeText; // 总的时间
    TextView practiseTimeText; // 今日练习时间
    TextView infoNumText; // 未读通知数目
    TextView scoreText;// 积分
    LinearLayout collectedLayout;// 收藏
    LinearLayout settingLayout;// 设置
    LinearLayout inviteLayout;// 邀请
    LinearLayout inviteCodeLayout;// 兑换码
    LinearLayout historyLayout;// 历史
    RelativeLayout informLayout;// 消息通知

    PointProgress pointProgress;// 积分进度条

    private List<PlayInfo> playInfos = null;
    HistoryPlayListInof historyPlayList;

    private DisplayMetrics screenMetrics;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private Date today;
    private SimpleDateFormat dateFormat;
    private String todayDate;
    String pageTitle;
    Activity activity;
    HintDialog inviteCodeDialog;// 兑换码
    private LoadingGifDialog loadingDialog; // 加载对话框
    ShareDialog shareDialog;// 分享积分
    ShareHelper progressHelper = new ShareHelper();
    DismissDialog pointRuleDialog;// 积分规则
    private UMShareListener shareListener;

    private List<DIYBaseInfo> customCourses;

    /**
     * Starts at 20 but loadLocalTime overwrites it with the user's study time, or 30 when that is
     * 0. refreshUserInfo runs before loadLocalTime in onResume, so the first "x/goal" label shows
     * 20.
     */
    int dailyGoalMinutesDefault = 20;
    /**
     * Whole minutes practised today, or 0 when the stored day is not today; uploadRank sends this
     * as today_time.
     */
    int todayMinutes;
    int extraTime = 0;
    private String totalTimeHtml;
    private DIYCourseTitle customCourseTitle;

    // 屏幕宽高
    int screenWidth = 0;
    /**
     * Filled in onCreate from the display metrics and read by initDialogs to choose the
     * content-height ratio.
     */
    int screenHeight = 0;

    /**
     * Stores the title in the arguments Bundle under "title", so it is restored if the system
     * recreates the fragment.
     */
    public static MyFragment newInstance(String title) {

        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives this fragment so the progress animation can reach its views.
     */
    Handler handler = new ProgressHandler(this);

    /**
     * Registered for the "Notification" action on the first onCreateView and unregistered in
     * onDestroy.
     */
    BroadcastReceiver notificationReceiver = new MyFragmentNotificationReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // Relies on onAttach having already set activity; Android attaches a fragment before
        // calling onCreate.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.i("ScreenInfo", "屏幕信息：" + "width:" + screenWidth + "，height：" + screenHeight);
        System.out.println("屏幕信息：" + "width:" + screenWidth + "，height：" + screenHeight);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached rootView skips inflation, view binding and receiver registration, so the
        // receiver is registered only once per fragment instance.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_my, container, false);

            bindViews(rootView);

            IntentFilter filter = new IntentFilter();
            filter.addAction("Notification");
            activity.registerReceiver(notificationReceiver, filter);

        }

        // The badge is refreshed on every view creation, including when the cached view is reused.
        String notificationNum = UserPrefs.getUserInfo(activity).getNotificationNum() + "";
        setNotificationBadge(notificationNum);

        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    void setNotificationBadge(String num) {
        // Empty, blank or "0" counts leave the badge in whatever visibility it already had; only a
        // positive count shows it.
        if (!StringUtils.isNullOrBlank(num) && !num.equals("0")) {
            infoNumText.setText(num);
            infoNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {

        // Login state comes from the token alone: a non-blank token shows the logged-in layout,
        // otherwise the guest layout.
        if (activity != null) {
            UserInfo userInfo = UserPrefs.getUserInfo(activity);
            String token = userInfo.getToken();
            String nickname = userInfo.getNickname();
            String headUrl = UserPrefs.getAvatarUrl(activity);
            String sign = userInfo.getSign();
            int signDay = userInfo.getStudy_days();
            // The rank info's today time is in seconds; it is divided by 60 below for the minutes
            // shown.
            int practiseTime = UserPrefs.getRankInfo(activity).getToday_time();
            int score = userInfo.getScore();

            if (!StringUtils.isNullOrBlank(token)) {
                guestHintText.setVisibility(View.GONE);
                notLoggedInLayout.setVisibility(View.GONE);
                loggedInLayout.setVisibility(View.VISIBLE);

                if (!StringUtils.isNullOrBlank(nickname)) {
                    userName.setText(nickname);
                } else {
                    userName.setText("未设置");
                }

                if (!StringUtils.isNullOrBlank(headUrl)) {
                    Uri uri = Uri.parse(headUrl);
                    userHead.setImageURI(uri);
                }

                if (!StringUtils.isNullOrBlank(sign)) {
                    userSign.setText(sign);
                    userSign.setVisibility(View.VISIBLE);
                } else {
                    userSign.setText(getResources().getString(R.string.no_set));
                    userSign.setVisibility(View.GONE);
                }

                // A negative score is shown as "0".
                if (score >= 0) {
                    scoreText.setText(score + "");
                } else {
                    scoreText.setText("0");
                }

                // One day uses the singular "day", other positive counts use "days", and zero or
                // negative counts show "0 day".
                if (signDay > 0) {
                    if (signDay == 1) {
                        signDayText.setText(Html.fromHtml("<big>" + signDay + "</big>" + "day"));
                    } else {
                        signDayText.setText(Html.fromHtml("<big>" + signDay + "</big>" + "days"));
                    }
                } else
                    signDayText.setText(Html.fromHtml("<big>" + "0" + "</big>" + "day"));

                if (practiseTime > 0) {
                    toMinutes(practiseTime);
                    // Example: 1500 seconds of practice with a goal of 30 shows "25/30".
                    practiseTimeText.setText(toMinutes(practiseTime) + "/" + dailyGoalMinutesDefault);
                } else
                    practiseTimeText.setText("0/" + dailyGoalMinutesDefault);

            } else {
                guestHintText.setVisibility(View.VISIBLE);
                loggedInLayout.setVisibility(View.GONE);
                notLoggedInLayout.setVisibility(View.VISIBLE);
                // The "not logged in" text is made clickable only in guest mode, where onClick
                // sends it to ReLoginActivity.
                notLoggedInText.setOnClickListener(this);
                signDayText.setText(Html.fromHtml("<big>" + "0" + "</big>" + "day"));
                userHead.setImageURI("");
            }

        }
    }

    /**
     * Binds every view field and click listener and then builds the dialogs; initDialogs needs
     * contentLayout to be bound first.
     */
    public void bindViews(View view) {

        view.findViewById(R.id.mTvSetLesson).setOnClickListener(this);
        view.findViewById(R.id.mTvSetting).setOnClickListener(this);

        userName = (TextView) view.findViewById(R.id.mTvUserName);
        userSign = (TextView) view.findViewById(R.id.mTvUserSign);
        userHead = (SimpleDraweeView) view.findViewById(R.id.mIvUserHead);
        loggedInLayout = (RelativeLayout) view.findViewById(R.id.mRlLogined);
        notLoggedInLayout = (RelativeLayout) view.findViewById(R.id.mLlNotLogined);
        notLoggedInText = (TextView) view.findViewById(R.id.mTvNotLogined);
        signDayText = (TextView) view.findViewById(R.id.mTvSignDay);
        downloadText = (TextView) view.findViewById(R.id.mTvDownload);
        downloadText.setOnClickListener(this);
        planLayout = (LinearLayout) view.findViewById(R.id.mRlPlan);
        contentLayout = (LinearLayout) view.findViewById(R.id.myLinear);
        planLayout.setOnClickListener(this);

        collectedLayout = (LinearLayout) view.findViewById(R.id.mLyCollected);
        collectedLayout.setOnClickListener(this);
        settingLayout = (LinearLayout) view.findViewById(R.id.mLySetting);
        settingLayout.setOnClickListener(this);
        inviteLayout = (LinearLayout) view.findViewById(R.id.mLyInvite);
        inviteLayout.setOnClickListener(this);
        inviteCodeLayout = (LinearLayout) view.findViewById(R.id.mLyInviteCode);
        inviteCodeLayout.setOnClickListener(this);
        historyLayout = (LinearLayout) view.findViewById(R.id.mLyHistory);
        historyLayout.setOnClickListener(this);
        informLayout = (RelativeLayout) view.findViewById(R.id.mLyInform);
        informLayout.setOnClickListener(this);
        infoNumText = (TextView) view.findViewById(R.id.mTvInfoNum);
        scoreText = (TextView) view.findViewById(R.id.mTvScore);
        shareLayout = (ViewGroup) view.findViewById(R.id.mLlShare);
        pointLayout = (ViewGroup) view.findViewById(R.id.mLlPoint);
        shareLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        totalTimeText = (TextView) view.findViewById(R.id.mTvTotalTime);
        pointProgress = (PointProgress) view.findViewById(R.id.pointProgressBar);
        practiseTimeText = (TextView) view.findViewById(R.id.mTvPractiseTime);
        guestHintText = (TextView) view.findViewById(R.id.distanceText);// 游客距升级还有多少
        initDialogs();
    }

    private void initDialogs() {
        // A new ShareDialog is created each time views are bound, while the loading and
        // invite-code dialogs are created only once and then reused.
        shareDialog = new ShareDialog(activity, R.style.add_dialog, new ShareDialogClickListener(this));
        if (loadingDialog == null) {
            loadingDialog = new LoadingGifDialog(activity, true);
        }
        loadingDialog.setImageResId(R.drawable.loading_sine);
        loadingDialog.setTitle("正在计算排名...");
        if (inviteCodeDialog == null) {
            inviteCodeDialog = new HintDialog(activity);
        }
        screenMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        // The content block's height is set from the screen width so it keeps a fixed aspect
        // ratio.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        int screenWidth = screenMetrics.widthPixels;
        // The screenHeight checked here is the field set in onCreate, while the width is the local
        // value read just above. Example: width 1080 and height 1920 gives 1080 * 978 / 750 = 1408
        // pixels; width 1440 and height 2560 gives 1440 * 978 / 735 = 1916 pixels.
        if (screenHeight >= 2560) {
            linearParams.height = screenWidth * 978 / 735;
        } else {
            linearParams.height = screenWidth * 978 / 750;
        }
        contentLayout.setLayoutParams(linearParams);
        pointRuleDialog = new DismissDialog(activity, R.style.add_dialog, new DismissClickListener(this));
        // The invite-code dialog's buttons are handled by DialogClickListener, which receives this
        // fragment.
        inviteCodeDialog.setClickListener(new DialogClickListener(this));
    }

    /**
     * Renders the share dialog window through its drawing cache and crops it to the region
     * cropBitmap selects.
     */
    final Bitmap captureScreen() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Bitmap b1 = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        View view = shareDialog.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        b1 = view.getDrawingCache();
        b1 = cropBitmap(b1);
        return b1;
    }

    private String getSdcardPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Returns null when external storage is not mounted, so callers must handle a null path.
        return sdCardExist ? android.os.Environment.getExternalStorageDirectory().toString() : null;
    }

    /**
     * 根据不同分辨率截取bitmap
     *
     * @return 截取的bitmap
     */
    public static Bitmap cropBitmap(Bitmap b) {
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        int newHeight;
        int newWidth;
        int startX;
        int startY;
        // Offsets are fractions of the source size plus fixed pixel margins, with one set for
        // widths below 1440 and another for wider sources. Example: 1080x1920 gives width
        // 1080*8/15+104 = 680, height 1920*51/110+120 = 1010, x 1080*13/60-40 = 194 and y
        // 1920*14/55-60 = 428.
        if (bWidth < 1440) {
            newHeight = bHeight * 51 / 110 + 120;
            newWidth = bWidth * 8 / 15 + 104;
            startX = bWidth * 13 / 60 - 40;
            startY = bHeight * 14 / 55 - 60;
        } else {
            newHeight = bHeight * 46 / 110 + 120;
            newWidth = bWidth * 8 / 15 + 104;
            startX = bWidth * 13 / 60 - 30;
            startY = bHeight * 15 / 55 - 40;
        }
        // Bitmap.createBitmap throws IllegalArgumentException if the region reaches past the
        // source, so x + width must not exceed the source width and y + height must not exceed the
        // source height.
        return Bitmap.createBitmap(b, startX, startY, newWidth, newHeight, null, false);
    }

    /**
     * 进度条动画
     */
    public void startPointAnimation() {
        // The bar's maximum is the daily goal in minutes, so loadLocalTime must run first to set
        // the goal, as onResume does.
        pointProgress.setMax(dailyGoalMinutesDefault);
        new MyFragmentProgressThread(this).start();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The token is read once per click and gates the actions that need an account; the lesson,
        // plan, points, download, history, not-logged-in and settings entries skip the check.
        String token = UserPrefs.getUserInfo(activity).getToken();
        if (activity != null) {
            switch (v.getId()) {
                case R.id.mTvSetLesson:
                    if (!StringUtils.isNullOrBlank(token)) {
                        intent = new Intent();
                        // Whether any custom course rows are stored locally decides the target:
                        // LessonListActivity, with extra "page" set to "my", when some exist,
                        // otherwise LessonCustomActivity to create one.
                        customCourses = DataSupport.findAll(DIYBaseInfo.class);
                        if (!ListUtil.isListEmpty(customCourses)) {
                            intent.setClass(activity, LessonListActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("page", "my");
                        } else {
                            intent.setClass(activity, LessonCustomActivity.class);
                        }
                        startActivity(intent);
                    } else {
                        startReLogin();
                    }
                    break;
                case R.id.mTvSetting:
                    if (!StringUtils.isNullOrBlank(token)) {
                        startActivity(new Intent(activity, EditMyDataActivity.class));
                    } else {
                        startReLogin();
                    }
                    break;
                case R.id.mRlPlan:
                    startActivity(new Intent(activity, PlanTimeActivity.class));
                    break;
                case R.id.mLlPoint:
                    pointRuleDialog.show();
                    break;
                case R.id.mLlShare:
                    if (!StringUtils.isNullOrBlank(token)) {
                        // The loading dialog stays up while uploadRank's request runs;
                        // dismissLoading is the method that closes it.
                        loadingDialog.show();
                        uploadRank();
                    } else
                        startReLogin();
                    break;
                case R.id.mLyCollected:
                    if (!StringUtils.isNullOrBlank(token)) {
                        startActivity(new Intent(activity, CollectActivity.class));
                    } else
                        startReLogin();
                    break;
                case R.id.mTvDownload:
                    startActivity(new Intent(activity, LoadedVideoActivity.class));
                    break;
                case R.id.mLyHistory:
                    startActivity(new Intent(activity, HistoryRecordActivity.class));
                    break;
                case R.id.mTvNotLogined:
                    startReLogin();
                    break;
                case R.id.mLyInform:
                    if (!StringUtils.isNullOrBlank(token)) {
                        intent = new Intent(activity, NotificationActivity.class);
                        // The unread count is cleared both on screen and in the saved UserInfo
                        // before NotificationActivity opens, so the badge stays hidden on the next
                        // onCreateView.
                        infoNumText.setVisibility(View.INVISIBLE);
                        UserInfo info = UserPrefs.getUserInfo(activity);
                        info.setNotificationNum(0);
                        UserPrefs.saveUserInfo(activity, info);
                        startActivity(intent);
                    } else
                        startReLogin();
                    break;
                case R.id.mLyInvite:
                    if (StringUtils.isBlank(token)) {
                        startReLogin();
                    } else
                        startActivity(new Intent(activity, InviteActivity.class));
                    break;
                case R.id.mLyInviteCode:
                    if (StringUtils.isBlank(token)) {
                        startReLogin();
                    } else {
                        inviteCodeDialog.show();
                        // afterShow is called after show, once the dialog window exists.
                        inviteCodeDialog.afterShow();
                    }
                    break;
                case R.id.mLySetting:
                    startActivity(new Intent(activity, SettingActivity.class));
                    break;
            }
        }
    }

    private void startReLogin() {
        startActivity(new Intent(activity, ReLoginActivity.class));
    }

    public void setUserName(String name) {
        userName.setText(name);
    }

    public void setUserSign(String sign) {
        userSign.setText(sign);
    }

    public void setUserHead(String url) {
        Uri uri = Uri.parse(url);
        userHead.setImageURI(uri);
    }

    /**
     * Integer division truncates, so 119 seconds gives 1 minute.
     */
    public int toMinutes(int time) {
        return time / 60;
    }

    /**
     * 格式化时间，适用于练习时间和总时间
     *
     * @return 格式化好时分之后的时间
     */
    public String formatTime(int time) {
        int timeMinute = toMinutes(time);
        String timeMinuteStr = "";
        // Under an hour shows minutes only; otherwise hours and leftover minutes. Example: 3000
        // seconds gives "<big>50</big>min", and 5400 seconds gives 90 minutes, shown as
        // "<big>1</big>h <big>30</big>min".
        if (timeMinute < 60) {
            timeMinuteStr = "<big>" + timeMinute + "</big>" + "min";
        } else {
            int hours = timeMinute / 60;
            int minutes = timeMinute % 60;
            timeMinuteStr = "<big>" + String.valueOf(hours) + "</big>" + "h" + " " + "<big>" + String.valueOf(minutes) + "</big>" + "min";
        }
        return timeMinuteStr;
    }

    /**
     * 从本地拉取数据（拉取练习时间，总时间，日期）
     */
    public void loadLocalTime() {
        // todayDate uses the same yyyy-MM-dd pattern as the stored "Day" value so the two can be
        // compared as plain strings.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        today = new Date();
        todayDate = dateFormat.format(today);
        // Mode 0 is Context.MODE_PRIVATE; the "test" file holds "Day", "allIncrement" and
        // "sumAlwaysTime".
        prefs = activity.getSharedPreferences("test", 0);
        UserInfo info = UserPrefs.getUserInfo(activity);
        dailyGoalMinutesDefault = info.getStudy_time();

        if (dailyGoalMinutesDefault == 0) {
            dailyGoalMinutesDefault = 30;
        }

        String lastDate = prefs.getString("Day", "");// 用于判断是否新的一天的来临
        if (!StringUtils.isNullOrBlank(lastDate)) {
            String[] strDates = lastDate.split("-");
            // A value with no "-" is taken as epoch seconds, converted to yyyy-MM-dd and written
            // back, so later reads find the date form. A non-numeric value without a dash makes
            // Long.parseLong throw NumberFormatException.
            if (strDates.length == 1) {
                lastDate = formatDate("yyyy-MM-dd", Long.parseLong(lastDate));
                prefsEditor = prefs.edit();
                prefsEditor.putString("Day", lastDate);
                prefsEditor.commit();
            }
        }

        // The stored increment is only counted when the saved day is today. On a new day today's
        // minutes reset to 0 even though "allIncrement" itself is not cleared here.
        if (lastDate.equals(todayDate) && !StringUtils.isNullOrBlank(lastDate)) {
            todayMinutes = toMinutes(prefs.getInt("allIncrement", 0));
        } else {
            todayMinutes = 0;
        }

        // sumAlwaysTime is stored in seconds and defaults to 0, which shows "<big>0</big>min".
        totalTimeHtml = formatTime(prefs.getInt("sumAlwaysTime", 0));
        totalTimeText.setText(Html.fromHtml(totalTimeHtml));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the goal set by loadLocalTime is used by startPointAnimation, and
        // refreshUserInfo runs before that goal is reloaded.
        refreshUserInfo();
        loadLocalTime();
        startPointAnimation();
        String token = UserPrefs.getUserInfo(activity).getToken();
        playInfos = DataSupport.findAll(PlayInfo.class);
        // History is fetched from the server only for a logged-in user with no locally stored
        // PlayInfo rows, so a non-empty local table is never refreshed here.
        if (!StringUtils.isNullOrBlank(token) && playInfos.size() == 0) {
            OkHttpUtils.get().url(ApiUrls.historyUrl).addHeader("token", token).build().execute(new PlayListCallback(this, new HistoryPlayListInof()));
        }
        syncCourses();
    }

    void saveHistoryPlayInfo(List<HistoryPlayInof> historyPlayinfos) {
        if (historyPlayinfos != null) {
            // Each server entry becomes a new PlayInfo row saved through LitePal. The cover path
            // is prefixed with ApiUrls.baseUrl, durations become milliseconds, and create_time, in
            // epoch seconds, becomes a yyyy-MM-dd string. Calling it twice with the same list
            // stores duplicate rows.
            for (int i = 0; i < historyPlayinfos.size(); i++) {
                PlayInfo info = new PlayInfo();
                info.setMid(historyPlayinfos.get(i).getId());
                info.setName(historyPlayinfos.get(i).getTitle());
                info.setCategory(historyPlayinfos.get(i).getCategory());
                info.setFromtType(historyPlayinfos.get(i).getType());
                info.setImageUrl(ApiUrls.baseUrl + historyPlayinfos.get(i).getCover());
                info.setSeekPositions(parseDurationMs(historyPlayinfos.get(i).getSeekpositions()));
                info.setData(formatDate("yyyy-MM-dd", Long.parseLong(historyPlayinfos.get(i).getCreate_time())));
                info.setRemain_time(parseDurationMs(historyPlayinfos.get(i).getRemain_time()));
                info.setContext(historyPlayinfos.get(i).getContent());
                info.save();
            }
        }
    }

    public int parseDurationMs(String time) {
        int duration = 0;
        int splitIndex = -1;
        // An empty or blank value is treated as "00:20", which is 20000 ms.
        if (StringUtils.isNullOrBlank(time)) {
            time = "00:20";
        }

        // A full-width colon is turned into ":" first so both separators split the same way.
        splitIndex = time.indexOf("：");// 处理中文时间分割字符

        if (splitIndex >= 0) {
            time = time.replace('：', ':');
        }

        // 处理时间
        String[] strTimes = time.split(":");
        // One part is seconds and two parts are minutes and seconds. Example: "05:30" gives
        // 5*60000 + 30*1000 = 330000. Three or more parts return 0, and non-digit parts throw
        // NumberFormatException.
        if (strTimes.length <= 1) {
            duration = Integer.parseInt(strTimes[0]) * 1000; // 秒
        } else if (strTimes.length <= 2) {
            duration = Integer.parseInt(strTimes[0]) * 60 * 1000 + Integer.parseInt(strTimes[1]) * 1000;// 分，秒
        }
        return duration;
    }

    public String formatDate(String formatStr, long dateInage) {
        // The input is in seconds since the epoch, and 0 yields "" instead of a 1970 date. The
        // result uses the device's default time zone.
        if (dateInage == 0) {
            return "";
        }
        String format = formatStr;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String time = sdf.format(new Date(dateInage * 1000L));
        return time;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any toast still showing when the screen is left.
        ToastUtils.cancelToast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made on the first onCreateView.
        activity.unregisterReceiver(notificationReceiver);
    }

    /**
     * 消除加载的dialog
     */
    final void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // from any response path.
        if (loadingDialog != null && loadingDialog.isShowing()) { // 判断是否正在显示
            loadingDialog.dismiss();
        }
    }

    /**
     * 消除兑换码的dialog
     */
    final void dismissInviteCode() {
        if (inviteCodeDialog != null && inviteCodeDialog.isShowing()) {
            inviteCodeDialog.dismiss();
        }
    }

    /**
     * 上传分数给服务器
     */
    private void uploadRank() {
        String token = UserPrefs.getUserInfo(activity).getToken();
        // loadLocalTime is run again so that todayMinutes belongs to the current day. The total is
        // stored in seconds and is sent as whole minutes.
        loadLocalTime();
        // The response is handled by MyFragmentRankCallback, which receives this fragment and a
        // fresh RankInfo.
        OkHttpUtils.get().url(ApiUrls.rankUrl).addHeader("token", token).addParams("today_time", todayMinutes + "")
                .addParams("total_time", toMinutes(prefs.getInt("sumAlwaysTime", 0)) + "").build().execute(new MyFragmentRankCallback(this, new RankInfo()));
    }

    /**
     * 向服务器提交兑换码
     */
    final void submitInviteCode() {
        String token = UserPrefs.getUserInfo(activity).getToken();
        // Does nothing for a blank token, and an empty code only shows a toast, so no request is
        // sent in either case.
        if (!StringUtils.isBlank(token)) {
            String inviteCode = inviteCodeDialog.getInputCode();
            if (TextUtils.isEmpty(inviteCode)) {
                ToastUtils.showShortToast(activity, "请输入兑换码！");
            } else {

                OkHttpUtils.post().url(ApiUrls.userCodeUrl).addHeader("token", token).addParams("invite_code", inviteCode).build().execute(new SubmitCallback(this, new ResponseBasicInfo()));
            }
        }
    }

    private void syncCourses() {
        customCourses = DataSupport.findAll(DIYBaseInfo.class);
        // Courses are fetched from the server only when no DIYBaseInfo rows are stored locally and
        // the user has a token.
        if (ListUtil.isListEmpty(customCourses)) {
            String token = UserPrefs.getUserInfo(activity).getToken();
            if (!StringUtils.isBlank(token)) {
                DiyCourseManager.fetchDiyCourses(token);
            }
        }
    }
}
