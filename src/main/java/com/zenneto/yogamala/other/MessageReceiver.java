package com.zenneto.yogamala.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.UserPrefs;

/**
 * Push message receiver: counts each message as an unread notification and sends the count as a
 * "Notification" broadcast with "infoNum".
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserInfo info = UserPrefs.getUserInfo(context);
        info.setNotificationNum(info.getNotificationNum() + 1);
        UserPrefs.saveUserInfo(context, info);
        Intent notification = new Intent("Notification");
        notification.putExtra("infoNum", info.getNotificationNum() + "");
        context.sendBroadcast(notification);
    }
}
