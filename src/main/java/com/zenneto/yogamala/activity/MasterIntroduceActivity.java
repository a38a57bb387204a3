/*
 * Shows a master's introduction: onCreate reads the id extra, binds the views, sizes the header
 * images and then requests the master's info without a token. bindMasterData expects masterDetail
 * to be filled first; with a background path it loads both images, the name and the content page,
 * otherwise it shows default images and a loading title. Scrolling fades the toolbar from
 * transparent to a solid colour over the first headerHeight pixels.
 */
package com.zenneto.yogamala.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.MasterDetailInfo;
import com.zenneto.yogamala.other.JsHeightBridge;
import com.zenneto.yogamala.other.ObservableScrollView;
import com.zenneto.yogamala.util.ApiUrls;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Master主界面
 */
public class MasterIntroduceActivity extends BaseActivity implements View.OnClickListener,ObservableScrollView.ScrollChangeListener {

    private ImageButton backButton;
    private Uri backgroundUri;
    private String pageTitle;
    private FrameLayout rootLayout;
    /**
     * Set in isXiaomi; updateToolbarAlpha uses it as the scroll distance over which the toolbar
     * fades in fully.
     */
    private int headerHeight;

    private TextView titleView;
    private SimpleDraweeView headImage;
    private WebView contentWebView;
    SimpleDraweeView topImage;
    private View toolbar;
    ObservableScrollView scrollView;
    MasterDetailInfo masterDetail;
    private int masterId;
    Html.ImageGetter imageGetter = new HtmlImageGetter(this);

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_introduce);

        isMeizu();
        //绑定控件
        bindViews();

        //初始化监听
        setupListeners();
    }

    /**
     * 获取传入的id
     */
    private void isMeizu() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without extras masterId stays 0 and the request is still sent.
            masterId = bundle.getInt("id");
        }
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        topImage= (SimpleDraweeView) findViewById(R.id.mTopImage);
        headImage = (SimpleDraweeView) findViewById(R.id.mHeadImage);
        toolbar = findViewById(R.id.MasterToolbar);
        backButton = (ImageButton) findViewById(R.id.mToolIbtBack);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);


        topImage= (SimpleDraweeView) findViewById(R.id.mTopImage);
        titleView = (TextView) findViewById(R.id.mMasterDetailsTitle);
        contentWebView = (WebView) findViewById(R.id.mMasterDetailsContext);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setHorizontalFadingEdgeEnabled(false);
        // The bridge is exposed as "android" here, before bindMasterData turns JavaScript on for
        // the loaded page.
        contentWebView.addJavascriptInterface(new JsHeightBridge(this,contentWebView),"android");

        rootLayout = (FrameLayout) findViewById(R.id.mLayout);
        rootLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
    }

    /**
     * 初始化监听
     */
    private void setupListeners() {
        // Setup runs the layout listener, header sizing and back button before the request, so
        // headerHeight is computed before any data arrives.
        toolbar.setFocusable(true);

        //布局适配监听
        setupLayoutListener();

        //设置图片布局参数
        isXiaomi();

        //返回
        backButton.setOnClickListener(this);
        
        //加载Master详情
        loadMasterDetail();

    }

    /**
     * 加载Master详情
     */
    private void loadMasterDetail() {
        // Async GET with the id as a query parameter and no token header; MasterIntroduceCallback
        // receives this activity and an empty MasterDetailInfo.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .url(ApiUrls.masterInfoUrl)
                .addParams("id", masterId + "")
                .build()
                .execute(new MasterIntroduceCallback (this, new MasterDetailInfo()));

    }

    /**
     * 绑定数据
     */
    final void bindMasterData() {
            //若无背景图，使用默认图
            if(masterDetail.getBg()!=null){
                // Only a non-null bg counts as loaded data; the avatar, name and content page are
                // applied in the same branch.
                topImage.setImageURI(Uri.parse(ApiUrls.baseUrl + masterDetail.getBg()));
                headImage.setImageURI(Uri.parse(ApiUrls.baseUrl + masterDetail.getAvatar()));

                titleView.setText(masterDetail.getName());
                contentWebView.loadUrl(masterDetail.getContent());
                WebSettings settings = contentWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
            }else {
                // Without bg the page keeps default images and the "加载中" title, and no content
                // page is loaded.
                topImage.setImageResource(R.drawable.ic_img_profile_bg);
                headImage.setImageResource(R.drawable.head_techter);
                titleView.setText("加载中");
            }


    }

    
    /**
     * 布局适配监听
     */
    private void setupLayoutListener() {
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(new MasterIntroduceLayoutListener(this));
    }

    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int scrollX, int scrollY, int oldX, int oldY) {
        updateToolbarAlpha(scrollY);
    }

    /**
     * 更新toolbar的alpha
     */
    public void updateToolbarAlpha(int scrollY) {
        float alpha;
        // Example with headerHeight 612: scrollY 306 gives 306/612*255 = 127.5, cast to alpha 127;
        // 612 gives 255 and anything above is fully opaque, while 0 or less stays transparent.
        if (scrollY <= 0) {
            toolbar.setBackgroundColor(Color.argb(0,60, 131,151));
        }else if (scrollY > 0 && scrollY <= headerHeight) {
            alpha = (float)scrollY / headerHeight* 255;
            toolbar.setBackgroundColor(Color.argb((int) alpha, 60,131,151));

        } else {
            toolbar.setBackgroundColor(Color.argb(255, 60,131,151));
        }
    }

    /**
     * 设置彩色图片的布局参数
     */
    public void isXiaomi() {
        //获取SimpleDraweeView的布局
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams imgLp= (LinearLayout.LayoutParams) topImage.getLayoutParams();

        // headerHeight is 1.7/3 of the screen width and the image is twice that, e.g. 1080 px
        // gives 612 and an image height of 1224.
        headerHeight = (int) (dm.widthPixels*1.7)/3;

        //设置图片的高度
        imgLp.height = headerHeight*2;
        topImage.setLayoutParams(imgLp);

        RelativeLayout.LayoutParams headLp= (RelativeLayout.LayoutParams) headImage.getLayoutParams();

        Bitmap headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_img_user_default);

        // The avatar's top margin centres it on the image's bottom edge using the default avatar
        // bitmap: with 1224 and a 200 px bitmap the margin is 1124.
        headLp.setMargins(0, headerHeight*2-headBitmap.getHeight()/2, 30, 0);
        headImage.setLayoutParams(headLp);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mToolIbtBack:
                finish();
                break;
        }
    }

}
