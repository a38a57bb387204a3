/*
 * Reverse of AddToHomeCallback. On code "200" it deletes the course's DataBasicInfo rows by mid,
 * resets the button text and sets courseState to 1. Any other code, or a transport failure, only
 * dismisses the loading dialog and shows a toast.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

class RemoveFromHomeCallback extends JsonResultCallback {
	final LessonPlayDetailsActivity activity;

	RemoveFromHomeCallback(LessonPlayDetailsActivity activity, Object activityObject) {
		super(activityObject);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		activity.collectResult = (CollectSuccess) response;
		if (activity.collectResult.getCode().equals("200")) {
			// Every local row with this mid is deleted, including duplicates left by repeated
			// adds.
			DataSupport.deleteAll(DataBasicInfo.class, "mid=?", activity.courseId);
			activity.dismissLoadingDialog();
			ToastUtils.showShortToast(activity, "已移除...");
			activity.addToHomeButton.setText("添加到课程首页");
			activity.courseState = 1;
		} else {
			activity.dismissLoadingDialog();
			Toast.makeText(activity, activity.collectResult.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		activity.dismissLoadingDialog();
		ToastUtils.showShortToast(activity, "移除失败...");
	}

}
