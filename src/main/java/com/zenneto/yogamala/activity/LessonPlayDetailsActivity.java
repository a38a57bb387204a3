/*
 * Shows one lesson video: it reads the lesson from the launching intent, fetches its details over
 * HTTP and, through bindCourseInfo, fills in the text, teacher block, web description, quick-jump
 * list, video path and looping background music. A gesture layer over the player turns horizontal
 * drags into 3-second seeks, and vertical drags on the right or left into volume or window
 * brightness changes. Daily play seconds go to shared preferences and the play position to
 * PlayInfo rows, saved in onPause and restored in onRestart. Portrait and landscape layouts are
 * swapped by isXiaomi and isMeizu and tracked in orientationState.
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
import android.net.ConnectivityManager;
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
import com.zenneto.yogamala.adapter.LessonDetailAdapter;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.CourseVideoInfo;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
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
import com.zenneto.yogamala.widget.LoadingGifDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.recyclerview.extras.ListItemAnimator;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.umeng.socialize.UMShareAPI;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Implements the gesture, click, scroll-view and player callbacks itself, so one instance receives
 * touch gestures, clicks on most body views, outer scroll changes and the player's a, b, c, d and
 * g callbacks; the player's own buttons get separate listener objects built with this activity.
 */
public  class    LessonPlayDetailsActivity extends  BaseActivity implements     GestureDetector.OnGestureListener, View.OnClickListener, MyScrollview.ScrollViewListener,UniversalVideoView.VideoViewCallback{
    private   static    final   String    TAG  ="LessonPlayDetailsActivity" ;
    private   static    final   String    SEEK_POSITION_KEY ="SEEK_POSITION_KEY" ;
    /**
     * Static so that ShowImageHandler, a static nested class, can reach it; it is assigned in
     * initViews and cleared in onDestroy only while it still refers to this instance's view.
     */
    private  static  UniversalMediaController    mediaController;
    private  static         final    int               GESTURE_PROGRESS            =1;
    private  static         final    int               GESTURE_VOLUME                =2;
    private  static         final    int               GESTURE_BRIGHTNESS        =3;
    /**
     * Minimum per-event vertical scroll, converted from dp to pixels in onScroll, before one
     * volume step is taken.
     */
    private   static        final    float         SCROLL_THRESHOLD_DP      =2.0f;
    /**
     * Minimum per-event horizontal scroll, in dp, before a progress gesture moves the position by
     * 3 seconds.
     */
    private  static         final    float         SWIPE_THRESHOLD_DP        =2.0f;
    /**
     * Path handed to the frame-grab thread in c(); set to the network URL in bindCourseInfo and to
     * the downloaded file path in onRestart. Being static, it is shared by every instance of this
     * screen.
     */
    static  String     currentVideoPath="";

    View     dividerView;
    ImageView      gestureMapView;
    FrameLayout    fullscreenContainer;
    UniversalVideoView     videoView;                    //视频播放器，非原生的，第三方的。
    View              videoLayout;
    private TextView titleText;                    //标题TextView
    private TextView seenCountText;                //观看次数
    TextView likeCountText;               //喜欢人数
    private TextView teacherAbstractText;     //老师简介
    private TextView teacherNameText;         //老师名字
    private     TextView         quickJumpTitleText;
    ImageView        coverImage;                  //视频封面图片
    private ImageView        likeImage;                   //喜欢图标
    ImageView        downloadButton;             //下载按钮
    View               toolbarView;            //头部Toolbar
    SimpleDraweeView   backgroundImage;        //屏幕背景图片
    private  SimpleDateFormat    dateFormat;
    /**
     * Formatted as yyyy-MM-dd once in initData and stored under the Day preference key; the daily
     * counter allIncrement is reset when the stored Day differs from it.
     */
    String        today;
    /**
     * Holds Day, allIncrement, sumAlwaysTime and Gesture, which saveProgress writes together.
     */
    SharedPreferences          prefs;
    private SharedPreferences.Editor    prefsEditor;
    DisplayMetrics      displayMetrics;
    /**
     * Must be set before bindCourseInfo is called, since every line there reads from it.
     */
    CourseVideoInfo    courseInfo;
    Button             addToHomeButton;             //添加到首页的按钮
    CollectSuccess collectResult;
    private    LinearLayout favoriteLayout;           //喜欢布局
    private LinearLayout teacherIntroLayout;         //老师布局
    private WebView webView;                   //网页
    List<RecommondVideo>       recommendList;        //推荐视频列表
    private List<DataBasicInfo> localBasicInfos;           //本地视频列表
    List<DownLoadInfo>         downloadedList;     //下载过的列表
    private List<DownLoadInfo> downloadingList;
    NetworkWarningDialog    videoHelper;
    String   shareUrl ;
    String title;
    private  String avatarUrl ;

    String    videoUrl;           //视频地址
    String   coverUrl;             //视频封面图片地址
    String    courseId;            //课程id
    String    courseTitle,
            courseContent,     //课程简介
            category ;         //视频类别

    private SimpleDraweeView teacherHeadImage;         //老师头像
    private ImageButton    backButton;             //头部左边的后退按钮
    private ImageButton   shareButton;              //分享按钮
    private RecyclerView recyclerView;           //快速跳转RecyclerView
    private ImageButton    scaleButton;         //放大缩小按钮
    private  ImageButton   backButton2;              //头部后退按钮
    SeekBar                 seekBar;
    RelativeLayout         gestureLayout;    //手势布局
    RelativeLayout         volumeGestureLayout;
    RelativeLayout         brightGestureLayout;
    RelativeLayout         progressGestureLayout;
    private ImageView        volumeIcon;        //音量手势图标
    private ImageView        brightIcon;        //亮度手势图标
    private ImageView        progressIcon;              //快进，快退手势图标
    private ImageView         centerPlayButton;
    private   TextView        volumePercentText;       //音量手势-音量比例
    private   TextView      brightPercentText;        //亮度手势-亮度百分比
    private   TextView      progressTimeText;         //进度progress更新
    private  LessonDetailAdapter adapter;
    private   LoadMoreWrapperAdapter  wrapperAdapter;
    private   MyScrollview                       scrollView;
    private   PlayInfo                          playInfo;
    private    Date                                      date;
    private   ImageButton backBtn1;
    private   ImageButton            shareBtn;
    ImageButton               scaleBtn;        //放大缩小按钮
    private    LoadingGifDialog loadingDialog;
    GestureDetector      gestureDetector ;
    private AudioManager              audioManager;
    private  int                                    maxVolume;
    private  int currentVolume;
    /**
     * Read in onScroll to split the touch area horizontally into fifths and to scale vertical
     * drags for brightness.
     */
    int  screenWidth;
    int  screenHeight;
    private   int targetSeconds;      //快进或快退目标时间
    private   int    lastTargetSeconds;          //前一个快进的秒数值
    long  startTime;
    long endTime;
    int  sumAlwaysTime;                  //每天所有播放增量
    int favoriteCount;                 //喜欢人数
    private int       viewCount;                //播放总次数
    /**
     * Copied from the server in bindCourseInfo and returned to the caller on back when the screen
     * was opened from "搜索收藏".
     */
    int         isFavorited;
    int          videoHeight;             //视频播放器的高度
    int seekPosition;                    //seek到的位置
    int allIncrement = 0;                    //该课程一天的播放增量
    int  lastSeekMs;                            //锁定拖动前进度条位置
    private int   teacherId;                   //老师Id
    /**
     * Pixel distance a scroll must exceed before the add button is shown or hidden; recomputed
     * from the screen width on every onScrollChanged call.
     */
    private int                       scrollThreshold = 3;
    int   courseState = 0;               // 1 未添加，  2已添加
    private int      favoriteState = 1;              // 1未喜欢，  2已喜欢
    boolean         isTrackingPlayTime=true;
    /**
     * onPause and onRestart only save or restore progress when this flag or wasPaused is true.
     */
    boolean wasPlaying=false;
    boolean wasPaused=false;
    /**
     * Set in onRestart once a PlayInfo row for videoUrl is found; while false, onPause inserts a
     * new row, and afterwards it updates the rows matching the url.
     */
    boolean                hasSavedProgress=false;
    private  boolean isFullscreen=false;          //是否是全屏状态
    private  boolean clickedAddButton=false;    //是否点击了添加到首页按钮
    private OrientationHelper orientationHelper;
    /**
     * Set by onBackPressed in landscape so that the next onConfigurationChanged restores the
     * layout from orientationState and skips its normal checks.
     */
    boolean rotateBackPending = false;
    /**
     * One of "初始", "竖屏" or "横屏"; isXiaomi sets "竖屏", isMeizu sets "横屏", and
     * onConfigurationChanged, onRestart and onBackPressed compare against it so a layout already
     * in place is not applied again.
     */
    String                      orientationState = "初始";
    private SettingsRotationObserver settingsObserver;

    private LinearLayout titleBarLayout;

    ViewGroup basisRoot;
    ViewGroup retryRoot;
    ImageView retryImage;
    TextView retryText;
    Button retryButton;

   /**
    * Static loading overlay, inflated in initViews. Its image is replaced with a frame grabbed in
    * c(), and ShowImageHandler hands it back to the media controller.
    */
   static  View loadingView ;
   static   ImageView loadingImage;

   /**
    * Message code for a grabbed frame sent from LoadFrameRunnable to ShowImageHandler.
    */
   static  final  int MSG_SHOW_IMAGE =11 ;

  /**
   * Backing list shared with LessonDetailAdapter; bindCourseInfo appends one entry per video node
   * and then notifies the wrapping adapter.
   */
  private   List<SimpleInfo> simpleInfos=new ArrayList<SimpleInfo>();
     List<PlayInfo> playInfoList=null;
    ShareHelper shareHelper = new ShareHelper();    //分享任务类
     private   String   thumbnailUrl="";              //课程简介图片缩略图
    String  isRecommend="0";                           //视频是否是推荐视频
     private  String   fromType ="" ;                        //点击条目来源类型
    String   cancelCollectionFlag="";
    String   gestureTouched="未点过";                 //手势引导图是否点过
    int   playedSeconds=0;                 //已播放秒数
    MediaPlayer bgmPlayer=null;        //背景音乐，MediaPlayer对象

    int  gestureMode=0;    //0无手势，1调节进度，2调节音量，3调节屏幕亮度

    private boolean scrollStarted=false;              //是否开始滑动变量
    /**
     * -1 means not yet captured; the first brightness gesture reads the window brightness once,
     * and later gestures reuse that value.
     */
    private   float originalBrightness=-1;           //原始屏幕亮度
    /**
     * Built once with this activity; these handle the share and back buttons found inside the
     * media controller.
     */
    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private View.OnClickListener backClickListener = new BackClickListener(this);
    /**
     * 在子线程中截取视频指定位置的画面，交给Handler显示
     */
    public  class  LoadFrameRunnable  implements    Runnable{
        Handler handler;
        String path="";
        int   position=0;
        public   LoadFrameRunnable(String path,int  position){
            // The handler is built in the constructor, on the thread that creates this runnable,
            // so it uses that thread's looper and its messages are handled there rather than on
            // the worker thread that runs run().
            handler=new ShowImageHandler(LessonPlayDetailsActivity.this);
            this.path=path;
            this.position=position;
            // position arrives in player milliseconds and is multiplied by 1000 before
            // MediaBitmapUtils.getVideoFrame is called; for example, 12500 becomes 12500000.
            this.position=this.position*1000;
        }
        @Override
        public void run() {
            System.out.println("时间："+position);
            Bitmap bitmap= MediaBitmapUtils.getVideoFrame(path, position);
            System.out.println("图片为空吗？"+(bitmap==null));
            // A null frame sends no message, so the loading overlay keeps its previous image.
            if(bitmap!=null){
                Message message=new Message();
                Bundle bundle=new Bundle();
                // The bitmap travels in the message Bundle under the key "image", which
                // handleMessage reads back.
                bundle.putParcelable("image", bitmap);
                System.out.println("在线程里的处理："+bitmap.getDensity());
                message.setData(bundle);
                message.what =MSG_SHOW_IMAGE;
                handler.sendMessage(message);
            }
        }

    }
    /**
     * Static, so it holds no implicit reference to the activity; the activity is kept only through
     * a weak reference, while the image view and controller it updates are the outer class's
     * static fields.
     */
    public  static    class ShowImageHandler extends android.os.Handler{

        WeakReference<LessonPlayDetailsActivity> activityRef;

        public  ShowImageHandler(LessonPlayDetailsActivity  activity){

            activityRef=new WeakReference<LessonPlayDetailsActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle=msg.getData();
            if  (bundle!=null){
                switch (msg.what){
                    case  MSG_SHOW_IMAGE:
                        Bitmap     bitmap     = bundle.getParcelable("image");
                        System.out.println("得到的图片为空:"+(bitmap==null));
                        // loadingImage is checked because onDestroy can set it to null before a
                        // queued message arrives.
                        if (bitmap!=null && loadingImage!=null){
                            loadingImage.setImageBitmap(bitmap);
                            mediaController.setOnLoadingView(loadingView);
                            System.out.println("正在loading");
                        }
                        break;
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details_page);
        // A shared helper obtained with the application context; this activity attaches itself to
        // it in onStart and, when auto-rotate is on, in onResume.
        orientationHelper = OrientationHelper.getInstance(getApplicationContext());
        // The observer's Handler is created here on the main thread, so its onChange runs on that
        // thread.
        settingsObserver=new SettingsRotationObserver(new Handler());

        //注册广播，用来获取网络变化情况
        IntentFilter    networkFilter   =new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // connectivityReceiver is a field initialiser, so it already exists when onCreate
        // registers it, before any view is set up.
        registerReceiver(connectivityReceiver, networkFilter);

        // Order matters: initData reads the intent and prefs that setupViews needs, initViews
        // finds the views the next two methods configure, and setupViews loads the download lists
        // that setupClickListeners uses to pick the download icon.
        initData();
        initViews();
        setupViews();
        setupClickListeners();

        //注册广播
        IntentFilter    uiFilter  =new IntentFilter();
        uiFilter.addAction("UiAction");
        // Registered for the custom action "UiAction"; onDestroy unregisters both receivers
        // together.
        registerReceiver(uiActionReceiver, uiFilter);
    }

    @Override
    protected   void  onStart() {
        super.onStart();
        // Attaching on every start lets orientation listening resume after onStop has stopped it;
        // onResume runs afterwards and stops it again when auto-rotate is off.
        orientationHelper.attachActivity(this);
    }
    /**
     *  网络改变监听广播接收者，用于监听网络变化
     */
    BroadcastReceiver connectivityReceiver=new NetworkChangeReceiver(this);

    /**
     * 接收UiAction广播
     */
    BroadcastReceiver uiActionReceiver = new DownloadStateReceiver(this);


    /**
     * 初始化数据
     */
    private  void   initData(){
        // Shown by showLoadingDialog around the add and remove actions and closed by
        // dismissLoadingDialog.
        loadingDialog=   new LoadingGifDialog(this,true);
        loadingDialog.setTitle("正在操作中");

        displayMetrics     =    new DisplayMetrics();
        // The real display metrics feed onScrollChanged, which picks its scroll threshold from
        // widthPixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dateFormat           =     new    SimpleDateFormat("yyyy-MM-dd");
        date                    =         new   Date();
        today                 =          dateFormat.format(date);
        gestureDetector    =      new      GestureDetector(this, this);
        // Mode 0 is MODE_PRIVATE; this file stores the daily play counters and the gesture-hint
        // state.
        prefs                   =         getSharedPreferences("test", 0);
        Bundle bundle    =    getIntent().getExtras();  //获得页面跳转的数据
        if(bundle != null){
            videoUrl        ="";
            coverUrl       =       bundle.getString("imageUrl");  //视频封面图片地址
            // Bundle.getInt returns 0 when the id extra is absent, so courseId becomes "0" in that
            // case; it is kept as a string because the LitePal queries and the HTTP params take
            // strings.
            courseId        =      ""+bundle.getInt("id");   //获取视频id
            courseTitle    =         bundle.getString("title");  //获取视频标题
            courseContent  =               bundle.getString("content");  //获取课程简介
            category       =         bundle.getString("category"); //视频类别
            // fromType stays empty unless ispush is non-blank; onBackPressed uses it to decide
            // which result to return.
            if (!StringUtils.isNullOrBlank(bundle.getString("ispush"))){
                fromType  =bundle.getString("ispush");
            }
        }

        //点击通知栏跳转界面时
        if(fromType.equals("通知栏")){
            MainActivity.navigationTarget = "通知栏";
        }
        // Reads the stored gesture-hint state; when nothing is stored, the default "未点过" keeps the
        // hint active.
        if(prefs.getString("Gesture","未点过").equals("点过")){
            gestureTouched="点过";
        }

    }

    /**
     * 初始化控件
     */
    private   void   initViews(){
        // The toolbar is looked up twice: once as the support action bar, which setBarsVisible
        // shows and hides, and once as a plain view whose background and visibility are changed
        // directly.
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));
        toolbarView     =              findViewById(R.id.mToolbar);
        scrollView      =        (MyScrollview)  findViewById(R.id.mScroll);
        videoLayout     =               findViewById(R.id.mVideoLayout);
        fullscreenContainer   =         (FrameLayout)  findViewById(R.id.fLayout);
        videoView               =      (UniversalVideoView) findViewById(R.id.mVideoView);   //设置videoView
        gestureLayout           =         (RelativeLayout)     findViewById(R.id.gesturedetetor_layout);      //手势监听布局
        volumeGestureLayout     =         (RelativeLayout)      findViewById(R.id.gesture_volume_layout);
        brightGestureLayout      =        (RelativeLayout)      findViewById(R.id.gesture_bright_layout);
        progressGestureLayout    =        (RelativeLayout)      findViewById(R.id.gesture_progress_layout);
        volumeIcon              =         (ImageView)           findViewById(R.id.gesture_iv_player_volume);    //音量手势图标
        brightIcon              =          (ImageView)           findViewById(R.id.gesture_iv_player_bright);    //亮度手势图标
        progressIcon            =          (ImageView)           findViewById(R.id.gesture_iv_progress);         //快进，快退手势图标
        volumePercentText        =         (TextView)             findViewById(R.id.geture_tv_volume_percentage); //音量手势-音量比例
        brightPercentText         =        (TextView)            findViewById(R.id.geture_tv_bright_percentage);   //亮度手势-亮度百分比
        progressTimeText          =         (TextView)           findViewById(R.id.geture_tv_progress_time);        //进度progress更新
        titleText               =          (TextView)             findViewById(R.id.mTitle);               //标题TextView
        gestureMapView          =          (ImageView)            findViewById(R.id.gesturemap);    //手势引导图
        seenCountText           =         (TextView)              findViewById(R.id.mTvSeenCount);     //观看次数
        likeCountText           =          (TextView)            findViewById(R.id.mTvLikeCount);     //喜欢人数
        favoriteLayout           =         (LinearLayout)         findViewById(R.id.mTVLayout);   //喜欢布局
        teacherIntroLayout       =          (LinearLayout)          findViewById(R.id.mCHTLayout);   //老师布局
        teacherAbstractText      =           (TextView)               findViewById(R.id.mCHTcontext);   //老师简介
        teacherNameText          =            (TextView)              findViewById(R.id.mCHTHeadTitle);   //老师名字
        quickJumpTitleText       =             (TextView)             findViewById(R.id.mCHTTabTitle);
        likeImage                =              (ImageView)           findViewById(R.id.mTvLikeImage);   //喜欢图标
        recyclerView             =            (RecyclerView)          findViewById(R.id.mRecycler);
        coverImage               =           (ImageView)               findViewById(R.id.mImage);   //视频封面图片
        webView                  =         (WebView)                  findViewById(R.id.mWebView);   //webview
        downloadButton           =           (ImageView)               findViewById(R.id.mIvDownload);   //下载按钮
        backgroundImage          =          (SimpleDraweeView)       findViewById(R.id.mBackground);   //屏幕背景图片
        teacherHeadImage        =            (SimpleDraweeView)       findViewById(R.id.mCHTHeadImage);   //老师头像


        // Assigned to the static field, replacing any controller from another instance of this
        // screen; onDestroy compares against this view before clearing it.
        mediaController         =         (UniversalMediaController)  findViewById(R.id.mMediaController);  //找到视频播放控制器

        // These controls live inside the media controller layout, so they are found through it
        // rather than through the activity; scaleBtn and scaleButton refer to the same view.
        titleBarLayout           =       (LinearLayout)      mediaController.findViewById(R.id.title_part);
        backBtn1                 =      (ImageButton)       mediaController.findViewById(R.id.back_btn1);
        shareBtn                 =     (ImageButton)        mediaController.findViewById(R.id.back_share);
        scaleBtn                =       (ImageButton)       mediaController.findViewById(R.id.scale_button);
        scaleButton              =         (ImageButton)       mediaController.findViewById(R.id.scale_button);
        backButton2              =          (ImageButton)     mediaController.findViewById(R.id.back_btn);
        seekBar                     =     (SeekBar)               mediaController.findViewById(R.id.seekbar);
        centerPlayButton         =          (ImageView)           mediaController.findViewById(R.id.center_play_btn);
        addToHomeButton         =           (Button)             findViewById(R.id.mBut);   //添加到首页按钮
        backButton               =           (ImageButton)        findViewById(R.id.mIbtBack);   //头部左边的后退按钮
        shareButton              =         (ImageButton)         findViewById(R.id.mImageButton);   //分享按钮
        titleBarLayout  .setBackgroundColor(getResources().getColor(R.color.transparent));

        basisRoot =(ViewGroup)  findViewById(R.id.mLlBasisRoot);
        retryRoot =  (ViewGroup) findViewById(R.id.retryRoot);
        retryImage=(ImageView) findViewById(R.id.retry_iv);
        retryText=(TextView) findViewById(R.id.retry_text);
        retryButton=(Button)  findViewById(R.id.retry_button);

        dividerView = findViewById(R.id.mDivideLine);
        // Inflated without a parent, so layout params are set by hand to fill the controller;
        // FIT_XY stretches the grabbed frame to the overlay size.
        loadingView =    LayoutInflater.from(this).inflate(R.layout.video_loading_layout,null);
        loadingImage =   (ImageView) loadingView.findViewById(R.id.mIvVideoloading);
        ViewGroup.LayoutParams       params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
       loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 控件设置
     */
    private   void     setupViews(){
        quickJumpTitleText.setText("快速跳转列表");
        titleText.setText(courseTitle);    //设置视频标题
        gestureDetector.setIsLongpressEnabled(true);               //开启长按手势
        downloadButton.setOnClickListener(this);                //设置download按钮监听事件
        addToHomeButton.setOnClickListener(this);             //添加到首页按钮监听事件
        favoriteLayout.setOnClickListener(this);              //喜欢按钮监听事件
        backButton.setOnClickListener(this);                  //后退按钮监听事件
        teacherIntroLayout.setOnClickListener(this);          //老师简介布局监听事件
        shareButton.setOnClickListener(this);                 //分享按钮监听事件
        gestureMapView.setOnClickListener(this);              //手势引导图监听事件
        shareBtn.setOnClickListener(shareClickListener);
        backBtn1.setOnClickListener(backClickListener);
        scrollView.setScrollViewListener(this);
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter
        // contents, so item changes do not force a relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);              //音频管理器
        // maxVolume is read once and used as both the upper bound and the divisor for the volume
        // gesture; onScroll re-reads currentVolume from the system at every volume event.
        maxVolume= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);      //获取最大媒体音
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  //获取当前音量
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter                 = new LessonDetailAdapter(simpleInfos, this);
        recyclerView.setItemAnimator(new ListItemAnimator());          //设置动画
        recyclerView.setNestedScrollingEnabled(false);           //关闭嵌套滑动，由外层scrollview滑动
        // The lesson adapter is wrapped twice, first in a header wrapper and then in a load-more
        // wrapper; the outer wrapper is the one attached and the one bindCourseInfo notifies.
        HeaderWrapperAdapter  wrapperAdapter1 =new HeaderWrapperAdapter(adapter);
        wrapperAdapter               = new LoadMoreWrapperAdapter(wrapperAdapter1);
        recyclerView.setAdapter(wrapperAdapter);

        // localBasicInfos decides whether the add button starts in the added state; rows with
        // isDownloadSuccess "2" count as finished downloads (also used for local playback in
        // onRestart) and rows with "0" as in progress.
        localBasicInfos              = DataSupport.where("mid = ? and title = ?", courseId, courseTitle).find(DataBasicInfo.class);     //先获取是否在本地数据库中
        downloadedList               = DataSupport.where("mid = ? and isDownloadSuccess = ?", courseId + "", "2").find(DownLoadInfo.class);
        downloadingList              = DataSupport.where("mid = ? and isDownloadSuccess = ?", courseId + "", "0").find(DownLoadInfo.class);
        mediaController.setOnLoadingView(loadingView);
        videoView.setMediaController(mediaController);  //设置mediaController
        // Wraps the video view; b() calls its showWarningDialog when the lesson has no finished
        // download.
        videoHelper             = new NetworkWarningDialog(this, videoView);
        // The request is asynchronous; CourseVideoCallback handles its response.
        requestCourseInfo();                  //请求课程信息

        setToolbarAlpha(0);                         //设置透明度0 完全透明
        // The video layout is sized later, by a posted runnable, rather than here.
        postVideoLayout();
        videoView.setVideoViewCallback(this);
        retryRoot.setOnClickListener(this);
        // The global layout listener runs PlayerLayoutListener each time the view tree is laid
        // out.
        gestureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PlayerLayoutListener(this));

    }

    /**
     * 界面网络数据请求
     */
    private  void requestCourseInfo() {
        String   token    =     UserPrefs.getUserInfo(LessonPlayDetailsActivity.this).getToken();
        // The button text and courseState are set from local DataBasicInfo rows before the network
        // call, so the add/remove button reflects the local state even if the request fails.
        if(! ListUtil.isListEmpty(localBasicInfos)){
            addToHomeButton.setText("从课程首页移除");
            courseState =2;
        }else {
            addToHomeButton.setText("添加到课程首页");
            courseState =1;
        }
        CourseVideoInfo        courseVideoInfo     =              new CourseVideoInfo();

        // Sends the lesson id as the id parameter with the token header; CourseVideoCallback
        // receives the response together with an empty CourseVideoInfo.
        OkHttpUtils.get().url(ApiUrls.seriesUrl).
                addHeader("token", token).addParams("id", courseId)
                .build().execute(new CourseVideoCallback(this,courseVideoInfo));
    }

    /**
     * 绑定网络请求的数据到界面布局当中
     */
     final   void  bindCourseInfo(){
        // favoriteState becomes 2 only when is_favorited is 1; otherwise it keeps its current
        // value and only the star icon changes.
        isFavorited    =      courseInfo.getIs_favorited();
        if(courseInfo.getIs_favorited() == 1){
            favoriteState =2;
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));
        }else{
            likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star));
        }
        // thumbnailUrl is the base URL plus the relative thumbnail path, or empty when there is
        // none; it is later stored in PlayInfo and DownLoadInfo rows.
        thumbnailUrl =  courseInfo.getThumbnail() != null ? ApiUrls.baseUrl+courseInfo.getThumbnail() : "";
        if(courseInfo.getThumbnail() != null){
            backgroundImage.setImageURI(Uri.parse(ApiUrls.baseUrl + courseInfo.getThumbnail()));   //后台使用缩略图
        }else{
            backgroundImage.setBackgroundResource(R.drawable.ic_img_profile_bg);
        }
        videoUrl              =        courseInfo.getVideo_url(); //获取视频url
        // The player gets a path only when the server sent a non-blank URL; currentVideoPath
        // follows so the frame grab in c() reads the same source.
        if (!StringUtils.isNullOrBlank(videoUrl)) {
            videoView.setVideoPath(videoUrl);
            currentVideoPath=videoUrl;
        }
        String  cover=     courseInfo.getCover();
        // A blank cover from the server keeps the cover URL passed in the intent.
        if(!StringUtils.isBlank(cover)){
            coverUrl = cover;
        }
       isRecommend = courseInfo.getIs_recommend();
       title = courseInfo.getTitle();
       avatarUrl = ApiUrls.baseUrl + courseInfo.getAvatar();
       shareUrl = courseInfo.getShare_url();
       favoriteCount = courseInfo.getFavorite_count();
       viewCount = courseInfo.getView_count();
       teacherId =courseInfo.getTeacher_id();
       //  下面是背景音乐的设置
       if("1".equals(courseInfo.getBgm_id())) {
           bgmPlayer=MediaPlayer.create(this,R.raw.slow);
       }else if("2".equals(courseInfo.getBgm_id())){
           bgmPlayer=MediaPlayer.create(this,R.raw.mediumspeed);
       }else if("3".equals(courseInfo.getBgm_id())){
           bgmPlayer =MediaPlayer.create(this,R.raw.fast);
       }
       if(bgmPlayer != null){
           bgmPlayer.setLooping(true);  //设置背景音乐循环播放。
           // The track loops at 15 percent volume on both channels, so it plays quietly behind the
           // video.
           bgmPlayer.setVolume(0.15f,0.15f);
       }
       titleText.setText(title);   //设置瑜伽视频标题
       seenCountText.setText(new CountFormatter().formatCount(viewCount));    //格式化观看次数后显示
       likeCountText.setText(new CountFormatter().formatCount(courseInfo.getFavorite_count()));
       teacherAbstractText.setText(courseInfo.getTeacher_abstract());  //老师简介
       teacherNameText.setText(courseInfo.getTeacher_name());       //老师名字
       teacherHeadImage.setImageURI(Uri.parse(avatarUrl)); //设置老师头像
       WebSettings              settings =webView.getSettings();
       // JavaScript and DOM storage are enabled and an object named android is exposed, through
       // which page scripts can call JsHeightBridge; the description page is loaded from the URL
       // held in the content field.
       settings.setJavaScriptEnabled(true);
       settings.setDomStorageEnabled(true);
       webView.addJavascriptInterface(new JsHeightBridge(this,webView),"android");
       webView.loadUrl(courseInfo.getContent());            //给Webview加载Url

       // Each video node becomes a quick-jump row with the base URL prefixed to its cover; a null
       // node list adds nothing.
       List<VideoNode> nodelist  =  courseInfo.getNodelist();
       if(nodelist != null) {
           for (int i = 0; i < nodelist.size(); i++) {
               VideoNode videoNode = nodelist.get(i);
               SimpleInfo courseHead = new SimpleInfo(ApiUrls.baseUrl + videoNode.getCover(), videoNode.getName(),
                       videoNode.getContent(), videoNode.getTime());
               simpleInfos.add(courseHead);
           }
       }
       // With no rows, the quick-jump title and divider are hidden; otherwise the wrapper adapter
       // is notified, because it is the adapter attached to the RecyclerView.
       if(ListUtil.isListEmpty(simpleInfos)){
           quickJumpTitleText.setVisibility(View.GONE);
           dividerView.setVisibility(View.GONE);
       }else{
           wrapperAdapter.notifyDataSetChanged();
           quickJumpTitleText.setVisibility(View.VISIBLE);
           dividerView.setVisibility(View.VISIBLE);
       }
   }

    /**
     * 设置监听事件
     */
    private  void  setupClickListeners() {

        // Checked in this order, so when a lesson has both a finished and an in-progress row, the
        // in-progress icon is shown.
        if(! ListUtil.isListEmpty(downloadedList)){
            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.download_blue1));
        }   //如果该视频已经下载了
        if(! ListUtil.isListEmpty(downloadingList)){
            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.downloadnow));
        }
        // Touches on the gesture layer, the controller's buttons, the seek bar and the controller
        // itself are each handled by a separate listener class built with this activity.
        gestureLayout.setOnTouchListener(new PlayerControlsTouchListener(this));
        coverImage.setOnClickListener(new PlayButtonClickListener(this));  //给封面图片设置点击事件监听
        adapter.setOnItemClickListener(new LessonVideoLoadListener(this));     //设置RecycleView点击监听事件
        videoView.setOnCompletionListener(new LessonPlayCompletionListener(this));  //视频完成事件监听
        scaleButton.setOnTouchListener(new LessonFullscreenToggleTouchListener(this));  //放大缩小按钮监听事件
        backButton2.setOnTouchListener(new LessonFullscreenExitTouchListener(this));
        centerPlayButton.setOnTouchListener(new LessonPlayStartTouchListener(this));
        seekBar.setOnTouchListener(new PlayerSeekTouchListener(this));
        mediaController.setOnTouchListener(new PlayerDoubleTapListener(this));
    }

    /**
     * 设置VideoView的布局
     */
    private   void  postVideoLayout(){
        // Posting defers the runnable until the video layout is attached and the current layout
        // pass has finished.
        videoLayout.post(new PlayerLayoutRunnable(this));
    }

    private void setBarsVisible(boolean visible) {
        ActionBar sb=getSupportActionBar();
        // getSupportActionBar can return null, so the bar is toggled only when one is set.
        if(sb!=null) {
            if (visible)sb.show();
            else sb.hide();
        }

    }

    /**
     * 全屏状态改变时切换ActionBar的显示
     */
    @Override
    public void g(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        setBarsVisible(!isFullscreen);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A pending back-key rotation swaps the layout relative to orientationState: landscape
        // goes to the portrait layout and anything else to the fullscreen one, then the method
        // returns without consulting the orientation helper.
        if (rotateBackPending) {
            if(orientationState.equals("横屏"))
                isXiaomi();
            else
                isMeizu();
            rotateBackPending = false;
            return;
        }

        // Otherwise the layout follows the helper's current mode, but only when the state differs
        // from it or is still "初始"; for example, state "竖屏" in portrait mode leaves everything as
        // it is.
        if (orientationHelper.isPortraitMode()) {
            if(orientationState.equals("横屏")||orientationState.equals("初始")) {
                videoView.setFullscreen(false);
                videoView.setFitXY(true);
                isXiaomi();
            }
        } else {
            if(orientationState.equals("竖屏")||orientationState.equals("初始")){
                videoView.setFullscreen(true);
                isMeizu();
            }
        }
    }

    /**
     * Applies the portrait layout: shows the add button and fullscreenContainer, sizes the video
     * layout to full width and videoHeight, hides the toolbar view and records "竖屏".
     */
    void isXiaomi()
    {
        addToHomeButton.setVisibility(View.VISIBLE);
        fullscreenContainer.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params =videoLayout.getLayoutParams();
        params.width  = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = videoHeight;
        videoLayout.setLayoutParams(params);
        orientationState="竖屏";
        toolbarView.setVisibility(View.GONE);
    }

    /**
     * Applies the fullscreen layout: hides fullscreenContainer and the add button, makes the video
     * layout match its parent in both directions and records "横屏"; unlike isXiaomi, it leaves the
     * toolbar view alone.
     */
    void isMeizu()
    {
        fullscreenContainer.setVisibility(View.GONE);
        addToHomeButton.setVisibility(View.GONE);
        ViewGroup.LayoutParams params =videoLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height =ViewGroup.LayoutParams.MATCH_PARENT ;
        videoLayout.setLayoutParams(params);
        orientationState="横屏";
    }
    @Override
    public void onPause() {
        super.onPause();
        // The rotation-settings observer is unregistered while paused and registered again in
        // onResume.
        settingsObserver.unregisterObserver();
        ToastUtils.cancelToast();
        // Progress is written only when one of the play flags is set; PlayInfo holds the position,
        // duration and remaining time in player milliseconds plus the lesson details. Example:
        // position 30000 of 120000 stores a remaining time of 90000.
        if(wasPaused||wasPlaying) {
            playInfo = new PlayInfo();
            playInfo.setUrl(videoUrl);
            playInfo.setSeekPositions(videoView.getCurrentPosition());
            playInfo.setAlwaysTime(videoView.getDuration());
            playInfo.setRemain_time(videoView.getDuration() - videoView.getCurrentPosition());
            playInfo.setName(courseTitle);
            playInfo.setData(today);
            playInfo.setImageUrl(thumbnailUrl);
            playInfo.setMid(courseId);
            playInfo.setFromtType("2");
            playInfo.setContext(courseContent);
            playInfo.setCategory(category);
            // The first save inserts a row; once onRestart has found a row for this URL, later
            // pauses update every row whose url matches instead of adding another.
            if (!hasSavedProgress && !StringUtils.isBlank(playInfo.getUrl())) {
                playInfo.save();
            }  else if (videoUrl != null) {
                playInfo.updateAll("url=?", videoUrl);  //更新视频播放信息本地数据库。
            }
        // When the first finished download has isDocode 0, xorFirstBytes is run on its file and,
        // if that returns true, the flag is stored as 1; onRestart does the reverse step from 1
        // back to 0.
        if(!ListUtil.isListEmpty(downloadedList)){
        if(downloadedList.get(0).getIsDocode() == 0 &&FileXorUtils.xorFirstBytes(downloadedList.get(0).getPath())){
            downloadedList.get(0).setIsDocode(1);
            downloadedList.get(0).update(downloadedList.get(0).getId());
         }
        }
        if(bgmPlayer != null){
            bgmPlayer.pause();
        }
            // Video and music are paused and the background image is shown again; b() hides it.
            videoView.pause();
            backgroundImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected   void    onRestart()  {
        super.onRestart();

        // Nothing is restored unless one of the flags checked in onPause is set and a video URL
        // and view exist.
        if(wasPlaying||wasPaused) {
            if(!StringUtils.isNullOrBlank(videoUrl)&&videoView!= null) {
                // Rows are fetched by the network URL before the player is switched to the local
                // file, because progress is keyed by that URL and not by the file path.
                playInfoList = DataSupport.where("url=?", videoUrl).find(PlayInfo.class);
                // A finished download replaces the network source: its file gets the reverse
                // isDocode step of onPause, and the player and currentVideoPath switch to the
                // local path.
                if (! ListUtil.isListEmpty(downloadedList)) {
                    if(downloadedList.get(0).getIsDocode() == 1 && FileXorUtils.xorFirstBytes(downloadedList.get(0).getPath())){
                                    downloadedList.get(0).setIsDocode(0);
                                    downloadedList.get(0).update(downloadedList.get(0).getId());
                                 }
                       videoView.setVideoPath(downloadedList.get(0).getPath());    //从本地读取
                     currentVideoPath = downloadedList.get(0).getPath();
                }
                    // Each row with a matching url marks progress as saved and seeks to its
                    // position; lastSeekMs is set to the same value so the next play-time count in
                    // a() starts there. A position of 0 skips the seek.
                    for (PlayInfo playinfo : playInfoList) {
                        if (playinfo.getUrl().equals(videoUrl)) {
                            hasSavedProgress = true;
                            seekPosition = playinfo.getSeekPositions();
                            lastSeekMs = seekPosition;
                            if (seekPosition > 0) {
                                videoView.seekTo(seekPosition);      //跳到上次播放的位置
                            }
                        }
                    }
                videoView.start();
                if (bgmPlayer != null && bgmPlayer.isPlaying()) {
                    bgmPlayer.start();
                }
                // If the screen was left in landscape, the player leaves fullscreen first;
                // isXiaomi then restores the portrait layout in every case.
                if(orientationState.equals("横屏")) {
                    videoView.setFullscreen(false);
                    videoView.setFitXY(true);
                }
                isXiaomi();
            }
        }
    }


    @Override
    public void a(MediaPlayer mp) {
        if(videoView != null) {
            videoView.pause();
            if(bgmPlayer != null){
                bgmPlayer.pause();
            }
            seekPosition = videoView.getCurrentPosition();
            playedSeconds = (seekPosition-lastSeekMs)/1000;  //  播放的秒数
            allIncrement        =          prefs.getInt("allIncrement", 0)+playedSeconds;          //每天播放一个视频的所有增量
            sumAlwaysTime   =  playedSeconds+prefs.getInt("sumAlwaysTime", 0);     //每天所有增量
            if (!prefs.getString("Day","").equals(today)){
                allIncrement    =0;
            }
            saveProgress();
            // lastSeekMs moves to the current position so these seconds are not counted again.
            lastSeekMs = videoView.getCurrentPosition();
        }
    }

    @Override
    public   void   b(MediaPlayer mp) {
        if(bgmPlayer != null) {
            bgmPlayer.start();
        }
        if (! ListUtil.isListEmpty(downloadedList)){
        }else{
            videoHelper.showWarningDialog();   //显示提示框
        }
        backgroundImage.setVisibility(View.GONE);
    }
    @Override
    public void  c(MediaPlayer mp) {
        if (bgmPlayer!=null){
            bgmPlayer.pause();
        }
        if(!StringUtils.isBlank(currentVideoPath)){
            Thread    thread =new Thread(new LoadFrameRunnable(currentVideoPath,(videoView.getCurrentPosition())));
            thread.start();
        }

    }

    @Override
    public void d(MediaPlayer mp) {
        if(bgmPlayer!=null){
            bgmPlayer.start();
        }

    }
    @Override
    public boolean onDown(MotionEvent e) {
        // Marks the start of a gesture so that its first onScroll event chooses the gesture mode.
        scrollStarted = true;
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
        float oldX = e1.getX();
        float oldY = e1.getY();
        int y = (int) e2.getY();

        // The mode is chosen only on the first scroll after onDown. A mostly horizontal move picks
        // progress; otherwise a start in the right two fifths picks volume and one in the left two
        // fifths picks brightness. Example: with width 1080, a start at x 700 is above 648, so
        // volume. A vertical start in the middle fifth keeps the previous gestureMode.
        if (scrollStarted) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                progressGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                brightGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_PROGRESS;
            } else if (oldX > screenWidth * 3.0 / 5.0) {
                volumeGestureLayout.setVisibility(View.VISIBLE);
                brightGestureLayout.setVisibility(View.GONE);
                progressGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_VOLUME;
            } else if (oldX < screenWidth * 2.0/ 5.0) {
                brightGestureLayout.setVisibility(View.VISIBLE);
                volumeGestureLayout.setVisibility(View.GONE);
                progressGestureLayout.setVisibility(View.GONE);
                gestureMode = GESTURE_BRIGHTNESS;
            }
        }

        if (gestureMode == GESTURE_PROGRESS) {


            // Before seeking, the seconds played since lastSeekMs are added to the daily counters
            // and saved, so time skipped by the drag is not counted as played; this happens only
            // on the first event of a gesture while the video plays.
            if(videoView != null&&videoView.isPlaying()&&scrollStarted){
                playedSeconds       =(videoView.getCurrentPosition()-lastSeekMs)/1000;  //  播放的秒数
                if (!prefs.getString("Day","").equals(today)){
                    sumAlwaysTime= playedSeconds+ prefs.getInt("sumAlwaysTime",0);
                    allIncrement =0;
                }else{
                    sumAlwaysTime= playedSeconds+ prefs.getInt("sumAlwaysTime",0);
                    allIncrement        =         playedSeconds+prefs.getInt("allIncrement", 0);
                }
                playedSeconds =0;
                saveProgress();
            }   // 屏幕滑动时候先统计一下这期间总共增加了多少播放进度



            // Each event past the threshold moves 3 seconds from the current position. Example:
            // position 65000 gives 65 s; a leftward move gives 62 and seeks to 62000. An event
            // under the threshold seeks to the current whole second.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右滑动

                targetSeconds =videoView.getCurrentPosition()/1000;

                if (distanceX >= DensityUtils.dp2px(LessonPlayDetailsActivity.this, SWIPE_THRESHOLD_DP)) {// 快退
                    progressIcon.setImageResource(R.drawable.souhu_player_backward);
                    if (targetSeconds > 3) {
                        targetSeconds -= 3;
                    } else {
                        targetSeconds = 0;
                    }
                } else if (distanceX <= -DensityUtils.dp2px(LessonPlayDetailsActivity.this, SWIPE_THRESHOLD_DP)) {// 快进
                    progressIcon.setImageResource(R.drawable.souhu_player_forward);
                    // Example: at 118 s of a 120 s video, 121 is not below 120, so the target is
                    // clamped to 120.
                    if (targetSeconds + 3 < (videoView.getDuration()/1000)) {
                        targetSeconds += 3;
                    } else {                                              //不能超出时长
                        targetSeconds = videoView.getDuration()/1000;
                    }
                }

               if(targetSeconds<0){
                    targetSeconds = 0;
                }
                videoView.seekTo(targetSeconds*1000);                 //单位：毫秒
                // lastSeekMs follows the seek so the next play-time count starts from the new
                // position.
                lastSeekMs       =targetSeconds*1000;

                progressTimeText.setText( TimeFormatter.formatSeconds(targetSeconds) + "/" + TimeFormatter.formatSeconds((videoView.getDuration()/1000)));       //设置TextView

            }
        }  else if (gestureMode == GESTURE_VOLUME) {

            // The volume is re-read on each event, so changes made elsewhere, such as with the
            // hardware keys, are picked up before stepping.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (Math.abs(distanceY) > Math.abs(distanceX)) { // 上下滑动
                if (distanceY >= DensityUtils.dp2px(LessonPlayDetailsActivity.this, SCROLL_THRESHOLD_DP)) {
                    // 增大音量
                    if (currentVolume < maxVolume) {
                        currentVolume++;
                    }
                    volumeIcon.setImageResource(R.drawable.souhu_player_volume);
                } else if (distanceY <= -DensityUtils.dp2px(LessonPlayDetailsActivity.this, SCROLL_THRESHOLD_DP)) {
                    // 减小音量
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {
                            volumeIcon.setImageResource(R.drawable.souhu_player_silence);
                        }
                    }
                }
                // Integer percentage of the maximum; for example, volume 7 of 15 gives 700 / 15 =
                // 46, shown as 46%. The volume is set with no flags, so no system volume UI
                // appears.
                int percent   = (currentVolume * 100 /maxVolume);
                volumePercentText.setText(percent + "%");// 调节音量，并刷新界面
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        } else if(gestureMode == GESTURE_BRIGHTNESS) {


            brightIcon.setImageResource(R.drawable.souhu_player_bright);
            // The starting brightness is captured only once; the window's default value is
            // negative, so any value at or below 0 is replaced by 0.5, and 0.01 is the lower
            // bound.
            if(originalBrightness < 0) {
                originalBrightness = getWindow().getAttributes().screenBrightness;
                if(originalBrightness <= 0.0f) {
                    originalBrightness = 0.50f;
                }
                if(originalBrightness < 0.01f) {
                    originalBrightness = 0.01f;
                }
            }
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // The offset is measured from the gesture's starting point, not the previous event,
            // and scaled by the screen height. Example: start y 800, current y 500, height 1080
            // and base 0.5 give 0.5 + 300/1080 ≈ 0.78, shown as 77%.
            lpa.screenBrightness = originalBrightness +(oldY-y)/screenHeight;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(lpa);             //通过它设置app的屏幕亮度
            brightPercentText.setText(((int)(lpa.screenBrightness * 100))+"%");
        }
        // Cleared after every event, so only the first scroll of a gesture can change the mode.
        scrollStarted = false;
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Orientation listening stops while the screen is not visible; onStart attaches it again.
        orientationHelper.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player and the orientation helper follow the system auto-rotate switch: when it is
        // on, the helper listens and the player rotates automatically; otherwise both stop.
        // SettingsRotationObserver.onChange repeats this whenever the setting changes.
        settingsObserver.registerObserver();
        if(isAutoRotateOn(this)){
            orientationHelper.attachActivity(this);
            videoView.setAutoRotation(true);
        } else {
            orientationHelper.stopListening();
            videoView.setAutoRotation(false);
        }
    }

    /**
     * 监听系统自动旋转开关状态
     */
    private class SettingsRotationObserver extends ContentObserver {

        /**
         * Initialised when the observer is created; as an inner class, it uses the enclosing
         * activity's content resolver.
         */
        ContentResolver resolver = getContentResolver();

        public SettingsRotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(isAutoRotateOn(LessonPlayDetailsActivity.this)){
                orientationHelper.attachActivity(LessonPlayDetailsActivity.this);
                videoView.setAutoRotation(true);
            } else {
                orientationHelper.stopListening();
                videoView.setAutoRotation(false);
            }
        }

        public void registerObserver() {
            // notifyForDescendants is false, so only the exact ACCELEROMETER_ROTATION setting URI
            // triggers onChange.
            resolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),   //传uri，来使ContentObserver监听系统内容提供者中指定内容的变化。
                    false,
                    this);
        }

        public void unregisterObserver() {
            resolver.unregisterContentObserver(this);
        }

    }

    /**
     * 获取系统自动旋转开关是否打开
     */
    public boolean isAutoRotateOn(Context context) {
        // The setting is 1 when auto-rotate is on; if it cannot be found, the default 0 makes this
        // return false.
        int i = 0;
        try {
            i = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return i == 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered under this single null check, since onCreate registers
        // them together.
        if(connectivityReceiver != null){
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(uiActionReceiver);
        }
        settingsObserver.unregisterObserver();
        if(bgmPlayer != null){
            bgmPlayer.release();
        }
        // The static controller and overlay are cleared only if they still belong to this
        // instance; a newer instance of this screen may have replaced them, and clearing them then
        // would take away its loading view.
        if(mediaController == findViewById(R.id.mMediaController)){
            loadingView = null;
            loadingImage = null;
            mediaController = null;
        }
    }

    @Override
    public void onBackPressed() {
        // 设置成默认竖屏
        if(orientationState.equals("横屏")) {
            videoView.setFullscreen(false);
            videoView.setFitXY(true);
            rotateBackPending = true;
            return;
        }
        if(category!=null){
        }
        // The result depends on how the screen was opened: from "collection" it returns the cancel
        // flag and id, and from "搜索收藏" the like count, like state, id and view count. Any other
        // source sets no result.
        if (!StringUtils.isNullOrBlank(fromType)) {
            if (fromType.equals("collection")) {
                Intent   intent          =        new Intent();
                intent.putExtra("cancelCollection",cancelCollectionFlag);
                intent.putExtra("id",courseId);
                setResult(RESULT_OK, intent);
            }
            if(fromType.equals("搜索收藏")) {
                Intent       intent     =                 new  Intent();
                intent.putExtra("collectionNumber",favoriteCount);
                intent.putExtra("collectionStatus",isFavorited);
                intent.putExtra("id",courseId);
                intent.putExtra("seenNum",viewCount);
                setResult(RESULT_OK,intent);
            }

        }
        // Music is stopped before finishing; onDestroy releases it.
        if(bgmPlayer != null){
            bgmPlayer.stop();
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {                    //保存视频播放进度
        super.onSaveInstanceState(outState);
        // Only the position is kept across recreation; onRestoreInstanceState reads it back into
        // seekPosition.
        outState.putInt(SEEK_POSITION_KEY, seekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {       //恢复视频播放进度
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    /**
     * Writes today's date, both play counters and the gesture-hint state in one commit, which is
     * synchronous; a() and onScroll compare the stored Day with today to decide whether
     * allIncrement restarts at 0.
     */
    public  void   saveProgress(){
        prefsEditor          =                 prefs.edit();
        prefsEditor.putString("Day", today);
        prefsEditor.putInt("allIncrement", allIncrement);                            //保存自定义的信息到共享参数中
        prefsEditor.putInt("sumAlwaysTime", sumAlwaysTime);
        prefsEditor.putString("Gesture",gestureTouched);
        prefsEditor.commit();
    }

    /**
     * 显示加载Dialog
     */
    private   void  showLoadingDialog(){
         if(loadingDialog!=null){
           loadingDialog.show();
         }
    }

    /**
     * 隐藏加载Dialog
     */
    final   void   dismissLoadingDialog(){
        // Dismisses only when the dialog is showing, so callers can call this in any state.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     *  将toolbar背景设置为完全透明
     */
    public   void  setToolbarAlpha(  int alpha){
        toolbarView.setBackgroundColor(Color.argb(0,60,131,151));
    }
    /**
     * 当屏幕滚动时候执行这里
     */
    @Override
    public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
       // The threshold in pixels is chosen from the exact screen width: 6 at 1440, 4 at 1080 and 3
       // otherwise. Example: at 1080, a move from oldy 100 to y 94 is 6 > 4 toward the top, so the
       // add button is shown.
       if (displayMetrics.widthPixels == 1440) {
           scrollThreshold= 6;
       }else if (displayMetrics.widthPixels == 1080){
           scrollThreshold = 4;
       }else {
           scrollThreshold =3 ;
       }      //设置最小滑动有效距离
     if (oldy > y &&(oldy-y)>scrollThreshold){
         addToHomeButton.setVisibility(View.VISIBLE);              //向上滚动显示悬浮按钮
     } else if(oldy < y &&(y-oldy)>scrollThreshold ){
         addToHomeButton.setVisibility(View.GONE);
     }  else if(scrollView.getScrollY()==0){
         addToHomeButton.setVisibility(View.VISIBLE);               //滑动到顶部时显示悬浮按钮
     }

    }




    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case     R.id.gesturemap:
                // The hint is dismissed only the first time: playback starts, the music follows
                // only if the video reports that it is playing, and the new state is stored by the
                // next saveProgress.
                if(gestureTouched.equals("未点过")) {
                    gestureMapView.setVisibility(View.GONE);
                    videoView.start();
                    if (bgmPlayer != null && videoView.isPlaying()) {
                        bgmPlayer.start();
                    }
                    gestureTouched = "点过";
                }
                break;
            case R.id.mIvDownload:
                if (!StringUtils.isNullOrBlank(videoUrl)) {
                    // This local list shadows the field of the same name; it looks up download
                    // rows by URL so a lesson already queued or finished is not queued again.
                    List<DownLoadInfo> downloadedList = DataSupport.where("url = ?", videoUrl).find(DownLoadInfo.class);
                    if (ListUtil.isListEmpty(downloadedList)) {
                            DownLoadInfo downLoadInfo = new DownLoadInfo();
                            downLoadInfo.setMid(courseId);
                            downLoadInfo.setUrl(videoUrl);
                            // A new row starts with isDownloadSuccess 0 and position 0, and the
                            // download is requested by a "ServiceAction" broadcast carrying "down"
                            // and the URL.
                            downLoadInfo.setIsDownloadSuccess(0);
                            downLoadInfo.setCover(thumbnailUrl);
                            downLoadInfo.setName(courseTitle);
                            downLoadInfo.setDownloadPosition(0);
                            downLoadInfo.setCategory(category);
                            downLoadInfo.save();
                            Intent intentService = new Intent();
                            intentService.setAction("ServiceAction");
                            intentService.putExtra("downloadAction", "down");       // 下载视频
                            intentService.putExtra("url", videoUrl);
                            sendBroadcast(intentService);
                            ToastUtils.showShortToast(getApplicationContext(), "已加入下载队列");
                            downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.downloadnow));
                        }else{
                            ToastUtils.showShortToast(getApplicationContext(), "已在下载队列中");
                    }
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), "视频链接为空！");
                }
                break;
            case R.id.mTVLayout:                        //喜欢按钮
                String   token    =  UserPrefs.getUserInfo(LessonPlayDetailsActivity.this).getToken();
                // Likes require a signed-in user. The star and favoriteState change at once,
                // before the request completes; CollectCallback and CancelCollectCallback handle
                // the responses.
                if(UserPrefs.isLoggedIn(this)){
                if(favoriteState   == 1){               //喜欢操作
                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));
                         addFavorite(token);
                            favoriteState       = 2;
                    } else{                 //取消喜欢操作
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.star));
                        removeFavorite(token);
                            favoriteState       =1;
                        }
                     }else{
                          ToastUtils.showShortToast(this,R.string.login_NO);
                }
                break;
            case R.id.mCHTLayout:             //老师简介按钮
                Intent  intent2ProfileActivity =  new Intent( );
                intent2ProfileActivity.setClass(this, BasicIntroduceActivity.class);
                intent2ProfileActivity.putExtra("teacher_id",teacherId);
                startActivity(intent2ProfileActivity);
                break;
            case R.id.mBut:
                //将数据保存到首页
                recommendList   = DataSupport.where("type = ? and category = ?","2",category).find(RecommondVideo.class);
                localBasicInfos = DataSupport.where("mid = ? and title = ?",courseId,courseTitle).find(DataBasicInfo.class);
                clickedAddButton=true ;

                // courseState 2 removes the lesson and 1 adds it. Signed-in users go through the
                // server and its callback; otherwise the DataBasicInfo rows are changed locally
                // and the button is updated here.
                if(courseState==2){
                    if (!ListUtil.isListEmpty(localBasicInfos)){
                        showLoadingDialog();
                        if(UserPrefs.isLoggedIn(LessonPlayDetailsActivity.this)) {
                            String token2 =UserPrefs.getUserInfo(this).getToken();
                            removeFromHome(token2);
                        }else{
                            DataSupport.deleteAll(DataBasicInfo.class, "mid=?", courseId);
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(LessonPlayDetailsActivity.this,"已移除...");
                            addToHomeButton.setText("添加到课程首页");
                            courseState=1;
                        }
                    }
                }else if(courseState==1){
                    if (ListUtil.isListEmpty(localBasicInfos)) {
                        showLoadingDialog();
                        if(UserPrefs.isLoggedIn(LessonPlayDetailsActivity.this)) {
                            addToHome(UserPrefs.getUserInfo(LessonPlayDetailsActivity.this).getToken());
                        }  else{
                            // Offline add: the new DataBasicInfo is appended to the video list of
                            // the first RecommondVideo of type "2" in this category, or a new
                            // RecommondVideo is created holding just this lesson; create_time is
                            // in seconds since the epoch.
                            List<DataBasicInfo> basicInfoList = new ArrayList<>();
                            if(!ListUtil.isListEmpty(recommendList)){
                                 basicInfoList = recommendList.get(0).getVideoList();
                             }
                            DataBasicInfo dataBasicInfo = new DataBasicInfo();
                            dataBasicInfo.setMid(Integer.parseInt(courseId));
                            dataBasicInfo.setTitle(courseTitle);
                            dataBasicInfo.setContent(courseContent);
                            dataBasicInfo.setCover(coverUrl);
                            dataBasicInfo.setCreate_time(new Date().getTime() / 1000);     //时间戳
                            if (! StringUtils.isNullOrBlank(isRecommend)) {
                                //将视频是否是推荐视频设置进去。
                                dataBasicInfo.setIs_recommend(isRecommend);
                             }
                            dataBasicInfo.save();
                            basicInfoList.add(dataBasicInfo);
                            if(! ListUtil.isListEmpty(recommendList)){
                                recommendList.get(0).setVideos(basicInfoList);
                                recommendList.get(0).save();
                               }else{
                                RecommondVideo  recommondVideo =new RecommondVideo();
                                recommondVideo.setType("2");
                                recommondVideo.setCategory(category);
                                recommondVideo.setVideos(basicInfoList);
                                recommondVideo.save();
                            }
                            dismissLoadingDialog();
                            ToastUtils.showShortToast(LessonPlayDetailsActivity.this, "已添加...");
                            addToHomeButton.setText("从课程首页移除");
                            courseState=2;
                        }
                    }
                }

                break;
            case R.id.mIbtBack:                                 //后退按钮
                onBackPressed();
                break;
            case  R.id. mImageButton:      //分享按钮
                // Null or blank text is replaced with an empty string before sharing; the share
                // uses coverUrl as its image and "2" as its type.
                if(StringUtils.isNullOrBlank(courseContent)){
                    courseContent="";
                }
                if (  StringUtils.isNullOrBlank(title)){
                    title="";
                }
                shareHelper.share2(this,shareUrl,coverUrl,title,courseContent,"2",courseId);
                break;
            case R.id.retryRoot:
                requestCourseInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 请求喜欢课程视频。
     */
    private    void   addFavorite(String token){
        // The four server requests below each post the lesson id with category "2" and the token
        // header; the callback class passed to execute handles the response.
        OkHttpUtils.post().url(ApiUrls.likeUrl).addHeader("token", token).addParams("id",courseId).addParams("category","2")
                .build().execute(new CollectCallback(this,new CollectSuccess()));
    }

    /**
     * 请求取消喜欢课程视频。
     */
    private   void  removeFavorite(String token){
        OkHttpUtils.post().url(ApiUrls.unlikeUrl).addHeader("token",token).addParams("id",courseId).addParams("category","2")
                .build().execute(new CancelCollectCallback(this, new CollectSuccess()));
    }
    /**
     * 从首页移除 网络请求
     */
    private   void    removeFromHome(String token){
        OkHttpUtils.post().url(ApiUrls.delRecommendUrl)
                .addHeader("token", token)
                .addParams("id", courseId)
                .addParams("category","2")
                .build()
                .execute(new RemoveFromHomeCallback(this, new CollectSuccess()));
    }

    /**
     * 从课程详情界面添加到首页 网络请求
     */
    private    void   addToHome(String token){
        OkHttpUtils.post().url(ApiUrls.addRecommendUrl)
                .addHeader("token", token)
                .addParams("id", courseId)
                .addParams("category","2")
                .build()
                .execute(new AddToHomeCallback(this,new CollectSuccess()));
    }

    /**
     * 根据指定的格式（21:12:04）获取相应的时间，单位毫秒
     */
    public int parseTime(String timeStr) {


        // Splits on colons after turning full-width colons into ASCII ones: one part means
        // seconds, two mean minutes and seconds, and three or more use the first three as hours,
        // minutes and seconds. Example: "01:02:03" gives 3723000, "1:30" gives 90000, and a blank
        // string uses "00:00:20", giving 20000.
        int targetTime = 30000;
        if (StringUtils.isNullOrBlank(timeStr)) {
            timeStr   = "00:00:20";       //默认为20秒
        }
        if (timeStr.indexOf("：") >= 0) {  //将中文冒号替换成英文冒号。
            timeStr = timeStr.replace('：', ':');
        }
        String[]  times     = timeStr.split(":");
        if (times != null) {
            if (times.length <= 1) {
                targetTime = Integer.parseInt(times[0]) * 1000;
            } else if (times.length <= 2) {
                targetTime = Integer.parseInt(times[0]) * 60 * 1000 + Integer.parseInt(times[1]) * 1000;
            } else {
                targetTime = Integer.parseInt(times[0]) * 3600 * 1000 + Integer.parseInt(times[1]) * 60 * 1000 + Integer.parseInt(times[2]) * 1000;
            }
        }
        return targetTime;
    }

    @Override
    protected   void     onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to UMShareAPI so the share SDK receives the results of the
        // activities it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
     }

}
