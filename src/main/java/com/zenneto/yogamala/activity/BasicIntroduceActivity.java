/*
 * Shows a teacher's profile inside a scroll view: header and avatar images, an introduction page
 * in a WebView, and a two-column grid of the teacher's videos. onCreate reads the teacher id from
 * the intent and binds the views. loadTeacherInfo then configures the views and the list adapters
 * and sends a GET for the teacher, whose response goes to IntroduceCallback. showTeacherInfo2
 * fills the screen from the teacherInfo field, so that field has to be set before it is called.
 * The loading GIF stays until showTeacherInfo2 ends by showing the content layout.
 */
package com.zenneto.yogamala.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.BasicIntroduceAdapter;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.bean.TeacherInfo;
import com.zenneto.yogamala.bean.TeacherListInfo;
import com.zenneto.yogamala.other.JsHeightBridge;
import com.zenneto.yogamala.other.ObservableScrollView;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.recyclerview.extras.ListItemAnimator;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 这是老师介绍界面
 */

public class BasicIntroduceActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollChangeListener {
    private FrameLayout contentLayout;

    ObservableScrollView scrollView;
    SimpleDraweeView topImage;
    private SimpleDraweeView headImage;
    private SimpleDraweeView whiteBackground;
    private View toolbar;
    private ImageButton backButton;
    private TextView titleView;
    private WebView webView;
    private GifImageView loadingView;
    private RecyclerView recyclerView;
    /**
     * Taken from the teacher_id extra; stays 0 when the intent has no extras or no such key.
     */
    private int teacherId;
    /**
     * Header height in pixels, computed from the screen width in resizeHeaderImages.
     */
    private int topImageHeight;

    private BasicIntroduceAdapter adapter;
    private LoadMoreWrapperAdapter wrapperAdapter;

    TeacherInfo teacherInfo;
    /**
     * Backing list shared with BasicIntroduceAdapter; showTeacherInfo2 appends to it and then
     * refreshes the outer wrapper.
     */
    private List<SimpleInfo> videoList = new ArrayList<>();
    View dividerLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_introduce);

        initViews();
        setupViews();
        loadTeacherInfo();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teacherId = bundle.getInt("teacher_id");
        }
    }

    private void setupViews() {
        contentLayout = (FrameLayout) findViewById(R.id.mLayout);
        topImage = (SimpleDraweeView) findViewById(R.id.mTopImage);
        headImage = (SimpleDraweeView) findViewById(R.id.mHeadImage);
        toolbar = findViewById(R.id.MasterToolbar);
        backButton = (ImageButton) findViewById(R.id.mToolIbtBack);
        whiteBackground = (SimpleDraweeView) findViewById(R.id.mWhiteBackground);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);

        topImage = (SimpleDraweeView) findViewById(R.id.mTopImage);
        titleView = (TextView) findViewById(R.id.mMasterDetailsTitle);
        webView = (WebView) findViewById(R.id.mMastWebView);
        loadingView = (GifImageView) findViewById(R.id.mIvloading);
        recyclerView = (RecyclerView) findViewById(R.id.mMasterDetailsRecyclerView);
        dividerLine = findViewById(R.id.mDivideLine);
    }

    private void loadTeacherInfo() {

        // The toolbar takes focus and the grid and WebView do not, so neither child grabs focus
        // when its content arrives and makes the scroll view jump to it.
        toolbar.setFocusable(true);
        recyclerView.setFocusable(false);
        webView.setFocusable(false);
        webView.setVerticalScrollBarEnabled(false);  //禁用滚动条
        webView.setHorizontalFadingEdgeEnabled(false);
        addLayoutListener();
        resizeHeaderImages();  ///根据屏幕宽度设置顶部图片高度和头像位置
        backButton.setOnClickListener(this); ///返回按钮


        recyclerView.setHasFixedSize(true);
        // Two columns; setHasFixedSize tells the RecyclerView that its own size does not depend on
        // the adapter content.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new BasicIntroduceAdapter(videoList, this); ////自定义适配器
        recyclerView.setItemAnimator(new ListItemAnimator()); ///条目动画
        // Nested scrolling is off so that the outer scroll view handles all scrolling.
        recyclerView.setNestedScrollingEnabled(false);///避免与外层滚动冲突
        HeaderWrapperAdapter delegateAdapter = new HeaderWrapperAdapter(adapter);  ////包裹自定义适配器
        // The adapter chain is a load-more wrapper around a header wrapper around
        // BasicIntroduceAdapter; refresh is called on the outermost one.
        wrapperAdapter = new LoadMoreWrapperAdapter(delegateAdapter); ////对适配器进行包装
        recyclerView.setAdapter(wrapperAdapter);

        /////请求老师信息
        showTeacherInfo();
    }

    private void showTeacherInfo() {
        // The id is sent as a string query parameter; IntroduceCallback gets this activity and an
        // empty TeacherInfo to fill.
        OkHttpUtils.get()
                .url(ApiUrls.teacherUrl)
                .addParams("id", String.valueOf(teacherId))
                .build()
                .execute(new IntroduceCallback(this, new TeacherInfo()));
    }

    final void showTeacherInfo2() {
        // Image paths from the server are relative and are joined to ApiUrls.baseUrl; a blank path
        // falls back to a bundled drawable.
        if (!StringUtils.isNullOrBlank(teacherInfo.getBg())) {
            topImage.setImageURI(Uri.parse(ApiUrls.baseUrl + teacherInfo.getBg()));
        } else {
            topImage.setImageResource(R.drawable.ic_img_profile_bg);
        }
        if (!StringUtils.isNullOrBlank(teacherInfo.getAvatar())) {
            headImage.setImageURI(Uri.parse(ApiUrls.baseUrl + teacherInfo.getAvatar()));
        } else {
            headImage.setImageResource(R.drawable.head_techter);
        }
        if (!StringUtils.isNullOrBlank(teacherInfo.getContent())) {
            webView.setVisibility(View.VISIBLE);
            // The content field is loaded as a URL, not as HTML text, and the WebView is made
            // visible only when that field is non-blank.
            webView.loadUrl(teacherInfo.getContent());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);

        }
        // The bridge, built with this activity and the WebView, is exposed to page scripts under
        // the name android, whether or not a page was loaded.
        webView.addJavascriptInterface(new JsHeightBridge(this, webView), "android");
        if (!StringUtils.isNullOrBlank(teacherInfo.getName())) {
            titleView.setText(teacherInfo.getName());
        } else {
            titleView.setText("加载中");
        }
        List<TeacherListInfo> infos = teacherInfo.getVideos();
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                TeacherListInfo info = infos.get(i);
                // Cover paths are made absolute with baseUrl; the fifth argument is the string 0
                // for every item.
                SimpleInfo simpleInfo = new SimpleInfo(ApiUrls.baseUrl + info.getCover(), info.getTitle(), info.getContent(), info.getId(), "0", info.getType());

                videoList.add(simpleInfo);  ////视频集合的保存
            }
        } else {
            // When the teacher has no videos, the divider line is hidden.
            dividerLine.setVisibility(View.GONE);
        }


        ///判断试听视频列表是否为空
        if (!ListUtil.isListEmpty(videoList)) {
            // Refresh is skipped when the list is still empty, leaving the grid empty.
            wrapperAdapter.refresh();               ///通知RecycleView视图更改
        }

        // Hiding the loading GIF and showing the content come last, after every view has been
        // filled.
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void addLayoutListener() {
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局完成后移除监听
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Override
    public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt) {
        // Only the new vertical offset t is passed on.
        updateToolbarBackground(t);   ///导航栏
    }

    public void updateToolbarBackground(int scrollY) {
        // Alpha is 0, so the toolbar background stays fully transparent at every scroll offset.
        toolbar.setBackgroundColor(Color.argb(0, 60, 131, 151));
    }

    public void resizeHeaderImages() {
        DisplayMetrics dm = new DisplayMetrics();  ///屏幕分辩率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImage.getLayoutParams();
        int screenWidth = dm.widthPixels; //获取屏幕宽度，单位为px

        //动态设置高度
        topImageHeight = (screenWidth * 930 / 750);
        // The header keeps a 750:930 width-to-height ratio: a 1080 px screen gives 1080 * 930 /
        // 750 = 1339 px after integer division.
        params.height = topImageHeight;            //设置当前控件布局的高度
        topImage.setLayoutParams(params);         //将设置好的布局参数应用到控件中


        //动态设置头像
        int headImagewidth = (screenWidth - 480) * 2 / 480;
        RelativeLayout.LayoutParams headparm = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
        // The bundled default avatar is decoded only to read its height, which is used to centre
        // the avatar on the header's bottom edge.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_techter);  ///bitmap 方便获取高度宽度
        // The top margin is the header height minus half the avatar height; the right margin is 30
        // px.
        headparm.setMargins(0, topImageHeight - bitmap.getHeight() / 2, 30, 0);    ///topimage高度减去图片高度的一半

        ///动态设置白色背景
        RelativeLayout.LayoutParams whitparm = (RelativeLayout.LayoutParams) whiteBackground.getLayoutParams();
        int topmargin;
        // With a 1339 px header, 1339 * 2 / 272 = 9, and adding 2 for a 1080 px screen gives a top
        // margin of 1339 - h / 2 - 9 + 2, where h is the avatar bitmap height; the right margin
        // below comes to 30 - 9 + 2 = 23.
        topmargin = (topImageHeight - bitmap.getHeight() / 2 - topImageHeight * 2 / 272 + headImagewidth);
        whitparm.setMargins(0, topmargin, 30 - topImageHeight * 2 / 272 + headImagewidth, 0);
        headImage.setLayoutParams(headparm);
    }

    //返回事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the toolbar back button has this listener.
            case R.id.mToolIbtBack:
                finish();
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
