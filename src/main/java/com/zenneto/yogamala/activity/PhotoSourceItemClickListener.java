/*
 * Handles the photo-source sheet in EditMyDataActivity. The first item opens the camera; on API 23
 * and later it first asks for the camera permission if it is not granted. The second item opens
 * the album. The sheet is dismissed after any item.
 */
package com.zenneto.yogamala.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

/**
 * Description:选择相册/相机照片的响应事件
 */
class PhotoSourceItemClickListener implements com.widget.dialog.listener.OnSheetItemClickListener {
    final EditMyDataActivity activity;
    final com.widget.dialog.view.ActionSheetDialog dialog;

    /**
     * @param editMyDataActivity 个人信息修改界面
     * @param dialog  弹出对话框，菜单，选择相机
     */
    PhotoSourceItemClickListener(EditMyDataActivity editMyDataActivity, com.widget.dialog.view.ActionSheetDialog dialog) {
        this.activity = editMyDataActivity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 0) {
            // Runtime permissions apply from API 23. Below that level the camera opens directly,
            // without a check.
            if (Build.VERSION.SDK_INT >= 23) {
                int hasWriteCameraPermission = activity.checkSelfPermission(Manifest.permission.CAMERA);
                // When the permission is missing, the camera does not open now; the request is
                // sent with code 20 and the answer comes back to the activity's permission
                // callback.
                if (hasWriteCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    activity.openCamera();
                } else  {
                    //没有权限，申请权限。
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                            20);
                }
            } else {
                activity.openCamera();
            }
        } else if (position == 1){
            // Positions other than 0 and 1 open nothing but still close the sheet.
            activity.openAlbum();
        }
        dialog.dismiss();
    }
}
