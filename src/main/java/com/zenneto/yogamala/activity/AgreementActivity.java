/*
 * Shows the software licence and service agreement in a WebView, under a back button and a title.
 * It extends AppCompatActivity directly, so the status bar handling in BaseActivity does not run
 * here.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenneto.yogamala.R;

/**
 * 这是用户协议界面
 */
public class AgreementActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private WebView webView;
    private static View sharedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleView = (TextView) findViewById(R.id.mTvPageTitle);
        webView = (WebView) findViewById(R.id.mweb); ///后台加载的协议网址

        backButton.setOnClickListener(this); //返回
        titleView.setText("软件许可及服务协议");

        // The agreement text is fetched from the remote service, so the page needs a network
        // connection to show it.
        webView.loadUrl("https://service.example/Public/agreement");   //加载网址

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {             //判断触发事件的控件是哪个控件
            case R.id.mIbtBack:
                finish();  //关闭本界面返回上一界面
                break;
        }
    }
}
