/*
 * Profile screen that builds its pull-to-zoom page once, then on every resume reloads login state
 * and practice times and animates a progress ring towards today's minutes. Taps open other
 * activities, and guests are sent to the login screen for actions that need a token. Helper
 * classes in this package share its package-private fields: ProgressThread and PracticeTimeHandler
 * drive the ring and its label, and RankCallback fills ShareDialog after requestRank.
 * ShareItemClickListener shares a cropped capture of that dialog, DiyCourseCallback caches DIY
 * courses locally, and NotificationReceiver updates the unread badge.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.CollectActivity;
import com.zenneto.yogamala.activity.EditMyDataActivity;
import com.zenneto.yogamala.activity.HistoryRecordActivity;
import com.zenneto.yogamala.activity.LessonCustomActivity;
import com.zenneto.yogamala.activity.LessonListActivity;
import com.zenneto.yogamala.activity.LoadedVideoActivity;
import com.zenneto.yogamala.activity.NotificationActivity;
import com.zenneto.yogamala.activity.PlanTimeActivity;
import com.zenneto.yogamala.activity.ReLoginActivity;
import com.zenneto.yogamala.activity.SettingActivity;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ShareHelper;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseTitle;
import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.widget.LoadingDialog;
import com.zenneto.yogamala.widget.PointProgress;
import com.zenneto.yogamala.widget.ShareDialog;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TestMyFragment extends Fragment implements View.OnClickListener {


    /**
     * Used by ShareItemClickListener to send the captured image to the chosen share target.
     */
    ShareHelper shareHelper = new ShareHelper();

    private PullToZoomScrollViewEx scrollView = null;
    /**
     * Host activity, set in onAttach; every intent, preference read and dialog in this class uses
     * it as its context.
     */
    Activity activity;

    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private TextView signText;
    private TextView notLoggedInText;
    private TextView welcomeText;
    private RelativeLayout loggedInLayout;
    private LinearLayout notLoggedInLayout;
    TextView downloadText;
    private TextView sharePracticeText;
    private TextView signDayText;
    TextView totalTimeText;
    TextView practiseTimeText;
    LinearLayout collectedLayout;
    LinearLayout settingLayout;
    LinearLayout historyLayout;
    RelativeLayout informLayout;

    /**
     * Unread badge; setInfoNum only ever shows it, and the mLyInform click hides it.
     */
    TextView infoNumText;

    private LinearLayout planLayout;
    private View rootView;

    /**
     * Filled by DiyCourseCallback when the DIY course request succeeds.
     */
    DIYCourseTitle diyCourseTitle;
    /**
     * Refilled from the local DIY table by requestDiyCourses and by the mTvSetLesson click.
     */
    private List<DIYBaseInfo> diyInfoList;
    ShareDialog shareDialog;
    LoadingDialog loadingDialog;
    PointProgress progressView;

    /**
     * These date and preference fields are set by loadPracticeData; requestRank reads prefs and
     * dateFormat, so it depends on loadPracticeData having run in onResume first.
     */
    private Date today;
    private String todayDate;
    private SimpleDateFormat dateFormat;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Daily target in minutes; this default of 20 is replaced by loadPracticeData with the user's
     * study_time, or with 30 when that is 0.
     */
    int targetMinutes = 20;
    /**
     * Today's practice in whole minutes; it is the end point of the progress animation.
     */
    int todayMinutes;
    /**
     * Where the next progress animation starts; ProgressThread sets it to todayMinutes at the end
     * of each run.
     */
    int currentProgress = 0;

    private String totalTimeHtml;

    /**
     * Created during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new PracticeTimeHandler(this);

    private UMShareListener shareListener;

    /**
     * Stores the title in the arguments bundle under "title", which the framework keeps across
     * fragment re-creation.
     */
    public static TestMyFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        TestMyFragment fragment = new TestMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    /**
     * The view is inflated once and kept in rootView, and later calls reuse it. The receiver is
     * registered only on that first inflation, matching the single unregister in onDestroy().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_my, container, false);

            initViews(rootView);
            //NotificationActivity broadcast
            IntentFilter filter = new IntentFilter();
            filter.addAction("Notification");
            activity.registerReceiver(notificationReceiver, filter);

        }
        // Runs on every view creation, not only the first; it reaches the network only while no
        // DIY rows are stored locally.
        requestDiyCourses();
        // Seeds the badge from the saved notification count; a count of 0 leaves the badge as it
        // was.
        setInfoNum(""+UserPrefs.getUserInfo(activity).getNotificationNum());
        // A retained rootView may still be attached to its previous container; detaching it lets
        // the framework add it again without an already-has-parent error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Shows the badge only for a non-blank value other than "0"; nothing here hides it, so a "0"
     * leaves whatever state the badge already had.
     */
    void setInfoNum(String infoNum){
        if (!StringUtils.isNullOrBlank(infoNum) && !infoNum.equals("0")){
            infoNumText.setText(infoNum);
            infoNumText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Different user logged shows different information, and in the login screen, the guest is prompted to log in.
     */
    private void refreshUserInfo() {
        // Returns before any view or resource access when getContext() gives null.
        if (getContext() == null) {
            return;
        }

        UserInfo userInfo = UserPrefs.getUserInfo(activity);
        String token = userInfo.getToken();
        String name = userInfo.getNickname();
        String avatar = UserPrefs.getAvatarUrl(activity);
        String sign = userInfo.getSign();
        int studyDays = userInfo.getStudy_days();

        // A non-blank token counts as logged in and shows the user panel; otherwise the guest
        // panel and welcome text are shown.
        if (!StringUtils.isNullOrBlank(token)) {
            // 로그인 화면, 정보 표시
            // Load user information.
            notLoggedInLayout.setVisibility(View.GONE);
            welcomeText.setVisibility(View.GONE);
            notLoggedInText.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            nicknameText.setText(name);
            // A blank avatar URL keeps whatever image the view already had.
            if (!StringUtils.isNullOrBlank(avatar)) {
                avatarView.setImageURI(Uri.parse(avatar));
            }
            if (!StringUtils.isNullOrBlank(sign)) {
                signText.setText(sign);
            } else {
                // A blank sign falls back to the no_set string resource.
                signText.setText(getResources().getString(R.string.no_set));
            }
            // For example, 7 study days renders as a large 7 followed by "day".
            String days="<big>" + studyDays + "</big>day";
            signDayText.setText(Html.fromHtml(days));
        } else {
            // 게스트 로그인, 로그인 화면 표시
            loggedInLayout.setVisibility(View.GONE);
            notLoggedInLayout.setVisibility(View.VISIBLE);
            welcomeText.setVisibility(View.VISIBLE);
            notLoggedInText.setVisibility(View.VISIBLE);
            // The click listener is set only in the guest branch, and onClick routes this view to
            // ReLoginActivity.
            notLoggedInText.setOnClickListener(this);
        }
    }

    /**
     * Initialize control
     *
     * @param rootView
     */
    public void initViews(View rootView) {
        // The header, zoom and content layouts are inflated separately and handed to the
        // pull-to-zoom view, which places them itself.
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_my_headview,null,false);
        View zoomView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_my_zoomview, null,false);
        View scrollContentView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_my_content, null,false);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(scrollContentView);

         /*확대*/
        scrollView.setParallax(false);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenHeight = localDisplayMetrics.heightPixels;
        int mScreenWidth = localDisplayMetrics.widthPixels;
        // Header height is 8.5/16 of the screen width; on a 1080-pixel-wide screen that is 8.5 ×
        // 67.5 = 573 after truncation.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (8.5F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(localObject);

        //Head view
        //After clicking the settings button, go to the lesson settings screen.
        ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.mTvSetLesson).setOnClickListener(this);
        //After clicking the settings button, go to the personal information editing screen.
        ((ScrollView) scrollView.getPullRootView()).findViewById(R.id.mTvSetting).setOnClickListener(this);
        // Header views are found in headView and content views in scrollContentView; the two
        // settings buttons above are found through the pull root view.
        nicknameText = (TextView) headView.findViewById(R.id.mTvUserName);
        signText = (TextView) headView.findViewById(R.id.mTvUserSign);
        avatarView = (SimpleDraweeView) headView.findViewById(R.id.mIvUserHead);
        loggedInLayout = (RelativeLayout) headView.findViewById(R.id.mRlLogined);
        notLoggedInLayout = (LinearLayout) headView.findViewById(R.id.mLlNotLogined);
        notLoggedInText = (TextView) headView.findViewById(R.id.mTvNotLogined);
        welcomeText = (TextView) headView.findViewById(R.id.mTvWelcome);

        //Content view
        signDayText = (TextView) scrollContentView.findViewById(R.id.mTvSignDay);
        downloadText = (TextView) scrollContentView.findViewById(R.id.mTvDownload);
        downloadText.setOnClickListener(this);
        planLayout = (LinearLayout) scrollContentView.findViewById(R.id.mRlPlan);
        planLayout.setOnClickListener(this);
        collectedLayout = (LinearLayout) scrollContentView.findViewById(R.id.mLyCollected);
        collectedLayout.setOnClickListener(this);
        settingLayout = (LinearLayout) scrollContentView.findViewById(R.id.mLySetting);
        settingLayout.setOnClickListener(this);
        historyLayout = (LinearLayout) scrollContentView.findViewById(R.id.mLyHistory);
        historyLayout.setOnClickListener(this);
        informLayout = (RelativeLayout) scrollContentView.findViewById(R.id.mLyInform);
        informLayout.setOnClickListener(this);
        infoNumText = (TextView) scrollContentView.findViewById(R.id.mTvInfoNum);
        sharePracticeText = (TextView) scrollContentView.findViewById(R.id.mTvSharePractice);
        sharePracticeText.setOnClickListener(this);
        totalTimeText = (TextView) scrollContentView.findViewById(R.id.mTvTotalTime);
        progressView = (PointProgress) scrollContentView.findViewById(R.id.pointProgressBar);
        practiseTimeText = (TextView) scrollContentView.findViewById(R.id.mTvPractiseTime);


        // Dialogs are built last and need activity from onAttach; ShareDialog receives the
        // listener that shares its own capture.
        initDialogs();
    }

    private void initDialogs() {
        shareDialog = new ShareDialog(activity, R.style.add_dialog,new ShareItemClickListener(this));

       loadingDialog = new LoadingDialog(activity, R.style.add_dialog);

    }

    /**
     * Captures the share dialog's decor view, not the activity window, so the dialog must be
     * showing and laid out; the drawing cache is enabled just before it is read.
     */
    final Bitmap captureScreen() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        View rootView = shareDialog.getWindow().getDecorView();

        rootView.setDrawingCacheEnabled(true);
        Bitmap capture = rootView.getDrawingCache();
        // The capture is cropped to a region that scales with its size before it is returned for
        // sharing.
        Bitmap landingBitmap = cropScreenshot(capture);

        return landingBitmap;
    }

    private String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (exist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();

    }

    /**
     * Cuts a region from the capture with integer ratios, using one set below 1440 pixels wide and
     * another from 1440 up. For 1080×1920: height 1920*51/110+98 = 988, width 1080*8/15+104 = 680,
     * x = 1080*13/60-40 = 194, y = 1920*14/55-60 = 428. The region must lie inside the bitmap, or
     * createBitmap throws IllegalArgumentException.
     */
    public static Bitmap cropScreenshot(Bitmap capture) {

        int width = capture.getWidth();
        int height = capture.getHeight();
        int newWidth;
        int newHeight;
        int x;
        int y;

        if (width < 1440) {
            newHeight = height * 51 / 110 + 98;
            newWidth = width * 8 / 15 + 104;
            x = width * 13 / 60 - 40;
            y = height * 14 / 55 - 60;
        } else {
            newHeight = height * 46 / 110 + 80;
            newWidth = width * 8 / 15 + 104;
            x = width * 13 / 60 - 30;
            y = height * 15 / 55 - 40;
        }


        Bitmap landingBitmap = Bitmap.createBitmap(capture, x, y,
                newWidth, newHeight, null, false);
        return landingBitmap;
    }

    /**
     * Uses targetMinutes as the maximum, so loadPracticeData must run first to set both the target
     * and todayMinutes; onResume() keeps that order.
     */
    public void startProgressAnimation() {
        progressView.setMax(targetMinutes);
        // Each call starts a new thread from currentProgress, so a resume after a finished run
        // only animates minutes added since then.
        Thread mThread = new ProgressThread(this);
        mThread.start();
    }

    @Override
    public void onClick
            (View v){
        // The token is read once per click; a blank token marks a guest, and the guarded branches
        // then open ReLoginActivity instead.
        String token = UserPrefs.getUserInfo(activity).getToken();
        Intent intent;
        if (activity != null) {
            switch (v.getId()) {
                case R.id.mTvNotLogined:
                    startActivity(new Intent(activity, ReLoginActivity.class));
                    break;
                case R.id.mRlPlan:
                    startActivity(new Intent(activity, PlanTimeActivity.class));
                    break;
                case R.id.mTvSharePractice:
                    if (!StringUtils.isNullOrBlank(token)) {
                        // The loading dialog stays up until RankCallback dismisses it, on either
                        // success or failure.
                        loadingDialog.show();
                        requestRank();
                    } else {
                        startActivity(new Intent(activity, ReLoginActivity.class));
                    }
                    break;
                case R.id.mLyHistory:
                    startActivity(new Intent(activity, HistoryRecordActivity.class));
                    break;
                case R.id.mTvDownload:
                    startActivity(new Intent(activity, LoadedVideoActivity.class));
                    break;
                case R.id.mLyCollected:
                    if (!StringUtils.isNullOrBlank(token)) {
                        startActivity(new Intent(activity, CollectActivity.class));
                    } else {
                        startActivity(new Intent(activity, ReLoginActivity.class));
                    }
                    break;
                case R.id.mLyInform:
                    if (!StringUtils.isNullOrBlank(token)) {
                        intent = new Intent(activity, NotificationActivity.class);
                        // Opening notifications hides the badge and saves a count of 0, so the
                        // next onCreateView does not show it again.
                        infoNumText.setVisibility(View.INVISIBLE);
                        UserInfo userInfo = UserPrefs.getUserInfo(activity);
                        userInfo.setNotificationNum(0);
                        UserPrefs.saveUserInfo(activity,userInfo);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(activity, ReLoginActivity.class));
                    }
                    break;
                case R.id.mLySetting:
                    startActivity(new Intent(activity, SettingActivity.class));
                    break;
                case R.id.mTvSetLesson:
                    if (!StringUtils.isNullOrBlank(token)) {
                        intent = new Intent();
                        // Stored DIY rows decide the target: with rows, LessonListActivity opens
                        // with page=my; with none, LessonCustomActivity opens.
                        diyInfoList = DataSupport.findAll(DIYBaseInfo.class);
                        if (!ListUtil.isListEmpty(diyInfoList)) {
                            intent.setClass(activity, LessonListActivity.class);
                            intent.putExtra("page", "my");
                        } else {
                            intent.setClass(activity, LessonCustomActivity.class);

                        }
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(activity, ReLoginActivity.class));
                    }
                    break;
                case R.id.mTvSetting:
                    if (!StringUtils.isNullOrBlank(token)) {
                        startActivity(new Intent(activity, EditMyDataActivity.class));
                    } else {
                        startActivity(new Intent(activity, ReLoginActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Update Nickname
     *
     * @param name
     */
    public void setNickname(String name) {
        nicknameText.setText(name);
    }

    /**
     * Update Sign
     *
     * @param sign
     */
    public void setSign(String sign) {
        signText.setText(sign);
    }

    /**
     * Update Avatar
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
        Uri avatarUri = Uri.parse(avatar);
        avatarView.setImageURI(avatarUri);
    }

    /**
     * Users view yoga practice time information
     */
    public void loadPracticeData() {

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = new Date();
        todayDate = dateFormat.format(today);
        // Reads the preferences file "test" in mode 0 (private). In it, Day holds a practice date,
        // allIncrement that day's time and sumAlwaysTime the running total.
        prefs = activity.getSharedPreferences("test", 0);

        targetMinutes = UserPrefs.getUserInfo(activity).getStudy_time();
        // A stored study_time of 0 falls back to a 30-minute target.
        if (targetMinutes == 0) {
            targetMinutes = 30;
        }
        // 오늘 수련시간
        if (prefs.getString("Day", "").equals(todayDate) && !StringUtils.isNullOrBlank(prefs.getString("Day", ""))) {
            int todayTime = prefs.getInt("allIncrement", 0);
            todayMinutes = toMinutes(todayTime);

        } else {
            todayMinutes = 0;
        }
        //  총수련 시간
        int totalSeconds = prefs.getInt("sumAlwaysTime", 0);
        totalTimeHtml = formatDuration(totalSeconds);
        totalTimeText.setText(Html.fromHtml(totalTimeHtml));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes login, nickname and avatar changes made in other
        // screens show when returning here.
        refreshUserInfo();
        loadPracticeData();
        startProgressAnimation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made on the first onCreateView, so the receiver stays
        // registered for the fragment's whole life rather than its view's.
        activity.unregisterReceiver(notificationReceiver);
    }

    //BroadcastReceiver
    BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

    /**
     * Set today's ranking
     */
    private void requestRank() {
        // Sends today's minutes only when Day matches today's date, otherwise 0, plus the total in
        // minutes; for example, allIncrement 600000 sends today_time 10. RankCallback handles the
        // reply.
        String token = UserPrefs.getUserInfo(activity).getToken();
        OkHttpUtils.get().url(ApiUrls.rankUrl).addHeader("token", token).addParams("today_time", "" + (prefs.getString("Day", "").equals(dateFormat.format(new Date())) ? toMinutes(prefs.getInt("allIncrement", 0)) : 0)).addParams("total_time", "" + toMinutes(prefs.getInt("sumAlwaysTime", 0))).build().execute(new RankCallback(this, new RankInfo()));
    }

    /**
     * Check if users set the courses
     */
    private void requestDiyCourses() {
        // The server request goes out only while the local DIY table is empty, so once
        // DiyCourseCallback has saved rows, later calls stay local.
        diyInfoList = DataSupport.findAll(DIYBaseInfo.class);
        if(ListUtil.isListEmpty(diyInfoList)) {
            String token = UserPrefs.getUserInfo(activity).getToken();
        OkHttpUtils.get().url(ApiUrls.diysUrl).addHeader("token", token).build().execute(new DiyCourseCallback(this, new DIYCourseTitle()));
        }
    }


    /**
     * Milliseconds to whole minutes
     *
     * @param seconds
     * @return minutes
     */
    public int toMinutes(int seconds) {
        // Integer division truncates twice: 119999 gives 119 s and then 1 minute, and zero or
        // negative input gives 0.
        int durationSeconds = seconds / 1000;
        int temp = 0;
        if (durationSeconds > 0) {
            temp = durationSeconds / 60;
        }
        return temp;

    }


    /**
     * 有时间处理
     *
     * @param duration
     * @return
     */

    public String formatDuration(int duration) {
        String formatTime = null;
        // Below 60 minutes the label is a single big number; from 60 up it splits into hours and
        // the remaining minutes. For example, 7500 gives 125 minutes, shown as a big 2 h and a big
        // 5 min.
        int minutes = duration / 60;
        if (minutes < 60) {
            formatTime = "<big>" + minutes + "</big>mim";
        } else {
            int hours = minutes / 60;
            minutes = minutes % 60;
            formatTime = "<big>" + String.valueOf(hours) + "</big>h <big>" + String.valueOf(minutes) + "</big>min";
        }
        return formatTime;
    }

}
