/*
 * Keeps downloads of stored DownLoadInfo records in step with network state through two receivers,
 * which onCreate registers and onDestroy removes. A "ServiceAction" broadcast carries a url and a
 * downloadAction of "down", "cancle" or "pause". "down" goes through handleNetworkChange, which
 * starts at once on Wi-Fi; on mobile data it either shows an overlay dialog or starts directly,
 * depending on MainActivity.canExit. A connectivity broadcast sends the first record with
 * isDownloadSuccess 0 or 3 the same way. downloadTasks links each URL to the DownloadTask whose
 * callback goes with every request for that URL.
 */
package com.zenneto.yogamala.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.other.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.a.a.f;
import org.a.a.g;
import org.litepal.crud.DataSupport;

public class MyService extends Service {
    private static final String TAG = "MyService";
    MyBroadCastReceiver1 connectivityReceiver;
    MyBroadCastReceiver actionReceiver;
     /**
      * Held in memory only and keyed by URL. startDownload always replaces the entry, pause and
      * cancel create one only when it is absent, and cancel removes it.
      */
     Map<String,DownloadTask> downloadTasks = new HashMap<>();
    public void logBind() {
        Log.i(TAG,"BindService-->MyMethod()");
    }
    static boolean enabled = true;
    /**
     * onBind returns a new one each time; getService hands callers this service so they can call
     * its public methods.
     */
    public class LocalBinder extends Binder {
        /**
         * 获取当前Service的实例
         */
        public MyService getService(){
            return MyService.this;
        }
    }
    @Override
    public void onCreate() {
        actionReceiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ServiceAction");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
        connectivityReceiver = new MyBroadCastReceiver1();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the context rather than in the manifest, so connectivity changes are seen
        // only while the service is alive.
        registerReceiver(connectivityReceiver, intentFilter1);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Before the receivers go, every record with isDownloadSuccess 1 or 0 is passed through
        // pauseDownload.
        List<DownLoadInfo> downLoadInfos=DataSupport.where("isDownloadSuccess = ? or isDownloadSuccess = ?","1","0").find(DownLoadInfo.class);
        if (!ListUtil.isListEmpty(downLoadInfos)){
            for (int i=0;i<downLoadInfos.size();i++){
                pauseDownload(downLoadInfos.get(i).getUrl());
            }
        }
        unregisterReceiver(actionReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public boolean onUnbind(Intent intent){
        return super.onUnbind(intent);
    }
    /**
     * 下载到外部存储的"download"目录，文件名为记录id.mp4
     */

    final void startDownload(String URL){

        // A record with this URL must already be stored, since get(0) on an empty result throws.
        List<DownLoadInfo> downLoadInfos=DataSupport.where("url = ?",URL+"").find(DownLoadInfo.class);
        DownLoadInfo downLoadInfo=downLoadInfos.get(0);
        int id=downLoadInfo.getId();
        File downloadDir = getApplicationContext().getExternalFilesDir("download");
        String destinationUri = null;
        // The file is named after the record id, e.g. id 7 gives .../download/7.mp4. If storage is
        // not mounted or the directory is null, the null path is saved and sent anyway.
        if (isExternalStorageMounted() && null != downloadDir) {
            destinationUri = downloadDir.getAbsolutePath() + File.separator + id + ".mp4";
        }
        downLoadInfo.setPath(destinationUri);
        downLoadInfo.save();
        // Each start gets a task over the record just saved, so its callback writes the current
        // path and state, not those of an earlier failed try.
        downloadTasks.put(URL,new DownloadTask(getApplicationContext(),downLoadInfo));

        // The request pairs the URL with the destination and goes to a() along with the callback
        // of the task that was just stored.
        g request = new g.a_2()
                .a(URL)
                .b(destinationUri).a();
        f.a(getApplicationContext()).a(request,downloadTasks.get(URL).getCallback());

    }
    /**
     * Uses the same query as onDestroy, so each record with isDownloadSuccess 1 or 0 goes through
     * pauseDownload, not only the one shown in the dialog.
     */
    final void resumeAllDownloads(){
        List<DownLoadInfo> downLoadInfos=DataSupport.where("isDownloadSuccess = ? or isDownloadSuccess = ?","1","0").find(DownLoadInfo.class);
        if (!ListUtil.isListEmpty(downLoadInfos)){
            for (int i=0;i<downLoadInfos.size();i++){
                pauseDownload(downLoadInfos.get(i).getUrl());
            }
        }
    }

    /**
     * Recomputes and saves the same path startDownload would. It reuses a stored task so its
     * callback keeps that task's state, creating one only when the map has none, e.g. after the
     * service is recreated.
     */
    private void pauseDownload(String url){
        String URL =url;
        List<DownLoadInfo> downLoadInfos=DataSupport.where("url = ?",url+"").find(DownLoadInfo.class);
        DownLoadInfo downLoadInfo=downLoadInfos.get(0);
        int id=downLoadInfo.getId();
        File downloadDir = getApplicationContext().getExternalFilesDir("download");
        String destinationUri = null;
        if (isExternalStorageMounted() && null != downloadDir) {
            destinationUri = downloadDir.getAbsolutePath() + File.separator + id + ".mp4";
        }
        downLoadInfo.setPath(destinationUri);
        downLoadInfo.save();
        if (downloadTasks.size()==0||null==downloadTasks.get(URL)){
            DownloadTask downloadTask =new DownloadTask(getApplicationContext(),downLoadInfo);
            downloadTasks.put(URL,downloadTask);
        }
        g request = new g.a_2()
                .a(URL)
                .b(destinationUri).a();
        // The same request as in startDownload, but passed to c() instead of a().
        f.a(getApplicationContext()).c(request,downloadTasks.get(URL).getCallback());
    }
    /**
     * An unknown URL returns quietly here. Otherwise the record is deleted and its task dropped,
     * so a later start or pause for this URL finds no record.
     */
    private void cancelDownload(String url){
        String URL =url;
        List<DownLoadInfo> downLoadInfos=DataSupport.where("url = ?",url+"").find(DownLoadInfo.class);
        if (ListUtil.isListEmpty(downLoadInfos)){
            return;
        }
        DownLoadInfo downLoadInfo=downLoadInfos.get(0);
        if (downloadTasks.size()==0||null==downloadTasks.get(URL)){
            DownloadTask downloadTask =new DownloadTask(getApplicationContext(),downLoadInfo);
            downloadTasks.put(URL,downloadTask);
        }
        if (downLoadInfo!=null){
            // This overload of a() takes the URL string rather than a built request.
            f.a(getApplicationContext()).a(URL, downloadTasks.get(URL).getCallback());
            downLoadInfo.delete();
            downloadTasks.remove(URL);
        }

    }

    /**
     * Wi-Fi is checked first, so when both networks are up Wi-Fi wins and canExit is set back to
     * true; the next switch to mobile data will ask again. With neither connected nothing happens,
     * and the record waits for a later connectivity broadcast.
     */
    public void handleNetworkChange(Context context,String url) {
        ConnectivityManager service= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkMobileInfo = service.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo netWorkWifiInfo = service.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netWorkWifiInfo != null && netWorkWifiInfo.isConnected()) {
            //如果处于wifi状态
            MainActivity.canExit=true;
            startDownload(url);

        } else if (netWorkMobileInfo != null && netWorkMobileInfo.isConnected()) {
            //如果处于2,3,4g网络状态
            if (MainActivity.canExit){
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();//创建AlertDialog
                Window window = alertDialog.getWindow();
                // The overlay window type lets the service show a dialog without an activity.
                // Without the overlay grant, show() throws and the catch below handles it.
                window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//关键代码
                try {
                    alertDialog.show();
                } catch (WindowManager.BadTokenException e) {
                    // Without the overlay grant no dialog can show; the record waits as when offline.
                    return;
                }
                // Set after show(), since AlertDialog installs its own layout when first shown and
                // would replace this one.
                window.setContentView(R.layout.network_dialog);
                WindowManager  windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) ;
                // 调用WindowManager.getDefaultDisplay方法获取分辨率等属性
                Display display = windowManager.getDefaultDisplay() ;
                WindowManager.LayoutParams lp = window.getAttributes() ;
                // Takes 75% of the display width, e.g. 1080 px gives 810.
                lp.width = (int)(display.getWidth() * 0.75) ; // 使用0.xx来设置自己想要的分辨率
                window.setAttributes(lp) ;
                TextView tvMsgTitle = (TextView) window.findViewById(R.id.tv_dialog_title);
                tvMsgTitle.setText("您正在使用2G/3G/4G网络");
                TextView tvMsg = (TextView) window.findViewById(R.id.tv_dialog_message);
                tvMsg.setText("当前网络状态下载会消耗大量流量，是否继续下载");
                // Not cancelable, so only the two buttons can close it.
                alertDialog.setCancelable(false);
                Button tvOk = (Button) window.findViewById(R.id.tv_dialog_ok);
                tvOk.setText("继续下载");
                tvOk.setOnClickListener(new DownloadConfirmClickListener(this,url,alertDialog));
                Button tvCancel = (Button) window.findViewById(R.id.tv_dialog_cancel);
                // Cancel does not start this url; it runs resumeAllDownloads over all records with
                // isDownloadSuccess 1 or 0.
                tvCancel.setOnClickListener(new DownloadCancelClickListener(this,alertDialog));

            }else {
                startDownload(url);
            }
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only media gives false and the download path stays null.
     */
    public static boolean isExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * The sender must put a downloadAction extra, because equals is called on it directly.
     * "cancle" has to match this spelling, and any other value is ignored.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ServiceAction")){
                    if (intent.getStringExtra("downloadAction").equals("down")){
                        handleNetworkChange(context, intent.getStringExtra("url"));
                    }else if ((intent.getStringExtra("downloadAction").equals("cancle"))){
                        cancelDownload(intent.getStringExtra("url"));
                    }else if ((intent.getStringExtra("downloadAction").equals("pause"))){
                        pauseDownload(intent.getStringExtra("url"));
                    }
            }
        }
    }
    /**
     * Every connectivity broadcast handles only the first record with isDownloadSuccess 0 or 3;
     * any others wait for later broadcasts.
     */
    public class MyBroadCastReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<DownLoadInfo> downLoadInfos=DataSupport.where("isDownloadSuccess = ?or isDownloadSuccess =?","0","3").find(DownLoadInfo.class);
            if (!ListUtil.isListEmpty(downLoadInfos)){
                handleNetworkChange(context,downLoadInfos.get(0).getUrl());
            }

        }
    }


}
