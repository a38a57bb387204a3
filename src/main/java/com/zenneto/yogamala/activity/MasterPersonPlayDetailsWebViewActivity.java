/*
 * Shows one video's detail page. initData reads the launching extras, initViews wires the views,
 * and loadVideoData requests the item from the server; bindVideoData then fills the page from
 * masterVideo, showing either a video player with a thumbnail or a static cover. The
 * orientationState string ("初始", "竖屏", "横屏") and the restoreOrientationPending flag decide how
 * onConfigurationChanged switches between isXiaomi (video area one cover high) and isMeizu (video
 * area full screen). Swipes on the gesture layer seek, change volume or change brightness. Watch
 * time goes to SharedPreferences, and the playback position goes to PlayInfo rows that onPause
 * writes and onRestart reads back. Collection changes go out as POST requests, and the result
 * intent is built when the page is left with back.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.LifeBasicInfo;
import com.zenneto.yogamala.bean.MasterVideo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.other.ObservableScrollView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 创建一个Activity用来处理显示HTML5页面
 */
public class MasterPersonPlayDetailsWebViewActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnClickListener,
        ObservableScrollView.ScrollChangeListener, UniversalVideoView.VideoViewCallback {

    private static final String TAG = "MasterPersonPlayDetailsWebViewActivity";

    /**
     * Bundle key under which onSaveInstanceState stores seekPosition and onRestoreInstanceState
     * reads it back.
     */
    private static final String KEY_SEEK_POSITION = "SEEK_POSITION_KEY";
    /**
     * Static, so ImageHandler can reach it without an activity reference; onDestroy nulls it only
     * while it still equals this activity's controller view.
     */
    private static UniversalMediaController mediaController;

    /**
     * Minimum horizontal step, in dp, that counts as one seek step; DensityUtils.dp2px converts it
     * before comparison, so a smaller move changes nothing.
     */
    private static final float SCROLL_SENSITIVITY_X = 2f;
    /**
     * Minimum vertical step, in dp, that counts as one volume step.
     */
    private static final float SCROLL_SENSITIVITY_Y = 2f;
    private static final int GESTURE_PROGRESS = 1;               //  定义手势类型：（滑动进度条）
    private static final int GESTURE_VOLUME = 2;                 //  定义手势类型：（滑动声音大小）
    private static final int GESTURE_BRIGHTNESS = 3;             //  定义手势类型：（滑动亮度调节）
    /**
     * Message code that ImageHandler switches on; FrameLoaderTask sends 11, which matches this
     * value.
     */
    static final int GESTURE_NONE_PLACEHOLDER = 11;

    /**
     * Static loading overlay and its image, shared with the static ImageHandler so a captured
     * frame can be shown while buffering.
     */
    static View loadingView;
    static ImageView loadingImage;
    /**
     * Copied from videoUrl in bindVideoData; c() starts a frame capture only when it is not blank.
     */
    static String currentVideoUrl = "";
    UniversalVideoView videoView;
    View videoLayout;
    private ImageView likeImage;
    private LinearLayout topLinear1;
    private LinearLayout topLinear2;
    private LinearLayout titleLayout;
    private ImageButton controllerShareBackButton;
    private ImageButton controllerShareButton;
    ImageButton controllerScaleButton;
    private ImageButton scaleButton;
    private ImageButton controllerBackButton;
    SeekBar progressSeekBar;
    private ImageView centerPlayButton;
    TextView likeCountView;
    ImageView webViewImage;
    private TextView titleView;
    private TextView textView;
    private TextView contentView;
    private LinearLayout likeLayout;
    private ImageButton shareButton;
    private ImageButton backButton;
    private ObservableScrollView scrollView;
    SimpleDraweeView webViewBackground;
    private WebView webView;
    private LinearLayout videoLinearLayout;
    com.zenneto.yogamala.other.NetworkWarningDialog mvv;

    private AnimationDrawable loadingAnimation;

    String videoUrl; //视频地址

    /**
     * Built from an int extra, so a missing "id" gives "0"; it is sent as the id parameter in
     * every request and used as the LitePal lookup key.
     */
    String itemId;

    private String category;
    private String videoTitle;
    String imageUrl;

    /**
     * "4" selects the life-video URLs, local count update and result path; "3" selects the result
     * built in onBackPressed.
     */
    String fromType;

    private String coverUrl;

    private SimpleDraweeView topBackground; //顶部的背景
    private String thumbnailUrl;

    String content;
    String todayDate;
    private LinearLayout contentLayout;
    private TextView toolbarTitleView;
    private ImageView backIcon; //返回图标
    private ImageView shareIcon; //分享图标

    private String pushFlag; //推送标记
    String shareUrl;
    String shareTitle;
    /**
     * Browse count from the server, returned to the caller as "seenNum".
     */
    private int viewCount;
    int favoriteCount;
    View toolbarView;
    /**
     * Server collect flag where 1 means collected; returned as "collectionStatus" for type "3".
     */
    int isFavorited;

    //喜欢的状态 1表示 ：取消喜欢 2表示：喜欢
    private int likeState = 1;

    private Toolbar lifeToolbar; //顶部工具栏（用于生活视频）

    private DisplayMetrics screnDisplayMetrics;
    /**
     * One third of the screen height; it sizes the cover and the portrait video area and is the
     * scroll distance over which the toolbar fades in.
     */
    int coverHeight;
    GestureDetector gestureDetector;

    long startTimeMillis, endTimeMillis;
    /**
     * Filled in onRestart with the PlayInfo rows whose url equals videoUrl.
     */
    List<PlayInfo> playInfoList = null;//  保存播放信息的集合
    com.zenneto.yogamala.util.ShareHelper shareHelper = new com.zenneto.yogamala.util.ShareHelper();

    private SimpleDateFormat formatDate;

    private Date currentDate;

    /**
     * Last known position in milliseconds: set on pause in a(), restored from PlayInfo in
     * onRestart, and kept across recreation by the saved-instance methods.
     */
    int seekPosition;
    private PlayInfo currentPlayInfo;
    /**
     * The "test" preference file holds "Day", "allIncrement", "sumAlwaysTime" and "Gesture", all
     * written together by saveWatchRecord.
     */
    SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Sent back as "cancelCollection" when the page was opened with the ispush value "collection".
     */
    String cancelCollectionIdText = "";    // 取消收藏的Item Id

    /**
     * bindVideoData reads every field from this object, so it must be filled before that call.
     */
    MasterVideo masterVideo;
    CollectSuccess collectResult;

    /**
     * int
     */
    int totalIncrement = 0;         //  今天累计的播放时长（秒）
    int lastPosition;               //  开始计算播放时长的位置
    int playedSeconds = 0;          //  本次播放的秒数
    int playDuration;               //  累计播放的总时长（秒）

    /**
     * boolean
     */
    boolean firstEnter = true;
    /**
     * Gates the save in onPause and the resume in onRestart; the gesture-map tap in onClick sets
     * it.
     */
    boolean hasStartedPlayback = false;
    private boolean gestureStarted = false;      //  是否为一次手势的首次滑动
    private boolean isFullscreen;

    /**
     * Unused in the code here.
     */
    private int pendingCounter;
    /**
     * Seek target in whole seconds while a horizontal swipe is in progress.
     */
    private int seekSeconds;            // 跳转到指定时间
    private int lastSeekSeconds;
    private AudioManager audioManager;
    private int currentVolume;
    private int maxVolume;              // 最大音量
    /**
     * Size of the gesture area, filled by the one-shot global layout listener in initViews; they
     * stay 0 until that first layout.
     */
    int screenHeight, screenWidth;      //  手势区域的宽高

    /**
     * -1 means not captured yet; the first brightness swipe stores the window value here and every
     * later swipe is measured against it, since nothing resets it.
     */
    private float initialBrightness = -1; // 手势调节亮度时的初始亮度

    ImageView gestureMapView;
    /**
     * "未点过" until the gesture map is tapped, then "点过"; saveWatchRecord persists it under
     * "Gesture", and initData reads it back.
     */
    String gestureHint = "未点过";

    /**
     * Created only for non-life items whose bgm id is "1", "2" or "3", otherwise null, so every
     * use checks for null first.
     */
    MediaPlayer bgmPlayer = null;

    RelativeLayout gestureLayout;
    RelativeLayout volumeGestureLayout;
    RelativeLayout brightGestureLayout;
    RelativeLayout progressGestureLayout;

    private ImageView volumeIcon;
    private ImageView brightIcon;
    private ImageView progressIcon;

    private TextView volumePercentText;
    private TextView brightPercentText;
    private TextView progressTimeText;
    /**
     * Position of the tapped item in the caller's list, read from the intent in bindVideoData; -1
     * when absent.
     */
    int clickIndex = -1;
    /**
     * returnCollectionResult builds a result only when this is true and fromType is "4".
     */
    boolean shouldReturnResult = false;
    /**
     * Reported as "is_add_2_collect" in the life-video result.
     */
    boolean addedToCollection = false;

    private com.zenneto.yogamala.other.OrientationHelper orientationHelper;
    /**
     * Follows the system auto-rotate setting while the activity is resumed; it is registered in
     * onResume and unregistered in onPause and onDestroy.
     */
    private RotationObserver mRotationObserver;

    private RelativeLayout gifLayout;      // 加载Gif
    private SimpleDraweeView gifView;

    /**
     * One of "初始" (nothing chosen yet), "竖屏" or "横屏"; the scale button, back handling and
     * onConfigurationChanged all branch on it.
     */
    String orientationState = "初始";

    /**
     * 0 until a first swipe picks a mode; it is never cleared, so a later swipe that starts in the
     * middle fifth reuses the previous mode.
     */
    int gestureMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews and loadVideoData, because those use videoTitle,
        // content, fromType and itemId; setListeners runs last because it uses views found in
        // initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details_webview_page);

        /* 创建方向管理类 */
        orientationHelper = com.zenneto.yogamala.other.OrientationHelper.getInstance(getApplicationContext());
        mRotationObserver = new RotationObserver(new Handler());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);            // 监听网络状态

        // Connectivity broadcasts go to networkReceiver until onDestroy unregisters it.
        registerReceiver(networkReceiver, intentFilter);

        initData();
        initViews();
        /* 请求数据 */
        loadVideoData();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so orientation tracking runs only while the page is
        // visible.
        orientationHelper.attachActivity(this);
    }

    private void initData() {
        screnDisplayMetrics = new DisplayMetrics();
        // Screen metrics are read once; later size changes don't update coverHeight.
        this.getWindowManager().getDefaultDisplay().getMetrics(screnDisplayMetrics);

        // For example, a 1920-pixel-high screen gives coverHeight 640.
        coverHeight = screnDisplayMetrics.heightPixels / 3;
        // The yyyy-MM-dd text is compared with the stored "Day" value to detect that a new day has
        // started and reset the daily total.
        formatDate = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = new Date();
        todayDate = formatDate.format(currentDate);
        gestureDetector = new GestureDetector(this, this);
        preferences = getSharedPreferences("test", Context.MODE_PRIVATE);

        Bundle intentValue = getIntent().getExtras();
        if (intentValue != null) {
            videoUrl = "";
            // The int extra is turned into a string because it is sent as a request parameter and
            // compared in LitePal queries.
            itemId = intentValue.getInt("id") + "";
            category = intentValue.getString("category");
            videoTitle = intentValue.getString("title");
            imageUrl = intentValue.getString("imageUrl");
            fromType = intentValue.getString("FromType");
            content = intentValue.getString("content");
            // Defaults to "" when the key is absent, so the equals checks below and in
            // onBackPressed don't meet a missing value for that key.
            pushFlag = intentValue.getString("ispush", "");
        }

        // Opening from the notification bar is recorded in MainActivity's static navigationTarget.
        if (pushFlag.equals("通知栏")) {
            MainActivity.navigationTarget = "通知栏";
        }

        // A stored "点过" means the gesture map was dismissed before; onClick then no longer reacts
        // to a tap on it.
        if (preferences.getString("Gesture", "未点过").equals("点过")) {
            gestureHint = "点过";
        }

    }

    private void initViews() {
        /* Toolbar 相关 */
        Toolbar mToolbar = (Toolbar) findViewById(R.id.mWebViewToolbar);
        // The toolbar becomes the support action bar, which setActionBarVisible later shows or
        // hides in fullscreen.
        setSupportActionBar(mToolbar);

        toolbarView = findViewById(R.id.mWebViewToolbar);
        backIcon = (ImageView) findViewById(R.id.mToolIbtBack);
        shareIcon = (ImageView) findViewById(R.id.mToolTvShare);

        /* 生活视频头部工具栏视图 */
        lifeToolbar = (Toolbar) findViewById(R.id.mLifeToolbar);

        gifView = (SimpleDraweeView) findViewById(R.id.mIvGif);
        textView = (TextView) findViewById(R.id.mText);

        toolbarTitleView = (TextView) findViewById(R.id.mToolTvTitle);

        /* 初始化控件 */
        scrollView = (ObservableScrollView) findViewById(R.id.mWebViewScroll);

        /* 视频控件区域 */
        videoLayout = findViewById(R.id.mVideoWebViewLayout);
        videoView = (UniversalVideoView) findViewById(R.id.mWebViewVideoView);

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
        gestureMapView = (ImageView) findViewById(R.id.gesturemap);

        titleView = (TextView) findViewById(R.id.mWebViewTitle);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        shareButton = (ImageButton) findViewById(R.id.mImageButton);
        contentView = (TextView) findViewById(R.id.mWebViewContent);
        likeCountView = (TextView) findViewById(R.id.mTvLikeCount);
        likeLayout = (LinearLayout) findViewById(R.id.mTVLayout);
        videoLinearLayout = (LinearLayout) findViewById(R.id.mVideoLinear);
        likeImage = (ImageView) findViewById(R.id.mTvLikeImage);
        webView = (WebView) findViewById(R.id.mWebView); // 找到这个控件
        webViewImage = (ImageView) findViewById(R.id.mWebViewImage);
        webViewBackground = (SimpleDraweeView) findViewById(R.id.mWebViewBackground);
        topBackground = (SimpleDraweeView) findViewById(R.id.mTopBackground);

        mediaController = (UniversalMediaController) findViewById(R.id.mWebViewMediaController);

        topLinear1 = (LinearLayout) findViewById(R.id.mTLinear1);
        topLinear2 = (LinearLayout) findViewById(R.id.mTLinear2);

        gifLayout = (RelativeLayout) findViewById(R.id.mIvGifLayout);
        contentLayout = (LinearLayout) findViewById(R.id.mLinlayout);
        // These controls live inside the media controller layout, so they are looked up on
        // mediaController rather than on the activity.
        titleLayout = (LinearLayout) mediaController.findViewById(R.id.title_part);
        controllerShareBackButton = (ImageButton) mediaController.findViewById(R.id.back_btn1);
        controllerShareButton = (ImageButton) mediaController.findViewById(R.id.back_share);

        controllerScaleButton = (ImageButton) mediaController.findViewById(R.id.scale_button);
        // controllerScaleButton and scaleButton refer to the same view; setListeners attaches the
        // touch listener through scaleButton.
        scaleButton = (ImageButton) mediaController.findViewById(R.id.scale_button);
        controllerBackButton = (ImageButton) mediaController.findViewById(R.id.back_btn);
        progressSeekBar = (SeekBar) mediaController.findViewById(R.id.seekbar);
        centerPlayButton = (ImageView) mediaController.findViewById(R.id.center_play_btn);

        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        gestureDetector.setIsLongpressEnabled(true); //手势可以监听长按

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The max and current STREAM_MUSIC volume are the bounds for the volume swipe in onScroll.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取系统最大音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值

        /* 视频加载时显示的视图 */
        loadingView = LayoutInflater.from(this).inflate(R.layout.video_loading_layout, null);
        loadingImage = (ImageView) loadingView.findViewById(R.id.mIvVideoloading);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(layoutParams);

        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaController.setOnLoadingView(loadingView);

        videoView.setMediaController(mediaController);

        // The warning dialog wraps videoView; b() calls showWarningDialog when playback starts.
        mvv = new com.zenneto.yogamala.other.NetworkWarningDialog(this, videoView);

        titleView.setText(videoTitle);
        contentView.setText(content);

        /* 添加一个观察者，观察当前控件布局的改变 */
        gestureLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 只需要测量一次，测量后移除监听
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            gestureLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            gestureLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }

                        // 获得手势区域的宽和高
                        screenWidth = gestureLayout.getWidth();
                        screenHeight = gestureLayout.getHeight();
                    }
                });

    }


    private void loadVideoData() {
        // The user token goes into the "token" header; fromType "4" picks lifesUrl and any other
        // value picks mastersUrl.
        String token = com.zenneto.yogamala.util.UserPrefs.getUserInfo(this).getToken();

        String url = fromType.equals("4") ? com.zenneto.yogamala.util.ApiUrls.lifesUrl : com.zenneto.yogamala.util.ApiUrls.mastersUrl;
        // GET with the item id; the response goes to MasterVideoCallback, which receives this
        // activity and an empty MasterVideo.
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("token", token)
                .addParams("id", itemId)
                .build()
                .execute(new MasterVideoCallback(this, new MasterVideo()));
    }

    /**
     * 将得到的数据绑定到控件上
     */
    final void bindVideoData() {
        // Content stays hidden until server data arrives, so the gif loading layer is all the user
        // sees until then.
        contentLayout.setVisibility(View.VISIBLE);
        videoUrl = masterVideo.getVideo_url();              //视频地址
        viewCount = masterVideo.getView_count();                 //浏览量
        favoriteCount = masterVideo.getFavorite_count();            //喜欢的数量
        shareUrl = masterVideo.getShare_url();                      //分享的地址
        shareTitle = masterVideo.getTitle();                        //分享的标题
        // A null thumbnail becomes "", so the blank check below skips setting the background
        // image.
        thumbnailUrl = masterVideo.getThumbnail() != null ? com.zenneto.yogamala.util.ApiUrls.baseUrl + masterVideo.getThumbnail() : ""; //视频缩略图
        coverUrl = com.zenneto.yogamala.util.ApiUrls.baseUrl + masterVideo.getCover();
        // A non-blank video URL means a playable item: the video area is shown and the life
        // toolbar and cover are hidden; otherwise the page shows the cover image under the life
        // toolbar.
        if (!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(videoUrl)) {
            lifeToolbar.setVisibility(View.GONE);
            topBackground.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);

            videoView.setVideoPath(videoUrl);
            // Kept in the static field so the frame-capture thread started in c() knows which
            // source to read.
            currentVideoUrl = videoUrl;
            if (!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(thumbnailUrl)) {
                Uri uri = Uri.parse(thumbnailUrl);
                webViewBackground.setImageURI(uri);
            }

        } else {
            lifeToolbar.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            topBackground.setVisibility(View.VISIBLE);
            if (!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(coverUrl)) {
                Uri uri = Uri.parse(coverUrl);
                topBackground.setImageURI(uri);
            }

        }

        likeCountView.setText(new com.zenneto.yogamala.util.CountFormatter().formatCount(favoriteCount));
        // Kept for the result intent built in onBackPressed.
        isFavorited = masterVideo.getIs_favorited();

        // likeState 2 makes the next tap on the like layout send an uncollect request rather than
        // a collect.
        if (masterVideo.getIs_favorited() == 1) { //判断是否收藏过 (1:收藏过 / 其他:没有收藏过)
            likeState = 2;  //表示收藏状态
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));
        } else {
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star));
        }

        /* 生活视频：更新本地数据库中的喜欢数量和浏览量 */
        if (fromType.equals("4")) {

            List<LifeBasicInfo> lifeBasicInfo = DataSupport.where("Mid =?", itemId).find(LifeBasicInfo.class);
            if (!com.zenneto.yogamala.util.ListUtil.isListEmpty(lifeBasicInfo)) {
                LifeBasicInfo basicInfo = lifeBasicInfo.get(0);

                // Only the two count columns are updated, on the first matching row's id.
                updateValues = new ContentValues();
                updateValues.put("favorite_count", masterVideo.getFavorite_count());//喜欢的数量
                updateValues.put("view_count", viewCount);//浏览量

                DataSupport.update(LifeBasicInfo.class, updateValues, basicInfo.getId());
            }
        }else {
            // Non-life items may carry a background track: ids "1" to "3" map to raw audio
            // resources, and any other id leaves bgmPlayer null.
            if (!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(masterVideo.getBgm_id())) {
                if (masterVideo.getBgm_id().equals("1")) {
                    bgmPlayer = MediaPlayer.create(this, R.raw.slow);
                }else if (masterVideo.getBgm_id().equals("2")) {
                    bgmPlayer = MediaPlayer.create(this, R.raw.mediumspeed);
                }else if (masterVideo.getBgm_id().equals("3")) {
                    bgmPlayer = MediaPlayer.create(this, R.raw.fast);
                }

                //循环播放背景音乐，同时把音量调小
                if (bgmPlayer!=null){
                    bgmPlayer.setLooping(true);
                    // The track loops under the video at 0.15 of full volume on both channels.
                    bgmPlayer.setVolume(0.15f, 0.15f);
                }

            }
        }
        if (!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(masterVideo.getContent())) {  //判断html内容是否为空
            webView.setVisibility(View.VISIBLE);
            // The content field is loaded as a URL into the web view, which is shown only when the
            // field is not blank.
            webView.loadUrl(masterVideo.getContent());
        }

        // The gif started in onResume is stopped and its layout hidden once the data is on screen.
        stopLoadingAnimation();       //  隐藏gif动图
        gifLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // The item's list position from the launching intent is kept for
            // returnCollectionResult.
            clickIndex = intent.getIntExtra("clickIndex", -1);
        }


    }

    private void setListeners() {
        // Scroll 0 makes the life toolbar start fully transparent with no title.
        setToolbarAlpha(0);
        scrollView.setScrollViewListener(this);

        webView.setFocusable(false);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are switched on for the page loaded in bindVideoData.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        likeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        shareButton.setOnClickListener(this);

        gestureMapView.setOnClickListener(this);
        // The controller's own share and back buttons use separate listeners because they depend
        // on orientationState.
        controllerShareButton.setOnClickListener(shareClickListener);
        controllerShareBackButton.setOnClickListener(backClickListener);

        setupCoverLayout();

        videoView.setVideoViewCallback(this);
        // ACTION_DOWN sets gestureStarted so the next onScroll picks a gesture mode; ACTION_UP
        // hides all three overlays; every event is then passed to gestureDetector.
        gestureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //  判断有无其他触屏事件
                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_DOWN:       //  捕捉手指触点按下事件
                        gestureStarted = true;
                        break;
                    case MotionEvent.ACTION_UP:         //  捕捉手指触点离开事件
                        volumeGestureLayout.setVisibility(View.GONE);
                        brightGestureLayout.setVisibility(View.GONE);
                        progressGestureLayout.setVisibility(View.GONE);
                        break;

                    default:
                        break;

                }
                gestureDetector.onTouchEvent(event);
                // Returning true keeps the rest of the touch stream coming to this listener and
                // the detector.
                return true;
            }
        });

        webViewImage.setOnClickListener(new PlayClickListener(this));

        videoView.setOnCompletionListener(new MasterPersonPlaybackCompletionListener(this));

        // On finger up the button leaves fullscreen when the state is "横屏" and enters it
        // otherwise; returning false lets the button's own handling run too.
        scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (orientationState.equals("横屏")) {
                            videoView.setFullscreen(false);
                            videoView.setFitXY(true);
                        } else if (orientationState.equals("竖屏")) {
                            videoView.setFullscreen(true);
                        } else {   // 初始状态
                            videoView.setFullscreen(true);
                        }
                        break;
                }
                return false;
            }
        });

        // The touch listeners below take this activity and act on its package-visible fields.
        controllerBackButton.setOnTouchListener(new LandscapeTouchListener(this));
        centerPlayButton.setOnTouchListener(new ResumePlaybackTouchListener(this));
        progressSeekBar.setOnTouchListener(new SeekBarTouchListener(this));
        mediaController.setOnTouchListener(new MasterPersonPlayerTouchListener(this));
    }


    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The share type is "4" for life videos and "3" for everything else.
            if (fromType.equals("4")) {
                shareHelper.share2(MasterPersonPlayDetailsWebViewActivity.this, shareUrl, imageUrl, shareTitle, content,
                        "4", itemId);
            } else {
                shareHelper.share2(MasterPersonPlayDetailsWebViewActivity.this, shareUrl, imageUrl, shareTitle, content,
                        "3", itemId);
            }
        }
    };     //  点击视频时，控制器中分享按钮的监听事件

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // From landscape, fullscreen is turned off and the state becomes "竖屏"; from any other
            // state it becomes "初始". The pending flag then sends the next configuration change
            // down the restore branch.
            if (orientationState.equals("横屏")) {
                videoView.setFullscreen(false);
                videoView.setFitXY(true);
                orientationState = "竖屏";
            } else {
                orientationState = "初始";
            }
            restoreOrientationPending = true;
        }
    };    //  点击视频时，控制器中返回按钮的监听事件

    // 请求FrameLayout的尺寸
    private void setupCoverLayout() {

        // Posting runs after the first layout, so the measured size is non-zero when videoView is
        // resized to fill videoLayout.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = videoLayout.getMeasuredWidth();
                int height = videoLayout.getMeasuredHeight();

                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.width = width;
                params.height = height;
                videoView.setLayoutParams(params);
            }
        });

        // The cover takes the full width and one third of the screen height.
        ViewGroup.LayoutParams layoutParams = topBackground.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = coverHeight;

        topBackground.setLayoutParams(layoutParams);


    }

    private void setActionBarVisible(boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        // Does nothing when no action bar is set.
        if (actionBar != null)
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }

    }

    @Override
    public void g(boolean full) {
        // Stores the fullscreen flag and hides the action bar while full, showing it again
        // otherwise.
        isFullscreen = full;

        // 全屏时隐藏ActionBar
        setActionBarVisible(!full);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A restore requested by back handling decides the layout from orientationState: "横屏" or
        // "竖屏" lead to isXiaomi and "初始" leads to isMeizu. For example, back in landscape leaves
        // "横屏", so the page returns to the portrait layout and the flag is cleared.
        if (restoreOrientationPending) {

            if (orientationState.equals("横屏") || orientationState.equals("竖屏")) {
                isXiaomi();
            } else {
                isMeizu();
            }
            restoreOrientationPending = false;

        } else {

            // Without a pending restore, the layout follows the helper's reading, and only
            // switches when orientationState differs from it, so repeated changes in the same
            // orientation do nothing.
            if (orientationHelper.isPortraitMode()) {
                if (orientationState.equals("横屏") || orientationState.equals("初始")) {
                    videoView.setFullscreen(false);          //  切换成为竖屏
                    videoView.setFitXY(true);
                    isXiaomi();
                }
            } else {
                if (orientationState.equals("竖屏") || orientationState.equals("初始")) {   //  如果当前是竖屏则切换为横屏
                    videoView.setFullscreen(true);
                    isMeizu();
                }

            }


        }


    }

    // 竖屏布局：视频区域高度为封面高度
    void isXiaomi() {
        // The scroll view is shown again, the video area is sized to coverHeight, the state is set
        // to "竖屏" and the toolbar is hidden.
        scrollView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = coverHeight;
        videoLayout.setLayoutParams(layoutParams);

        orientationState = "竖屏";

        toolbarView.setVisibility(View.GONE);
    }

    // 横屏布局：视频区域铺满屏幕
    void isMeizu() {
        // The scroll view is hidden and the video area fills the screen; the state becomes "横屏".
        scrollView.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(layoutParams);

        orientationState = "横屏";
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 使用Gif动图作为加载动画
        Uri uri = Uri.parse("res://" + this.getPackageName() + "/2130837698");
        AbstractDraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(uri)
                        .build();
        gifView.setController(draweeController);
        gifView.setVisibility(View.VISIBLE);

        // The auto-rotate setting is observed only between onResume and onPause.
        mRotationObserver.registerObserver();

        /* 判断系统是否开启了旋转 */
        if (isAutoRotateEnabled(MasterPersonPlayDetailsWebViewActivity.this)) {
            orientationHelper.attachActivity(MasterPersonPlayDetailsWebViewActivity.this);
            videoView.setAutoRotation(true);
        } else {
            orientationHelper.stopListening();
            videoView.setAutoRotation(false);
        }

    }


    public void onLoadingDismissed() {

    }

    private void stopLoadingAnimation() {
        // The animation is stopped only if Fresco has one and it is running.
        if (gifView != null) {
            Animatable draweeController = gifView.getController().getAnimatable();
            if (draweeController != null && draweeController.isRunning()) {
                draweeController.stop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Toasts are cancelled so none outlive the visible page.
        mRotationObserver.unregisterObserver();
        com.zenneto.yogamala.util.ToastUtils.cancelToast();

        // Nothing is recorded or paused unless playback was started by the gesture-map tap.
        if (hasStartedPlayback) {  // 当开始播放才执行下面这些代码

            currentPlayInfo = new PlayInfo();
            currentPlayInfo.setUrl(videoUrl);
            currentPlayInfo.setSeekPositions(videoView.getCurrentPosition());//当前播放的位置
            currentPlayInfo.setAlwaysTime(videoView.getDuration());//视频时长
            // Remaining time is duration minus position in milliseconds: 600000 minus 150000 gives
            // 450000.
            currentPlayInfo.setRemain_time(videoView.getDuration() - videoView.getCurrentPosition());//剩余时间
            currentPlayInfo.setName(videoTitle);//视频标题
            currentPlayInfo.setData(todayDate);//播放的日期
            currentPlayInfo.setImageUrl(thumbnailUrl);//视频缩略图
            currentPlayInfo.setMid(itemId);//视频的Id
            currentPlayInfo.setFromtType(fromType);
            currentPlayInfo.setContext(content);//视频描述内容
            currentPlayInfo.setCategory(category);//视频所属的分类ID

            /* 保存到数据库 */
            if (!restoredFromHistory && !com.zenneto.yogamala.util.StringUtils.isBlank(currentPlayInfo.getUrl())) {
                currentPlayInfo.save();
            } else if (videoUrl != null) {
                currentPlayInfo.updateAll("url=?", videoUrl);
            }
            if (bgmPlayer!=null){
                bgmPlayer.pause();
            }
            // Video and background track pause together, and the thumbnail covers the frozen frame
            // until b() hides it.
            videoView.pause();
            webViewBackground.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set in onRestart when a stored row matches videoUrl; it switches onPause from insert to
     * update.
     */
    boolean restoredFromHistory = false;
    /**
     * Set by back handling and consumed by the next onConfigurationChanged.
     */
    boolean restoreOrientationPending = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasStartedPlayback && videoView != null) {
            // Each stored row for this URL is checked; if several match, the last one's position
            // wins.
            playInfoList = DataSupport.where("url=?", videoUrl).find(PlayInfo.class);
            for (PlayInfo playInfo : playInfoList) {
                if (playInfo.getUrl().equals(videoUrl)) {
                    restoredFromHistory = true;         // 数据库中已有该视频的播放记录

                    seekPosition = playInfo.getSeekPositions();
                    // lastPosition starts at the restored spot, so the next pause counts only time
                    // watched after the resume.
                    lastPosition = seekPosition;
                    if (seekPosition > 0) {
                        videoView.seekTo(seekPosition);
                    }
                }
            }
            // Playback restarts whether or not a stored position was found.
            videoView.start();
            if(bgmPlayer!=null && bgmPlayer.isPlaying()){
                bgmPlayer.start();
            }
            // A page left in landscape comes back out of fullscreen, and isXiaomi then forces the
            // portrait layout.
            if (orientationState.equals("横屏")) {
                videoView.setFullscreen(false);
                videoView.setFitXY(true);
            }
            isXiaomi();
        }
    }

    // 视频暂停：统计播放时长并保存
    @Override
    public void a(MediaPlayer mediaPlayer) {
        // The position is read before pausing and the background track pauses with the video.
        if (videoView != null) {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
            if (bgmPlayer != null) {
                bgmPlayer.pause();
            }
            // Played seconds is the distance from lastPosition: stopping at 95000 ms after
            // starting at 35000 ms gives 60.
            playedSeconds = (seekPosition - lastPosition) / 1000;
            // The daily total adds to the stored "allIncrement", and the running total adds to
            // "sumAlwaysTime".
            totalIncrement = preferences.getInt("allIncrement", 0) + playedSeconds;
            playDuration = playedSeconds + preferences.getInt("sumAlwaysTime", 0);
            System.out.println("视频播放暂停");
            // If the stored "Day" is not today, the daily total starts again at 0 while the
            // running total keeps growing.
            if (!preferences.getString("Day", "").equals(todayDate)) {
                totalIncrement = 0;
            }
            // After saving, the counter resets and lastPosition moves to the current position so
            // the same span is never counted twice.
            saveWatchRecord();
            playedSeconds = 0;
            lastPosition = videoView.getCurrentPosition();
        }
    }

    // 视频开始播放
    @Override
    public void b(MediaPlayer mediaPlayer) {
        // Shows the network warning dialog, starts the background track and hides the thumbnail
        // cover.
        mvv.showWarningDialog();
        if (bgmPlayer != null) {
            bgmPlayer.start();
        }
        webViewBackground.setVisibility(View.GONE);
    }

    // 开始缓冲：截取当前画面作为加载图
    @Override
    public void c(MediaPlayer mediaPlayer) {
        // The frame at the current position is grabbed on a new thread so the main thread keeps
        // running; the background track pauses meanwhile.
        if (!com.zenneto.yogamala.util.StringUtils.isBlank(currentVideoUrl)) {
            new Thread(new FrameLoaderTask(currentVideoUrl, videoView.getCurrentPosition())).start();
        }
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    // 缓冲结束
    @Override
    public void d(MediaPlayer mediaPlayer) {
        // Starts the background track again, if one exists.
        if (bgmPlayer != null) {
            bgmPlayer.start();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        // Only the vertical offset drives the toolbar fade.
        setToolbarAlpha(y);
    }

    // 根据滚动距离改变顶部工具栏的透明度
    public void setToolbarAlpha(int scrollY) {
        // At or above the top the bar is transparent with no title; past coverHeight it is opaque
        // white with the title and dark icons.
        if (scrollY <= 0) {
            lifeToolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            toolbarTitleView.setText("");
        } else if (scrollY > 0 && scrollY <= coverHeight) {
            // The alpha grows in proportion to the scroll: with coverHeight 640, scrollY 320 gives
            // 127.5, cast to 127.
            float alpha = (float) scrollY / coverHeight * 255.0F;
            lifeToolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            toolbarTitleView.setText("");
            backIcon.setImageDrawable(getResources().getDrawable(R.drawable.back));
            shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.share));
        } else {
            lifeToolbar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            toolbarTitleView.setText(videoTitle);
            backIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_back_3x));
            shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.tool_share));
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Marks the start of a gesture so onScroll picks its mode on the first move.
        gestureStarted = true;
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
        // e1 is the down event and e2 the latest move; distanceX and distanceY are last position
        // minus current position, so a leftward or upward move is positive.
        float startX = e1.getX();
        float startY = e1.getY();
        int rawY = (int) e2.getY();
        // 首次滑动时根据方向和位置确定手势类型
        if (gestureStarted) {
            // A mostly horizontal first move means seek; otherwise the start x picks volume in the
            // right two fifths or brightness in the left two fifths. With screenWidth 1080, x
            // above 648 means volume and x below 432 means brightness; the middle keeps the
            // previous mode.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                progressGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                brightGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_PROGRESS;
            } else if (startX > screenWidth * 3.0 / 5.0) {
                volumeGestureLayout.setVisibility(View.VISIBLE);
                brightGestureLayout.setVisibility(View.GONE);
                progressGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_VOLUME;
            } else if (startX < screenWidth * 2.0 / 5.0) {
                brightGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                progressGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_BRIGHTNESS;
            }
        }
        if (gestureMode == GESTURE_PROGRESS) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // Before the first seek of a swipe, time watched since lastPosition is saved, so
                // the jump is not counted as watch time.
                if (videoView != null && videoView.isPlaying() && gestureStarted) {
                    playedSeconds = (videoView.getCurrentPosition() - lastPosition) / 1000;
                    if (!preferences.getString("Day", "").equals(todayDate)) {
                        playDuration = playedSeconds + preferences.getInt("sumAlwaysTime", 0);
                        totalIncrement = 0;
                    } else {
                        playDuration = playedSeconds + preferences.getInt("sumAlwaysTime", 0);
                        totalIncrement = playedSeconds + preferences.getInt("allIncrement", 0);
                    }
                    playedSeconds = 0;
                    saveWatchRecord();
                }
                // Each qualifying step moves three seconds: a leftward step at 10 s seeks to 7 s,
                // and a rightward step near the end stops at the duration.
                seekSeconds = videoView.getCurrentPosition() / 1000;
                if (distanceX >= com.zenneto.yogamala.util.DensityUtils.dp2px(this, SCROLL_SENSITIVITY_X)) {
                    progressIcon.setImageResource(R.drawable.souhu_player_backward);
                    if (seekSeconds > 3) {
                        seekSeconds -= 3;
                    } else {
                        seekSeconds = 0;
                    }
                } else if (distanceX <= -com.zenneto.yogamala.util.DensityUtils.dp2px(this, SCROLL_SENSITIVITY_X)) {
                    progressIcon.setImageResource(R.drawable.souhu_player_forward);
                    if (seekSeconds + 3 < videoView.getDuration() / 1000) {
                        seekSeconds += 3;
                    } else {
                        seekSeconds = videoView.getDuration() / 1000;
                    }
                }
                if (seekSeconds < 0) {
                    seekSeconds = 0;
                }
                // lastPosition moves to the new spot, so a() counts watch time from where the seek
                // landed.
                videoView.seekTo(seekSeconds * 1000);
                lastPosition = seekSeconds * 1000;
                progressTimeText.setText(com.zenneto.yogamala.util.TimeFormatter.formatSeconds(seekSeconds) + "/"
                        + com.zenneto.yogamala.util.TimeFormatter.formatSeconds(videoView.getDuration() / 1000));
            }
        } else if (gestureMode == GESTURE_VOLUME) {
            // The volume is read again on each step, so changes made with the hardware keys are
            // picked up.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // An upward step raises the volume by one up to maxVolume; a downward step lowers
                // it by one down to 0, where the silence icon is shown.
                if (distanceY >= com.zenneto.yogamala.util.DensityUtils.dp2px(this, SCROLL_SENSITIVITY_Y)) {
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                    }
                    volumeIcon.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= -com.zenneto.yogamala.util.DensityUtils.dp2px(this, SCROLL_SENSITIVITY_Y) && currentVolume > 0) {
                    currentVolume--;
                    if (currentVolume == 0) {
                        volumeIcon.setImageResource(R.drawable.souhu_player_silence);
                    }
                }
                // Integer percentage: volume 7 of max 15 gives 46%.
                int percent = currentVolume * 100 / maxVolume;
                volumePercentText.setText(percent + "%");
                // Flag 0 changes the stream volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if (gestureMode == GESTURE_BRIGHTNESS) {
            brightIcon.setImageResource(R.drawable.souhu_player_bright);
            // A window brightness at or below 0 falls back to 0.5 the first time.
            if (initialBrightness < 0.0F) {
                initialBrightness = getWindow().getAttributes().screenBrightness;
                if (initialBrightness <= 0.0F) {
                    initialBrightness = 0.5F;
                }
                if (initialBrightness < 0.01F) {
                    initialBrightness = 0.01F;
                }
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            float brightness = initialBrightness;
            // Finger travel is scaled by the area height: from startY 600 up to y 300 on a
            // 1000-pixel area adds 0.3, so 0.5 becomes 0.8.
            attributes.screenBrightness = (startY - rawY) / screenHeight + brightness;
            // Brightness is kept between 0.01 and 1.0.
            if (attributes.screenBrightness > 1.0F) {
                attributes.screenBrightness = 1.0F;
            } else if (attributes.screenBrightness < 0.01F) {
                attributes.screenBrightness = 0.01F;
            }
            getWindow().setAttributes(attributes);
            brightPercentText.setText((int) (attributes.screenBrightness * 100.0F) + "%");
        }
        // Cleared so the remaining scroll callbacks of this swipe keep the chosen mode.
        gestureStarted = false;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {


    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    ContentValues updateValues;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Both back controls set the life-video result before leaving the page.
            case R.id.mToolIbtBack:
                returnCollectionResult();
                onBackPressed();
                break;
            case R.id.gesturemap:
                // Only the first tap reacts: it hides the map, starts playback and the background
                // track, and marks the hint so saveWatchRecord stores it.
                if (gestureHint.equals("未点过")) {
                    gestureMapView.setVisibility(View.GONE);
                    videoView.start();
                    if (bgmPlayer!=null && videoView.isPlaying()){
                        bgmPlayer.start();
                    }
                    hasStartedPlayback = true;
                    gestureHint = "点过";
                }
                break;
            case R.id.mTVLayout:
                if (com.zenneto.yogamala.util.UserPrefs.isLoggedIn(this)) {
                    String token = com.zenneto.yogamala.util.UserPrefs.getUserInfo(this).getToken();
                    // The star changes before the request is sent, and likeState flips right away,
                    // so a quick second tap sends the opposite request.
                    if (likeState == 1) {   // 未收藏时点击则收藏
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));
                        addCollection(token);   // 添加到我的收藏中
                        likeState = 2;
                    } else {
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star));
                        removeCollection(token);    // 移除我的收藏中的这个视频
                        likeState = 1;
                    }
                } else {
                    // Without a login nothing is sent and the state is unchanged.
                    com.zenneto.yogamala.util.ToastUtils.showShortToast(this, R.string.login_NO);
                }

                break;
            case R.id.mToolTvShare:
                String type = fromType.equals("4") ? "4" : "3";
                shareHelper.share2(this, shareUrl, imageUrl, shareTitle, content, type, itemId);
                break;
            case R.id.mIbtBack:
                returnCollectionResult();
                onBackPressed();
                break;
            case R.id.mImageButton:
                // Blank text and title are replaced by "" before sharing; this button passes
                // fromType unchanged as the share type.
                if (com.zenneto.yogamala.util.StringUtils.isNullOrBlank(content)) {
                    content = "";
                }
                if (com.zenneto.yogamala.util.StringUtils.isNullOrBlank(shareTitle)) {
                    shareTitle = "";
                }
                shareHelper.share2(this, shareUrl, imageUrl, shareTitle, content, fromType, itemId);
                break;
            default:
                break;
        }

    }

    /**
     * 将该视频添加到我的收藏中
     */
    private void addCollection(String token) {
        // POST to likeUrl with id, category and the token header; the reply goes to
        // MasterPersonCollectCallback.
        OkHttpUtils
                .post()
                .url(com.zenneto.yogamala.util.ApiUrls.likeUrl)
                .addParams("id", itemId)
                .addParams("category", category)
                .addHeader("token", token)
                .build()
                .execute(new MasterPersonCollectCallback(this, new CollectSuccess()));
    }

    /**
     * 移除我的收藏中已添加过的该视频
     */
    private void removeCollection(String token) {
        // Same parameters posted to unlikeUrl, with the reply going to UncollectCallback.
        OkHttpUtils
                .post()
                .url(com.zenneto.yogamala.util.ApiUrls.unlikeUrl)
                .addParams("id", itemId)
                .addParams("category", category)
                .addHeader("token", token)
                .build()
                .execute(new UncollectCallback(this, new CollectSuccess()));
    }


    public boolean isAutoRotateEnabled(Context context) {
        // If the setting is missing the exception is caught and rotation stays 0, so the method
        // returns false.
        int rotation = 0;
        try {
            rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return rotation == 1;
    }

    /**
     * 监听网络状态变化
     */
    BroadcastReceiver networkReceiver = new MasterPersonNetworkChangeReceiver(this);

    /**
     * Watches the system auto-rotate setting and applies the same on and off handling as onResume
     * when it changes.
     */
    private class RotationObserver extends ContentObserver {

        ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // The resolver is fetched once and used by both register and unregister.
            resolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            boolean rotation = isAutoRotateEnabled(MasterPersonPlayDetailsWebViewActivity.this);

            if (rotation) {
                orientationHelper.attachActivity(MasterPersonPlayDetailsWebViewActivity.this);
                videoView.setAutoRotation(true);
            } else {
                orientationHelper.stopListening();
                videoView.setAutoRotation(false);
            }
        }

        public void registerObserver() {
            // false means changes under descendant URIs are not reported, only changes to this
            // setting.
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregisterObserver() {
            resolver.unregisterContentObserver(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with attachActivity in onStart.
        orientationHelper.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        mRotationObserver.unregisterObserver();
        if (bgmPlayer!=null){
            // The background track's native player is released once the page is gone.
            bgmPlayer.release();
        }
        // The static fields are cleared only while they still belong to this activity, so a newer
        // instance's views stay in place.
        if (mediaController == findViewById(R.id.mWebViewMediaController)) {
            loadingView = null;
            loadingImage = null;
            mediaController = null;
        }
    }


    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen and marks a pending restore; the page stays
        // open.
        if (orientationState.equals("横屏")) {
            videoView.setFullscreen(false);
            videoView.setFitXY(true);
            restoreOrientationPending = true;
        } else {
            // 把收藏状态作为页面结果返回
            if (fromType.equals("3")) {
                Intent intent = getIntent(); //取出原始intent，附加数据后返回
                intent.putExtra("id", itemId);
                if (pushFlag.equals("collection")) {
                    intent.putExtra("cancelCollection", cancelCollectionIdText);
                } else {
                    intent.putExtra("collectionNumber", favoriteCount);
                    intent.putExtra("collectionStatus", isFavorited);
                    intent.putExtra("seenNum", viewCount); //浏览量
                }
                setResult(RESULT_OK, intent);
            } else {
                // Other types send a result only when opened from the collection list.
                if (pushFlag.equals("collection")) {

                    Intent intent = new Intent();
                    intent.putExtra("cancelCollection", cancelCollectionIdText);

                    intent.putExtra("id", itemId);
                    setResult(RESULT_OK, intent);
                }
            }
            if (bgmPlayer!=null){
                bgmPlayer.stop();
            }
            System.out.println("返回");
            // finish is requested before the default back handling runs.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the playback position survives recreation; everything else is rebuilt from the
        // intent and the server.
        outState.putInt(KEY_SEEK_POSITION, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored position is not applied to the player here.
        seekPosition = savedInstanceState.getInt(KEY_SEEK_POSITION);
    }

    // 保存当天和累计的观看时长
    public void saveWatchRecord() {
        // All four keys are written in one edit, and commit writes them synchronously.
        editor = preferences.edit();
        editor.putString("Day", todayDate);
        editor.putInt("allIncrement", totalIncrement);
        editor.putInt("sumAlwaysTime", playDuration);
        editor.putString("Gesture", gestureHint);
        editor.commit();
    }

    // 点击物理返回键时返回收藏结果

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the first back press, not on auto-repeats, life videos set their result before the
        // default handling reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("4".equalsIgnoreCase(fromType)) {
                System.out.println("生活Item的Id:" + itemId + "，index：" + clickIndex);
                returnCollectionResult();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 将收藏结果作为页面结果返回
    private void returnCollectionResult() {
        // The result carries the list index, item id, whether it was added to the collection, and
        // the favorite count.
        if ("4".equalsIgnoreCase(fromType) && shouldReturnResult) {

            Intent intent = new Intent();
            intent.putExtra("clickIndex", clickIndex);   // 点击的item位置
            intent.putExtra(com.zenneto.yogamala.util.IntentKeys.idKey, itemId);
            if (addedToCollection) { // 标记视频是否用户添加到收藏
                intent.putExtra("is_add_2_collect", true);
            } else {
                intent.putExtra("is_add_2_collect", false);
            }
            intent.putExtra("favorite_count", favoriteCount);

            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //保证第三方分享回调可到达
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static so a queued message doesn't hold the activity; the weak reference is stored but not
     * read, and the work is done through the static loading views.
     */
    public static class ImageHandler extends Handler {
        WeakReference<MasterPersonPlayDetailsWebViewActivity> activityRef;

        public ImageHandler(MasterPersonPlayDetailsWebViewActivity activity) {
            this.activityRef = new WeakReference<MasterPersonPlayDetailsWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null) {
                switch (msg.what) {
                    // Shows the captured frame in the loading image and hands the loading view to
                    // the controller again.
                    case GESTURE_NONE_PLACEHOLDER:
                        Bitmap bitmap = data.getParcelable("image");
                        System.out.println("得到的图片为空:"+(bitmap == null));
                        // After onDestroy the static views are null, so a frame that arrives late
                        // is dropped.
                        if (bitmap != null && loadingImage != null) {
                            loadingImage.setImageBitmap(bitmap);
                            mediaController.setOnLoadingView(loadingView);
                            System.out.println("正在loading");
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 在后台线程截取视频指定位置的画面
     */
    public class FrameLoaderTask implements Runnable {
        /**
         * The handler is created when the task is built on the thread that calls c(), so its
         * messages come back to that thread.
         */
        Handler handler = new ImageHandler(MasterPersonPlayDetailsWebViewActivity.this);
        String videoPath = "";
        int timeMillis = 0;

        public FrameLoaderTask(String videoPath, int timeMillis) {
            this.videoPath = videoPath;
            this.timeMillis = timeMillis;
            this.timeMillis = this.timeMillis * 1000;
        }

        @Override
        public void run() {
            System.out.println("时间：" + timeMillis);
            // Frame extraction runs on the worker thread; when no frame comes back, nothing is
            // sent.
            Bitmap bitmap = com.zenneto.yogamala.util.MediaBitmapUtils.getVideoFrame(videoPath, timeMillis);
            System.out.println("图片为空吗？" + (bitmap == null));
            if (bitmap != null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putParcelable("image", bitmap);
                System.out.println("在线程里的处理：" + bitmap.getDensity());
                msg.setData(bundle);
                // Code 11 matches GESTURE_NONE_PLACEHOLDER, the case ImageHandler acts on.
                msg.what = 11;
                handler.sendMessage(msg);
            }
        }
    }

}
