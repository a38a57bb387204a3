/*
 * Shows one video's detail page. It loads the details from the server, plays the video in a
 * UniversalVideoView with an optional looping background track, and lets the user favorite,
 * download, share or add the video to a home list. onCreate runs initData (intent extras and
 * preferences), then initViews, then initListeners (local database queries, adapters and the
 * detail request), then setupTouchListeners, and each step reads fields set by the step before.
 * Playback state carries across lifecycle callbacks: onPause saves a PlayInfo record, and
 * onRestart reads it back to seek. The pause callback a and horizontal drags in onScroll add
 * watched seconds to shared-preference totals. The layout switches between a sized video area and
 * full screen through isXiaomi and isMeizu; the screenMode string selects the switch, and
 * configuration changes and the back key drive it.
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
import com.zenneto.yogamala.adapter.RelatedVideoAdapter;
import com.zenneto.yogamala.bean.BasicVideo;
import com.zenneto.yogamala.bean.BasicVideoInfo;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.MyScrollview;
import com.facebook.drawee.view.SimpleDraweeView;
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
 * 视频详情页面。
 *
 */
public class BasicPlayDetailsActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,MyScrollview.ScrollViewListener,UniversalVideoView.VideoViewCallback{


	   /**
	    * Registered in onCreate for the "UiAction" action and unregistered in onDestroy.
	    */
	   BroadcastReceiver uiActionReceiver = new DownloadReceiver(this);
	
	
	/**
	 * Static so the static PlayHandler can reach the loading view; onDestroy sets these static
	 * fields back to null.
	 */
	static View loadingView;
	static ImageView loadingImage;
	/**
	 * Message code that FrameCaptureTask sends and PlayHandler handles.
	 */
	static final int MSG_FRAME_READY = 11;
	private static final String TAG2 = "BasicPlayDetailsActivity";
	/**
	 * Bundle key under which seekPosition is saved and restored across instance state.
	 */
	private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
	/**
	 * Static for the same reason as loadingView. onDestroy clears it only while it still refers to
	 * this activity's own controller view.
	 */
	private static UniversalMediaController mediaController;
	
	/**
	 * Values stored in gestureType; 0 means no drag type has been chosen yet.
	 */
	private static final int GESTURE_PROGRESS = 1;     
	private static final int GESTURE_VOLUME = 2;     
	private static final int GESTURE_BRIGHTNESS = 3; 
	private static final float SWIPE_THRESHOLD_DP = 2f;   
	private static final float SCROLL_THRESHOLD_DP = 2f; 
	
	/**
	 * Position in milliseconds from which watched time is counted. Watched seconds are (current
	 * position - lastPlayPosition) / 1000, and the field is moved forward after each count or seek
	 * so no interval is counted twice.
	 */
	static int lastPlayPosition;
	/**
	 * Copied from videoUrl in bindVideoData; the buffering callback c grabs preview frames from
	 * this URL when it is not blank.
	 */
	static String currentVideoUrl = "";
    View divideLine;
    ImageView gestureMapView;
    FrameLayout videoContainer;
    long startTimeMillis;
    long endTimeMillis;

    UniversalVideoView videoView;
    View videoLayout;

    private TextView titleView;
    private TextView seenCountView;
    TextView likeCountView;
    private TextView teacherAbstractView;
    private TextView teacherNameView;

    ImageView thumbnailView;
    private ImageView likeImageView;
    ImageView downloadButton;
    View toolbarView;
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
     * Rows matching this video's id and title; a non-empty result means the video is already on
     * the home list.
     */
    private List<DataBasicInfo> localBasicInfos;
    List<RecommondVideo> recommendVideos;
    /**
     * Downloaded rows (isDownloadSuccess 2) for this video; onPause, onRestart and the callback b
     * each read only the first row or whether the list is empty.
     */
    List<DownLoadInfo> downloadedInfos;
    private List<DownLoadInfo> downloadingInfos;
    /**
     * Built with videoView in initListeners; b shows its warning dialog when no downloaded copy
     * exists.
     */
    com.zenneto.yogamala.other.NetworkWarningDialog playbackHelper;
    String shareUrl;
    String videoTitle;

    private String avatarUrl;
    String videoUrl;
    String coverUrl;
    String videoId;
    String videoName;
    String videoContent;

    private WebView contentWebView;

    SimpleDraweeView backgroundImage;
    private SimpleDraweeView teacherHeadImage;

    private ImageButton backImageButton;
    private ImageButton shareImageButton;

    private TextView tabTitleView;
    private RecyclerView recyclerView;
    private com.zenneto.yogamala.adapter.RelatedVideoAdapter relatedAdapter;

    private MyScrollview scrollView;

    private PlayInfo playInfo;
    private Date today;
    private SimpleDateFormat dateFormat;
    /**
     * Day-only string from dateFormat, compared with the stored "Day" preference to decide whether
     * the daily increment restarts from zero.
     */
    String todayString;
    SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    DisplayMetrics displayMetrics;

    BasicVideo basicVideo;
    CollectSuccess collectSuccess;

    private com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter wrapperAdapter;

    Button addToHomeButton;
    private LinearLayout tvLayout;
    private LinearLayout chtLayout;

    private ImageButton fullscreenScaleButton;
    private ImageButton backButton;
    SeekBar seekBar;
    ImageButton scaleButton;
    private ImageView centerPlayButton;

    private com.zenneto.yogamala.widget.LoadingGifDialog loadingDialog;
    GestureDetector gestureDetector;

    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;
    int screenWidth;
    int screenHeight;

    private int seekSeconds;
    private int seekTarget;

    /**
     * Value of the "ispush" extra. "通知栏" sets MainActivity.navigationTarget in initData, and
     * "collection" makes onBackPressed return a result; null when the intent had no extras.
     */
    private String pushSource;

    /**
     * Written by saveProgressPrefs under "sumAlwaysTime"; this running total is never reset by a
     * day change.
     */
    int totalWatchTime;
    int favoriteCount;
    /**
     * Height given to videoLayout when isXiaomi restores the sized layout.
     */
    int portraitHeight;
    private int teacherId;
    /**
     * Playback position in milliseconds, updated by a and onRestart and kept across instance
     * state.
     */
    int seekPosition;

    private boolean isFullscreen;

    private com.zenneto.yogamala.other.OrientationHelper orientationHelper;
    private RotationObserver rotationObserver;
    private LinearLayout titlePart;

    private ImageButton backListenerButton;

    private ImageButton shareButton;
    ViewGroup basisRoot;
    ViewGroup retryContainer;
    ImageView retryImage;
    TextView retryText;
    Button retryButton;
    List<PlayInfo> playInfoList=null;
    com.zenneto.yogamala.util.ShareHelper shareHelper = new com.zenneto.yogamala.util.ShareHelper();
    private List<SimpleInfo> relatedInfos = new ArrayList<>();

    /**
     * Base URL plus thumbnail path; used as the image of saved PlayInfo rows and as the cover of
     * new download rows.
     */
    private String shareSource = "";
    String isRecommend = "0";
    /**
     * Sent back as the "cancelCollection" extra when the page was opened with pushSource
     * "collection".
     */
    String cancelCollectionFlag = "";

    /**
     * Recomputed from the screen width on every scroll event before it is compared.
     */
    private int scrollThreshold=3;
    /**
     * 1 means not on the home list and 2 means on it; 0 is the value before loadDetailData sets
     * it.
     */
    int homeState = 0;
    
    /*是否被收藏，1为未收藏，2为收藏*/
    private int favoriteState=1;
    /**
     * Written under "allIncrement"; set to 0 whenever the stored "Day" differs from todayString.
     */
    int totalIncrement=0;
    
    private boolean addClicked = false;
    boolean canPlay = true;
    /**
     * Becomes true on the first tap of the gesture overlay. onPause and onRestart do nothing until
     * it is set.
     */
    boolean hasPlayed = false;
    /**
     * Set by onRestart once a PlayInfo row for videoUrl exists; after that onPause updates rows
     * instead of inserting a new one.
     */
    boolean hasSavedRecord = false;
    /**
     * "点过" once the gesture overlay has been tapped; saveProgressPrefs stores it under "Gesture",
     * and initData reads it back.
     */
    String gestureState = "未点过";
    /**
     * Set by the back key while the layout is full size; the next onConfigurationChanged flips the
     * layout once and clears it.
     */
    boolean pendingPortraitRestore = false;
    /**
     * "初始" until the first layout switch. isXiaomi then sets "竖屏" and isMeizu sets "横屏", and most
     * orientation decisions compare against these values.
     */
    String screenMode = "初始";
    /**
     * Stays null unless bindVideoData finds bgm_id "1", "2" or "3".
     */
    MediaPlayer bgmPlayer = null;
    
    int timeDelta = 0;
    int gestureType = 0;

    /**
     * True from onDown until the end of the first onScroll of a drag; onScroll chooses the gesture
     * type only while it is true.
     */
    private boolean isGestureStartedFlag = false;

    /**
     * -1 means the window brightness has not been read yet. Once set it stays at least 0.01 and is
     * never read again, so every brightness drag starts from the same baseline.
     */
    private float initialBrightness = -1f;

    private View.OnClickListener shareClickListener = new PlayShareClickListener(this);

    private View.OnClickListener backClickListener=new PlayBackClickListener(this);
    
	/**
	 * Holds the activity only through a WeakReference. handleMessage never reads that reference
	 * and works on the static loadingImage and mediaController instead.
	 */
	public static class PlayHandler extends Handler{

       WeakReference<BasicPlayDetailsActivity>   activityRef;

       public PlayHandler(BasicPlayDetailsActivity activity) {
    	   activityRef = new WeakReference<BasicPlayDetailsActivity>(activity);
	   }
       
       @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			if(b == null){
				return;
			}

			switch(msg.what){
			case MSG_FRAME_READY:
				Bitmap bitmap = b.getParcelable("image");
				boolean isNull = bitmap == null;
				System.out.println("得到的图片为空:"+ isNull);
				// After onDestroy loadingImage is null, so a frame that arrives late is dropped.
				// Otherwise the frame is shown and the loading view is handed to the controller
				// again.
				if(bitmap != null && loadingImage != null){
					loadingImage.setImageBitmap(bitmap);
					mediaController.setOnLoadingView(loadingView);
					System.out.println("正在loading");
				}
				break;
			}
		}
	}

	/**
	 * Runs on a thread started by c. It grabs one frame of the video and passes it through
	 * PlayHandler, so the image view is updated on the handler's thread rather than the worker's.
	 * The handler is created with the task, so it binds to the looper of the thread that
	 * constructs the task.
	 */
	public class FrameCaptureTask implements  Runnable{

		Handler handler = new PlayHandler(BasicPlayDetailsActivity.this);
		String imagePath = "";
		int positionMs = 0;

		/**
		 * The path argument is stored in imagePath, and the position is multiplied by 1000: c
		 * passes the current position in milliseconds, so 12500 becomes 12500000 before it reaches
		 * getVideoFrame.
		 */
		public FrameCaptureTask(String videoPath, int positionMs) {
			this.imagePath = videoPath;
			this.positionMs = positionMs;
			this.positionMs = this.positionMs * 1000;
		}

		@Override
		public void run() {
			System.out.println("时间：" + positionMs);
			Bitmap bitmap = com.zenneto.yogamala.util.MediaBitmapUtils.getVideoFrame(imagePath, positionMs);
			boolean isNull = bitmap == null;
			System.out.println("图片为空吗？" + isNull);
			// When no frame is returned, no message is sent and the loading image stays as it was.
			if(bitmap != null){
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putParcelable("image", bitmap);
				System.out.println("在线程里的处理：" + bitmap.toString());
				message.setData(bundle);
				message.what = MSG_FRAME_READY;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_details_page);
		
		orientationHelper = com.zenneto.yogamala.other.OrientationHelper.getInstance(getApplicationContext());
		rotationObserver = new RotationObserver(new Handler());
		
		// The connectivity receiver field is initialised at construction, so it already exists
		// when it is registered here.
		IntentFilter filter = new IntentFilter();  
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  
		registerReceiver(connectivityReceiver, filter);
		
		// Order matters: initViews reads videoName from initData, initListeners queries by videoId
		// and wires the views found in initViews, and setupTouchListeners reads the download lists
		// that initListeners loads.
		initData();
		initViews();
		initListeners();
		setupTouchListeners();

		IntentFilter uiActionfilter = new IntentFilter();
		uiActionfilter.addAction("UiAction");
		registerReceiver(uiActionReceiver, uiActionfilter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Attached on every start; onStop detaches it, and onResume attaches or detaches it again
		// according to the auto-rotate setting.
		orientationHelper.attachActivity(this);
	}
	
    private void initData(){
    	loadingDialog = new com.zenneto.yogamala.widget.LoadingGifDialog(BasicPlayDetailsActivity.this, true);
    	loadingDialog.setTitle("正在操作中");
    	
    	displayMetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    	dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	gestureDetector = new GestureDetector(BasicPlayDetailsActivity.this, (GestureDetector.OnGestureListener) this);
    	today = new Date();
    	todayString = dateFormat.format(today);
    	preferences = getSharedPreferences("test", MODE_PRIVATE);

    	Bundle extras = getIntent().getExtras();
    	if(extras != null){
    		// Cleared here; the playable URL arrives later from bindVideoData.
    		videoUrl = "";
    		coverUrl = extras.getString("imageUrl");
    		// Bundle.getInt returns 0 for a missing key, so an intent without "id" gives videoId
    		// "0".
    		videoId = "" + extras.getInt("id");
    		videoName = extras.getString("title");
    		videoContent = extras.getString("content");
    		pushSource = extras.getString("ispush");  
    	}

    	// The constant comes first in the comparison, so a null pushSource simply fails the check.
    	if("通知栏".equals(pushSource)){
    		MainActivity.navigationTarget = "通知栏";
    	}

    	// Restores whether the overlay was already tapped; when it reads "点过", the gesturemap
    	// branch of onClick no longer acts.
    	if(preferences.getString("Gesture","未点过").equals("点过")){
    		gestureState = "点过";
    	}

    }
    
	private void initViews(){
        setSupportActionBar((Toolbar) findViewById((R.id.mToolbar)));
        toolbarView = findViewById(R.id.mToolbar);
		scrollView = (MyScrollview) findViewById(R.id.mScroll);
        videoLayout = findViewById(R.id.mVideoLayout);
        videoContainer =  (FrameLayout) findViewById(R.id.fLayout);
        videoView = (UniversalVideoView) findViewById(R.id.mVideoView);
        
        gestureLayout = (RelativeLayout) findViewById(R.id.gesturedetetor_layout);
        volumeGestureLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
        brightGestureLayout = (RelativeLayout) findViewById(R.id.gesture_bright_layout);
        progressGestureLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);

        volumeIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
        brightIcon = (ImageView) findViewById(R.id.gesture_iv_player_bright);
        progressIcon = (ImageView) findViewById(R.id.gesture_iv_progress);
        gestureMapView = (ImageView) findViewById(R.id.gesturemap);

        volumePercentText = (TextView) findViewById(R.id.geture_tv_volume_percentage);
        brightPercentText = (TextView) findViewById(R.id.geture_tv_bright_percentage);
        progressTimeText = (TextView) findViewById(R.id.geture_tv_progress_time);
        titleView = (TextView) findViewById(R.id.mTitle);
        seenCountView = (TextView) findViewById(R.id.mTvSeenCount);
        likeCountView = (TextView) findViewById(R.id.mTvLikeCount);
        tabTitleView = (TextView) findViewById(R.id.mCHTTabTitle);
        teacherAbstractView = (TextView) findViewById(R.id.mCHTcontext);
        teacherNameView = (TextView) findViewById(R.id.mCHTHeadTitle);
        contentWebView = (WebView) findViewById(R.id.mWebView);
        recyclerView = (RecyclerView) findViewById(R.id.mRecycler);
        thumbnailView = (ImageView) findViewById(R.id.mImage);
        downloadButton = (ImageView) findViewById(R.id.mIvDownload);
        tvLayout = (LinearLayout) findViewById(R.id.mTVLayout);
        chtLayout = (LinearLayout) findViewById(R.id.mCHTLayout);
        likeImageView = (ImageView) findViewById(R.id.mTvLikeImage);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.mBackground);
        teacherHeadImage = (SimpleDraweeView) findViewById(R.id.mCHTHeadImage);
        // The controller's child buttons below are looked up inside the controller view rather
        // than the activity layout.
        mediaController = (UniversalMediaController) findViewById(R.id.mMediaController);
        titlePart = (LinearLayout) mediaController.findViewById(R.id.title_part);
        backListenerButton = (ImageButton) mediaController.findViewById(R.id.back_btn1);
        shareButton = (ImageButton) mediaController.findViewById(R.id.back_share);
        // scaleButton and fullscreenScaleButton look up the same id, so both refer to one view;
        // only fullscreenScaleButton gets a touch listener.
        scaleButton = (ImageButton) mediaController.findViewById(R.id.scale_button);
        fullscreenScaleButton = (ImageButton) mediaController.findViewById(R.id.scale_button);
        backButton = (ImageButton) mediaController.findViewById(R.id.back_btn);
        seekBar = (SeekBar) mediaController.findViewById(R.id.seekbar);
        centerPlayButton = (ImageView) mediaController.findViewById(R.id.center_play_btn);
        addToHomeButton = (Button)findViewById(R.id.mBut);
        backImageButton = (ImageButton) findViewById(R.id.mIbtBack);
        shareImageButton = (ImageButton) findViewById(R.id.mImageButton);
        // Shows the title from the intent at once; bindVideoData replaces it with the server's
        // title.
        titleView.setText(videoName);
        titlePart.setBackgroundColor(getResources().getColor(R.color.transparent));
        basisRoot = (ViewGroup)findViewById(R.id.mLlBasisRoot);
        retryContainer = (ViewGroup)findViewById(R.id.retryRoot);
        retryImage = (ImageView)findViewById(R.id.retry_iv);
        retryText = (TextView)findViewById(R.id.retry_text);
        retryButton = (Button)findViewById(R.id.retry_button);
        divideLine = findViewById(R.id.mDivideLine);

        // Inflated without a parent, so full-size layout params are set by hand. The view is
        // handed to the controller in initListeners and again by PlayHandler.
        loadingView = LayoutInflater.from(this).inflate(R.layout.video_loading_layout, null);
        loadingImage = (ImageView) loadingView.findViewById(R.id.mIvVideoloading);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}

    private void initListeners() {
        contentWebView.setVisibility(View.VISIBLE);
        gestureDetector.setIsLongpressEnabled(true);
        downloadButton.setOnClickListener(this);
        addToHomeButton.setOnClickListener(this);
        tvLayout.setOnClickListener(this);
        chtLayout.setOnClickListener(this);
        backImageButton.setOnClickListener(this);
        shareImageButton.setOnClickListener(this);
        gestureMapView.setOnClickListener(this);
        shareButton.setOnClickListener(shareClickListener);
        backListenerButton.setOnClickListener(backClickListener);
        scrollView.setScrollViewListener(this);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The maximum is read once; onScroll re-reads the current volume at every volume drag
        // event.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.zenneto.yogamala.widget.SizedDividerDecoration(this, 1, R.drawable.divider_bg_19dp));
        relatedAdapter = new RelatedVideoAdapter(relatedInfos,this) ;
        com.recyclerview.extras.ListItemAnimator animator = new com.recyclerview.extras.ListItemAnimator();
        recyclerView.setItemAnimator(animator);

        recyclerView.setNestedScrollingEnabled(false);  //取消RecyclerView的滑动冲突
        // relatedAdapter is wrapped twice, and bindVideoData notifies the outer wrapper when
        // related items are added.
        com.recyclerview.extras.wrapper.HeaderWrapperAdapter mAdp = new com.recyclerview.extras.wrapper.HeaderWrapperAdapter(relatedAdapter);
        wrapperAdapter = new com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter(mAdp);
        recyclerView.setAdapter(wrapperAdapter);

        // These three queries depend on videoId and videoName from initData. Their results decide
        // the home-button label, the download icon and where onRestart plays from.
        localBasicInfos = DataSupport.where("mid = ? and title = ?",videoId,videoName).find(DataBasicInfo.class);
        downloadedInfos = DataSupport.where("mid = ? and isDownloadSuccess = ?",""+videoId,""+2).find(DownLoadInfo.class);  //下载成功
        downloadingInfos = DataSupport.where("mid = ? and isDownloadSuccess = ?",""+videoId,""+0).find(DownLoadInfo.class); //下载中

        mediaController.setOnLoadingView(loadingView);
        videoView.setMediaController(mediaController);
        playbackHelper = new com.zenneto.yogamala.other.NetworkWarningDialog(this,videoView);

        // Must follow the query above, because loadDetailData picks the home-button label from
        // localBasicInfos.
        loadDetailData();
        setToolbarAlpha(0);
        contentWebView.setFocusable(false);
        adjustVideoHeight();
        videoView.setVideoViewCallback(this);
        retryContainer.setOnClickListener(this);

        // BasicPlayDetailsLayoutListener runs on each global layout pass of the gesture overlay.
        gestureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new BasicPlayDetailsLayoutListener(this));
    }

    private void loadDetailData(){
    	String token = com.zenneto.yogamala.util.UserPrefs.getUserInfo(BasicPlayDetailsActivity.this).getToken();
    	// The label and homeState come only from local rows, before any server reply arrives.
    	if(!com.zenneto.yogamala.util.ListUtil.isListEmpty(localBasicInfos)){
    		addToHomeButton.setText("从体式首页移除");
    		homeState = 2;
    	}
    	else{
    		addToHomeButton.setText("添加到体式首页");
    		homeState = 1;
    	}
    	// GET request to the details endpoint with the token header and video id;
    	// LoadVideoCallback handles the reply. Tapping the retry area sends the same request
    	// again.
    	OkHttpUtils.get()
    	.url(com.zenneto.yogamala.util.ApiUrls.stylesUrl)
    	.addHeader("token",token)
    	.addParams("id",videoId)
    	.build().execute(new LoadVideoCallback(this,new BasicVideo()));
    }

    /* 将视频详情数据显示到界面 */
    final void bindVideoData() {
    	// basicVideo must be set before this runs. favoriteState is only raised to 2 here and
    	// otherwise keeps its earlier value.
    	if(basicVideo.getIs_favorited()==1){  //为已被收藏
    		favoriteState=2;
    		likeImageView.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));
    	}else{
    		likeImageView.setImageDrawable(getResources().getDrawable(R.drawable.star));
    	}
    	shareSource = com.zenneto.yogamala.util.ApiUrls.baseUrl+basicVideo.getThumbnail();
    	if(com.zenneto.yogamala.util.StringUtils.isBlank(basicVideo.getThumbnail())){
    		backgroundImage.setBackgroundResource(R.drawable.ic_img_profile_bg);
    	}else{
    		backgroundImage.setImageURI(Uri.parse(com.zenneto.yogamala.util.ApiUrls.baseUrl+basicVideo.getThumbnail()));
    	}

    	videoUrl = basicVideo.getVideo_url();
    	// A null or blank URL leaves videoView without a new path.
    	if(!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(videoUrl)){
    		videoView.setVideoPath(videoUrl);
    	}

        currentVideoUrl = videoUrl;

    	isRecommend = basicVideo.getIs_recommend();
    	videoTitle = basicVideo.getTitle();
    	avatarUrl = com.zenneto.yogamala.util.ApiUrls.baseUrl+basicVideo.getAvatar();
    	favoriteCount = basicVideo.getFavorite_count();

    	teacherId = basicVideo.getTeacher_id();
    	shareUrl = basicVideo.getShare_url();

    	titleView.setText(videoTitle);
    	seenCountView.setText(new com.zenneto.yogamala.util.CountFormatter().formatCount(basicVideo.getView_count()));
    	likeCountView.setText(new com.zenneto.yogamala.util.CountFormatter().formatCount(basicVideo.getFavorite_count()));
    	teacherAbstractView.setText(basicVideo.getTeacher_abstract());
    	teacherNameView.setText(basicVideo.getTeacher_name());
    	teacherHeadImage.setImageURI(Uri.parse(avatarUrl));
        contentWebView.loadUrl(basicVideo.getContent());
    	WebSettings settings = contentWebView.getSettings();
    	settings.setJavaScriptEnabled(true);
    	settings.setDomStorageEnabled(true);

    	// bgm_id "1", "2" or "3" selects one of three raw tracks; any other value leaves bgmPlayer
    	// unchanged.
    	if("1".equals(basicVideo.getBgm_id())){
    		bgmPlayer = MediaPlayer.create(this,R.raw.slow);
    	}
    	else if("2".equals(basicVideo.getBgm_id())){
    		bgmPlayer = MediaPlayer.create(this,R.raw.mediumspeed);
    	}
    	else if("3".equals(basicVideo.getBgm_id())){
    		bgmPlayer = MediaPlayer.create(this,R.raw.fast);
    	}
    	// The track loops at 15% volume on both channels. b and d start it, and a, c and onPause
    	// pause it.
    	if(bgmPlayer!=null){
    		bgmPlayer.setLooping(true);
    		bgmPlayer.setVolume(0.15f, 0.15f);
    	}

    	// Each related style becomes a SimpleInfo with the base URL prefixed to its cover and is
    	// appended to relatedInfos, the list the adapter shows.
    	List<BasicVideoInfo> related_styles = basicVideo.getRelated_styles();
    	if(related_styles!=null){
    		for (int i = 0; i < related_styles.size(); i++) {
    			BasicVideoInfo basicVideoInfo = related_styles.get(i);
    			SimpleInfo info = new SimpleInfo(com.zenneto.yogamala.util.ApiUrls.baseUrl+ basicVideoInfo.getCover(), basicVideoInfo.getTitle(),
    					basicVideoInfo.getContent());
    			info.setId(basicVideoInfo.getId());
    			relatedInfos.add(info);
    		}
    	}

    	// The related heading is shown only when at least one related item exists.
    	if(!com.zenneto.yogamala.util.ListUtil.isListEmpty(relatedInfos)){
    		wrapperAdapter.notifyDataSetChanged();
           	tabTitleView.setVisibility(View.VISIBLE);
    	}else{
    		tabTitleView.setVisibility(View.GONE);
    	}
    }

    private void setupTouchListeners(){

    	// The in-progress check runs second, so its icon wins when the video has both a finished
    	// and an in-progress row.
    	if(!com.zenneto.yogamala.util.ListUtil.isListEmpty(downloadedInfos)){
    		downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.download_blue1));
    	}
    	if(!com.zenneto.yogamala.util.ListUtil.isListEmpty(downloadingInfos)){
    		downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.downloadnow));
    	}

    	gestureLayout.setOnTouchListener(new BasicControlTouchListener(this));
    	thumbnailView.setOnClickListener(new BasicPlayClickListener(this));
    	videoView.setOnCompletionListener(new CompletionListener(this));
    	mediaController.setOnTouchListener(new DoubleTapTouchListener(this));
    	fullscreenScaleButton.setOnTouchListener(new BasicFullscreenTouchListener(this));        //全屏按钮
    	backButton.setOnTouchListener(new BasicExitFullscreenTouchListener(this));
    	centerPlayButton.setOnTouchListener(new StartTouchListener(this));
    	seekBar.setOnTouchListener(new BasicPlayerTouchListener(this));
    }


	/*横屏切换为竖屏*/
	void isXiaomi(){
		// videoContainer and the add button come back, and videoLayout takes portraitHeight.
		// screenMode "竖屏" lets onConfigurationChanged and onRestart tell this layout apart; the
		// toolbar is hidden as well.
		addToHomeButton.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);                                //显示父布局
		ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = portraitHeight;
		videoLayout.setLayoutParams(params);
		screenMode = "竖屏";
		toolbarView.setVisibility(View.GONE);
	}


	void isMeizu(){
		// The video area fills its parent, the details below are hidden, and screenMode becomes
		// "横屏".
		videoContainer.setVisibility(View.GONE);                              //隐藏父布局
		addToHomeButton.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = videoLayout.getLayoutParams();             //获取控件实例
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		videoLayout.setLayoutParams(params);                                    //设置控件实例
		screenMode = "横屏";
	}
	
	@Override
	public void g(boolean full) {
		// Stores the flag in isFullscreen and shows the action bar only when the flag is false.
		isFullscreen = full;
		setActionBarVisible(!full);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After the back key, the layout flips according to the current screenMode, whatever the
		// new orientation is, and the flag is cleared so this happens once.
		if(pendingPortraitRestore){
			if(screenMode.equals("横屏"))
			    isXiaomi();
			else
			    isMeizu();
			
			pendingPortraitRestore = false;
		}else if(orientationHelper.isPortraitMode()){    //判断自动旋转是等于竖屏，是竖屏的时候
			// Switches only from "横屏" or "初始", so repeated portrait changes do not redo the
			// layout. The same holds for landscape below: for example, from "初始" a landscape
			// change calls setFullscreen(true) and isMeizu, leaving screenMode "横屏".
			if(screenMode.equals("横屏") || screenMode.equals("初始")){
				videoView.setFullscreen(false);
				videoView.setFitXY(true);
				isXiaomi();  //切换为竖屏布局
			}
		}else{  //是横屏的时候
			if(screenMode.equals("竖屏") || screenMode.equals("初始")){
				videoView.setFullscreen(true);
				isMeizu();  //切换为全屏布局
			}
		}
	}
	private void setActionBarVisible(boolean show){
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar can return null, so show and hide are skipped in that case.
		if(actionBar != null){
			if(show){
				actionBar.show();
			}else{
				actionBar.hide();
			}
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Unregistered on every pause and registered again in onResume, so rotation-setting
		// changes are observed only while the page is resumed.
		rotationObserver.unregisterObserver();
		com.zenneto.yogamala.util.ToastUtils.cancelToast();
		// Before the first play nothing is saved or paused.
		if(hasPlayed){

			playInfo = new PlayInfo();
			playInfo.setUrl(videoUrl);
			playInfo.setSeekPositions(videoView.getCurrentPosition());
			playInfo.setAlwaysTime(videoView.getDuration());
			// Positions are in milliseconds; for example, a duration of 600000 with a position of
			// 150000 stores a remaining time of 450000.
			playInfo.setRemain_time(videoView.getDuration() - videoView.getCurrentPosition());
			playInfo.setName(videoName);
			playInfo.setData(todayString);
			playInfo.setImageUrl(shareSource);
			playInfo.setMid(videoId);
			playInfo.setFromtType("1");
			playInfo.setContext(videoContent);
			playInfo.setCategory("");
	
			// The first pause inserts a row when the URL is not blank. After onRestart has found a
			// row, every row with this URL is updated instead.
			if (!hasSavedRecord && !com.zenneto.yogamala.util.StringUtils.isBlank(playInfo.getUrl()))
				playInfo.save();
			else if (videoUrl != null)
				playInfo.updateAll("url=?", videoUrl);

			if (!com.zenneto.yogamala.util.ListUtil.isListEmpty(downloadedInfos)) {
				// Only the first downloaded row is checked. The flag is set to 1 only when
				// xorFirstBytes returns true, and onRestart makes the matching call while the flag
				// is 1 and sets it back to 0.
				if (downloadedInfos.get(0).getIsDocode() == 0 && com.zenneto.yogamala.util.FileXorUtils.xorFirstBytes(downloadedInfos.get(0).getPath())) {
					downloadedInfos.get(0).setIsDocode(1);
					downloadedInfos.get(0).update(downloadedInfos.get(0).getId());
				}
			}
			
			if(bgmPlayer!=null){
				bgmPlayer.pause();
			}
			
			videoView.pause();
			// The background image covers the video while paused; b hides it again when playback
			// starts.
			backgroundImage.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		if(hasPlayed){
			// Reads back the rows that onPause saved for this URL.
			playInfoList = DataSupport.where("url=?", videoUrl).find(PlayInfo.class);
			if (!com.zenneto.yogamala.util.ListUtil.isListEmpty(downloadedInfos) && videoView!=null) {
				if(downloadedInfos.get(0).getIsDocode()==1&&com.zenneto.yogamala.util.FileXorUtils.xorFirstBytes(downloadedInfos.get(0).getPath())){
					downloadedInfos.get(0).setIsDocode(0);
					downloadedInfos.get(0).update(downloadedInfos.get(0).getId());
				}
				// When a downloaded row exists, playback resumes from the local file path rather
				// than the URL.
				videoView.setVideoPath(downloadedInfos.get(0).getPath());
			} 
			
			for(PlayInfo item:playInfoList){ 
				// Each matching row seeks in turn, so the last matching row decides the position;
				// a stored 0 skips the seek.
				if(item.getUrl().equals(videoUrl)){
					hasSavedRecord = true;
					seekPosition = item.getSeekPositions();
					lastPlayPosition=seekPosition;
					if (seekPosition > 0) {
						videoView.seekTo(seekPosition);
					}
				}
			}
			videoView.start();
			
			if(bgmPlayer!=null&&bgmPlayer.isPlaying()){
				bgmPlayer.start();
			}
			
			// In full-size mode the video leaves full screen first; isXiaomi then always restores
			// the sized layout.
			if(screenMode.equals("横屏")){
				videoView.setFullscreen(false);
				videoView.setFitXY(true);
			}
			
			isXiaomi();
		}
    }
	
	@Override
	public void a(MediaPlayer mp) {
		if(videoView!=null){
			// Saves the position before pausing, so it can be counted as watched time below.
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
			
			if(bgmPlayer!=null){
				bgmPlayer.pause();
			}

			// Seconds since lastPlayPosition; for example, a position of 95000 with
			// lastPlayPosition 35000 gives 60.
			timeDelta = (seekPosition-lastPlayPosition)/1000;
			// Both stored totals grow by the delta. If the stored "Day" is not today, the daily
			// increment restarts at 0 while sumAlwaysTime keeps growing, and saveProgressPrefs
			// then writes today's day.
			totalIncrement = preferences.getInt("allIncrement", 0)+timeDelta;
			totalWatchTime = timeDelta + preferences.getInt("sumAlwaysTime", 0);
			
			System.out.println("视频播放暂停");
			if(!preferences.getString("Day", "").equals(todayString)){
				totalIncrement=0;
			}
			saveProgressPrefs();

			timeDelta=0;
			// Moving the baseline to the current position keeps the same interval from being
			// counted twice.
			lastPlayPosition=videoView.getCurrentPosition();
		}
    }


	@Override
	public void b(MediaPlayer mp) {
		// The warning appears only when no downloaded copy exists; the track is then started and
		// the cover image is hidden.
		if(com.zenneto.yogamala.util.ListUtil.isListEmpty(downloadedInfos)){
			playbackHelper.showWarningDialog();
		}
		System.out.println("视频播放");
		if(bgmPlayer!=null){
			bgmPlayer.start();
		}
		backgroundImage.setVisibility(View.GONE);
    }

	@Override
	public void c(MediaPlayer mp) {
		// Pauses the track and captures a frame at the current position on a new thread, so the
		// loading view shows the frame while the video buffers.
		if(bgmPlayer!=null){
			bgmPlayer.pause();
		}
		if (!com.zenneto.yogamala.util.StringUtils.isBlank(currentVideoUrl)) {
			FrameCaptureTask task = new FrameCaptureTask(currentVideoUrl, videoView.getCurrentPosition());
			new Thread(task).start();
		}
		System.out.println("视频缓存开始");
    }

	@Override
	public void d(MediaPlayer mp) {
		// Resumes the background track once buffering ends.
		if(bgmPlayer!=null){
			bgmPlayer.start();
		}
		System.out.println("视频缓冲结束");
    }
	
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Marks the start of a drag, so the next onScroll picks a gesture type.
		isGestureStartedFlag = true;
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
	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){
		// A 2 dp threshold in pixels; events that move less than this in the chosen direction
		// change neither the seek position nor the volume.
		final float paddingDistnace = com.zenneto.yogamala.util.DensityUtils.dp2px(this, 2);
		// By value, fingerStartY holds the start x coordinate and fingerStartX the start y
		// coordinate, and fingerCurrentX holds the current y coordinate.
		float fingerStartY = e1.getX();  
		float fingerStartX = e1.getY();

		int fingerCurrentX = (int) e2.getY();
		if(isGestureStartedFlag){  
			// The type is chosen only on the first event. A mostly horizontal move means progress.
			// A vertical move starting in the right two fifths means volume, and one in the left
			// two fifths means brightness; for example, with screenWidth 1080, x above 648 gives
			// volume and x below 432 gives brightness. A start in the middle fifth keeps the
			// previous gestureType.
			if(Math.abs(distanceX) >= Math.abs(distanceY)){
				progressGestureLayout.setVisibility(View.VISIBLE);
				volumeGestureLayout.setVisibility(View.GONE);
				brightGestureLayout.setVisibility(View.GONE);
				gestureType = GESTURE_PROGRESS;
			}
			else{
				if(fingerStartY > screenWidth * 3.0 / 5.0){
					volumeGestureLayout.setVisibility(View.VISIBLE);
					brightGestureLayout.setVisibility(View.GONE);
					progressGestureLayout.setVisibility(View.GONE);
					gestureType = GESTURE_VOLUME;
				}
				else if (fingerStartY < screenWidth * 2.0 / 5.0)
				{
					brightGestureLayout.setVisibility(View.VISIBLE);
					volumeGestureLayout.setVisibility(View.GONE);
					progressGestureLayout.setVisibility(View.GONE);
					gestureType = GESTURE_BRIGHTNESS;
				}
			}
		}
		
		if(gestureType == GESTURE_PROGRESS){
			// Every progress event must itself be mostly horizontal to seek.
			if(Math.abs(distanceX) > Math.abs(distanceY)){
				if(videoView!=null){
					if(videoView.isPlaying()&&isGestureStartedFlag){
						// This runs only on the first event of a drag while videoView.isPlaying() is true.
						// It banks the time watched since lastPlayPosition before the seek below
						// moves the position.
						timeDelta = (videoView.getCurrentPosition()-lastPlayPosition)/1000;
						/*不是同一天则totalIncrement为0，否则累加timeDelta到alwayTime*/
						if(!preferences.getString("Day", "").equals(todayString)){
							totalWatchTime = timeDelta + preferences.getInt("sumAlwaysTime", 0);
							totalIncrement=0;
						}
						else{
							totalWatchTime = timeDelta+preferences.getInt("sumAlwaysTime", 0);
							totalIncrement =timeDelta+preferences.getInt("allIncrement", 0);
						}
						timeDelta=0;
						saveProgressPrefs();
					}
				}

				// Each qualifying event steps exactly 3 seconds, however far the finger moved. A
				// positive distanceX (finger moving left) steps back; for example, from 10 s, four
				// such events give 7, 4, 1 and then 0.
				seekSeconds = videoView.getCurrentPosition()/1000;
				if(distanceX >= paddingDistnace){
					progressIcon.setImageResource(R.drawable.souhu_player_backward);
					if(seekSeconds>3){
						seekSeconds-=3;
					}else{
						seekSeconds = 0;
					}
				}else if(distanceX <= -paddingDistnace){
					progressIcon.setImageResource(R.drawable.souhu_player_forward);
					if(seekSeconds+3<videoView.getDuration()/1000){
						seekSeconds+=3;
					}else{
						// Forward steps are capped at the duration in whole seconds.
						seekSeconds = videoView.getDuration()/1000;
					}
				}
				if(seekSeconds<0){
					seekSeconds = 0;
				}
				videoView.seekTo(seekSeconds * 1000);
				// Setting the baseline to the seek target keeps a skipped span from being counted
				// as watched time.
				lastPlayPosition=seekSeconds*1000; //将要更新的时间赋给上次播放时间
				progressTimeText.setText(com.zenneto.yogamala.util.TimeFormatter.formatSeconds(seekSeconds) + "/" + com.zenneto.yogamala.util.TimeFormatter.formatSeconds(videoView.getDuration()/1000));
			}
		}
		else if(gestureType == GESTURE_VOLUME)	{
			// The current volume is re-read so changes made outside this page are respected. Each
			// vertical event beyond the threshold moves one step: a positive distanceY (finger
			// moving up) raises it, up to maxVolume.
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(Math.abs(distanceY) > Math.abs(distanceX)){
				if(distanceY>=paddingDistnace){
					if(currentVolume<maxVolume){
						currentVolume++;
					}
					volumeIcon.setImageResource(R.drawable.souhu_player_volume);
				}else if(distanceY<=-paddingDistnace){
					if(currentVolume>0){
						currentVolume--;
						if(currentVolume == 0){
							volumeIcon.setImageResource(R.drawable.souhu_player_silence);
						}
					}
				}
				// Integer percent; for example, 9 of 15 gives 60%. Flag 0 on setStreamVolume shows
				// no system volume panel.
				int percent = (currentVolume*100)/maxVolume;
				volumePercentText.setText(percent+"%");
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,currentVolume,0);
			}
		}
		else if(gestureType == GESTURE_BRIGHTNESS){
			brightIcon.setImageResource(R.drawable.souhu_player_bright);
			if(initialBrightness < 0){
				// A window brightness of zero or less, as with the default negative value, is
				// treated as 0.5.
				initialBrightness = getWindow().getAttributes().screenBrightness;
				if(initialBrightness <= 0){
					initialBrightness = 0.5f;
				}
				if(initialBrightness < 0.01f)
				{
					initialBrightness = 0.01f;
				}
			}
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			// The change is the vertical distance as a fraction of screenHeight, clamped to
			// 0.01–1.0. For example, from 0.5, a start at y 600 and a current y of 400 on a
			// 1000 px height give 0.7, shown as 70%.
			layout.screenBrightness = initialBrightness+(fingerStartX-fingerCurrentX)/screenHeight;
			if (layout.screenBrightness  > 1.0f){
				layout.screenBrightness = 1.0f;
			}
			else if (layout.screenBrightness < 0.01f){
				layout.screenBrightness = 0.01f;
			}
				// Only this window's brightness changes; the system setting is not written.
				getWindow().setAttributes(layout);
				int nPercent = (int)(layout.screenBrightness * 100);
				brightPercentText.setText(nPercent + "%");
		}
		// Cleared after every event, so later events of the same drag keep the chosen gestureType.
		isGestureStartedFlag = false;
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {

	}
	
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY) {
		return false;
	}
	
	/**
	 * Registered in onCreate for connectivity changes and unregistered in onDestroy.
	 */
	BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.gesturemap:
			// Only the first tap acts. It hides the overlay, calls videoView.start() and sets
			// hasPlayed, which turns on progress saving in onPause and onRestart.
			if(gestureState.equals("未点过")){
				gestureMapView.setVisibility(View.GONE);
				videoView.start();
				if(bgmPlayer!=null){
					if(videoView.isPlaying()){
						bgmPlayer.start();
					}
				}
				hasPlayed = true;
				gestureState = "点过";
			}
			break;
		case R.id.mIvDownload:
			// A row is created only when none exists for this URL. The new row starts in state 0,
			// and the "ServiceAction" broadcast with "down" and the URL asks for the download to
			// begin.
			if(!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(videoUrl)){
				List<DownLoadInfo> infos = DataSupport.where("url = ?",videoUrl).find(DownLoadInfo.class);
				if(com.zenneto.yogamala.util.ListUtil.isListEmpty(infos)){
					DownLoadInfo downLoadInfo = new DownLoadInfo();
					downLoadInfo.setMid(videoId);
					downLoadInfo.setUrl(videoUrl);
					downLoadInfo.setIsDownloadSuccess(0);  //刚开始下载
					downLoadInfo.setCover(shareSource);
					downLoadInfo.setName(videoName);
					downLoadInfo.setDownloadPosition(0);
					downLoadInfo.setCategory("0");
					downLoadInfo.setContent(videoContent);
					downLoadInfo.save();
					Intent it = new Intent();
					it.setAction("ServiceAction");
					it.putExtra("downloadAction", "down");
					it.putExtra("url", videoUrl);
					sendBroadcast(it);

					com.zenneto.yogamala.util.ToastUtils.showShortToast(getApplicationContext(), "已加入下载队列");
					downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.downloadnow));
				}
				else{
					com.zenneto.yogamala.util.ToastUtils.showShortToast(getApplicationContext(), "已在下载队列中");
				}
			}
			else{
				com.zenneto.yogamala.util.ToastUtils.showShortToast(getApplicationContext(), "视频链接为空！");
			}

			break;
		case R.id.mTVLayout:
			if(com.zenneto.yogamala.util.UserPrefs.isLoggedIn(BasicPlayDetailsActivity.this)){
				String token = com.zenneto.yogamala.util.UserPrefs.getUserInfo(BasicPlayDetailsActivity.this).getToken();
				// The icon and favoriteState flip at once, before the server replies.
				if(favoriteState==1){ //没收藏
					likeImageView.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));
					addFavorite(token);
					favoriteState=2;
				}
				else{
					likeImageView.setImageDrawable(getResources().getDrawable(R.drawable.star));
					removeFavorite(token);
					favoriteState=1;
				}
			}
			else{
				com.zenneto.yogamala.util.ToastUtils.showShortToast(BasicPlayDetailsActivity.this, R.string.login_NO);
			}
			break;
		case R.id.mCHTLayout:
			Intent intent = new Intent();
			intent.setClass(BasicPlayDetailsActivity.this, BasicIntroduceActivity.class);
			// teacherId stays 0 until bindVideoData has run.
			intent.putExtra("teacher_id",teacherId);
			BasicPlayDetailsActivity.this.startActivity(intent);
			break;

		case R.id.mBut:
			addClicked = true;
			// Both lists are re-read, so the branch below acts on the database as it is at the
			// time of the tap.
			recommendVideos = DataSupport.where("type = ?","1").find(RecommondVideo.class); 
			localBasicInfos = DataSupport.where("mid = ? and title = ?",videoId,videoName).find(DataBasicInfo.class);
			  /*添加到体式首页或从体式首页移除*/
			if(homeState==2){ //已经在首页
				// Logged-in users are handled by a server request; otherwise the local rows for
				// this id are deleted and the label and state flip at once.
				if(!com.zenneto.yogamala.util.ListUtil.isListEmpty(localBasicInfos)){
					showProgressDialog();
					if(com.zenneto.yogamala.util.UserPrefs.isLoggedIn(BasicPlayDetailsActivity.this)){
						removeFromHome(com.zenneto.yogamala.util.UserPrefs.getUserInfo(BasicPlayDetailsActivity.this).getToken());
					}
					else{
						DataSupport.deleteAll(DataBasicInfo.class,"mid=?",videoId);
						hideProgressDialog();
						com.zenneto.yogamala.util.ToastUtils.showShortToast(BasicPlayDetailsActivity.this,"已移除...");
						addToHomeButton.setText("添加到体式首页");
						homeState=1;
					}
				}
			}
			else if(homeState==1){ //还在未添加到首页状态
				// Logged out, a new DataBasicInfo with a creation time in seconds is saved and
				// appended to the video list of the first type "1" row, or of a new row when none
				// exists. Integer.parseInt needs videoId to be numeric.
				if(com.zenneto.yogamala.util.ListUtil.isListEmpty(localBasicInfos)){
					showProgressDialog();
					if(com.zenneto.yogamala.util.UserPrefs.isLoggedIn(BasicPlayDetailsActivity.this)){
						addToHome(com.zenneto.yogamala.util.UserPrefs.getUserInfo(BasicPlayDetailsActivity.this).getToken());
					}
					else{//未登录
						List<DataBasicInfo> items = new ArrayList<DataBasicInfo>();
						if (!com.zenneto.yogamala.util.ListUtil.isListEmpty(recommendVideos)) {
							items = recommendVideos.get(0).getVideoList();
						}
						DataBasicInfo dataBasicInfo = new DataBasicInfo();
						dataBasicInfo.setMid(Integer.parseInt(videoId));
						dataBasicInfo.setTitle(videoName);
						dataBasicInfo.setContent(videoContent);
						dataBasicInfo.setCover(coverUrl);
						dataBasicInfo.setCreate_time(new Date().getTime()/1000);
						if(!com.zenneto.yogamala.util.StringUtils.isNullOrBlank(isRecommend)){
							dataBasicInfo.setIs_recommend(isRecommend);
						}
						dataBasicInfo.save();
						items.add(dataBasicInfo);
						if (!com.zenneto.yogamala.util.ListUtil.isListEmpty(recommendVideos)) {
							recommendVideos.get(0).setVideos(items);
							recommendVideos.get(0).save();
						} else {
							RecommondVideo video = new RecommondVideo();
							video.setType("1");
							video.setVideos(items);
							video.save();
						}
						hideProgressDialog();
						com.zenneto.yogamala.util.ToastUtils.showShortToast(BasicPlayDetailsActivity.this,"已添加...");
						addToHomeButton.setText("从体式首页移除");
						homeState=2;
					}
				}
			}
			// recommendVideos was read before this tap's changes; when it held more than one row,
			// the first one is deleted after any update above.
			if (recommendVideos.size() > 1) {
				recommendVideos.get(0).delete();
			}
			break;
		case R.id.mIbtBack:
            onBackPressed();
			break;
		case R.id.mImageButton:
			// Blank text becomes "" before share2 is called with category "1".
			if(com.zenneto.yogamala.util.StringUtils.isNullOrBlank(videoContent)){
				videoContent ="";
			}
			if(com.zenneto.yogamala.util.StringUtils.isNullOrBlank(videoTitle)){
				videoTitle ="";
			}
			shareHelper.share2(BasicPlayDetailsActivity.this,shareUrl,coverUrl,videoTitle,videoContent,"1",videoId);
			break;
		case R.id.retryRoot:
			// Tapping the retry area sends the detail request again.
			loadDetailData();
			break;
		default:
			break;
		}
	}


	/*添加收藏*/
	private void addFavorite(String token){
		// POST with the token header, the video id and category "1"; BasicCollectCallback handles
		// the reply. The other three request methods below share this shape and differ only in
		// endpoint and callback.
		OkHttpUtils.post()
        .url(com.zenneto.yogamala.util.ApiUrls.likeUrl)
        .addHeader("token",token)
        .addParams("id",videoId)
        .addParams("category","1")
        .build()  
        .execute(new BasicCollectCallback(this,new CollectSuccess()));
	}
	
	/*取消收藏*/
	private void removeFavorite(String token){
		OkHttpUtils.post().url(com.zenneto.yogamala.util.ApiUrls.unlikeUrl)
        .addHeader("token",token)
        .addParams("id",videoId)
        .addParams("category","1")
        .build()  
        .execute(new BasicUncollectCallback(this,new CollectSuccess()));
	}
	
	
	/*从体式首页移除*/
	private void removeFromHome(String token){
		OkHttpUtils
        .post()
        .url(com.zenneto.yogamala.util.ApiUrls.delRecommendUrl)
        .addHeader("token",token)
        .addParams("id",videoId)
        .addParams("category","1")
        .build()  
        .execute(new BasicRemoveFromHomeCallback(this,new CollectSuccess()));
	}
	
	
	/*添加到体式首页*/
	private void addToHome(String token){
		OkHttpUtils
        .post()
        .url(com.zenneto.yogamala.util.ApiUrls.addRecommendUrl)
        .addHeader("token",token)
        .addParams("id",videoId)
        .addParams("category","1")
        .build()  
        .execute(new BasicAddToHomeCallback(this,new CollectSuccess()));
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The observer tracks later changes to the setting, while the check below applies the
		// current value once on resume.
		rotationObserver.registerObserver();  //检测是否开启屏幕旋转
		if(isAutoRotateOn(this)){
			orientationHelper.attachActivity(this);
			videoView.setAutoRotation(true);
		}
		else{
			orientationHelper.stopListening();
			videoView.setAutoRotation(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate, so they are unregistered together here.
		if(connectivityReceiver != null){
			unregisterReceiver(connectivityReceiver);
			unregisterReceiver(uiActionReceiver);
		}
		rotationObserver.unregisterObserver();
		if(bgmPlayer!=null){
			// Releases the track's player.
			bgmPlayer.release();
		}
		// The static fields are cleared only when the controller still belongs to this activity's
		// layout, so a newer instance that already replaced them keeps its own.
		if(mediaController == findViewById(R.id.mMediaController)){
			loadingView = null;
			loadingImage = null;
			mediaController = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		// In full-size mode the key only leaves full screen and sets pendingPortraitRestore; the
		// next configuration change restores the layout and the page stays open.
		if(screenMode.equals("横屏")){  //用户按返回键时,如果当前是横屏就返回成竖屏
			videoView.setFullscreen(false);
			videoView.setFitXY(true);
			pendingPortraitRestore = true;

		}else{  //当前为竖屏时直接退出
			videoView.pause();
			// A result is returned only when the page was opened with pushSource "collection".
			if (!com.zenneto.yogamala.util.StringUtils.isBlank(pushSource) && pushSource.equals("collection")) {
				Intent intent = new Intent();
				intent.putExtra("cancelCollection", cancelCollectionFlag);
				intent.putExtra("id", videoId);
				setResult(RESULT_OK, intent);
			}
			finish();
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only seekPosition is kept across instance state.
		outState.putInt(SEEK_POSITION_KEY, seekPosition);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		seekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
	}
	
	/*设置是否监听屏幕方向改变*/
	private class RotationObserver extends ContentObserver {
		/**
		 * onChange applies the same choice as onResume: it follows the orientation helper and
		 * video auto-rotation when auto-rotate is on, and stops both when it is off.
		 */
		ContentResolver contentResolver = getContentResolver();
		public RotationObserver(Handler handler) {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if(isAutoRotateOn(BasicPlayDetailsActivity.this)){
				orientationHelper.attachActivity(BasicPlayDetailsActivity.this);
				videoView.setAutoRotation(true);
			}
			else{
				orientationHelper.stopListening();
				videoView.setAutoRotation(false);
			}

		}
		public void registerObserver() {
			// Watches only the accelerometer-rotation setting, not its descendants.
			contentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
		}
		public void unregisterObserver() {
			contentResolver.unregisterContentObserver(this);
		}
	}

	public boolean isAutoRotateOn(Context context) {
		boolean rotate = false;
		int value = 0;
		try {
			value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
			// 1 means on; a missing setting leaves the result false.
			if (value == 1) {
				rotate = true;
			} else {
				rotate = false;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops orientation tracking whenever the page is no longer visible.
		orientationHelper.stopListening();
	}
	
    public void saveProgressPrefs(){
		// Writes the day, both totals and the overlay state in one synchronous commit; called from
		// a and from progress drags in onScroll.
		editor = preferences.edit();
		editor.putString("Day", todayString);
		editor.putInt("allIncrement",totalIncrement);
		editor.putInt("sumAlwaysTime", totalWatchTime);
		editor.putString("Gesture",gestureState);
		editor.commit();
    }

	private void adjustVideoHeight(){
		// Posted so that BasicPlayerLayoutRunnable runs after videoLayout has been laid out.
		videoLayout.post(new BasicPlayerLayoutRunnable(this));
	}
	
	/*设置actionbar透明度*/
	public void setToolbarAlpha(int alpha){
		// The alpha argument is not read; the colour's alpha is fixed at 0, so the toolbar
		// background stays fully transparent.
		toolbarView.setBackgroundColor(Color.argb(0,60,131,151));
	}

	@Override
	public void onScrollChanged(MyScrollview scrollView, int x, int y,int oldx, int oldy) {
		// The threshold is chosen by exact screen width in pixels: 1440 gives 6, 1080 gives 4 and
		// any other width 3. For example, at 1080 a 5 px scroll toward the top shows the button,
		// while a 3 px scroll is ignored unless the view is back at the top.
		if(displayMetrics.widthPixels==1440){
			scrollThreshold=6;
		}
		else if(displayMetrics.widthPixels==1080){
			scrollThreshold=4;
		}
		else{
			scrollThreshold=3;
		}
		if(oldy > y && (oldy-y)>scrollThreshold){
			addToHomeButton.setVisibility(View.VISIBLE);
		}
		else if(oldy < y && (y-oldy)>scrollThreshold){
			addToHomeButton.setVisibility(View.GONE);
		}
		else if(scrollView.getScrollY() == 0){
			addToHomeButton.setVisibility(View.VISIBLE);
		}
	}
	

	private void showProgressDialog() {
		// Shows the dialog created in initData before a home-list change; hideProgressDialog
		// closes it.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	final void hideProgressDialog() {
		// Dismisses only when the dialog is showing, so calling it twice does nothing the second
		// time.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	/*友盟分享跳转页面返回回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI so a share flow that opened another screen receives
		// its outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
