/*
 * Hosts the app's five-tab main screen: the bottom navigation bar drives showTab, which creates
 * one fragment per tab on first use and swaps it in with hide/show transactions so each tab keeps
 * its view. onCreate also registers push (anonymously or with the stored openId), binds MyService,
 * registers a receiver for the "FragmentWhetherNull" broadcast and fires a version-check request.
 * The update path is spread over showUpdateDialog, startDownload, which enqueues an APK download
 * and registers downloadReceiver, and getDownloadedFile, which looks the finished file up by id.
 * Static fields let other classes reach the running instance and the launch/notification flags,
 * which a double back-press resets.
 */
package com.zenneto.yogamala.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.CheckVersion;
import com.zenneto.yogamala.fragment.BasisFragment;
import com.zenneto.yogamala.fragment.LessonFragment;
import com.zenneto.yogamala.fragment.LifeFragment;
import com.zenneto.yogamala.fragment.MasterFragment;
import com.zenneto.yogamala.fragment.MyFragment;
import com.zenneto.yogamala.other.MessageReceiver;
import com.zenneto.yogamala.service.MyService;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.PushRegistrar;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

/**
 * 主页面Activity
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    private static final int STORAGE_PERMISSION_REQUEST = 1;
    /**
     * Static so other classes can reach the running activity; it is set in onCreate and not
     * cleared in this class.
     */
    public static MainActivity instance = null;
    /**
     * onCreate compares it with "通知栏" together with fromNotification; the back-press exit resets
     * it to empty.
     */
    public static String navigationTarget = "";
    public static boolean canExit = true;
    public static boolean isFirstLaunch = true;
    public static boolean fromNotification = false;
    /**
     * Index 0–4 of the selected tab; showTab and isMeizu both read it, so it must be updated
     * before either runs.
     */
    int currentTab = 0;
    /**
     * The fragment now visible in the container; switchFragment hides it before showing the next
     * one, so it must not be null when a switch happens.
     */
    Fragment currentFragment;
    LessonFragment lessonFragment;
    MasterFragment masterFragment;
    BasisFragment basisFragment;
    LifeFragment lifeFragment;
    MyFragment myFragment;
    BottomNavigationBar bottomNavigationBar;

    private ServiceConnection serviceConnection = new MusicServiceConnection(this);
    /**
     * Time in ms of the last back press that only showed the hint; 0 means none yet, so the first
     * press always shows the hint.
     */
    long lastBackPressTime = 0;

    MessageReceiver messageReceiver;
    /**
     * downloadReceiver stays null until startDownload registers it, and onDestroy checks for that
     * before unregistering.
     */
    BroadcastReceiver fragmentReceiver, downloadReceiver = null;

    CheckVersion versionInfo;
    String latestVersion;
    DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue; getDownloadedFile treats -1 as no download.
     */
    long downloadId;
    String downloadUrl;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        //从通知栏进入时直接结束
        if (navigationTarget.equals("通知栏") && fromNotification) {
            finish();
            navigationTarget = "";
        }

        // With no saved token the device registers for push anonymously; with a token the stored
        // openId is bound as well.
        if (StringUtils.isNullOrBlank(UserPrefs.getUserInfo(getApplicationContext()).getToken())) {
            new PushRegistrar().registerPush(getApplicationContext());
        } else {
            new PushRegistrar().registerPushWithAccount(getApplicationContext(), UserPrefs.getUserInfo(getApplicationContext()).getOpenId());
        }

        //底部导航栏
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.mNavigationBar);
        bottomNavigationBar.setTabSelectedListener(this);

        // Builds the bar items before showTab so the icon for currentTab is shown selected from
        // the start.
        isMeizu();
        //显示当前fragment
        currentFragment = LessonFragment.newInstance((getString(R.string.lesson)));
        showTab(currentTab);
        //绑定后台服务
        bindMyService();
        //消息接收器
        messageReceiver = new MessageReceiver();
        //监听FragmentWhetherNull广播
        fragmentReceiver = new FragmentClearReceiver(this);
        // The receiver is unregistered in onDestroy, keeping the register/unregister pair balanced
        // over the activity's life.
        IntentFilter fragmentIntentFilter = new IntentFilter();
        fragmentIntentFilter.addAction("FragmentWhetherNull");
        registerReceiver(fragmentReceiver,fragmentIntentFilter);

        isXiaomi();

    }

    /**
     * 检查版本更新
     */
    public void isXiaomi() {
        // Fires an async GET to checkVersionUrl; VersionCheckCallback receives this activity and
        // an empty CheckVersion for the result.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .url(ApiUrls.checkVersionUrl)
                .build().execute(new VersionCheckCallback(this, new CheckVersion()));
    }

    /**
     * 展示底部tab点击切换的碎片内容
     */
    private void showTab(int position) {
        // Each case creates its fragment on first use and reuses it after that, so returning to a
        // tab keeps its state; a position outside 0–4 does nothing.
        switch (position){
            case 0:
                if (lessonFragment == null) {
                    lessonFragment = LessonFragment.newInstance(getString(R.string.lesson));
                }
                switchFragment(lessonFragment);
                break;
            case 1:
                if (masterFragment == null) {
                    masterFragment = MasterFragment.newInstance(getString(R.string.master));
                }
                switchFragment(masterFragment);
                break;
            case 2:
                if (basisFragment == null) {
                    basisFragment = BasisFragment.newInstance(getString(R.string.basis));
                }
                switchFragment(basisFragment);
                break;
            case 3:
                if (lifeFragment == null) {
                    lifeFragment = LifeFragment.newInstance(getString(R.string.life));
                }
                switchFragment(lifeFragment);
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = MyFragment.newInstance(getString(R.string.my));
                }
                switchFragment(myFragment);
                break;
        }
    }

    /**
     * 初始化底部导航栏，选中的tab使用选中图标
     */
    public void isMeizu() {
        // Clears and re-adds all five items each time because the selected drawable is chosen at
        // build time from currentTab; without the rebuild the previous tab would keep its selected
        // icon.
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(currentTab == 0 ? R.drawable.lesson_selected: R.drawable.lesson, R.string.lesson)
                .setActiveColorResource(R.color.text_blue).setInActiveColorResource(R.color.nagavitor_text_unselected))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(currentTab == 1 ? R.drawable.master_selected : R.drawable.master, R.string.master)
                        .setActiveColorResource(R.color.text_blue).setInActiveColorResource(R.color.nagavitor_text_unselected))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(currentTab == 2 ? R.drawable.basis_selected : R.drawable.basis, R.string.basis)
                        .setActiveColorResource(R.color.text_blue).setInActiveColorResource(R.color.nagavitor_text_unselected))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(currentTab == 3 ? R.drawable.life_selected : R.drawable.life, R.string.life)
                        .setActiveColorResource(R.color.text_blue).setInActiveColorResource(R.color.nagavitor_text_unselected))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(currentTab == 4 ? R.drawable.my_selected : R.drawable.my, R.string.my)
                        .setActiveColorResource(R.color.text_blue).setInActiveColorResource(R.color.nagavitor_text_unselected))
                .setFirstSelectedPosition(currentTab)
                .initialise();

    }

    /**
     * 绑定后台服务
     */
    private void bindMyService() {
        // BIND_AUTO_CREATE starts MyService if needed and keeps it alive while bound; the binding
        // is released in onDestroy.
        bindService(new Intent(this, MyService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑后台服务
     */
    private void unbindMyService() {
        unbindService(serviceConnection);
    }

    /**
     * 底部tab选中
     */
    @Override
    public void onTabSelected(int position) {
        // Order matters: currentTab is set first, then the fragment is switched, then the bar is
        // rebuilt so its icons match the new tab.
        currentTab = position;
        showTab(currentTab);
        isMeizu();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }


    /**
     * 监听返回事件，按一次提示，两秒内再按一次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with lastBackPressTime 0 gives 10000 > 2000, so the
            // hint shows and 10000 is stored; a press at 11500 gives 1500, so the static flags are
            // reset and the activity finishes. Returning true consumes the key either way.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showShortToast(getApplicationContext(), "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                canExit = true;
                isFirstLaunch = true;
                navigationTarget = "";
                fromNotification = false;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Releases what onCreate set up; the download receiver exists only if startDownload ran.
        super.onDestroy();
        unbindMyService();
        unregisterReceiver(fragmentReceiver);
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * 切换fragment
     */
    private void switchFragment(Fragment targetFragment) {
        // Hide/show keeps every added fragment's view alive; a fragment is added to container
        // R.id.tb only the first time it is shown, and selecting the visible fragment again does
        // nothing.
        if (targetFragment != currentFragment) {
            if (!targetFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.tb, targetFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        }
    }

    /**
     * 不保存页面状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Reads versionName from this package's own PackageInfo; a failed lookup is passed on through
     * the declared Exception.
     */
    final String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * 显示升级对话框
     */
    final void showUpdateDialog() {
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own content when first shown and would otherwise cover
        // R.layout.update_dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.update_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = ((WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 75% of the screen width, e.g. 1080 px gives 810 px.
        p.width = (int) (display.getWidth() * 0.75); //宽度为屏幕的0.75
        dialog.getWindow().setAttributes(p);     //设置生效
        ((TextView) dialog.getWindow().findViewById(R.id.tv_dialog_message)).setText("检测到新版本，立即更新吗?");
        // Not cancelable, so back presses and outside taps do not dismiss it; the ok button's
        // SdCardRetryListener receives this activity and the dialog.
        dialog.setCancelable(false);
        ((Button) dialog.getWindow().findViewById(R.id.tv_dialog_ok)).setOnClickListener(new SdCardRetryListener(this, dialog));    //确定按钮的监听

    }

    /**
     * DownloadManager下载apk
     */
    public void startDownload() {
        // Expects downloadUrl to hold a URL before this runs, since it is parsed directly.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        //创建请求
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //设置Title
        request.setTitle("YogaMala");
        //设置路径
        request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "YogaMala.apk");
        //设置下载中通知栏提示的状态
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Marks the file as an APK so the system treats the completed download as an installable
        // package.
        request.setMimeType("application/vnd.android.package-archive");
        //设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        //设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        //获取下载任务ID
        downloadId = downloadManager.enqueue(request);
        //设置监听下载完成
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered only once a download is queued; onDestroy unregisters it when it has been
        // set.
        downloadReceiver = new DownloadCompleteReceiver(this);
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * 获取下载的apk
     */
    public static File getDownloadedFile(Context context, long downloadId) {
        File file = null;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        // -1 means no download. The query matches only this id in STATUS_SUCCESSFUL, so a pending
        // or failed download gives an empty cursor and null is returned; a blank local URI also
        // gives null. The cursor is closed whenever one was returned.
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloadManager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!StringUtils.isBlank(uriString)) {
                        file = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return file;
    }

    /**
     * 取消提示
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any showing toast so the exit hint does not linger over the next screen.
        ToastUtils.cancelToast();
    }

    /**
     * 权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST:
                // grantResults can be empty when the request is interrupted, hence the length
                // check; only the first result decides whether the update dialog is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showUpdateDialog();
                } else {
                    ToastUtils.showShortToast(this, "授权失败，无法下载");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share library receives replies from the activities
        // it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



}
