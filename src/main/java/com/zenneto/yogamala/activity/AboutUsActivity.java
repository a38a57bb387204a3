/*
 * Shows the about page with the installed version name and lets the user check for an update and
 * download it. Tapping the version row sends a GET to the version-check endpoint, and
 * AboutUsUpdateCallback handles the response. showUpdateDialog builds the confirm dialog and hands
 * its OK button to AboutUsSdCardListener. startDownload queues the package with the system
 * DownloadManager. downloadUrl has to be filled in before startDownload runs, and the downloadId
 * it stores is what getDownloadedFile looks up once AboutUsDownloadReceiver hears that a download
 * has completed.
 */
package com.zenneto.yogamala.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.CheckVersion;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

/**
 * 这是关于我们界面
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id returned by DownloadManager.enqueue for the queued package; getDownloadedFile treats -1
     * as no download.
     */
    long downloadId;

    ImageButton backButton;
    TextView titleView;
    ViewGroup versionLayout;
    TextView versionText;

    String downloadUrl;
    /**
     * Request code matched in onRequestPermissionsResult; permission results with any other code
     * get no handling here.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    //下载管理器
    DownloadManager downloadManager;
    //广播接收器
    BroadcastReceiver downloadReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        setupViews();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        titleView = (TextView) findViewById(R.id.mTvPageTitle);
        versionLayout = (ViewGroup) findViewById(R.id.rl_version);
        versionText = (TextView) findViewById(R.id.tv_version);
    }

    private void setupViews() {
        titleView.setText(getString(R.string.about));
        // The label comes from the package manager, so it always follows the installed build's
        // versionName.
        versionText.setText(getVersionName() + " 点击检查更新");
        backButton.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIbtBack:  ///返回按钮
                finish();
                break;
            case R.id.rl_version: //检测更新
                checkVersion();
                break;
        }
    }

    /**
     * 获取版本名
     */
    final String getVersionName() {
        //获取包管理器
        PackageManager pm = getPackageManager();
        //获取包信息
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no optional package details; only versionName is read from the
            // result.
            packInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backButton.setOnClickListener(null);
        backButton = null;
        titleView = null;
        downloadManager = null;
        downloadReceiver = null;
        downloadUrl = null;
    }

    public void checkVersion() {
        // The request runs through OkHttpUtils; the callback gets this activity and an empty
        // CheckVersion to fill from the response.
        OkHttpUtils.get()
                .url(ApiUrls.checkVersionUrl)
                .build()
                .execute(new AboutUsUpdateCallback(this, new CheckVersion()));
    }

    final void showUpdateDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because show installs the
        // default alert layout; setting the custom layout afterwards keeps update_dialog in place.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.update_dialog);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is three quarters of the display width, cut to an int: a 1080 px wide screen gives
        // an 810 px dialog.
        lp.width = (int) (display.getWidth() * 0.75);
        dialog.getWindow().setAttributes(lp);
        TextView titleView = (TextView) dialog.getWindow().findViewById(R.id.tv_dialog_message);
        titleView.setText("检测到新版本，立即更新吗?");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Button okBtn = (Button) dialog.getWindow().findViewById(R.id.tv_dialog_ok);
        // Only the OK button gets a listener, built from this activity and the dialog; cancelling
        // works through back press and outside touches, enabled above.
        okBtn.setOnClickListener(new AboutUsSdCardListener(this, dialog));
    }

    public void startDownload() {
        //获取DownloadManager以及DownloadManger.Request实例
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // downloadUrl must already hold the package address; it is parsed as it stands.
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("YogaMala");   //更新的提示消息
        // 设置apk下载到的路径
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "YogaMala.apk");
        // 设置通知显示的样式
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        // enqueue returns at once; the id is kept so the finished file can later be found by
        // getDownloadedFile.
        downloadId = downloadManager.enqueue(request);

        //注册广播监听系统的下载完成事件。
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new AboutUsDownloadReceiver(this);
        // The receiver gets this activity and is registered only after the download has been
        // queued.
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * 获取下载文件
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        // Static, so callers need only a Context and a stored download id.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File targetApkFile = null;
        // An id of -1 means no download, and the result stays null without a query.
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering on successful status means a pending, running or failed download gives no
            // row and a null result.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = dm.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a file URI; getPath drops the scheme so the File
                    // points at the saved package.
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!StringUtils.isBlank(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cur.close();
            }
        }
        // Null when the id is -1, when the query gives no cursor or no successful row, or when the
        // stored URI is blank.
        return targetApkFile;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending toast so it does not stay on screen after the page is left.
        ToastUtils.cancelToast();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array comes from an interrupted request and is treated like a
            // denial; only the first permission's result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showUpdateDialog();
            } else {
                ToastUtils.showShortToast(this, "授权失败，无法下载");
            }
        }
    }
}
