/*
 * Handles the server reply to adding the current course to the home list of
 * LessonPlayDetailsActivity. On code "200" it builds a DataBasicInfo row from the activity's
 * course fields and saves it. It then appends the row to the video list of the first cached
 * RecommondVideo, or to a new RecommondVideo of type "2" when none is cached, and switches the
 * button and courseState to the added state. Any other code, or a transport failure, only
 * dismisses the loading dialog and shows a toast.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

class AddToHomeCallback extends JsonResultCallback {
	final LessonPlayDetailsActivity activity;

	AddToHomeCallback(LessonPlayDetailsActivity activity, Object activityObject) {
		super(activityObject);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		// The parsed reply is stored on the activity's collectResult field, which the other
		// collect and home callbacks also write.
		activity.collectResult = (CollectSuccess) response;
		if (activity.collectResult.getCode().equals("200")) {
			List<DataBasicInfo> dataBasicInfoList = new ArrayList<>();
			if (!ListUtil.isListEmpty(activity.recommendList)) {
				// Starts from the existing cached list so the new entry is appended rather than
				// replacing earlier ones.
				dataBasicInfoList = ((RecommondVideo) activity.recommendList.get(0)).getVideoList();
			}
			DataBasicInfo info = new DataBasicInfo();
			// courseId has to be a numeric string, since Integer.parseInt throws
			// NumberFormatException on anything else.
			info.setMid(Integer.parseInt(activity.courseId));
			info.setTitle(activity.courseTitle);
			info.setContent(activity.courseContent);
			info.setCover(activity.coverUrl);
			// Creation time is stored in seconds: for example, 1500000000123 ms divided by 1000
			// gives 1500000000.
			info.setCreate_time(new Date().getTime() / 1000);
			// A blank flag leaves is_recommend at the DataBasicInfo default.
			if (!StringUtils.isNullOrBlank(activity.isRecommend)) {
				info.setIs_recommend(activity.isRecommend);
			}
			info.save();
			dataBasicInfoList.add(info);
			if (!ListUtil.isListEmpty(activity.recommendList)) {
				((RecommondVideo) activity.recommendList.get(0)).setVideos(dataBasicInfoList);
				((RecommondVideo) activity.recommendList.get(0)).save();
			} else {
				// No cached group exists yet, so a new one is created to hold the single-entry
				// list.
				RecommondVideo recommondVideo = new RecommondVideo();
				recommondVideo.setType("2");
				recommondVideo.setCategory(activity.category);
				recommondVideo.setVideos(dataBasicInfoList);
				recommondVideo.save();
			}
			activity.dismissLoadingDialog();
			ToastUtils.showShortToast(activity, "已添加...");
			activity.addToHomeButton.setText("从课程首页移除");
			// A courseState of 2 marks the course as on the home list, and RemoveFromHomeCallback
			// sets it back to 1.
			activity.courseState = 2;
		} else {
			activity.dismissLoadingDialog();
			Toast.makeText(activity, activity.collectResult.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		activity.dismissLoadingDialog();
		ToastUtils.showShortToast(activity, "添加失败，请稍后重试");
	}
}
