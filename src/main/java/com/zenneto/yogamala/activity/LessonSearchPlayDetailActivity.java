/*
 * Runs the detail-and-playback screen for one course: it reads the course id and text from the
 * launching intent, fetches the course over HTTP, and fills the header, teacher block, web
 * description and node list in bindCourseInfo. Swipes on the player seek, change volume or change
 * window brightness, and the seconds actually watched are added to daily and overall totals kept
 * in the "test" SharedPreferences. orientationState ties onConfigurationChanged, isXiaomi,
 * isMeizu, onBackPressed and onRestart together, so every portrait or landscape switch passes
 * through those two layout methods. Pausing saves a PlayInfo row keyed by video URL, and
 * restarting reads it back to resume at the same spot. A looping background-music MediaPlayer is
 * started and paused alongside the video.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.CourseChoiceAdapter;
import com.zenneto.yogamala.adapter.LessonDetailAdapter;
import com.zenneto.yogamala.bean.BasicVideoInfo;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.CourseAdd2Custom;
import com.zenneto.yogamala.bean.CourseVideoInfo;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.bean.VideoNode;
import com.zenneto.yogamala.other.JsHeightBridge;
import com.zenneto.yogamala.other.MyScrollview;
import com.zenneto.yogamala.other.NetworkWarningDialog;
import com.zenneto.yogamala.other.OrientationHelper;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.DensityUtils;
import com.zenneto.yogamala.util.FileXorUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.MediaBitmapUtils;
import com.zenneto.yogamala.util.ShareHelper;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.TimeFormatter;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.InputDialog;
import com.zenneto.yogamala.widget.SingleChoiceDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LessonSearchPlayDetailActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener, MyScrollview.ScrollViewListener, UniversalVideoView.VideoViewCallback {
    private static final String TAG3 = "LessonPlayDetailsActivity";

    /**
     * Bundle key under which onSaveInstanceState stores seekPosition and onRestoreInstanceState
     * reads it back.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Values of gestureMode chosen by onScroll; 0 means no swipe mode has been picked yet.
     */
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHT = 3;
    private static final float GESTURE_THRESHOLD_DP = 2.0f;
    private static final float SEEK_THRESHOLD_DP = 2.0f;
    SeekBar seekBar;
    RelativeLayout gestureLayout;
    RelativeLayout volumeGestureLayout;
    RelativeLayout brightGestureLayout;
    RelativeLayout progressGestureLayout;
    private ImageView volumeIcon;
    private ImageView brightIcon;
    private ImageView progressIcon;
    private ImageView centerPlayButton;
    private TextView volumePercentText;
    private TextView brightPercentText;
    private TextView progressTimeText;

    private MyScrollview scrollView;
    private TextView titleText;
    private TextView seenCountText;
    TextView likeCountText;
    private TextView teacherAbstractText;
    private TextView teacherNameText;

    ImageView coverImage;
    private RecyclerView recycler;
    private LessonDetailAdapter itemAdapter;

    ImageView gestureMap;
    private WebView contentWebView;
    ImageView downloadImage;
    SimpleDraweeView backgroundImage;
    private SimpleDraweeView headImage;
    private ImageButton backButton;
    private ImageButton shareButton;

    private com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter wrapperAdapter;
    private List<SimpleInfo> simpleInfos = new ArrayList<>();
    Button createCustomButton;
    /**
     * Static, so it outlives this instance; it holds the path being played (the remote URL or a
     * local download) and is what c() hands to FrameCaptureTask.
     */
    static String playingUrl = "";

    private LinearLayout tvLayout;
    private LinearLayout chtLayout;
    private ImageView likeImage;

    NetworkWarningDialog videoHelper;

    UniversalVideoView videoView;
    /**
     * Static so the static ActivityHandler can reach it; onDestroy nulls it only while it still
     * refers to this activity's controller view.
     */
    private static UniversalMediaController mediaController;

    /**
     * Static for the same reason as mediaController: the handler writes captured frames into
     * loadingImage and passes loadingView back to the controller.
     */
    static ImageView loadingImage;
    static View loadingView;
    /**
     * Message.what value that FrameCaptureTask sends and ActivityHandler checks for.
     */
    static final int MSG_IMAGE_LOADED = 11; //获得的bitmap

    /**
     * Receives the frame bitmap from the worker thread and shows it on the thread the handler was
     * built on; it uses the static views, not activityRef.
     */
    public static class ActivityHandler extends Handler{
        WeakReference<LessonSearchPlayDetailActivity> activityRef;
        public ActivityHandler(LessonSearchPlayDetailActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // Messages without data are ignored, so only FrameCaptureTask's bundled messages reach
            // the switch.
            if(bundle != null){
                switch (msg.what){
                    case MSG_IMAGE_LOADED:{
                        Bitmap bitmap = bundle.getParcelable("image");
                        boolean objIsNull = bitmap == null;
                        System.out.println("得到的图片为空:" + objIsNull);
                        // Both checks are needed because the worker may finish after onDestroy has
                        // already nulled loadingImage and mediaController.
                        if(bitmap != null && loadingImage != null){
                            loadingImage.setImageBitmap(bitmap);
                            mediaController.setOnLoadingView(loadingView);
                            System.out.println("正在loading");
                        }

                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    private String category;
    ViewGroup retryRoot;
    ImageView retryImage; //重试的图片
    TextView retryText; //重试的文字
    Button retryButton; //重试按钮

    String imageUrl;
    String courseContent;
    String courseId;
    private String courseTitle;
    String courseName;
    CourseVideoInfo courseInfo;

    private SharedPreferences.Editor prefsEditor;
    View divideLine;

    ViewGroup basisRoot;
    /**
     * Rows for this course whose isDownloadSuccess is "2"; only the first element is used for
     * local playback and the byte toggling in onPause and onRestart.
     */
    List<DownLoadInfo> finishedDownloads; //下载完成的视频
    /**
     * Rows whose isDownloadSuccess is "0", the same value the download click saves, so a course
     * already queued shows the in-progress icon.
     */
    private List<DownLoadInfo> pendingDownloads;
    MediaPlayer bgmPlayer = null;
    List<PlayInfo> playInfos = null;
    /**
     * Seconds watched since lastSeekPosition, worked out in a() and onScroll.
     */
    int playedSeconds = 0;
    /**
     * Running total for the day stored in prefs; it is reset to 0 when the stored "Day" is not
     * todayDate.
     */
    int allIncrement = 0; //每天播放的总时长都要增加
    /**
     * Running total across all days, stored in prefs under "sumAlwaysTime".
     */
    int sumAlwaysTime; //全部课程播放的总时长都要增加
    /**
     * Stays set between scroll events, so a drag keeps the mode chosen on its first move.
     */
    int gestureMode = 0;
    private boolean gestureDown = false; //手势是否开始
    /**
     * -1 means not yet sampled; the first brightness swipe stores the window's current brightness
     * here and later swipes add to it.
     */
    private float originalBrightness = -1.0f;
    public static final String DIY_COURSES_EXTRA = "diy_courses";

    FrameLayout frameLayout;

    String token = "";
    List<DIYCourseDetail> diyCourses = new ArrayList<>();
    /**
     * Loaded from LitePal when the instance is constructed, before onCreate; hasDiyBaseInfo
     * compares against this list.
     */
    List<DIYBaseInfo> diyBaseInfos = DataSupport.findAll(DIYBaseInfo.class);

    CollectSuccess collectResult;
    private String thumbnailUrl = "";
    /**
     * Minimum scroll delta in pixels before the custom button is shown or hidden; recomputed on
     * each scroll from the screen width.
     */
    private int scrollThreshold = 3;
    int portraitHeight;
    /**
     * 1 means not favorited and 2 means favorited; it drives the star toggle in onClick and is
     * synced from the server in bindCourseInfo.
     */
    private int favoriteState = 1;
    private PlayInfo playInfo;
    /**
     * Playback position in milliseconds; it is saved across instance state and set from the stored
     * PlayInfo in onRestart.
     */
    int seekPosition;
    /**
     * Either flag being true makes onPause save a play record and onRestart resume playback.
     */
    boolean wasPlayingOnStop = false;
    boolean wasPlayingOnPause = false;
    boolean flagUnused = true;
    /**
     * True once a stored PlayInfo matching videoUrl has been found, so onPause updates that row
     * instead of inserting a second one.
     */
    boolean hasSavedRecord = false;

    private ImageButton backBtn1;
    private LinearLayout titlePart;
    private ImageButton backShare;

    private String pushFlag;

    private boolean isFullscreen;

    /**
     * "未点过" until the gesture-help overlay is dismissed, then "点过"; persisted under "Gesture" by
     * saveGestureState and restored in initData.
     */
    String gestureState = "未点过";
    /**
     * One of "初始", "竖屏" (set by isXiaomi) or "横屏" (set by isMeizu); onConfigurationChanged reads
     * it so it does not apply a layout that is already in place.
     */
    String orientationState = "初始";
    String todayDate;
    /**
     * Set when back is pressed in landscape, so the next configuration change restores the layout
     * for the current state.
     */
    boolean pendingRotate = false;
    ImageButton scaleButtonMain;
    private ImageButton scaleButton;
    private ImageButton backButton2;

    String shareUrl;
    private SettingsObserver rotationObserver;

    private OrientationHelper orientationHelper;
    private String avatarUrl;
    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;
    GestureDetector gestureDetector;
    DisplayMetrics displayMetrics;
    /**
     * Read by onScroll to split the player into volume and brightness zones and to scale
     * brightness against the height.
     */
    int screenWidth;
    int screenHeight;

    View toolbar;

    private TextView tabTitleText;
    View videoLayout;

    int favoriteCount;
    private int viewCount;
    int isFavorited;
    private int teacherId;

    ShareHelper shareHelper = new ShareHelper();

    /**
     * Formats todayDate as yyyy-MM-dd; that string is compared with the stored "Day" to decide
     * whether the daily total starts over.
     */
    private SimpleDateFormat dateFormat; //获得当日日期
    private Date today;
    SharedPreferences prefs;
    BroadcastReceiver connectivityReceiver = new LessonSearchNetworkChangeReceiver(this);
    BroadcastReceiver uiActionReceiver = new LessonSearchDownloadStateReceiver(this);
    /**
     * Millisecond baseline for counting watched time; it moves to the new position after each
     * count or seek so time is never counted twice.
     */
    int lastSeekPosition;
    /**
     * Target position in whole seconds, changed by 3 on each horizontal scroll event.
     */
    private int seekSeconds;
    private int unusedInt;
    long firstTapTime;
    long secondTapTime;
    private View.OnClickListener shareClickListener = new LessonSearchClickListener(this);
    private View.OnClickListener backClickListener = new LessonSearchBackClickListener(this);
    private List<CourseAdd2Custom> customCourseItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews, because initViews uses courseId in its download
        // queries and the gestureDetector created in initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details_page);
        orientationHelper = OrientationHelper.getInstance(getApplicationContext());

        // Registered in onResume and unregistered in onPause, so rotation-setting changes are only
        // followed while the screen is in front.
        rotationObserver = new SettingsObserver(new Handler());

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Both receivers are unregistered together in onDestroy.
        registerReceiver(connectivityReceiver, filter);
        initData();

        initViews();

        setListeners();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UiAction");
        registerReceiver(uiActionReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        orientationHelper.attachActivity(this);
        // Refreshed on each start, so the login check on the custom button sees a token obtained
        // on another screen.
        token = UserPrefs.getUserInfo(getApplicationContext()).getToken();
    }

    private void initData() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = new Date();

        todayDate = dateFormat.format(today);
        gestureDetector = new GestureDetector(this, this);
        // This file is shared by saveGestureState, a() and onScroll for the watch-time totals and
        // the gesture state.
        prefs = getSharedPreferences("test", Context.MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Cleared here and filled later from the course info in bindCourseInfo.
            videoUrl = "";
            imageUrl = bundle.getString("imageUrl");//普通推荐页传递
            // getInt returns 0 when "id" is missing, so courseId is then "0" rather than null.
            courseId = "" + bundle.getInt("id");
            courseTitle = bundle.getString("title");
            courseContent = bundle.getString("content");
            category = bundle.getString("category");
            pushFlag = bundle.getString("ispush");
        }
        // Restores the gesture-help state so the overlay logic in onClick knows whether it was
        // already dismissed.
        String tempState = prefs.getString("Gesture", "未点过");
        if(tempState.equals("点过")) gestureState = "点过";
        // When the extras lack this key, getSerializable returns null and replaces the empty list
        // set at declaration.
        if(bundle != null) diyCourses = (List<DIYCourseDetail>) bundle.getSerializable(DIY_COURSES_EXTRA);
        if (ListUtil.isListEmpty(diyCourses)) {
            // Falls back to fetching the groups from the server when the intent supplied none.
            loadDiyCourses();
        }
    }

    /**
     * Sends one GET per locally stored DIY group, using its mid as the id; each request gets a
     * fresh DIYCourseDetail, and the responses can arrive in any order.
     */
    private void loadDiyCourses() {
        token = UserPrefs.getUserInfo(getApplicationContext()).getToken();
        List<DIYBaseInfo> diyBasicInfos = DataSupport.findAll(DIYBaseInfo.class);
        // Skipped when there are no stored groups or the user has no token, since the request
        // needs the token header.
        if (!ListUtil.isListEmpty(diyBasicInfos) && !StringUtils.isBlank(token)) {
            for (int pos = 0; pos < diyBasicInfos.size(); pos++) {
                Integer l = diyBasicInfos.get(pos).getMid();
                OkHttpUtils.get().url(ApiUrls.diysUrl).addHeader("token", token).addParams("id", "" + l).build()
                        .execute(new LessonSearchDiyCourseCallback(this, new DIYCourseDetail()));
            }
        }
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        toolbar = findViewById(R.id.mToolbar);

        scrollView = (MyScrollview) findViewById(R.id.mScroll);

        videoLayout = findViewById(R.id.mVideoLayout);
        frameLayout = (FrameLayout) findViewById(R.id.fLayout);
        videoView = (UniversalVideoView) findViewById(R.id.mVideoView);
        gestureLayout = (RelativeLayout) findViewById(R.id.gesturedetetor_layout);
        volumeGestureLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        brightGestureLayout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        progressGestureLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        brightIcon = (ImageView) findViewById(R.id.gesture_iv_player_bright);
        progressIcon = (ImageView) findViewById(R.id.gesture_iv_progress);
        volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        brightPercentText = (TextView) findViewById(R.id.geture_tv_bright_percentage);
        progressTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);

        titleText = (TextView) findViewById(R.id.mTitle);
        seenCountText = (TextView) findViewById(R.id.mTvSeenCount);
        likeCountText = (TextView) findViewById(R.id.mTvLikeCount);
        tvLayout = (LinearLayout) findViewById(R.id.mTVLayout);
        chtLayout = (LinearLayout) findViewById(R.id.mCHTLayout);
        teacherAbstractText = (TextView) findViewById(R.id.mCHTcontext);
        teacherNameText = (TextView) findViewById(R.id.mCHTHeadTitle);

        tabTitleText = (TextView) findViewById(R.id.mCHTTabTitle);
        likeImage = (ImageView) findViewById(R.id.mTvLikeImage);
        recycler = (RecyclerView) findViewById(R.id.mRecycler);
        coverImage = (ImageView) findViewById(R.id.mImage);
        gestureMap = (ImageView) findViewById(R.id.gesturemap);
        contentWebView = (WebView) findViewById(R.id.mWebView);

        downloadImage = (ImageView) findViewById(R.id.mIvDownload);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.mBackground);

        headImage = (SimpleDraweeView) findViewById(R.id.mCHTHeadImage);
        mediaController = (UniversalMediaController) findViewById(R.id.mMediaController);
        titlePart = (LinearLayout) mediaController.findViewById(R.id.title_part);
        backBtn1 = (ImageButton) mediaController.findViewById(R.id.back_btn1);
        backShare = (ImageButton) mediaController.findViewById(R.id.back_share);
        // scaleButtonMain and scaleButton point at the same scale_button view; only scaleButton
        // gets a touch listener in setListeners.
        scaleButtonMain = (ImageButton) mediaController.findViewById(R.id.scale_button);
        scaleButton = (ImageButton) mediaController.findViewById(R.id.scale_button);
        backButton2 = (ImageButton) mediaController.findViewById(R.id.back_btn);
        seekBar = (SeekBar) mediaController.findViewById(R.id.seekbar);
        centerPlayButton = (ImageView) mediaController.findViewById(R.id.center_play_btn);

        // Makes the controller's title bar see-through over the video.
        titlePart.setBackgroundColor(getResources().getColor(R.color.transparent));
        createCustomButton = (Button) findViewById(R.id.mBut);
        createCustomButton.setText("添加到课程定制");
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        shareButton = (ImageButton) findViewById(R.id.mImageButton);
        gestureDetector.setIsLongpressEnabled(true);

        downloadImage.setOnClickListener(this);
        createCustomButton.setOnClickListener(this);
        tvLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        chtLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        gestureMap.setOnClickListener(this);

        recycler.setHasFixedSize(true);
        // The controller's own share and back buttons use separate listeners from the page's
        // toolbar buttons, which go through onClick.
        backShare.setOnClickListener(shareClickListener);
        backBtn1.setOnClickListener(backClickListener);

        tabTitleText.setText("快速跳转列表");
        recycler.setLayoutManager(new LinearLayoutManager(this
        ));
        // maxVolume sets the range of the volume swipe; with 15 steps, each step is about 6.7
        // percent.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        itemAdapter = new LessonDetailAdapter(simpleInfos, this);
        recycler.setItemAnimator(new com.recyclerview.extras.ListItemAnimator());
        recycler.setNestedScrollingEnabled(false);

        // itemAdapter is wrapped in a header wrapper and then a load-more wrapper; changes must be
        // reported on the outer wrapperAdapter, as bindCourseInfo does.
        com.recyclerview.extras.wrapper.HeaderWrapperAdapter headerWrapperAdapter = new com.recyclerview.extras.wrapper.HeaderWrapperAdapter(itemAdapter);
        wrapperAdapter = new com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter(headerWrapperAdapter);
        recycler.setAdapter(wrapperAdapter);
        scrollView.setScrollViewListener(this);
        // LitePal where() takes the values as strings, so the status is matched as "2" (finished)
        // and "0" (queued).
        finishedDownloads = DataSupport.where("mid = ? and isDownloadSuccess = ?", courseId + "", "2").find(DownLoadInfo.class);
        pendingDownloads = DataSupport.where("mid = ? and isDownloadSuccess = ?", courseId + "", "0").find(DownLoadInfo.class);
        // Inflated with no parent, so the layout params are set by hand below; FIT_XY stretches a
        // captured frame to fill the player.
        loadingView = LayoutInflater.from(this).inflate(R.layout.video_loading_layout, null);
        loadingImage = (ImageView) loadingView.findViewById(R.id.mIvVideoloading);
        ViewGroup.LayoutParams loadingParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(loadingParams);
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaController.setOnLoadingView(loadingView);

        videoView.setMediaController(mediaController);
        // Tied to the video view; b() asks it to show a network warning when there is no local
        // copy.
        videoHelper = new NetworkWarningDialog(this, videoView);
        titleText.setText(courseTitle);
        basisRoot = (ViewGroup) findViewById(R.id.mLlBasisRoot);
        retryRoot = (ViewGroup) findViewById(R.id.retryRoot);
        retryImage = (ImageView) findViewById(R.id.retry_iv);
        retryText = (TextView) findViewById(R.id.retry_text);
        retryButton = (Button) findViewById(R.id.retry_button);
        divideLine = findViewById(R.id.mDivideLine);

        // Requested after every view has been found, so the response can fill them.
        loadCourseInfo();

        // Gets a callback once layout has run, when the gesture layer's size is known.
        gestureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LessonSearchGlobalLayoutListener(this));
    }

    /**
     * Fetches the course series by id with the user token; the callback works on the
     * CourseVideoInfo passed in.
     */
    private void loadCourseInfo() {
        String userToken = UserPrefs.getUserInfo(this).getToken();
        CourseVideoInfo courseVideoInfo = new CourseVideoInfo();
        OkHttpUtils.get().url(ApiUrls.seriesUrl).addHeader("token", userToken).addParams("id", courseId).build()
                .execute(new LessonSearchCourseVideoCallback(this, courseVideoInfo));
    }

    /**
     * Reads the courseInfo field, so it must be set before this runs; it copies the course values
     * into fields and views, picks the music, builds the node list and works out which custom
     * groups already hold this course.
     */
    final void bindCourseInfo() {
        // Empty when the server sends no thumbnail; this value goes into saved PlayInfo and
        // DownLoadInfo rows.
        thumbnailUrl = courseInfo.getThumbnail() != null ? ApiUrls.baseUrl + courseInfo.getThumbnail() : "";
        courseName = courseInfo.getTitle();
        avatarUrl = ApiUrls.baseUrl + courseInfo.getAvatar();
        shareUrl = courseInfo.getShare_url();
        videoUrl = courseInfo.getVideo_url();
        favoriteCount = courseInfo.getFavorite_count();
        viewCount = courseInfo.getView_count();
        isFavorited = courseInfo.getIs_favorited();
        teacherId = courseInfo.getTeacher_id();

        titleText.setText(courseName);
        seenCountText.setText(new CountFormatter().formatCount(viewCount));

        likeCountText.setText(new CountFormatter().formatCount(favoriteCount));
        teacherAbstractText.setText(courseInfo.getTeacher_abstract());

        teacherNameText.setText(courseInfo.getTeacher_name());
        headImage.setImageURI(Uri.parse(avatarUrl));

        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page's script can reach the bridge under the name "android"; JavaScript and DOM
        // storage are turned on first so the page can run its script.
        JsHeightBridge bridge = new JsHeightBridge(this, contentWebView);
        contentWebView.addJavascriptInterface(bridge, "android");
        contentWebView.loadUrl(courseInfo.getContent());
        if (courseInfo.getThumbnail() != null)
            backgroundImage.setImageURI(Uri.parse(ApiUrls.baseUrl + courseInfo.getThumbnail()));
        else {
            backgroundImage.setBackgroundResource(R.drawable.ic_img_profile_bg);
        }
        // Only a non-blank URL is given to the player, and playingUrl follows it so frame capture
        // reads the same source.
        if(!StringUtils.isNullOrBlank(videoUrl)){
            videoView.setVideoPath(videoUrl);
            playingUrl = videoUrl;
        }

        // bgm id "1" picks the slow track, "2" the medium one, and any other value the fast one.
        if (courseInfo.getBgm_id().equals("1")) {
            bgmPlayer = MediaPlayer.create(this, R.raw.slow);

        } else if (courseInfo.getBgm_id().equals("2")) {
            bgmPlayer = MediaPlayer.create(this, R.raw.mediumspeed);
        } else {
            bgmPlayer = MediaPlayer.create(this, R.raw.fast);
        }
        // MediaPlayer.create returns null when it cannot prepare the resource; otherwise the track
        // loops at 15 percent volume under the video.
        if(bgmPlayer != null){
            bgmPlayer.setLooping(true);
            bgmPlayer.setVolume(0.15f,0.15f);

        }

        // Syncs the local favoriteState with the server, so the first star tap sends the right
        // request.
        if (isFavorited == 1) {
            favoriteState = 2;
            likeImage.setImageDrawable(getResources().
                    getDrawable(R.drawable.star_selected));
        } else {
            likeImage.setImageDrawable(getResources().
                    getDrawable(R.drawable.star));
        }

        // Each node becomes a SimpleInfo whose cover path is prefixed with ApiUrls.baseUrl.
        List<VideoNode> nodes = courseInfo.getNodelist();
        if (nodes != null)
            for (int pos = 0; pos < nodes.size(); pos++) {
                VideoNode videoNode = nodes.get(pos);
                SimpleInfo simpleInfo = new SimpleInfo(ApiUrls.baseUrl + videoNode.getCover(), videoNode.getName(), videoNode.getContent());
                simpleInfos.add(simpleInfo);

            }

        // The quick-jump title and divider appear only when there is at least one node.
        if (!ListUtil.isListEmpty(simpleInfos)) {
            wrapperAdapter.notifyDataSetChanged();
            tabTitleText.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
        } else {
            tabTitleText.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
        }
        System.out.println("课程信息："+ courseId + "，" + courseTitle);
        BasicVideoInfo basicVideoInfo = new BasicVideoInfo();

        // Integer.parseInt throws on a non-numeric courseId; the blank check only skips the empty
        // case.
        if(!StringUtils.isBlank(courseId))
            basicVideoInfo.setId(Integer.valueOf(Integer.parseInt(courseId)));
        basicVideoInfo.setTitle(courseTitle);
        // Raw list whose elements are cast to CourseVideoInfo.DiysBean below.
        List diyBeans = courseInfo.getDiys();
        System.out.println("已存入的课程组：" + diyBeans.size());
        // A fresh database read that hides the field of the same name inside this method.
        List<DIYBaseInfo> diyBaseInfos = DataSupport.findAll(DIYBaseInfo.class);
        customCourseItems = new ArrayList<>();
        // For each stored group, the item is marked checked and already holding the course when
        // its mid string equals any diy id of this course; for example, groups 3 and 7 with course
        // diys ["7"] give item 7 checked and item 3 unchecked.
        if (!ListUtil.isListEmpty(diyBaseInfos)){
            for (int pos = 0; pos < diyBaseInfos.size(); pos ++){
                DIYBaseInfo diyBaseInfo = diyBaseInfos.get(pos);
                CourseAdd2Custom courseAdd2Custom = new CourseAdd2Custom();
                courseAdd2Custom.setId("" + diyBaseInfo.getMid());
                if(!ListUtil.isListEmpty(diyBeans)){
                    for (int pos2 = 0; pos2 <  diyBeans.size(); pos2 ++){
                        CourseVideoInfo.DiysBean diyBean = (CourseVideoInfo.DiysBean) diyBeans.get(pos2);
                        String next = courseAdd2Custom.getId();
                        String current = diyBean.getId();
                        boolean hasThisBasicCourse = next.equals(current);
                        if(hasThisBasicCourse){
                            courseAdd2Custom.setChecked(true);
                            courseAdd2Custom.setHasThisCourse(true);
                        }

                    }
                }
                else courseAdd2Custom.setChecked(false);
                courseAdd2Custom.setTitle(diyBaseInfo.getTitle());

                customCourseItems.add(courseAdd2Custom);
            }
        }
    }

    /**
     * Runs after initViews, since every listener here is attached to a view found there.
     */
    private void setListeners() {
        setToolbarTransparent(0);
        setupVideoLayoutCallback();
        videoView.setVideoViewCallback(this);

        // The pending check runs second, so a course with both finished and queued rows shows the
        // in-progress icon.
        if(!ListUtil.isListEmpty(finishedDownloads)) downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.download_blue1));
        if(!ListUtil.isListEmpty(pendingDownloads)) downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.downloadnow));
        gestureLayout.setOnTouchListener(new PlayerTouchListener(this));
        coverImage.setOnClickListener(new LessonSearchPlayButtonClickListener(this));
        itemAdapter.setOnItemClickListener(new PlayItemClickListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        scaleButton.setOnTouchListener(new FullscreenTouchListener(this));
        backButton2.setOnTouchListener(new ExitFullscreenTouchListener(this));
        centerPlayButton.setOnTouchListener(new LessonSearchPlayStartTouchListener(this));
        seekBar.setOnTouchListener(new LessonSearchProgressSeekTouchListener(this));
        mediaController.setOnTouchListener(new LessonSearchDoubleTapTouchListener(this));
    }

    /**
     * post() defers the work until videoLayout has been laid out and its size can be read.
     */
    private void setupVideoLayoutCallback(){

        videoLayout.post(new LessonSearchLayoutSizeRunnable(this));
    }
    private void setActionBarVisible(boolean visible ){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void g(boolean b) {
        isFullscreen = b ;
        setActionBarVisible(!b);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(pendingRotate){

            if (orientationState.equals("横屏"))
                isXiaomi();
            else
                isMeizu();
            pendingRotate = false;
        }
        else if (orientationHelper.isPortraitMode()) {
            if (orientationState.equals("横屏") || orientationState.equals("初始")) {
                videoView.setFullscreen(false);
                videoView.setFitXY(true);
                isXiaomi();

            }
        }
        else
        if (orientationState.equals("竖屏") || orientationState.equals("初始")) {
            videoView.setFullscreen(true);
            isMeizu();

        }
    }

    /**
     * Portrait layout: the page below the player comes back and the player is sized to
     * portraitHeight; the state becomes "竖屏".
     */
    void isXiaomi() {

        createCustomButton.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = portraitHeight;
        videoLayout.setLayoutParams(layoutParams);
        orientationState = "竖屏";
        toolbar.setVisibility(View.GONE);

    }

    /**
     * Landscape layout: the page content and custom button are hidden, the player fills its
     * parent, and the state becomes "横屏".
     */
    void isMeizu() {

        frameLayout.setVisibility(View.GONE);
        createCustomButton.setVisibility(View.GONE);
        ViewGroup.LayoutParams playerParams = videoLayout.getLayoutParams();
        playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(playerParams);
        orientationState = "横屏";

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerObserver in onResume.
        rotationObserver.unregisterObserver();
        // A record is written only when one of the playing flags is set; all positions are in
        // milliseconds, so at 150000 of 600000 the remaining time stored is 450000.
        if(wasPlayingOnPause || wasPlayingOnStop){
            playInfo  = new PlayInfo();
            playInfo.setUrl(videoUrl);
            playInfo.setSeekPositions(videoView.getCurrentPosition());
            playInfo.setAlwaysTime(videoView.getDuration());
            playInfo.setRemain_time(videoView.getDuration() - videoView.getCurrentPosition());
            playInfo.setName(courseTitle);
            playInfo.setData(todayDate);
            playInfo.setImageUrl(thumbnailUrl);
            playInfo.setMid(courseId);
            playInfo.setFromtType("2");
            playInfo.setContext(courseContent);
            playInfo.setCategory(category);

            // Updates existing rows with this URL when a record was found earlier or the URL is
            // blank; otherwise inserts a new row. With a blank URL and a null videoUrl nothing is
            // written.
            if(hasSavedRecord || StringUtils.isBlank(playInfo.getUrl())){
                if (videoUrl != null) playInfo.updateAll("url=?",videoUrl);
            }
            else {
                playInfo.save();
            }
            // When the first finished download has isDocode 0, its first bytes are XORed and the
            // flag is set to 1; onRestart runs the same call when the flag is 1 and sets it back
            // to 0, so the flag records which state the file is in.
            if(!ListUtil.isListEmpty(finishedDownloads) && finishedDownloads.get(0).getIsDocode() == 0){
                boolean isSuccess = FileXorUtils.xorFirstBytes(finishedDownloads.get(0).getPath());
                if(isSuccess){

                    finishedDownloads.get(0).setIsDocode(1);
                    finishedDownloads.get(0).update(finishedDownloads.get(0).getId());
                }

            }
            if(bgmPlayer != null)
                bgmPlayer.pause();
            // Shows the background image over the player area while away.
            backgroundImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(wasPlayingOnStop || wasPlayingOnPause) {
            if(!StringUtils.isNullOrBlank(videoUrl) && videoView != null){
                // Loads every stored play record for this URL so the saved position can be
                // restored.
                playInfos = DataSupport.where("url=?", videoUrl).find(PlayInfo.class);

                if(!ListUtil.isListEmpty(finishedDownloads)){
                    // The && means the file is only changed back when its flag is 1; if the call
                    // fails, the flag stays at 1.
                    boolean isSuccess = finishedDownloads.get(0).getIsDocode() == 1 && FileXorUtils.xorFirstBytes(finishedDownloads.get(0).getPath());
                    if(isSuccess){

                        finishedDownloads.get(0).setIsDocode(0);
                        finishedDownloads.get(0).update(finishedDownloads.get(0).getId());

                    }

                    // A finished download takes over from the streaming URL, and playingUrl
                    // follows it for frame capture.
                    videoView.setVideoPath(finishedDownloads.get(0).getPath());
                    playingUrl = finishedDownloads.get(0).getPath();
                }
                // A matching record marks the course as saved, so the next onPause updates rather
                // than inserts, and it resets the watch-time baseline to the restored spot.
                for (PlayInfo playInfo: playInfos) {
                    if(playInfo.getUrl().equals(videoUrl)){
                        hasSavedRecord = true;
                        seekPosition = playInfo.getSeekPositions();
                        lastSeekPosition = seekPosition;
                        if(seekPosition > 0)
                            videoView.seekTo(seekPosition);
                    }
                }
                videoView.start();
                if(bgmPlayer != null && bgmPlayer.isPlaying()) bgmPlayer.start();

                // When coming back in landscape, fullscreen is left first; isXiaomi then forces
                // the portrait layout either way.
                if(orientationState.equals("横屏")){videoView.setFullscreen(false);
                    videoView.setFitXY(true);}

                isXiaomi();

            }
        }

    }

    @Override
    public void a(MediaPlayer mediaPlayer) {
        if (videoView != null) {
            videoView.pause();
            if(bgmPlayer != null) bgmPlayer.pause();

            seekPosition = videoView.getCurrentPosition();
            this.playedSeconds =(seekPosition - lastSeekPosition) / 1000;
            allIncrement = prefs.getInt("allIncrement", 0) + playedSeconds;
            sumAlwaysTime = playedSeconds + prefs.getInt("sumAlwaysTime", 0);
            // On a new day the daily total becomes 0 instead of carrying yesterday's value, and
            // this session's seconds are left out of it too.
            if(!prefs.getString("Day", "").equals(todayDate))
                allIncrement = 0;
            saveGestureState();
            // Moves the baseline to the pause point so the next count starts here.
            lastSeekPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    public void b(MediaPlayer mediaPlayer) {
        if(bgmPlayer != null) bgmPlayer.start();

        if(ListUtil.isListEmpty(finishedDownloads))
        {
            videoHelper.showWarningDialog();
        }

        backgroundImage.setVisibility(View.GONE);
    }

    @Override
    public void c(MediaPlayer mediaPlayer) {
        if(!StringUtils.isBlank(playingUrl))
        {
            FrameCaptureTask frameTask = new FrameCaptureTask(playingUrl, videoView.getCurrentPosition());
            Thread thread = new Thread(frameTask);
            thread.start();
        }

        if(bgmPlayer != null) bgmPlayer.pause();

    }

    @Override
    public void d(MediaPlayer mediaPlayer) {
        if(bgmPlayer != null) bgmPlayer.start();

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Marks the start of a drag so the next onScroll chooses a gesture mode; onScroll clears
        // it afterwards, so the mode holds for the rest of the drag.
        gestureDown = true;
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {

    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        float mOldX = e1.getX();
        float mOldY = e1.getY();
        int mScreenHeight, mScreenWidth;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        // Current finger Y as an int; brightness uses it with the starting Y to measure how far
        // the finger has moved up.
        int mCurPlayVolume = (int)e2.getY();
        final float THRESHOLD = DensityUtils.dp2px(this, 2.0f);
        final float SEEK_THRESHOLD = DensityUtils.dp2px(this, 2.0f);
        if (gestureDown) {
            // A mostly horizontal first move seeks; a vertical one starts in the right two fifths
            // for volume or the left two fifths for brightness. On a 1080 px wide layer that is x
            // > 648 and x < 432, and a start in the middle fifth keeps the previous mode.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                progressGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                brightGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_SEEK;

            } else if (mOldX > mScreenWidth * 3.0 / 5) {
                volumeGestureLayout.setVisibility(View.VISIBLE);
                brightGestureLayout.setVisibility(View.GONE);
                progressGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_VOLUME;

            } else if (mOldX < mScreenWidth * 2.0 / 5) {
                brightGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                progressGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_BRIGHT;

            }
        }
        if (gestureMode == GESTURE_SEEK) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Before jumping, the time watched since the baseline is saved, so a seek is never
                // counted as watched time.
                if (videoView != null && videoView.isPlaying() && gestureDown) {
                    playedSeconds = (videoView.getCurrentPosition() - lastSeekPosition) / 1000 ;
                    if (!prefs.getString("Day", "").equals(todayDate)) {
                        sumAlwaysTime = playedSeconds + prefs.getInt("sumAlwaysTime", 0);
                        allIncrement = 0;
                    } else {

                        sumAlwaysTime = playedSeconds + prefs.getInt("sumAlwaysTime", 0);
                        allIncrement = playedSeconds + prefs.getInt("allIncrement", 0);
                    }
                    playedSeconds = 0;
                    saveGestureState();

                }

                seekSeconds = videoView.getCurrentPosition() / 1000;

                // GestureDetector's distanceX is previous minus current X, so a positive value
                // means the finger moved left and playback steps back 3 s; from 10 s, two such
                // events reach 4 s, clamped at 0.
                if (distanceX >= SEEK_THRESHOLD) {
                    progressIcon.setImageResource(R.drawable.souhu_player_backward);
                    if (seekSeconds > 3)
                        seekSeconds -= 3;
                    else
                        seekSeconds = 0;
                } else if (distanceX <= -SEEK_THRESHOLD) {
                    progressIcon.setImageResource(R.drawable.souhu_player_forward);
                    // Forward steps stop at the duration in whole seconds.
                    if (seekSeconds + 3 < videoView.getDuration() / 1000)
                        seekSeconds += 3;
                    else
                        seekSeconds = videoView.getDuration() / 1000;
                }
                if (seekSeconds < 0) seekSeconds = 0;
                videoView.seekTo(seekSeconds * 1000);
                // The seek point becomes the new baseline for counting watched time.
                lastSeekPosition = seekSeconds * 1000;

                progressTimeText.setText(TimeFormatter.formatSeconds(seekSeconds) + "/" + TimeFormatter.formatSeconds(videoView.getDuration() / 1000));
            }
        } else if (gestureMode == GESTURE_VOLUME) {
            // Re-reads the system volume each event, so changes made with the hardware keys are
            // kept.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int progress;
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // A positive distanceY means the finger moved up, which raises the volume by one
                // step, up to maxVolume.
                if (distanceY >= THRESHOLD) {
                    if (currentVolume < maxVolume) {
                        currentVolume += 1;
                    }

                    volumeIcon.setImageResource(R.drawable.souhu_player_volume);

                } else if (distanceY <= -THRESHOLD) {
                    if (currentVolume > 0) {
                        currentVolume -= 1;

                        if (currentVolume == 0)
                            volumeIcon.setImageResource(R.drawable.souhu_player_silence);
                    }

                }

                // Integer percentage of the maximum; for example, 7 of 15 gives 46.
                progress = currentVolume * 100 / maxVolume;
                volumePercentText.setText(progress + "%");

                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (gestureMode == GESTURE_BRIGHT) {

            brightIcon.setImageResource(R.drawable.souhu_player_bright);

            // A negative window brightness means the system setting is in use, so 0.5 is taken as
            // the starting point; the value is sampled only on the first brightness swipe.
            if (originalBrightness < 0) {
                originalBrightness = getWindow().getAttributes().screenBrightness;
                if (originalBrightness <= 0.0f) {
                    originalBrightness = 0.5f;
                }
                if (originalBrightness < 0.01f) {
                    originalBrightness = 0.01f;
                }
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // New brightness is the sampled start plus the upward move divided by the height:
            // dragging up 960 px on a 1920 px screen from 0.5 gives 1.0.
            attributes.screenBrightness = (mOldY - mCurPlayVolume) / mScreenHeight + originalBrightness;

            // Kept between 0.01 and 1.0, since the window takes brightness as a fraction of full.
            if (attributes.screenBrightness > 1.0f) {
                attributes.screenBrightness = 1.0f;
            } else if (attributes.screenBrightness < 0.01f) {
                attributes.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(attributes);
            brightPercentText.setText((int)(attributes.screenBrightness * 100) + "%");

        }
        // Cleared after each event, so only the first event of a drag can change the mode.
        gestureDown = false;
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Captures one video frame off the main thread and posts it to ActivityHandler as a
     * MSG_IMAGE_LOADED message.
     */
    public class FrameCaptureTask implements Runnable{

        /**
         * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
         * that creates the task and delivers results there.
         */
        Handler handler = new ActivityHandler(LessonSearchPlayDetailActivity.this);
        String framePath = "";
        int timeMillis = 0;
        public FrameCaptureTask(String path, int timeMillis){
            framePath = path;
            this.timeMillis = timeMillis;
            // The millisecond position from getCurrentPosition is multiplied by 1000 before it is
            // passed to getVideoFrame; 12500 becomes 12500000.
            this.timeMillis *= 1000;
        }
        @Override
        public void run() {
            System.out.println("时间：" + timeMillis);
            Bitmap bitmap = MediaBitmapUtils.getVideoFrame(framePath, timeMillis);
            boolean objIsNull = bitmap == null;
            System.out.println("图片为空吗？" + objIsNull);
            // Sends nothing when no frame was produced, so the loading view keeps its earlier
            // image.
            if(bitmap != null){
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putParcelable("image",bitmap);
                System.out.println("在线程里的处理：" + bitmap.getDensity());
                msg.setData(bundle);
                msg.what = MSG_IMAGE_LOADED;
                handler.sendMessage(msg);

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so both are removed under this one check.
        if(connectivityReceiver != null)
        {
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(uiActionReceiver);
        }
        rotationObserver.unregisterObserver();
        // Frees the music player's native resources; after this it cannot be started again.
        if(bgmPlayer != null)
            bgmPlayer.release();
        // Clears the static views only while they still belong to this activity, so a newer
        // instance's views are not wiped.
        if(mediaController == findViewById(R.id.mMediaController)){
            loadingView = null;
            loadingImage = null;
            mediaController = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops orientation sensing in the background; onResume turns it back on if auto-rotate is
        // enabled.
        orientationHelper.stopListening();
        ToastUtils.cancelToast();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Follows the system auto-rotate setting each time the screen comes back, in case it
        // changed while away.
        rotationObserver.registerObserver();
        if (isAutoRotationEnabled(this)) {
            orientationHelper.attachActivity(this);
            videoView.setAutoRotation(true);
        } else {
            orientationHelper.stopListening();
            videoView.setAutoRotation(false);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen and sets pendingRotate; the page stays open
        // until a back press in portrait.
        if (orientationState.equals("横屏")) {
            videoView.setFullscreen(false);
            videoView.setFitXY(true);
            pendingRotate = true;
        }
        else {

            // When opened with the ispush extra "搜索收藏", the favorite count and state, course id
            // and view count are returned so the caller can update its list.
            if(!StringUtils.isNullOrBlank(pushFlag) && pushFlag.equals("搜索收藏")){
                Intent sendDataIntent = new Intent();
                sendDataIntent.putExtra("collectionNumber", favoriteCount);
                sendDataIntent.putExtra("collectionStatus", isFavorited);
                sendDataIntent.putExtra("id", courseId);
                sendDataIntent.putExtra("seenNum", viewCount);
                setResult(RESULT_OK, sendDataIntent);
            }
            if(bgmPlayer != null) bgmPlayer.stop();

            finish();
            super.onBackPressed();

        }
    }

    /**
     * Key used for PlayInfo and DownLoadInfo rows; it is cleared in initData and set from the
     * course info.
     */
    String videoUrl;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the millisecond position across a recreation; onRestoreInstanceState reads it back
        // into seekPosition.
        outState.putInt(SEEK_POSITION_KEY, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    /**
     * Writes the day, both watch-time totals and the gesture state together; commit() writes
     * synchronously before returning.
     */
    public void saveGestureState() {
        prefsEditor = prefs.edit();
        prefsEditor.putString("Day",todayDate);
        prefsEditor.putInt("allIncrement",allIncrement);
        prefsEditor.putInt("sumAlwaysTime",sumAlwaysTime);
        prefsEditor.putString("Gesture",gestureState);
        prefsEditor.commit();

    }

    /**
     * Watches the system auto-rotate setting and turns orientation sensing and the player's
     * auto-rotation on or off to match.
     */
    private class SettingsObserver extends ContentObserver {

        ContentResolver resolver = LessonSearchPlayDetailActivity.this.getContentResolver();

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (isAutoRotationEnabled(LessonSearchPlayDetailActivity.this)) {
                orientationHelper.attachActivity(LessonSearchPlayDetailActivity.this);
                videoView.setAutoRotation(true);
            } else {
                orientationHelper.stopListening();
                videoView.setAutoRotation(false);
            }
        }

        public void registerObserver() {
            // false means only this exact setting URI triggers onChange.
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregisterObserver() {
            resolver.unregisterContentObserver(this);
        }
    }

    /**
     * Returns true only when the setting equals 1; if the setting is missing, the value stays 0
     * and the result is false.
     */
    public boolean isAutoRotationEnabled(Context context ){
        int accelerometer_rotation = 0;
        try {
            accelerometer_rotation = Settings.System.getInt(context.
                            getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return accelerometer_rotation == 1;
    }

    public void setToolbarTransparent(int alpha) {
        // The alpha component is fixed at 0, so the toolbar background is always fully
        // transparent.
        toolbar.setBackgroundColor(Color.argb(0, 60, 131, 151));
    }

    //向上滚动时显示定制按钮，向下滚动时隐藏
    @Override
    public void onScrollChanged(MyScrollview scrollView, int scrollX,
                                 int scrollY, int oldX, int oldY) {
        scrollView.getChildAt(0);
        // The threshold grows with the screen width: 6 px at 1440, 4 px at 1080 and 3 px
        // otherwise; a move from 200 to 190 on a 1080-wide screen (10 > 4) shows the button.
        if (displayMetrics.widthPixels == 1440) {
            scrollThreshold = 6;
        } else if (displayMetrics.widthPixels == 1080) {
            scrollThreshold = 4;
        } else {
            scrollThreshold = 3;
        }

        if (oldY > scrollY && oldY - scrollY > scrollThreshold)
            createCustomButton.setVisibility(View.VISIBLE);
        else if (oldY < scrollY && scrollY - oldY > scrollThreshold)
            createCustomButton.setVisibility(View.GONE);
        else if (scrollView.getScrollY() == 0)
            createCustomButton.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is shown first and its button listener attached afterwards; the listener gets the
     * dialog so it can read the typed group name.
     */
    private InputDialog showCreateDiyDialog() {
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.setTitleText("请输入课程组名！");
        inputDialog.setCancelText("取消");
        inputDialog.setConfirmText("确定");
        inputDialog.show();
        inputDialog.setOnButtonClickListener(new LessonSearchGroupNameDialogListener(this, inputDialog));
        return inputDialog;
    }

    int findMaxMid(List<DIYBaseInfo> diyBaseInfos) {
        // Starts at 0 and keeps the largest mid seen, so an empty list yields 0.
        int maxMid = 0;
        if(!ListUtil.isListEmpty(diyBaseInfos)){
            for (int pos= 0; pos < diyBaseInfos.size(); pos ++){
                int currentMid = this.diyBaseInfos.get(pos).getMid();
                if(currentMid > maxMid){
                    maxMid = currentMid;
                }
            }
        }
        return  maxMid;
    }

    /**
     * True only when a stored group has both the same mid and the same title; false for null input
     * or an empty list.
     */
    private boolean hasDiyBaseInfo(DIYBaseInfo nextSelectedDIYbase) {
        boolean result = false;
        if (!ListUtil.isListEmpty(diyBaseInfos) && nextSelectedDIYbase != null) {
            for (int pos = 0; pos < diyBaseInfos.size(); pos++) {
                DIYBaseInfo current = diyBaseInfos.get(pos);
                if (current.getMid() == nextSelectedDIYbase.getMid() && current.getTitle().equals(nextSelectedDIYbase.getTitle())) {
                    result = true;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Creates a group on the server from the chosen title and video ids; the ids list is sent as
     * its toString() text.
     */
    void addCourseToCustom(CourseAdd2Custom customInfo) {
        if (customInfo != null) {
            System.out.println("新课程信息：" + customInfo.getTitle() + ",id:"+ customInfo.getId() +",ids:"+ customInfo.getIds());
            List ids = customInfo.getIds();
            String  courseTitle = customInfo.getTitle();
            String userToken = UserPrefs.getUserInfo(getApplicationContext()).getToken();

            OkHttpUtils.post()
                    .url(ApiUrls.diysUrl)
                    .addHeader( "token" ,userToken)
                    .addParams("title",courseTitle)
                    .addParams("ids","" + ids)
                    .build()
                    .execute(new LessonSearchAddCustomCourseCallback(this,new ResponseBasicInfo(), customInfo));

        }
    }

    /**
     * Stops at the first video that matches; false when either argument is null or the course has
     * no videos.
     */
    private boolean containsVideo(DIYCourseDetail diyCourse, BasicVideoInfo basicVideoInfo) {
        boolean result = false;

        if(diyCourse != null && basicVideoInfo != null){

            List<BasicVideoInfo> videos = diyCourse.getVideos();
            if(!ListUtil.isListEmpty(videos)){
                for (int pos = 0; pos < videos.size(); pos ++){
                    BasicVideoInfo currentVideo = videos.get(pos);
                    boolean needReturn = currentVideo.getId() == basicVideoInfo.getId() || currentVideo.equals(basicVideoInfo.getTitle());
                    if (needReturn){
                        result = true;
                        return result;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gesturemap: {
                // The first tap on the help overlay hides it and starts the video; the music
                // starts only if the video is really playing. The new state is saved later by
                // saveGestureState.
                if (gestureState.equals("未点过")) {
                    gestureMap.setVisibility(View.GONE);
                    videoView.start();
                    if(bgmPlayer != null)
                    {

                        if(videoView.isPlaying())
                            bgmPlayer.start();
                    }

                    gestureState = "点过";
                }

                break;
            }
            case R.id.mIvDownload: {
                if(!StringUtils.isNullOrBlank(videoUrl))
                {
                    // An existing row for this URL means the video is already queued or
                    // downloaded, so no second row is saved.
                    List<DownLoadInfo> needless = DataSupport.
                            where("url = ?",videoUrl)
                            .find(DownLoadInfo.class);
                    if(ListUtil.isListEmpty(needless)){
                        DownLoadInfo downloadInfo = new DownLoadInfo();
                        downloadInfo.setMid(courseId);
                        downloadInfo.setUrl(videoUrl);
                        // Status 0 matches the pending query in initViews, so reopening the page
                        // shows the in-progress icon.
                        downloadInfo.setIsDownloadSuccess(0);
                        downloadInfo.setCover(thumbnailUrl);
                        downloadInfo.setName(courseTitle);
                        downloadInfo.setDownloadPosition(0);
                        downloadInfo.setCategory(category);

                        downloadInfo.save();

                        Intent downloadIntent = new Intent();
                        // Asks the download component to start this URL via the "ServiceAction"
                        // broadcast.
                        downloadIntent.setAction("ServiceAction");
                        downloadIntent.putExtra("downloadAction", "down");
                        downloadIntent.putExtra("url", videoUrl);

                        sendBroadcast(downloadIntent);
                        ToastUtils.showShortToast(getApplicationContext(), "已加入下载队列");
                        downloadImage.setImageDrawable(getResources().getDrawable(R.drawable.downloadnow));

                    }
                    else {
                        ToastUtils.showShortToast(getApplicationContext(), "已在下载队列中");
                    }
                }
                else {
                    ToastUtils.showShortToast(getApplicationContext(), "视频链接为空！");
                }
            }
            break;
            case R.id.mTVLayout: {
                String userToken = UserPrefs.getUserInfo(this).getToken();
                if(UserPrefs.isLoggedIn(this)){

                    // The star changes before the server replies, and favoriteState flips so the
                    // next tap sends the opposite request.
                    if(favoriteState == 1){
                        likeImage.setImageDrawable(getResources().
                                getDrawable(R.drawable.star_selected));
                        collectCourse(userToken);
                        favoriteState = 2;
                    }
                    else {
                        likeImage.setImageDrawable(getResources().
                                getDrawable(R.drawable.star));
                        uncollectCourse(userToken);
                        favoriteState = 1;
                    }
                }
                else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.login_NO);
                }
                break;
            }
            case R.id.mBut: {
                // Uses the token refreshed in onStart; without one the user only gets a toast.
                if (StringUtils.isBlank(token)) {
                    ToastUtils.showShortToast(getApplicationContext(), "需要登录才能定制课程");
                    break;
                }
                // With known groups the user picks one from customCourseItems; with none, the
                // dialog to name a new group opens instead.
                if (!ListUtil.isListEmpty(diyCourses)) {
                    SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(this);
                    CourseChoiceAdapter courseChoiceAdapter = new CourseChoiceAdapter(customCourseItems);
                    singleChoiceDialog.setAdapter(courseChoiceAdapter);
                    singleChoiceDialog.setTitle("选择分组");
                    singleChoiceDialog.setLeftText("取消");
                    singleChoiceDialog.setRightText("确定");
                    singleChoiceDialog.setCanceledOnTouchOutside(true);
                    singleChoiceDialog.refresh();
                    singleChoiceDialog.show();
                    singleChoiceDialog.setClickListener(new LessonSearchAddToGroupDialogListener(this, singleChoiceDialog, courseChoiceAdapter));

                }
                else showCreateDiyDialog();

                break;
            }
            case R.id.mIbtBack:
            {
                onBackPressed();
                break;

            }
            case R.id.mCHTLayout: {
                Intent intent = new Intent();
                intent.setClass(this, BasicIntroduceActivity.class);
                intent.putExtra("teacher_id", teacherId);
                startActivity(intent);

                break;
            }
            case R.id.mImageButton: {
                // Blank text becomes "", so the share call never gets null title or content.
                if(StringUtils.isNullOrBlank(courseContent)) courseContent = "";
                if(StringUtils.isNullOrBlank(courseName)) courseName = "";
                shareHelper.share2(this,shareUrl,imageUrl,courseName,courseContent,"2", courseId);

                break;
            }
            default: {
                break;
            }

        }

    }

    /**
     * Adds the videos to an existing group by its id; the response callback gets the adapter and
     * item so it can update the chooser.
     */
    void addCourseWithGroup(CourseAdd2Custom customInfo, CourseChoiceAdapter courseChoiceAdapter)
    {

        String userToken = UserPrefs.getUserInfo(getApplicationContext()).getToken();
        OkHttpUtils.post()
                .url(ApiUrls.diysUrl)
                .addHeader("token", userToken)
                .addParams("id", customInfo.getId())
                .addParams("ids", "" + customInfo.getIds())
                .build()
                .execute(new LessonSearchAddToCustomCallback(this, new ResponseBasicInfo(),
                        courseChoiceAdapter, customInfo));
    }

    /**
     * Sends favorite for this course with category "2"; the reply is handled by
     * LessonSearchCollectCallback.
     */
    private void collectCourse(String token) {
        OkHttpUtils.post().url(ApiUrls.likeUrl).addHeader("token", token)
                .addParams("id", courseId)
                .addParams("category", "2")
                .build().execute(new LessonSearchCollectCallback(this, new CollectSuccess()));
    }

    /**
     * The opposite request to collectCourse, with the same id and category.
     */
    private void uncollectCourse(String token) {
        OkHttpUtils.post().url(ApiUrls.unlikeUrl).addHeader("token", token)
                .addParams("id", courseId)
                .addParams("category", "2")
                .build().execute(new LessonSearchCancelCollectCallback(this,new CollectSuccess()));

    }

    /**
     * Turns "s", "m:s" or "h:m:s" into milliseconds: "01:02:03" gives 3723000 and "1:30" gives
     * 90000; a blank value counts as "00:00:20" (20000). Full-width colons are turned into ASCII
     * ones first, and a non-numeric part throws NumberFormatException.
     */
    public int parseTimeToMillis(String alwaysTime) {
        int result;
        if (StringUtils.isNullOrBlank(alwaysTime)) {
            alwaysTime = "00:00:20";
        }
        String s = alwaysTime;
        int index = s.indexOf("：");
        if (index >= 0) {
            s = alwaysTime.replace('：', ':');
        }
        String[] arrays = s.split(":");

        if (arrays != null) {

            if (arrays.length <= 1) {
                result = Integer.parseInt(arrays[0]) * 1000;
            } else if (arrays.length <= 2) {
                result = (Integer.parseInt(arrays[0]) * 60) * 1000
                        + Integer.parseInt(arrays[1]) * 1000;
            } else {
                result = (Integer.parseInt(arrays[0]) * 60 * 60) * 1000
                        + (Integer.parseInt(arrays[1]) * 60) * 1000
                        + Integer.parseInt(arrays[2]) * 1000;
            }

        } else {
            result = 30 * 1000;
        }
        return result;
    }

}
