/*
 * Pauses a UniversalVideoView and asks the user to confirm playback when showWarningDialog is
 * called on a mobile data connection. The method checks the active network through
 * isMobileConnected and the warnEnabled flag. It then builds a non-cancelable AlertDialog with a
 * custom layout at three quarters of the screen width. Its buttons are wired to OkClickListener
 * and CancelClickListener, which reach the video view through this object. Once a dialog has been
 * shown, warnEnabled stays false for the life of this instance.
 */
package com.zenneto.yogamala.other;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.universalvideoview.UniversalVideoView;

public class NetworkWarningDialog {
    Context context;
    UniversalVideoView videoView;
    boolean warnEnabled = true;

    public NetworkWarningDialog(Context context, UniversalVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    public void showWarningDialog() {
        if (isMobileConnected(context) && warnEnabled) {
            // pause() is called before the dialog appears. Cancel calls pause() again and OK calls start().
            videoView.pause();

            final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
            // The dialog is shown before its window content is replaced. AlertDialog installs its
            // own layout when shown, and that layout would otherwise replace network_dialog.
            dialog.show();

            Window window = dialog.getWindow();
            window.setContentView(R.layout.network_dialog);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 为获取屏幕宽、高
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
            // For example, a display 1080 pixels wide gives a dialog 810 pixels wide; the cast
            // drops any fraction.
            p.width = (int) (manager.getDefaultDisplay().getWidth() * 0.75); //宽度为屏幕0.75
            dialog.getWindow().setAttributes(p);     //设置生效

            ((TextView)window.findViewById(R.id.tv_dialog_title)).setText("您正在使用2G/3G/4G网络");
            ((TextView)window.findViewById(R.id.tv_dialog_message)).setText("当前网络状态下播放会消耗大量流量，是否继续播放");
            // Back presses and touches outside cannot dismiss the dialog, so one of the two
            // buttons must be used.
            dialog.setCancelable(false);
            // 确定
            ((Button)window.findViewById(R.id.tv_dialog_ok)).setOnClickListener(new OkClickListener(this, dialog));
            // 取消
            ((Button)window.findViewById(R.id.tv_dialog_cancel)).setOnClickListener(new CancelClickListener(this, dialog));
            warnEnabled = false;//之后不再弹出提示框
        }
    }

    /**判断是否是WiFi连接 */
    public boolean isWifiConnected(Context context) {
        // Returns true only when the active network is Wi-Fi and reports itself available. A null
        // context or no active network gives false.
        if (context != null) {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**判断是否是数据网络连接 */
    public boolean isMobileConnected(Context context) {
        if (context != null) {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            // Only the active network is checked. A device that has mobile data on while Wi-Fi is
            // active gives false, and no dialog appears.
            if (mMobileNetworkInfo != null && mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mMobileNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
