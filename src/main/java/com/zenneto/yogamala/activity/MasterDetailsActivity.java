/*
 * Shows one master's profile: onCreate reads the id, imageUri and title extras, binds the views,
 * sizes the header images and builds a two-column video grid, then requests the master's info with
 * the user's token. bindMasterData expects masterDetail to be filled before it is called; it sets
 * the background and avatar, loads the content page into the WebView and turns each video into a
 * SimpleInfo appended to videoList. videoList is the list handed to the adapter chain, and
 * onActivityResult updates matching entries when a child activity returns RESULT_OK, then
 * refreshes the outermost adapter.
 */
package com.zenneto.yogamala.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.MasterDetailsAdapter;
import com.zenneto.yogamala.bean.MasterDetailInfo;
import com.zenneto.yogamala.bean.MasterVideo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsHeightBridge;
import com.zenneto.yogamala.other.ObservableScrollView;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.recyclerview.extras.ListItemAnimator;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailsActivity extends BaseActivity implements View.OnClickListener,ObservableScrollView.ScrollChangeListener {

    private ImageButton backButton;
    private int masterId;
    private String masterName, backgroundUrl, avatarUrl;
    String contentUrl;
    ObservableScrollView scrollView;
    private int topImageHeight;
    private RecyclerView recyclerView;
    private List<SimpleInfo> videoList = new ArrayList<>();
    private MasterDetailsAdapter videoAdapter;
    private LoadMoreWrapperAdapter loadMoreAdapter;
    private String token = "";
    private String imageUri;
    private WebView webView;
    MasterDetailInfo masterDetail;

    private String title;
    private View toolbar;
    private TextView titleView;
    private SimpleDraweeView whiteBackground;
    TextView subtitleView;
    View dividerLine;
    int itemCount;
    int videoState; //0：非空   1：空
    SimpleDraweeView topImage,headImage;
    /**
     * Each of these helpers receives this activity when the activity object is constructed.
     */
    Runnable runnable = new HtmlParseRunnable(this);
    Html.ImageGetter imageGetter = new HtmlImageGetter(this);
    Handler handler = new DetailTextHandler(this);
    /**
     * The lint suppression covers the JavaScript interface that bindMasterData adds to the
     * WebView.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_master_details);

        //获取Bundle数据
        Bundle bundle = this.getIntent().getExtras();
        // Without extras masterId stays 0 and title null, and the request is still sent.
        if (bundle != null) {
            masterId = bundle.getInt("id");
            imageUri = bundle.getString("imageUri");
            title = bundle.getString("title");
        }

        //绑定控件
        isMeizu();

        //初始化
        setupViews();

        //加载Master详情
        loadMasterDetail();
    }

    /**
     * 绑定控件
     */
    private void isMeizu(){
        // The toolbar becomes the support action bar; the same view is also kept in toolbar for
        // updateToolbarAlpha.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        headImage = (SimpleDraweeView) findViewById(R.id.mHeadImage);
        toolbar = findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.mToolIbtBack);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);

        topImage= (SimpleDraweeView) findViewById(R.id.mTopImage);
        whiteBackground= (SimpleDraweeView) findViewById(R.id.mWhiteBackground);
        titleView = (TextView) findViewById(R.id.mMasterDetailsTitle);
        recyclerView = (RecyclerView) findViewById(R.id.mMasterDetailsRecyclerView);
        webView = (WebView) findViewById(R.id.mMastWebView);
        dividerLine = findViewById(R.id.mDivideLine);

    }

    /**
     * 初始化
     */
    private void setupViews() {

        titleView.setText(title);

        // Both nested views are made non-focusable and the toolbar focusable, so initial focus
        // lands on the toolbar rather than on the web content or grid.
        recyclerView.setFocusable(false);
        webView.setFocusable(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);

        toolbar.setFocusable(true);

        //布局适配监听
        setupLayoutListener();

        //设置图片布局参数
        isXiaomi();

        //返回
        backButton.setOnClickListener(this);

        recyclerView.setHasFixedSize(true);
        // Two columns; nested scrolling is turned off below so the grid moves with the outer
        // ObservableScrollView instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        //适配器
        videoAdapter = new MasterDetailsAdapter(videoList, this);

        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // The video adapter is wrapped in a header wrapper and then a load-more wrapper; only the
        // outer loadMoreAdapter is attached, so change notifications go through it.
        HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(videoAdapter);
        loadMoreAdapter = new LoadMoreWrapperAdapter(headerAdapter);

        recyclerView.setAdapter(loadMoreAdapter);

    }

    /**
     * 加载Master详情
     */
    private void loadMasterDetail() {
        //获取Token
        if (UserPrefs.isLoggedIn(this)) {
            // When logged out the token keeps its initial value and is still sent as the "token"
            // header.
            token = UserPrefs.getUserInfo(this).getToken();
        }

        // Async GET with the id as a query parameter; MasterDetailCallback receives this activity
        // and an empty MasterDetailInfo.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .addHeader("token", token)
                .url(ApiUrls.masterInfoUrl)
                .addParams("id", masterId + "")
                .build()
                .execute(new MasterDetailCallback(this, new MasterDetailInfo()));

    }

    /**
     * 绑定数据
     */
    final void bindMasterData() {
        // The bg and avatar values are relative paths joined onto baseUrl.
        backgroundUrl = ApiUrls.baseUrl + masterDetail.getBg();
        avatarUrl = ApiUrls.baseUrl + masterDetail.getAvatar();
        masterName = masterDetail.getName();
        contentUrl = masterDetail.getContent();
        topImage.setImageURI(Uri.parse(backgroundUrl));
        headImage.setImageURI(Uri.parse(avatarUrl));

        //加载网页
        if(contentUrl!=null){
            // The WebView is shown only when there is a content URL; JavaScript and DOM storage
            // are enabled for that page.
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(contentUrl);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
        }
        // The bridge is exposed to page scripts as "android" whether or not a page was loaded.
        webView.addJavascriptInterface(new JsHeightBridge(this, webView), "android");

        //视频列表
        List<MasterVideo> videoArray = masterDetail.getVideo_list();
        // Each video is converted with its cover joined to baseUrl and parm "0"; items are
        // appended without clearing videoList, so a second call would add them again. With no
        // videos the divider line is hidden.
        if (videoArray != null && videoArray.size() > 0) {
            for (int i = 0; i < videoArray.size(); i++) {
                MasterVideo video = videoArray.get(i);
                SimpleInfo videoInfo = new SimpleInfo(ApiUrls.baseUrl + video.getCover(), video.getTitle(), video.getContent(), video.getFavorite_count(), video.getView_count(), video.getId(), video.getIs_favorited(), "0");
                videoList.add(videoInfo);
            }
        }else {
            dividerLine.setVisibility(View.GONE);
        }

        //状态确定
        if (!ListUtil.isListEmpty(videoList)) {
            // 0 marks a non-empty list and triggers a refresh; 1 leaves the adapter untouched.
            videoState = 0;
            loadMoreAdapter.notifyDataSetChanged();
        }else {
            videoState = 1;
        }
    }



    /**
     * 监听布局，获取控件宽度和高度
     */
    private void setupLayoutListener() {
        topImage.getViewTreeObserver().addOnGlobalLayoutListener(new MasterDetailsLayoutListener(this));
    }

    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int scrollX, int scrollY, int oldX, int oldY) {
        updateToolbarAlpha(scrollY);
    }

    /**
     * 设置toolbar背景为透明
     */
    public void updateToolbarAlpha(int scrollY) {
        // The colour is fully transparent white whatever scrollY is, so the toolbar gains no
        // background here.
        toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));

    }

    /**
     * 设置彩色图片的布局参数
     */
    public void isXiaomi() {
        //获取SimpleDraweeView的布局
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams imgLp= (LinearLayout.LayoutParams) topImage.getLayoutParams();

        // Height is 4/5 of the screen width, e.g. 1080 px gives 864 px.
        topImageHeight = (int) (dm.widthPixels*4)/5;

        //设置图片的高度
        imgLp.height = topImageHeight;
        topImage.setLayoutParams(imgLp);

        //适配头像
        Bitmap headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_img_user_default);
        RelativeLayout.LayoutParams headLp= (RelativeLayout.LayoutParams) headImage.getLayoutParams();

        // The avatar's top margin puts its centre on the header image's bottom edge, using the
        // default avatar bitmap's height: with 864 and a 200 px bitmap the margin is 764.
        headLp.setMargins(0, topImageHeight-headBitmap.getHeight()/2, 30, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) whiteBackground.getLayoutParams();
        // The white backing extends slightly further up and right than the avatar: with 864 and a
        // 200 px bitmap, top = 864 − 100 − 6 − 2 = 756 and right = 30 − 6 − 2 = 22, since
        // 864*2/272 truncates to 6.
        lp.setMargins(0, topImageHeight-headBitmap.getHeight()/2-topImageHeight*2/272-2,30-topImageHeight*2/272-2,0);
        headImage.setLayoutParams(headLp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, so any child returning RESULT_OK lands here; data must carry an
        // "id" extra, which is compared with each entry's id as a string.
        switch (resultCode){
            case RESULT_OK:
                Bundle bundle = data.getExtras();
                int collectionNumber = bundle.getInt("collectionNumber");
                int collectionStatus = bundle.getInt("collectionStatus");
                String idOfVideo = bundle.getString("id");
                int seenNumber = bundle.getInt("seenNum");
                for (int i =0; i<videoList.size(); i++){
                    if (idOfVideo.equals(String.valueOf(videoList.get(i).getId()))){
                        videoList.get(i).setFavorite_count(collectionNumber);
                        videoList.get(i).setIs_favorited(collectionStatus);
                        videoList.get(i).setView_count(seenNumber);
                        // parm follows the favourite state: "1" when collectionStatus is 1,
                        // otherwise "0".
                        if (collectionStatus == 1) {
                            videoList.get(i).setParm("1");
                        } else {
                            videoList.get(i).setParm("0");
                        }
                    }
                }
                // Refreshes the outer adapter once after the loop, even if no id matched.
                loadMoreAdapter.notifyDataSetChanged();
        }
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
